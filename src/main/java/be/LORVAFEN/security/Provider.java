package be.LORVAFEN.security;

/**
 * A provider of the security services for use in the LORVAFEN framework.
 */
public final class Provider extends java.security.Provider {

  private static final long serialVersionUID = 3580066214391455358L;

  private static final double VERSION = 1.0;

  /**
   * Services are registered by class name, so renaming or moving these classes breaks
   * MessageDigest and Signature lookups by name.
   */
  public Provider() {
    super("LORVAFEN", VERSION, "LORVAFEN security provider");

    // register the implemented message digests
    setProperty("MessageDigest.SPMD", "be.LORVAFEN.security.SpmdMessageDigestImplementation");

    // register the implemented signatures
    setProperty("Signature.SPS", "be.LORVAFEN.security.SpsSignatureImplementation");
  }

}
