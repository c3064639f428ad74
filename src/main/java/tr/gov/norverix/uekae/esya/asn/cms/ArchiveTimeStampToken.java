/*
 * Specializes ContentInfo without adding fields: each constructor passes its arguments to a
 * ContentInfo constructor, and decode and encode delegate unchanged, so the BER form is exactly
 * that of ContentInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

public class ArchiveTimeStampToken extends ContentInfo {

   //#region Constructors 
   public ArchiveTimeStampToken () {
      super();
   }

   public ArchiveTimeStampToken (Asn1ObjectIdentifier _contentType, Asn1OpenType _content) {
      super (_contentType, _content);
   }

   public ArchiveTimeStampToken (int[] _contentType, Asn1OpenType _content) {
      super (_contentType, _content);
   }
   //#endregion Constructors

   //#region Decode & Encode 
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag) 
   {
      super.decode (buffer, explicit, implTag);
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) 
   {
      return super.encode (buffer, explicit);
   }
   //#endregion Decode & Encode

   private static final long serialVersionUID = 55;

   static {
      // Runs setKey with CmsKeyBytes.keyBytes when the class loads, as the other classes in this
      // package do.
      setKey (CmsKeyBytes.keyBytes);
   }
}
