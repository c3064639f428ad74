/*
 * Keeps a SET OF SignerInfo as an array and converts it to and from BER. decode gathers members in
 * a temporary list until the length context expires, then copies them into elements. encode walks
 * the array from last to first because the buffer fills back to front, and adds the SET header
 * when explicit. decode, encode and print all read CMSVersion.controlFlag, and a nonzero value
 * stops each loop after its first element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

/**
 * This class corresponds to the ASN.1 type <I>SET OF</I>.
 */
public class SignerInfos extends Asn1Type {


   private static final long serialVersionUID = 55L;
   static {
      setKey(CmsKeys.key);
   }

   /**
    * Null after the no-argument constructor and dereferenced by encode without a check; the array
    * constructor stores the caller's array itself.
    */
   public SignerInfo elements [];

   public SignerInfos()
   {
      elements = null;
   }

   public SignerInfos(int _n)
   {
      elements = new SignerInfo[_n];
   }

   public SignerInfos(SignerInfo elements[])
   {
      this.elements = elements;
   }

   public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
      throws com.solnero.asn1j.runtime.Asn1Exception
   {
     // defensive code for explicitely tagged members
      int  ArrDebugCmsVersion = CMSVersion.controlFlag;
      if (_explicit) {
         try {
         // matchTag consumes the SET header and returns its content length, which replaces _len.
         _len = matchTag(_b, Asn1Tag.SET);
         }
         catch(Asn1Exception _v){ throw _v;}
      }

      java.util.List<Asn1Type> decodeTempList = new java.util.LinkedList<Asn1Type>();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _len);
      while (!_context.expired() ) {
         SignerInfo _val = new SignerInfo();
         _val.decode(_b, true, 0);
         decodeTempList.add(_val);
         if (ArrDebugCmsVersion != 0)
         	break;
      }

      try {
         elements = new SignerInfo[decodeTempList.size()];
         decodeTempList.toArray(elements);

         // defensive code for explicitely tagged members
         if (_explicit && _len == -9999)
            matchTag(_b, Asn1Tag.EOC);

         return;
      }
      catch(Asn1Exception _v){ throw _v;}

   }

   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
   {
      int _bytes = 0;
      //create back to front
      int  ArrDebugCmsVersion = CMSVersion.controlFlag;

      // For three elements, index 2 is written first and index 0 last, so the output keeps array
      // order.
      for (int _i = elements.length - 1; _i >= 0; _i--) {
         _bytes += elements[_i].encode(_b, true);
         if (ArrDebugCmsVersion != 0)
         	break;
      }

      // explicitely tagged members may require a length
      if (_explicit) {
         // The length is the sum of the member encodings, e.g. members of 40 and 60 bytes give a
         // SET length of 100.
         _bytes += _b.encodeTagAndLength(Asn1Tag.SET, _bytes);
      }

      return _bytes;
   }

   public void print(java.io.PrintStream _ps, String _tag, int _level)
   {
      int  ArrDebugCmsVersion = CMSVersion.controlFlag;
      if (elements != null) {
         for (int _i = 0; _i < elements.length; _i++) {
            String _elemVar = _tag + "[" + _i + "]";
            elements[_i].print(_ps, _elemVar, _level);
            if (ArrDebugCmsVersion != 0)
            	break;	
         }
      }
   }
}
