/*
 * UniquePostalName has the same content and BER handling as PDSParameter: each constructor passes
 * its printable and teletex strings to the parent, and decode and encode only delegate to it.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class UniquePostalName
  extends tr.gov.norverix.uekae.esya.asn.x509.PDSParameter
{
  private static final long serialVersionUID = (long) 55;
  public UniquePostalName()
  {
  }
  public UniquePostalName(Asn1PrintableString printableString,
    Asn1T61String teletexString)
  {
    super(printableString, teletexString);
  }
  public UniquePostalName(String printableStringString,
    String teletexStringString)
  {
    super(printableStringString, teletexStringString);
  }
  public void decode(Asn1BerDecodeBuffer buffer,
    boolean explicit, int implicitLength)
  {
    super.decode(buffer, explicit, implicitLength);
  }
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    return super.encode(buffer, explicit);
  }
  static
  {
    // Like the other types here, it passes KeyHolder.key to Asn1Type.setKey when the class loads.
    Asn1Type.setKey(KeyHolder.key);
  }
}
