/*
 * Holds the version number as an ASN.1 INTEGER, building on Asn1Integer for BER handling and
 * adding only constructors, the v1 constant and a one-line print. print writes the name, a fixed
 * prefix built in the static initializer, and the value. Loading the class also registers
 * CmsKeys.KEY with Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class EvidenceRecord_version extends Asn1Integer
{
  private static final long serialVersionUID = 55L;
  public static final int v1 = 1;
  
  public EvidenceRecord_version() {}
  
  public EvidenceRecord_version(long paramLong)
  {
    super(paramLong);
  }
  
  public void print(PrintStream stream, String name, int level)
  {
    indent(stream, level);
    stream.println(name + VALUE_PREFIX + toString());
  }
  
  private static final String VALUE_PREFIX;
  
  // XOR-decodes an obfuscated string with a five-value key
  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    if ((length == 1) || (length > index)) {
      do
      {
        // For example, index 6 gives keyIndex 1, so that character is XORed with 42.
        int keyIndex = index % 5;
        chars[index] = (char)(chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 106 : 55 : 103 : 42 : 111));
        index++;
      } while (length > index);
    }
    return new String(chars).intern();
  }
  
  static
  {
    VALUE_PREFIX = decodeString("");
    Asn1Type.setKey(CmsKeys.KEY);
  }
}
