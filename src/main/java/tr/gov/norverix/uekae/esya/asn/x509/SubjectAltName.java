/*
 * Gives GeneralNames a separate Java type with unchanged behaviour. Its constructors, decode and
 * encode all delegate directly to GeneralNames. Loading the class registers
 * AlternateRuntimeKey.KEY rather than RuntimeKey.KEY.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Type;

public class SubjectAltName extends tr.gov.norverix.uekae.esya.asn.x509.GeneralNames
{

  public SubjectAltName ()
  {
    
  }

  /**
   * Sizes the underlying GeneralName array through the superclass constructor.
   */
  public SubjectAltName (int size)
  {
    super (size);
  }

  public SubjectAltName (tr.gov.norverix.uekae.esya.asn.x509.GeneralName[] names)
  {
    super (names);
  }

  public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _aDB_, boolean expTag_, int tagLen_)
  {
    super.decode (_aDB_, expTag_, tagLen_);
  }

  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aEB_, boolean explicit_)
  {
    return super.encode (_aEB_, explicit_);
  }

  private static final long serialVersionUID = 55L;

  static { 
    Asn1Type.setKey (AlternateRuntimeKey.KEY);
  }
}
