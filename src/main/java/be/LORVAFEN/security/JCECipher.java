package be.LORVAFEN.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;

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

	public byte[] encrypt(byte[] bytes) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			BadPaddingException {

		cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey);

		cipher.update(bytes);
		return cipher.doFinal();
	}

	public byte[] decrypt(byte[] inputBytes) throws InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, BadPaddingException {

		cipher.init(Cipher.DECRYPT_MODE, serverPrivateKey);
		cipher.update(inputBytes);
		return cipher.doFinal();
	}

	public void setPrivateAndPublicKey(ProprietaryOrJCECipherCallbackObject callbackObject) {

		throw new UnsupportedOperationException();
	}

	public void getPublishedKey(DataInputStream in) {

		throw new UnsupportedOperationException();
	}

	public void publishKey(DataOutputStream outputStream) {

		throw new UnsupportedOperationException();
	}

}
