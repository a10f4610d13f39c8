/*
 * Adapts a javax.crypto Cipher to the ProprietaryOrJCECipher contract and holds one key pair for
 * it. setPrivateAndPublicKey fills both keys, while getPublishedKey fills only the public key.
 * publishKey and getPublishedKey share a wire format: a length prefix followed by X.509-encoded
 * key bytes. encrypt needs the public key and decrypt needs the private key, so a peer that has
 * only read a published key can encrypt but not decrypt.
 */
package be.LORVAFEN.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class JCECipher extends ProprietaryOrJCECipher {

	private Cipher cipher;

	private Key serverPublicKey;

	private Key serverPrivateKey;

	public JCECipher(Cipher cipher) {
		this.cipher = cipher;
	}

	public String getAlgorithm() {

		return cipher.getAlgorithm();
	}

	public byte[] encrypt(byte[] bytes) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {

		// Re-initialised on each call, so the shared Cipher starts fresh for every message.
		cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey);

		cipher.update(bytes);
		return cipher.doFinal();
	}

	public byte[] decrypt(byte[] inputBytes) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {

		cipher.init(Cipher.DECRYPT_MODE, serverPrivateKey);
		cipher.update(inputBytes);
		return cipher.doFinal();
	}

	/**
	 * Generate a fresh private and public key for the cipher's algorithm.
	 */
	public void setPrivateAndPublicKey(ProprietaryOrJCECipherCallbackObject callbackObject) {

		try {
			// The key generator name is the first segment of the transformation, e.g.
			// "RSA/ECB/PKCS1Padding" gives "RSA".
			KeyPair keyPair = KeyPairGenerator.getInstance(cipher.getAlgorithm().split("/")[0]).generateKeyPair();
			serverPublicKey = keyPair.getPublic();
			serverPrivateKey = keyPair.getPrivate();
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}
	}

	public void getPublishedKey(DataInputStream in) throws IOException {

		// Reads a 4-byte length and then that many key bytes, the layout that publishKey writes.
		byte[] encoded = new byte[in.readInt()];
		in.readFully(encoded);
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(cipher.getAlgorithm().split("/")[0]);
			serverPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encoded));
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}
		catch (InvalidKeySpecException e) {
			throw new IOException(e);
		}
	}

	public void publishKey(DataOutputStream outputStream) throws IOException {

		byte[] encoded = serverPublicKey.getEncoded();
		outputStream.writeInt(encoded.length);
		outputStream.write(encoded);
	}

}
