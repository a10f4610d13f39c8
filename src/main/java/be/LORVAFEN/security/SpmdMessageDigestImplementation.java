package be.LORVAFEN.security;

import java.security.MessageDigestSpi;

/**
 * 8-byte digest. Input bytes update eight lanes in turn, so bytes 0 and 8 both hit lane 0. Each
 * update replaces the lane with its table entry XOR the input byte.
 */
public class SpmdMessageDigestImplementation extends MessageDigestSpi {

  /*
   * Translation table used to disperse the digest bytes.
   */
  private static final short[] disperse = {125,111,219,29,155,179,135,165,
    107,248,132,127,65,227,21,164,
    37,160,241,149,38,22,90,72,
    225,109,130,158,193,85,221,114,
    76,53,224,170,45,23,3,168,
    197,129,126,186,36,148,20,201,
    169,189,157,24,82,15,249,89,
    47,246,196,19,142,185,209,40,
    212,69,75,108,49,214,95,195,
    10,144,191,30,115,210,202,6,
    84,44,161,61,231,35,151,14,
    112,208,77,66,220,0,233,
    48,121,190,245,194,238,154,122,
    32,63,253,180,120,211,62,128,
    172,226,4,131,100,173,105,7,
    242,183,113,58,235,54,46,101,
    78,39,141,71,139,33,143,174,
    216,103,83,106,215,146,171,192,
    102,34,2,252,1,104,145,240,
    81,222,5,16,239,57,94,123,
    60,88,42,236,41,124,64,11,
    188,156,159,187,31,203,52,255,
    119,175,80,181,97,93,198,117,
    91,51,229,8,74,140,96,28,
    166,163,98,213,116,25,56,134,
    147,153,50,184,178,136,218,67,
    133,234,99,70,244,247,137,243,
    13,223,250,204,43,27,254,207,
    26,18,152,55,230,217,177,17,
    251,73,12,92,228,79,9,110,
    206,87,176,199,162,237,118,86,
    59,232,205,68,182,150,138,200,
    167};

  // The digest consists of 8 bytes repsented by 8 Shorts
  // The current position in that digest is equal to nextByte,
  // which must have a value between 0 and 7.

  private short[] currentDigest;

  /**
   * Always 0..7, wrapping after the eighth lane.
   */
  private int nextByte;

  public SpmdMessageDigestImplementation() {

    super();
    // A new instance starts in the same state as one after reset.
    engineReset();
  }

  /*
   * Completes the hash computation. The digest is reset after this call is made.
   */
  protected byte[] engineDigest() {

    // Lane 0 is masked to 7 bits, so BigInteger built from the digest, as
    // SpsSignatureImplementation does, is never negative.
    byte[] digest = new byte[] {(byte) (currentDigest[0] & 0x7f), (byte) currentDigest[1], (byte) currentDigest[2],
      (byte) currentDigest[3], (byte) currentDigest[4], (byte) currentDigest[5], (byte) currentDigest[6],
      (byte) currentDigest[7]};

    /* Reset before returning */
    engineReset();

    return digest;
  }

  /*
   * Returns the digest length in bytes.
   */
  protected int engineGetDigestLength() {

    return 8;
  }

  /*
   * Resets the digest for further use.
   */
  protected void engineReset() {

    // Fixed starting lanes. Changing them changes every digest.
    this.currentDigest = new short[] {0x5d, 0xb7, 0x0b, 0xd1, 0x81, 0xa4, 0xf9, 0x3e};
    this.nextByte = 0;
  }

  /*
   * Updates the digest using the specified byte.
   */
  protected void engineUpdate(byte input) {

    // Lanes stay within 0..255, since both the start values and table entry XOR unsigned byte lie
    // in that range. The table must cover every index 0..255.
    currentDigest[nextByte] = (short) (disperse[currentDigest[nextByte]] ^ (input & 0xff));
    nextByte = (nextByte + 1) & 0x07;
  }

  /**
   * Updates the digest using the specified array of bytes, starting at the specified offset.
   */
  protected void engineUpdate(byte[] input, int offset, int len) {

    int ix;
    int remain;

    // Bounds are checked before any byte is consumed. len 0 leaves the digest unchanged.
    if ((offset >= 0) && (len >= 0) && ((offset + len) <= input.length)) {
      ix = offset;
      remain = len;
      while (remain-- > 0) {
        engineUpdate(input[ix++]);
      }
    }
    else {
      throw new IndexOutOfBoundsException();
    }
  }
}
