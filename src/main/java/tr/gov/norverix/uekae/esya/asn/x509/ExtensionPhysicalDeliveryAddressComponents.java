/*
 * Reuses the PDSParameter structure under its own class, built from a printable and a teletex
 * value; the decode and encode overrides only call the parent, so the bytes read and written match
 * PDSParameter exactly.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class ExtensionPhysicalDeliveryAddressComponents extends PDSParameter {
   private static final long serialVersionUID;

   static {
      serialVersionUID = 55L;
      // Registers KeyHolder.key through Asn1Type.setKey when the class is first loaded.
      Asn1Type.setKey(KeyHolder.key);
   }

   public ExtensionPhysicalDeliveryAddressComponents() {
   }

   public ExtensionPhysicalDeliveryAddressComponents(Asn1PrintableString printableString, Asn1T61String teletexString) {
      super(printableString, teletexString);
   }

   /**
    * Plain String values are passed to the parent constructor as given.
    */
   public ExtensionPhysicalDeliveryAddressComponents(String printableValue, String teletexValue) {
      super(printableValue, teletexValue);
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) {
      super.decode(buffer, explicitTagging, implicitLength);
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) {
      return super.encode(buffer, explicitTagging);
   }
}
