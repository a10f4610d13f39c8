/*
 * Implements a 5-byte block substitution cipher over a random permutation of the values 0 to 1023.
 * setPrivateAndPublicKey or getPublishedKey must run first to fill both keys. encrypt maps blocks
 * through the public table and decrypt maps them through the private table, which is its inverse,
 * so decrypt undoes encrypt. transform5Bytes does the per-block work in both directions. The
 * output length is len + 5 - len % 5, e.g. 7 clear bytes become 10, and the first clear slot holds
 * the pad count.
 */
package be.LORVAFEN.security;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedList;

public class SPE extends ProprietaryOrJCECipher {

	/**
	 * The table has 1024 entries so that every 10-bit index has a slot.
	 */
	final static int VECTORSIZE = 1024;

	private static final SecureRandom RANDOM = new SecureRandom();

	private SPEKey privateKey;

	private SPEKey publicKey;

	/**
	 * Transform 5 bytes into 5 other bytes according to the given
	 * transformation array
	 * 
	 * @param workBlock the 5 bytes to be transformed
	 * @param result receives the transformed 5 bytes
	 * @param transformationArray the table containing the transformation
	 *            values
	 */
	private void transform5Bytes(byte[] workBlock, byte[] result, int[] transformationArray) {

		// Splits the 40 input bits into four 10-bit indices, each from 0 to 1023, matching
		// VECTORSIZE.
		int index1 = ((workBlock[0] & 0xff) << 2) | ((workBlock[1] & 0xc0) >> 6);
		int index2 = ((workBlock[1] & 0x3f) << 4) | ((workBlock[2] & 0xf0) >> 4);
		int index3 = ((workBlock[2] & 0x0f) << 6) | ((workBlock[3] & 0xfc) >> 2);
		int index4 = ((workBlock[3] & 0x03) << 8) | (workBlock[4] & 0xff);

		int mapped1 = transformationArray[index1];
		int mapped2 = transformationArray[index2];
		int mapped3 = transformationArray[index3];
		int mapped4 = transformationArray[index4];

		// Repacks the four mapped values as 10-bit fields; table entries must stay below 1024 or
		// their high bits corrupt the neighbouring bytes.
		result[0] = ((byte) (mapped1 >> 2));
		result[1] = ((byte) (((mapped1 << 6) & 0xff) | (mapped2 >> 4)));
		result[2] = ((byte) (((mapped2 << 4) & 0xff) | (mapped3 >> 6)));
		result[3] = ((byte) (((mapped3 << 2) & 0xff) | (mapped4 >> 8)));
		result[4] = ((byte) (mapped4 & 0xff));

	}

	/**
	 * Decrypt the given encrypted data
	 * 
	 * @param bytes containing the encrypted data
	 * @return a byte array containing the clear data
	 */

	public byte[] decrypt(byte[] bytes) {

		byte[] workBlock = new byte[5];
		byte[] workResult = new byte[5];

		workBlock[0] = bytes[0];
		workBlock[1] = bytes[1];
		workBlock[2] = bytes[2];
		workBlock[3] = bytes[3];
		workBlock[4] = bytes[4];

		transform5Bytes(workBlock, workResult, privateKey.getTransformationArray());

		// The first decrypted byte is the pad count written by encrypt, from 0 to 4; e.g. 10
		// encrypted bytes with a count of 2 yield 10 - 2 - 1 = 7 clear bytes.
		int padByteCount = workResult[0];
		int resultLength = bytes.length - padByteCount - 1;

		byte[] result = new byte[resultLength];

		// process remaining bytes in first block
		if (resultLength > 0) {
			result[0] = workResult[1];
		}
		if (resultLength > 1) {
			result[1] = workResult[2];
		}
		if (resultLength > 2) {
			result[2] = workResult[3];
		}
		if (resultLength > 3) {
			result[3] = workResult[4];
		}

		// Clear byte k sits at encrypted slot k + 1, so block ix fills result[ix - 1] to result[ix
		// + 3]; the bounds checks drop the trailing pad bytes.
		for (int ix = 5; ix <= (bytes.length - 5); ix += 5) {
			workBlock[0] = bytes[ix];
			workBlock[1] = bytes[ix + 1];
			workBlock[2] = bytes[ix + 2];
			workBlock[3] = bytes[ix + 3];
			workBlock[4] = bytes[ix + 4];
			transform5Bytes(workBlock, workResult, privateKey.getTransformationArray());
			if (ix - 1 < resultLength) {
				result[ix - 1] = workResult[0];
			}
			if (ix < resultLength) {
				result[ix] = workResult[1];
			}
			if ((ix + 1) < resultLength) {
				result[ix + 1] = workResult[2];
			}
			if ((ix + 2) < resultLength) {
				result[ix + 2] = workResult[3];
			}
			if ((ix + 3) < resultLength) {
				result[ix + 3] = workResult[4];
			}
		}

		return result;

	}

