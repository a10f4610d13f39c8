/*
 * Empty marker type passed to setPrivateAndPublicKey; it declares no members.
 */
package be.LORVAFEN.security;

public interface ProprietaryOrJCECipherCallbackObject {
	
}
