/*
 * Signs and verifies data by hashing it with the SPMD digest and applying raw RSA arithmetic to
 * the digest as an integer; an installed provider must register SPMD. Either init method fetches
 * or resets the digest and stores a key. engineUpdate feeds the digest, and engineSign or
 * engineVerify completes it. Parameters are not supported.
 */
package be.LORVAFEN.security;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class SpsSignatureImplementation extends SignatureSpi {

	private RSAPrivateKey privateKey;

	private RSAPublicKey publicKey;

	private MessageDigest messageDigestAlgorithm;

	protected Object engineGetParameter(String param) throws InvalidParameterException {

		throw new InvalidParameterException();
	}

	protected void engineInitSign(PrivateKey privKey) throws InvalidKeyException {

		try {
			// The digest is reused across inits; resetting it drops any data fed before this init.
			if (null == messageDigestAlgorithm) {
				this.messageDigestAlgorithm = MessageDigest.getInstance("SPMD");
			}
			else {
				messageDigestAlgorithm.reset();
			}
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}

		if (privKey instanceof RSAPrivateKey) {
			this.privateKey = (RSAPrivateKey) privKey;
		}
		else {
			throw new InvalidKeyException();
		}
	}

	protected void engineInitVerify(PublicKey pubKey) throws InvalidKeyException {

		try {
			if (null == messageDigestAlgorithm) {
				this.messageDigestAlgorithm = MessageDigest.getInstance("SPMD");
			}
			else {
				messageDigestAlgorithm.reset();
			}
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException();
		}

		if (pubKey instanceof RSAPublicKey) {
			this.publicKey = (RSAPublicKey) pubKey;
		}
		else {
			throw new InvalidKeyException();
		}
	}

	protected void engineSetParameter(String param, Object value) throws InvalidParameterException {

		throw new InvalidParameterException();
	}

	protected byte[] engineSign() {

		byte[] digestBytes = messageDigestAlgorithm.digest();
		// The signature is digest^d mod n; e.g. with n = 33 and d = 7, a digest of 4 signs as 16.
		BigInteger digest = new BigInteger(digestBytes);
		BigInteger encryptedDigest = digest.modPow(this.privateKey.getPrivateExponent(), this.privateKey.getModulus());
		return encryptedDigest.toByteArray();
	}

	protected void engineUpdate(byte b) {

		messageDigestAlgorithm.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) {

		messageDigestAlgorithm.update(b, off, len);
	}

	protected boolean engineVerify(byte[] sigBytes) {

		byte[] digestBytes = messageDigestAlgorithm.digest();
		BigInteger digest = new BigInteger(digestBytes);
		BigInteger encryptedDigest = new BigInteger(sigBytes);
		// Raises the signature to e mod n and compares the result with a fresh digest; e.g. 16^3
		// mod 33 = 4. A digest of n or more can never match, because the result is always below n.
		BigInteger decryptedDigest = encryptedDigest.modPow(this.publicKey.getPublicExponent(), this.publicKey.getModulus());

		return decryptedDigest.equals(digest);
	}
}
