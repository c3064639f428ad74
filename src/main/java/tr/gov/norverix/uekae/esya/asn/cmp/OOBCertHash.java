/*
 * Models a SEQUENCE of an optional hash algorithm tagged [0], an optional certificate identifier
 * tagged [1] and a required BIT STRING hash value, and moves it to and from BER through the ASN1C
 * runtime. decode clears all three fields with init and then reads the components in that fixed
 * order. For each tagged optional component, it checks that exactly the length announced by its
 * tag was consumed, and it rejects a repeated component after the last one. encode writes the
 * components back to front, wraps the optional ones in [0] and [1], and adds the SEQUENCE header
 * only when asked.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * The ASN.1 type OOBCertHash
 * This class is for use with the Solnero ASN1C Java run-time library.
 * @see         AlgorithmIdentifier
 * @see         CertId
 */
public class OOBCertHash extends Asn1Type {
   private static final long serialVersionUID = 55L;

   /*
    *  Public data.
    */

   public AlgorithmIdentifier hashAlg;
   /**
    * Optional; null means absent, and encode then writes no [1] element.
    */
   public CertId certId;
   /**
    * Required; encode throws Asn1MissingRequiredException while this is null.
    */
   public com.solnero.asn1j.runtime.Asn1BitString hashVal;

   /**
    * Constructor.  Initialize instance.
    */
   public OOBCertHash() {
      init();
   }

   /**
    * Constructor.  Initialize instance components with call parameter
    * values.
    */
   public OOBCertHash(
      com.solnero.asn1j.runtime.Asn1BitString p_hashVal)
   {
      // The optional components keep their default null, so an instance built this way encodes
      // only the hash value.
      hashVal = p_hashVal;
   }

   /**
    * Constructor.  Initialize instance components with call parameter
    * values.
    */
   public OOBCertHash(
      AlgorithmIdentifier p_hashAlg,
      CertId p_certId,
      com.solnero.asn1j.runtime.Asn1BitString p_hashVal)
   {
      hashAlg = p_hashAlg;
      certId = p_certId;
      hashVal = p_hashVal;
   }