	/**
	 * Encrypt the given clear data
	 * 
	 * @param bytes containing the clear data
	 * @return a byte array containing the encrypted data
	 */
	public byte[] encrypt(byte[] bytes) {

		int bytesLength = bytes.length;
		// Pads so that the pad-count byte, the data and the padding fill whole 5-byte blocks: 7
		// bytes give a pad of 2 and a 10-byte result, while 5 bytes give a pad of 4.
		int padByteQuantity = (4 - bytesLength % 5);
		byte[] workBlock = new byte[5];
		byte[] workResult = new byte[5];
		byte[] result = new byte[bytesLength + padByteQuantity + 1];

		// process first block
		workBlock[0] = (byte) padByteQuantity;
		if (bytesLength > 0) {
			workBlock[1] = bytes[0];
		}
		else {
			// Filler for absent bytes; decrypt discards it using the pad count.
			workBlock[1] = '\'';
		}
		if (bytesLength > 1) {
			workBlock[2] = bytes[1];
		}
		else {
			workBlock[2] = '\'';
		}
		if (bytesLength > 2) {
			workBlock[3] = bytes[2];
		}
		else {
			workBlock[3] = '\'';
		}
		if (bytesLength > 3) {
			workBlock[4] = bytes[3];
		}
		else {
			workBlock[4] = '\'';
		}

		transform5Bytes(workBlock, workResult, publicKey.getTransformationArray());
		result[0] = workResult[0];
		result[1] = workResult[1];
		result[2] = workResult[2];
		result[3] = workResult[3];
		result[4] = workResult[4];

		// Clear byte ix goes to encrypted slot ix + 1 because slot 0 holds the pad count.
		int ix = 4;
		while (ix <= (bytesLength - 5)) {
			workBlock[0] = bytes[ix];
			workBlock[1] = bytes[ix + 1];
			workBlock[2] = bytes[ix + 2];
			workBlock[3] = bytes[ix + 3];
			workBlock[4] = bytes[ix + 4];
			transform5Bytes(workBlock, workResult, publicKey.getTransformationArray());
			result[ix + 1] = workResult[0];
			result[ix + 2] = workResult[1];
			result[ix + 3] = workResult[2];
			result[ix + 4] = workResult[3];
			result[ix + 5] = workResult[4];
			ix += 5;
		}
		// The leftover 1 to 4 bytes form a final block padded with filler; e.g. a length of 7
		// leaves bytes 4 to 6 for this block.
		if (ix < bytesLength) {
			int saveix = ix + 1;
			workBlock[0] = bytes[ix++];
			if (ix < bytesLength) {
				workBlock[1] = bytes[ix++];
			}
			else {
				workBlock[1] = '\'';
			}
			if (ix < bytesLength) {
				workBlock[2] = bytes[ix++];
			}
			else {
				workBlock[2] = '\'';
			}
			if (ix < bytesLength) {
				workBlock[3] = bytes[ix++];
			}
			else {
				workBlock[3] = '\'';
			}
			if (ix < bytesLength) {
				workBlock[4] = bytes[ix++];
			}
			else {
				workBlock[4] = '\'';
			}
			transform5Bytes(workBlock, workResult, publicKey.getTransformationArray());
			result[saveix++] = workResult[0];
			result[saveix++] = workResult[1];
			result[saveix++] = workResult[2];
			result[saveix++] = workResult[3];
			result[saveix++] = workResult[4];
		}

		return result;
	}

	/**
	 * Get the cipher algorithm.
	 * 
	 * @return the cipher algorithm
	 */
	public String getAlgorithm() {

		return "SPE";
	}

	/**
	 * Generate a random private and public key.
	 */
	public void setPrivateAndPublicKey(ProprietaryOrJCECipherCallbackObject callbackObject) {

		// Draws each of the 1024 values once in random order, building the permutation forward and
		// its inverse backward together.
		LinkedList<Integer> remaining = new LinkedList<Integer>();

		int i = 0;
		while (i < VECTORSIZE) {
			remaining.addLast(new Integer(i++));
		}

		LinkedList<Integer> forward = new LinkedList<Integer>();
		int[] backward = new int[VECTORSIZE];
		while (remaining.size() > 0) {
			int randomIndex = RANDOM.nextInt(remaining.size());
			Integer element = remaining.get(randomIndex);
			remaining.remove(randomIndex);
			forward.addLast(element);
			// Sets backward[e] = p where forward[p] = e, so each table undoes the other.
			backward[element.intValue()] = forward.size() - 1;
		}

		privateKey = new SPEKey(backward);
		publicKey = new SPEKey(forward);
	}

	/**
	 * Reads 1024 signed shorts per table, public table first and then private, in publishKey's
	 * order; values below 1024 survive the short round trip.
	 */
	public void getPublishedKey(DataInputStream in) throws IOException {

		int[] forward = new int[VECTORSIZE];
		int c = 0;
		while (c < VECTORSIZE) {
			forward[c++] = in.readShort();
		}
		publicKey = new SPEKey(forward);

		int[] backward = new int[VECTORSIZE];
		c = 0;
		while (c < VECTORSIZE) {
			backward[c++] = in.readShort();
		}
		privateKey = new SPEKey(backward);

	}

	/**
	 * Writes both tables as 2048 big-endian 16-bit values (4096 bytes), with the public table
	 * first.
	 */
	public void publishKey(DataOutputStream outputStream) throws IOException {

		int[] publicTransformationArray = publicKey.getTransformationArray();
		for (int ix = 0; ix < publicTransformationArray.length; ix++) {
			outputStream.writeShort(publicTransformationArray[ix]);
		}

		int[] privateTransformationArray = privateKey.getTransformationArray();
		for (int ix = 0; ix < privateTransformationArray.length; ix++) {
			outputStream.writeShort(privateTransformationArray[ix]);
		}
	}

}
