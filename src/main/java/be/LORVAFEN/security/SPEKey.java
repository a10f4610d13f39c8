package be.LORVAFEN.security;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This object contains a private or public key
 */
public class SPEKey implements PrivateKey, PublicKey {

	private static final long serialVersionUID = -1997672767790061208L;

	/**
	 * Each entry as 2 big-endian bytes: 1000 becomes 0x03, 0xE8. The buffer is sized for
	 * VECTORSIZE, so a longer table throws ArrayIndexOutOfBoundsException.
	 */
	private byte[] encoded;
	
	private int[] transformationArray;

	/**
	 * Create an SPEKey object from the given transformation array.
	 * 
	 * @param transformationArray the transformation array to be contained
	 */
	public SPEKey(int[] transformationArray) {

		this.encoded = new byte[SPE.VECTORSIZE * 2];
		// The array is kept by reference, not copied. Later changes by the caller alter the
		// transformation but not the encoded bytes.
		this.transformationArray = transformationArray;
		int encodedix = 0;
		for (int ix = 0; ix < transformationArray.length; ix++) {
			encoded[encodedix++] = (byte) ((transformationArray[ix] & 0xff00) >> 8);
			encoded[encodedix++] = (byte) (transformationArray[ix] & 0xff);
		}
	}

	/**
	 * Create an SPEKey object, containing a copy of the given list.
	 * 
	 * @param vectorElements the vector to be contained
	 */
	public SPEKey(LinkedList<Integer> vectorElements) {

		// The list's values are copied. It must hold at most VECTORSIZE elements.
		this.encoded = new byte[SPE.VECTORSIZE * 2];
		this.transformationArray = new int[SPE.VECTORSIZE];
		int ix = 0;
		int encodedix = 0;
		for (Iterator<Integer> iterator = vectorElements.iterator(); iterator.hasNext();) {
			Integer element = iterator.next();
			int value = element.intValue();
			this.transformationArray[ix++] = value;
			this.encoded[encodedix++] = (byte) ((value & 0xff00) >> 8);
			this.encoded[encodedix++] = (byte) (value & 0xff);
		}
	}
	
	/**
	 * Returns the internal array. Writing to it changes the key.
	 */
	int[] getTransformationArray() {
		
		return transformationArray;
	}

	/**
	 * Get the algorithm associated with the key
	 * 
	 * @return the name of the key's associated algorithm
	 */
	public String getAlgorithm() {

		return "SPE";
	}

	/**
	 * Get the encoded form of the key
	 * 
	 * @return the encoded key
	 */
	public byte[] getEncoded() {

		// Returns the internal array, not a copy.
		return encoded;
	}

	/**
	 * Get the name of the encoding format of the key
	 * 
	 * @return the name of the encoding format of the key
	 */
	public String getFormat() {

		return "SPE";
	}
}