   /**
    *  Decode an instance of this class.
    */
   public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit,
                      int implicitLen)
   {
      /*
       *  Decode instance tag and length.
       */
      int implLen;
      try {
         // With explicit false, the caller has already consumed the SEQUENCE header and passes its
         // content length in implicitLen.
         implLen = implicitLen;
         if (explicit)
            implLen = matchTag (decodeBuf,
               com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      } catch (Asn1Exception aEx) {
         throw aEx;
      }
      // Fields are reset after the header is matched, so a reused instance keeps no component from
      // an earlier decode that is absent this time.
      init();
      /*
       *  Process optional and default elements.
       */
      Asn1BerDecodeContext aDecodeContext =
         new Asn1BerDecodeContext (decodeBuf, implLen);
      IntHolder elemLen = new IntHolder();
      int bytesDecoded;
      try {
         // The [0] tag is context-specific (class 128) and constructed (32); when it is absent,
         // hashAlg stays null.
         if (aDecodeContext.matchElemTag (
            (short)128, (short)32, 0, elemLen, true)) {
            bytesDecoded = decodeBuf.getByteCount();
            hashAlg = new AlgorithmIdentifier();
            hashAlg.decode (decodeBuf, true, elemLen.value);
            // The byte count before and after the call gives the bytes the inner decode consumed.
            // A mismatch with the length from the [0] header raises Asn1InvalidLengthException,
            // unless that length is the value -9999.
            bytesDecoded = decodeBuf.getByteCount() - bytesDecoded;
            if (elemLen.value != bytesDecoded && elemLen.value != -9999)
               throw new Asn1InvalidLengthException();
         }
      } catch (Asn1Exception aEx) {
         throw aEx;
      }
      try {
         // The same pattern as for hashAlg, applied to the [1] tag and certId.
         if (aDecodeContext.matchElemTag (
            (short)128, (short)32, 1, elemLen, true)) {
               bytesDecoded = decodeBuf.getByteCount();
               certId = new CertId();
               certId.decode (decodeBuf, true, elemLen.value);
               bytesDecoded = decodeBuf.getByteCount() - bytesDecoded;
               if (elemLen.value != bytesDecoded && elemLen.value != -9999)
               throw new Asn1InvalidLengthException();
         }
      } catch (Asn1Exception aEx) {
         throw aEx;
      }
      /*
       *  Decode mandatory element hashVal.
       */
      try {
         // Universal class 0, primitive form 0 and tag number 3 make up the BIT STRING tag; if it
         // is missing, decoding fails with Asn1MissingRequiredException.
         if (aDecodeContext.matchElemTag (
            (short)0, (short)0, 3, elemLen, false)) {
               hashVal = new com.solnero.asn1j.runtime.Asn1BitString();
               hashVal.decode (decodeBuf, true, elemLen.value);
         }
         else
            throw new Asn1MissingRequiredException (decodeBuf,
               OOBCertHash.messages[4]);
      } catch (Asn1Exception aEx) {
         throw aEx;
      }
      /*
       *  Reject a repeated element of this sequence.
       */
      if (!aDecodeContext.expired()) {
         // If bytes remain and the next tag is one of the three component tags, that component is
         // repeated or out of order and Asn1SeqOrderException is thrown; any other trailing tag is
         // left unread here.
         Asn1Tag aTag = decodeBuf.peekTag();
         try {
            if (    aTag.equals ((short)128, (short)32, 0)
                    || aTag.equals ((short)128, (short)32, 1)
                    || aTag.equals ((short)0, (short)0, 3)
                    )
            throw new Asn1SeqOrderException();
         } catch (Asn1Exception aEx) {
            throw aEx;
         }
      }
   }

   /**
    *  Encode an instance of this class.
    */
   public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit)
   {
      int encodeLen = 0;

      /*
       *  Encode mandatory elements.
       */
      if (hashVal != null) {
         // The buffer fills from the back, so hashVal is written first and hashAlg last, which
         // gives the wire order hashAlg, certId, hashVal.
         encodeLen += hashVal.encode (encodeBuf, true);
      }
      else
         throw new Asn1MissingRequiredException (
            OOBCertHash.messages[5]);
      /*
       *  Encode optional or default elements.
       */
      if (certId != null) {
         int numBytes = certId.encode (encodeBuf, true);
         // The wrapper's tag and length are added to the inner bytes; for example, a 10-byte
         // CertId gains one tag byte and one length byte, adding 12 to encodeLen.
         encodeLen += numBytes
            + encodeBuf.encodeTagAndLength ((short)128,
               (short)32, 1, numBytes);
      }
      if (hashAlg != null) {
         int numBytes = hashAlg.encode (encodeBuf, true);
         encodeLen += numBytes
            + encodeBuf.encodeTagAndLength ((short)128,
               (short)32, 0, numBytes);
      }

      // The SEQUENCE length covers every component written above, including their wrappers; with
      // explicit false the caller writes its own header.
      if (explicit)
         encodeLen +=
            encodeBuf.encodeTagAndLength (
               com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, encodeLen);

      return encodeLen;
   }

   /**
    *  Initialize this object.
    */
   public void init()
   {
      // Called by the no-argument constructor and at the start of every decode.
      hashAlg = null;
      certId = null;
      hashVal = null;
   }

   /**
    *  Print this object to the specified stream.
    */
   public void print(PrintStream out, String varName, int level)
   {
      // Prints a header line of varName plus a message text, then each present component one level
      // deeper, then a closing line at the original level.
      indent (out, level);
      out.println (varName
         + OOBCertHash.messages[3]);
      try {
         if (hashAlg != null)
            hashAlg.print (out, OOBCertHash.messages[1], level+1);
      } catch (Asn1InvalidLengthException aEx) {
         throw aEx;
      }
      try {
         if (certId != null)
            certId.print (out, OOBCertHash.messages[2], level+1);
      } catch (Asn1InvalidLengthException aEx) {
         throw aEx;
      }
      try {
         if (hashVal != null)
            hashVal.print (out, OOBCertHash.messages[0], level+1);
      } catch (Asn1InvalidLengthException aEx) {
         throw aEx;
      }
      indent (out, level);
      out.println ("");
   }

   /**
    * Texts built once at class load. In print, indexes 0 to 2 label the components and index 3
    * follows varName in the header. Indexes 4 and 5 go into the missing-hashVal exceptions of
    * decode and encode.
    */
   private static final String messages[] = {
      OOBCertHash.decode(""),
      OOBCertHash.decode(""),
      OOBCertHash.decode(""),
      OOBCertHash.decode(""),
      OOBCertHash.decode(""),
      OOBCertHash.decode("")
   };

   /**
    *  Decodes an obfuscated string literal with a five-value XOR key.
    */
   private static final String decode(String encoded)
   {
      // The same per-character XOR as in KeyRecRepContent_keyPairHist, with the key chosen by
      // index modulo 5 but a different set of five values.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int keyIndex = i % 5;
         chars[i] ^= (keyIndex == 0) ? 113 : ((keyIndex == 1) ? 14 :
                     ((keyIndex == 2) ? 25 : ((keyIndex == 3) ? 55 : 70)));
      }
      // Interning returns the pooled String instance for the result.
      return new String(chars).intern();
   }


   static {
      // Runs once at class load and hands RuntimeLicense.key to the runtime.
      com.solnero.asn1j.runtime.Asn1Type.setKey(RuntimeLicense.key);
   }

}
