/*
 * Registers the library's provider, then runs the command-line text through the SPMD digest, an
 * SPS signature over an RSA key pair, and two cipher pairs, printing each result. Each cipher pair
 * gets its key through handOver, which streams one instance's published key into the other. The
 * instance that publishes has called setPrivateAndPublicKey(null) first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;

import javax.crypto.Cipher;

import be.LORVAFEN.security.JCECipher;
import be.LORVAFEN.security.ProprietaryOrJCECipher;
import be.LORVAFEN.security.Provider;
import be.LORVAFEN.security.SPE;

/**
 * A caller of the library: digests, signs and encrypts the text given as arguments.
 */
public class Example {

	public static void main(String[] args) throws Exception {

		// Arguments are joined with single spaces. With no arguments the text is an empty byte
		// array.
		byte[] text = String.join(" ", args).getBytes(StandardCharsets.UTF_8);
		// The provider is added before the getInstance calls so that the lookups by the names SPMD
		// and SPS can find it.
		Security.addProvider(new Provider());

		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SPMD").digest(text)) {
			// Each byte becomes two lowercase hex digits, so a byte of -1 prints as ff.
			hex.append(String.format("%02x", b));
		}
		System.out.println("SPMD digest: " + hex);

		KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature sps = Signature.getInstance("SPS");
		sps.initSign(keyPair.getPrivate());
		sps.update(text);
		byte[] signature = sps.sign();
		// initVerify starts a new operation, so the same text is fed in again before verify.
		sps.initVerify(keyPair.getPublic());
		sps.update(text);
		System.out.println("SPS signature verifies: " + sps.verify(signature));

		SPE first = new SPE();
		first.setPrivateAndPublicKey(null);
		SPE second = new SPE();
		handOver(first, second);
		// The SPE key travels from first to second, while the JCECipher key below travels from
		// server to client.
		System.out.println("SPE decrypted: " + new String(second.decrypt(first.encrypt(text)), StandardCharsets.UTF_8));

		JCECipher server = new JCECipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
		server.setPrivateAndPublicKey(null);
		JCECipher client = new JCECipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
		handOver(server, client);
		System.out.println("JCECipher server decrypted: "
				+ new String(server.decrypt(client.encrypt(text)), StandardCharsets.UTF_8));
	}

	/**
	 * Hand the key that the publisher writes to the reader, over a stream.
	 */
	private static void handOver(ProprietaryOrJCECipher publisher, ProprietaryOrJCECipher reader) throws Exception {

		// The key passes between the two instances only as the bytes written to this buffer.
		ByteArrayOutputStream published = new ByteArrayOutputStream();
		publisher.publishKey(new DataOutputStream(published));
		reader.getPublishedKey(new DataInputStream(new ByteArrayInputStream(published.toByteArray())));
	}
}
