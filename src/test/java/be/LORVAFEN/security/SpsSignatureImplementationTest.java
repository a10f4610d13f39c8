/*
 * Checks the provider's SPS signature. A signature made with an RSA private key verifies against
 * the same text under the matching public key and fails for altered text. Initialising for signing
 * with an SPEKey raises InvalidKeyException.
 */
package be.LORVAFEN.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;

import org.junit.jupiter.api.Test;

class SpsSignatureImplementationTest {

	@Test
	void signsWithRsaAndVerifiesOnlyTheSameData() throws Exception {

		Security.addProvider(new Provider());
		KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		byte[] text = "pay 100 to Alice".getBytes(StandardCharsets.UTF_8);

		Signature sps = Signature.getInstance("SPS");
		sps.initSign(keyPair.getPrivate());
		sps.update(text);
		byte[] signature = sps.sign();

		// initVerify switches the same Signature object from signing to verifying.
		sps.initVerify(keyPair.getPublic());
		sps.update(text);
		assertTrue(sps.verify(signature));

		// initVerify again starts a fresh verification before the altered text is fed in.
		sps.initVerify(keyPair.getPublic());
		sps.update("pay 900 to Alice".getBytes(StandardCharsets.UTF_8));
		assertFalse(sps.verify(signature));
	}

	@Test
	void refusesAKeyThatIsNotRsa() throws Exception {

		Security.addProvider(new Provider());
		Signature sps = Signature.getInstance("SPS");
		// The SPEKey is built from an int array of SPE.VECTORSIZE zeros, so it is not an RSA key.
		assertThrows(InvalidKeyException.class, () -> sps.initSign(new SPEKey(new int[SPE.VECTORSIZE])));
	}
}
