/*
 * Countersignature is a SignerInfo under another name: every constructor passes its arguments
 * straight to the matching SignerInfo constructor, and decode and encode defer wholly to the
 * SignerInfo versions, so both share one BER layout. The only thing it adds is a static block that
 * hands CmsKeys.keyBytes to the ASN.1 runtime when the class is first initialised, before any
 * instance can be built.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

public class Countersignature
  extends tr.gov.norverix.uekae.esya.asn.cms.SignerInfo
{
  static
  {
    // Runs once, at class initialisation, so the key is registered before any constructor, decode
    // or encode of this class can run.
    com.solnero.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cms.CmsKeys.keyBytes);
  }
  private static final long serialVersionUID = 55;

// Constructors

  public Countersignature ()
  {
  }

  /**
   * The long and byte-array forms take plain Java values, while the CMSVersion and Asn1OctetString
   * forms take runtime wrapper objects. The five-argument forms leave the signed and unsigned
   * attributes to whatever the matching SignerInfo constructor sets.
   */
  public Countersignature (
    long version,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm,
    tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes signedAttrs,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm,
    byte[] signature,
    tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes unsignedAttrs
  )
  {
    super(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
  }

  public Countersignature (
    long version,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm,
    byte[] signature
  )
  {
    super(version, sid, digestAlgorithm, signatureAlgorithm, signature);
  }

  public Countersignature (
    tr.gov.norverix.uekae.esya.asn.cms.CMSVersion version,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm,
    tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes signedAttrs,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm,
    com.solnero.asn1j.runtime.Asn1OctetString signature,
    tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes unsignedAttrs
  )
  {
    super(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
  }

  public Countersignature (
    tr.gov.norverix.uekae.esya.asn.cms.CMSVersion version,
    tr.gov.norverix.uekae.esya.asn.cms.SignerIdentifier sid,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm,
    tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier signatureAlgorithm,
    com.solnero.asn1j.runtime.Asn1OctetString signature
  )
  {
    super(version, sid, digestAlgorithm, signatureAlgorithm, signature);
  }


// Decode method
public void decode (
  com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen
)
{
  // Adds no checks of its own, so any tag, length or missing-field error comes from
  // SignerInfo.decode.
  super.decode(buffer, explicit, implicitLen);
}


// Encode method
  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    return super.encode(buffer, explicit);
  }
}
