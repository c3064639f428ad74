package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * The ASN.1 type OOBCert
 * This class is for use with the Solnero ASN1C Java run-time library.
 */
public class OOBCert extends CMPCertificate {
   private static final long serialVersionUID = 55L;

   /**
    * Constructor.  Call super class.
    */
   public OOBCert() {
   }

   /**
    * Constructor.  Call super class.
    */
   public OOBCert(byte chosenId, Asn1Type chosenValue) {
      super (chosenId, chosenValue);
   }

   /**
    *  Decode an instance of this class.
    */
   public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit,
                      int implicitLen)
   {
        super.decode(decodeBuf, explicit, implicitLen);
   }

   /**
    *  Encode an instance of this class.
    */
   public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit)
   {
        int encodeLen = super.encode(encodeBuf, explicit);
        return encodeLen;
   }

   static {
      com.solnero.asn1j.runtime.Asn1Type.setKey(RuntimeLicense.key);
   }
}
