/*
 * Represents a key identifier as an ASN.1 OCTET STRING. The constructors pass their value to
 * Asn1OctetString, decode and encode delegate to it unchanged, and loading the class registers the
 * shared runtime key taken from CrlDistributionKeys.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.IOException;

public class SubjectKeyIdentifier extends Asn1OctetString {

   private static final long serialVersionUID = 55L;


   public SubjectKeyIdentifier() {}

   public SubjectKeyIdentifier(String value) {
      super(value);
   }

   public SubjectKeyIdentifier(byte[] data) {
      super(data);
   }

   public SubjectKeyIdentifier(byte[] data, int offset, int length) {
      super(data, offset, length);
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception {
      // No checks are added here; the base class handles the tag, the length and the content
      // bytes.
      super.decode(buffer, explicit, implicitLength);
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      return super.encode(buffer, explicit);
   }

   static {
      setKey(CrlDistributionKeys.key);
   }
}
