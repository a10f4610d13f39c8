package be.LORVAFEN.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Common contract for SPE and the JCE-backed cipher. One side calls setPrivateAndPublicKey and
 * then publishKey, and the peer calls getPublishedKey. Each implementation reads exactly the bytes
 * its own publishKey writes, so both ends must use the same implementation.
 */
public abstract class ProprietaryOrJCECipher {

	/**
	 * Decrypt the given encrypted data
	 * 
	 * @param bytes containing the encrypted data
	 * @return a byte array containing the clear data
	 */
	public abstract byte[] decrypt(byte[] bytes) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException;

	/**
	 * Encrypt the given clear data
	 * 
	 * @param bytes containing the clear data
	 * @return a byte array containing the encrypted data
	 */
	public abstract byte[] encrypt(byte[] bytes) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException;

	/**
	 * Get the cipher algorithm.
	 * 
	 * @return the cipher algorithm
	 */	 
	public abstract String getAlgorithm();

	/**
	 * Set the private and public key.
	 * 
	 * @param callbackObject the callback object
	 */
	public abstract void setPrivateAndPublicKey(ProprietaryOrJCECipherCallbackObject callbackObject);

	/**
	 * Read the published key.
	 * 
	 * @param in the input stream
	 */
	public abstract void getPublishedKey(DataInputStream in) throws IOException;

	/**
	 * Write the key to the given output stream.
	 * 
	 * @param outputStream the output stream
	 */
	public abstract void publishKey(DataOutputStream outputStream) throws IOException;

}
