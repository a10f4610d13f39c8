/*
 * Checks that the provider's SPMD digest is eight bytes long and gives the same value again. It
 * also checks that feeding the data in two parts matches one call, and that flipping one bit
 * changes the value.
 */
package be.LORVAFEN.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SpmdMessageDigestImplementationTest {

	@Test
	void digestIsEightBytesStableInPartsAndChangesWithOneByte() throws Exception {

		Security.addProvider(new Provider());
		MessageDigest spmd = MessageDigest.getInstance("SPMD");
		byte[] text = "The quick brown fox".getBytes(StandardCharsets.UTF_8);

		byte[] digest = spmd.digest(text);
		assertEquals(8, digest.length);
		// digest resets the object, so this second call starts from a fresh state.
		assertArrayEquals(digest, spmd.digest(text));

		spmd.update(text, 0, 7);
		// Bytes 0 to 6 and then the remaining bytes make up the whole text.
		spmd.update(text, 7, text.length - 7);
		assertArrayEquals(digest, spmd.digest());

		byte[] altered = text.clone();
		// This flips the lowest bit of byte 10.
		altered[10] ^= 1;
		assertFalse(Arrays.equals(digest, spmd.digest(altered)));
	}
}
