/*
 * Gives PDSParameter a separate Java type with identical coding. Every constructor, decode and
 * encode pass their arguments straight to the superclass, so only the class differs. Loading the
 * class registers RuntimeKey.KEY with Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Type;

public class StreetAddress extends tr.gov.norverix.uekae.esya.asn.x509.PDSParameter
{

public StreetAddress ()
  {
    
  }

public StreetAddress (
    com.solnero.asn1j.runtime.Asn1PrintableString printableString,
    com.solnero.asn1j.runtime.Asn1T61String teletexString
  )
  {
    super (printableString, teletexString);
  }

/**
 * Hands the plain strings to the PDSParameter constructor, which builds the string values from
 * them.
 */
public StreetAddress (
    java.lang.String printableString,
    java.lang.String teletexString
  )
  {
    super (printableString, teletexString);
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
    Asn1Type.setKey (RuntimeKey.KEY);
  }
}
