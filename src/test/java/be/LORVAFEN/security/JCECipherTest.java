/*
 * Tests JCECipher's key hand-over over RSA. A server makes its keys and publishes them to a byte
 * stream, a client reads them and encrypts, and the server decrypts the result back to the clear
 * bytes. A second test feeds getPublishedKey a short stream that holds no key and expects an
 * IOException.
 */
package be.LORVAFEN.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class JCECipherTest {

	@Test
	void clientEncryptsWithThePublishedKeyAndServerDecrypts() throws Exception {

		JCECipher server = new JCECipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
		server.setPrivateAndPublicKey(null);
		ByteArrayOutputStream published = new ByteArrayOutputStream();
		server.publishKey(new DataOutputStream(published));

		JCECipher client = new JCECipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
		// The client has no keys of its own and gets only what the server published.
		client.getPublishedKey(new DataInputStream(new ByteArrayInputStream(published.toByteArray())));

		byte[] clear = "for the server only".getBytes(StandardCharsets.UTF_8);
		// The client encrypts with the published key and the server decrypts with its own key.
		assertArrayEquals(clear, server.decrypt(client.encrypt(clear)));
	}

	@Test
	void bytesThatAreNotAKeyEndInAnIOException() throws Exception {

		ByteArrayOutputStream published = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(published);
		// An int count of three followed by three bytes, which the assertThrows below expects
		// getPublishedKey to reject.
		out.writeInt(3);
		out.write(new byte[] { 1, 2, 3 });

		JCECipher client = new JCECipher(Cipher.getInstance("RSA"));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(published.toByteArray()));
		assertThrows(IOException.class, () -> client.getPublishedKey(in));
	}
}
