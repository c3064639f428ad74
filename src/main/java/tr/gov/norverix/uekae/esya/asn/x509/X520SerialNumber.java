/*
 * A PrintableString whose length must be 1 to 64, checked after every decode and before every
 * encode while the superclass does the BER work itself. Its error texts come from errorMessages,
 * built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * This class corresponds to the following ASN.1 type:
 * <pre>
 * X520SerialNumber        ::= PrintableString (SIZE(1..64))
 * </pre>
 */
public class X520SerialNumber extends Asn1PrintableString {

  private static final long serialVersionUID = 55L;

  /**
   * Index 0 is used for decode failures and index 1 for encode failures.
   */
  private static final String[] errorMessages;

  static
  {
    String[] encoded = {"", ""};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decodeString(encoded[i]);
    }
    errorMessages = decoded;
    Asn1Type.setKey(RuntimeKey.value);
  }

  /* Reverses the XOR obfuscation of a stored string. */
  private static String decodeString(String s)
  {
    char[] chars = s.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 24 : 23 : 46 : 115 : 116));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  /*
  ** Constructor
  **/

  public X520SerialNumber()

  {
  }
  public X520SerialNumber(java.lang.String value)
  {
    super(value);
  }

  /*
  ** Decode function
  **/

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)

  {
    try {
      super.decode(buffer, explicit, implicitLength);
    } catch (Asn1Exception e) {
      throw e;
    }
    // Checked only after the superclass has read the bytes, so they are already consumed when it
    // throws; a 65-long value, for example, throws with 65.
    if (getLength() < 1 || getLength() > 64) {
      throw new Asn1ConsVioException(errorMessages[0], getLength());
    }

  }



  /*
  ** Encode function
  **/

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)

  {
    // Checked before anything is written, so a rejected value adds nothing to the buffer; an empty
    // string, for example, throws with length 0.
    if (getLength() < 1 || getLength() > 64) {
      throw new Asn1ConsVioException(errorMessages[1], getLength());
    }

    return super.encode(buffer, explicit);

  }
}
