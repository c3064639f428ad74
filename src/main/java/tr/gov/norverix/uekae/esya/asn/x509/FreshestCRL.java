/*
 * Carries the CRLDistributionPoints structure under a separate class; the constructors and the
 * decode and encode overrides all pass to the parent unchanged.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

public class FreshestCRL extends CRLDistributionPoints {
   private static final long serialVersionUID;

   static {
      serialVersionUID = 55L;
      // Registers CrlDistributionKeys.key with Asn1Type.setKey when the class loads.
      Asn1Type.setKey(CrlDistributionKeys.key);
   }

   public FreshestCRL() {
   }

   /**
    * The parent receives the slot count as given.
    */
   public FreshestCRL(int size) {
      super(size);
   }

   public FreshestCRL(DistributionPoint[] points) {
      super(points);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) {
      super.decode(buffer, explicitTagging, implicitLength);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) {
      return super.encode(buffer, explicitTagging);
   }
}
