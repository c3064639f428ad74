/*
 * A distinct INTEGER type for a prime parameter, whose BER decoding and encoding pass straight
 * through to Asn1Integer without change. Its only own behaviour is print, which writes the field
 * name, a fixed prefix and the value on one line at the given indent. The prefix is built once
 * when the class loads, and that also calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
* Standard ANSI X9.62 prime parameter.
*/

public  class Prime_p extends Asn1Integer {


  public Prime_p (
  ) {
    super ();
  }

  public Prime_p (
  long asn1Integer) {
    super (asn1Integer);
  }

  /**
   * Adds no constraint, so any INTEGER that Asn1Integer accepts is accepted here.
   */
  public void decode (Asn1BerDecodeBuffer __b, boolean __explicit, int len)
       {
    super.decode (__b, __explicit, len);
  }
  public int encode (Asn1BerEncodeBuffer _b, boolean __explicit) {
    return super.encode (_b, __explicit);
  }

  public void print (PrintStream _strm, String _fname, int _indent) {
    indent (_strm, _indent);
    // printPrefix sits between the field name and the value.
    _strm.println (_fname + printPrefix + toString ());
  }

	private static final long serialVersionUID = 55L;

  private static final String printPrefix = _printPrefix(AlgorithmData.empty);

  // Decodes the print prefix by XOR with a five-value key, then sets the runtime key.
  private static String _printPrefix(byte[] key) {
    String encoded = "";
    char chars[] = encoded.toCharArray();
    int length = chars.length;
    int idx = 0;
    // Each character is XORed with a value chosen by its position modulo 5.
    if (chars.length > 0) do {
      chars[idx] ^=
        (idx % 5 == 0 ? 108 : (idx % 5 == 1 ? 56 : (idx % 5 == 2 ? 2 : (idx % 5 == 3 ? 50 : 3))));
      idx++;
    } while (idx < length);
    encoded = new String(chars).intern();
    setKey(key);
    return encoded;
  }
}
