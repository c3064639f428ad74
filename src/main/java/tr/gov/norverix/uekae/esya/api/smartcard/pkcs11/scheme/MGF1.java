/*
 * Generates a mask by hashing the seed followed by a 4-byte big-endian counter 0, 1, 2 and so on,
 * joining the outputs until maskLen bytes are filled. The public static stopEarly flag holds for
 * all instances and is also read by Iso9796_2_SC1; when set, the full-block loop ends after its
 * first block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;

public class MGF1 {

  public static boolean stopEarly = false;
  private MessageDigest digest;

  /**
   * Keeps the caller's MessageDigest and resets it, so input left over from earlier use cannot
   * leak into the first block.
   */
  public MGF1(MessageDigest digest)
  {
    this.digest = null;

    this.digest = digest;
    this.digest.reset();
  }

  private void writeCounter(int counterValue, byte[] counterBytes)
  {
    counterBytes[0] = (byte)(counterValue >>> 24);
    counterBytes[1] = (byte)(counterValue >>> 16);
    counterBytes[2] = (byte)(counterValue >>> 8);
    counterBytes[3] = (byte)(counterValue >>> 0);
  }

  public byte[] generateMask(byte[] seed, int maskLen) throws DigestException
  {
    try {
      int i = 0;

      byte[] maskArray = new byte[maskLen];

      int hashLen = this.digest.getDigestLength();

      byte[] buffer = new byte[hashLen];
      byte[] padding = new byte[4];

      i = 0;
      // Example: a 20-byte hash and maskLen 50 run counters 0 and 1 here for 40 bytes, then
      // counter 2 below supplies the last 10.
      while (i < maskLen / hashLen) {
        writeCounter(i, padding);
        this.digest.update(seed);
        this.digest.update(padding);
        this.digest.digest(buffer, 0, hashLen);
        System.arraycopy(buffer, 0, maskArray, i * hashLen, hashLen);
        i++;

        if (stopEarly)
          break;

      }

      int k = i * hashLen;
      if (k < maskLen) {
        try {
          writeCounter(i, padding);
          this.digest.update(seed);
          this.digest.update(padding);
          this.digest.digest(buffer, 0, hashLen);

          System.arraycopy(buffer, 0, maskArray, k, maskArray.length - k);
        } catch (DigestException e) {
          throw e;
        }

      }

      return maskArray;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
