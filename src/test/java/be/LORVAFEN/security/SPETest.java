/*
 * Checks that SPE decrypt undoes encrypt for clear texts of every length from empty to eleven
 * bytes. It also checks that a second SPE, given only the first's published key, decrypts what the
 * first encrypts.
 */
package be.LORVAFEN.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SPETest {

	@Test
	void decryptGivesBackEveryLengthFromZeroToEleven() {

		SPE spe = new SPE();
		spe.setPrivateAndPublicKey(null);
		byte[] all = "abcdefghijk".getBytes(StandardCharsets.UTF_8);
		// The loop uses <=, so it covers lengths 0 through 11, and the first pass tests an empty
		// array.
		for (int length = 0; length <= all.length; length++) {
			byte[] clear = Arrays.copyOf(all, length);
			assertArrayEquals(clear, spe.decrypt(spe.encrypt(clear)), "length " + length);
		}
	}

	@Test
	void secondSpeReadsThePublishedKeyAndDecryptsWhatTheFirstEncrypts() throws Exception {

		SPE first = new SPE();
		first.setPrivateAndPublicKey(null);
		ByteArrayOutputStream published = new ByteArrayOutputStream();
		first.publishKey(new DataOutputStream(published));

		SPE second = new SPE();
		// Here second has never set a key of its own and relies only on the published bytes.
		second.getPublishedKey(new DataInputStream(new ByteArrayInputStream(published.toByteArray())));

		byte[] clear = "handed over".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(clear, second.decrypt(first.encrypt(clear)));
	}
}
