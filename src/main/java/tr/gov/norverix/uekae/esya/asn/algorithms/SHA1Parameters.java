/*
 * An ASN.1 NULL type whose decode and encode pass straight to the inherited NULL handling, adding
 * no content of its own; its static block calls setKey with AlgorithmData.empty when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Null;

public class SHA1Parameters extends Asn1Null {
       private static final long serialVersionUID = 55L;

       public void decode(Asn1BerDecodeBuffer berDecodeBuffer, boolean decodeTag, int emtLen)
       {
              super.decode(berDecodeBuffer,decodeTag,emtLen);
       }
 
       public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean encodeTag)
       {
              return super.encode(berEncodeBuffer,encodeTag);
       }


       static {
              setKey(AlgorithmData.empty);
       }


       
}
