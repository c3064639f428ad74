/*
 * Maps an octet string carried under application-class primitive tag 56 and converts it to and
 * from BER. The tag is always applied here, whatever the caller passes for explicit tagging.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class PuKRemainder extends Asn1OctetString {

   /**
    * 0x40 is the BER application class and form 0 is primitive, so this is application tag 56.
    */
   public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0, 56);

   private static final long serialVersionUID = 55L;

   public PuKRemainder () { super(); }

   public PuKRemainder (String str) { super(str); }

   public PuKRemainder (byte[] data) { super(data); }

   public PuKRemainder (byte[] buf, int offset, int len)
   {
      super(buf, offset, len);
   }

   public void decode (
      Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
      
   {
      // The caller's explicit flag and implicit length are overridden: the tag is always matched
      // here, and the length read from it replaces implicitLen.
      explicit = false;

      implicitLen = Asn1Type.matchTag (buf, (short) 0x40, (short) 0, 56);
      super.decode (buf, explicit, implicitLen);
   }

   public int encode (
      Asn1BerEncodeBuffer buf, boolean explicit)
      
   {
      int len;
      explicit = false;

      len = super.encode (buf, explicit);

      // The buffer is written from the end, so the header goes in after the contents, and its byte
      // count is added to the returned total.
      len += buf.encodeTagAndLength ((short) 0x40, (short) 0, 56, len);
      return len;
   }
   static 
    {
        // Runs once at class load and passes CvcKeys.key to the ASN.1 runtime.
        Asn1Type.setKey(CvcKeys.key);
    }
}
