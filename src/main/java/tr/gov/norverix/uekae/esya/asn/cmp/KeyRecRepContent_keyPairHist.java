/*
 * Represents a SEQUENCE OF CertifiedKeyPair with at least one entry, optionally wrapped in the
 * constructed context-specific tag [2], and converts it to and from BER through the ASN1C runtime.
 * Decoding reads pairs one at a time into a list until the SEQUENCE content is used up, then
 * copies them into the public elements array and checks the one-entry minimum. Encoding checks the
 * same minimum before writing anything. Decoding, encoding and printing all read a shared flag
 * from PKIStatusInfo; when it is set, each loop stops after its first element.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * The ASN.1 type KeyRecRepContent_keyPairHist
 * This class is for use with the Solnero ASN1C Java run-time library.
 * @see         CertifiedKeyPair
 */
public class KeyRecRepContent_keyPairHist extends com.solnero.asn1j.runtime.Asn1Type {
   private static final long serialVersionUID = 55L;

   /*
    *  Public data.
    */
   public static final com.solnero.asn1j.runtime.Asn1Tag TAG =
      new Asn1Tag (
         (short)128, (short)32, 2);

   /**
    * Holds the pairs in order; encode and getLength read its length without a null check, so it
    * must be assigned before either is called.
    */
   public CertifiedKeyPair[] elements;

   /**
    * Constructor.  Initialize elements to null.
    */
   public KeyRecRepContent_keyPairHist() {
      elements = null;
   }

   /**
    * Constructor.  Initialize elements to an array of the specified
    * size.
    */
   public KeyRecRepContent_keyPairHist(int elemCount) {
      // Slots start out null and must all be filled before encode, which calls encode on each
      // element it visits.
      elements = new CertifiedKeyPair[elemCount];
   }

   /**
    * Constructor.  Initialize elements with the specified array
    * object.
    */
   public KeyRecRepContent_keyPairHist(CertifiedKeyPair[] elements) {
      this.elements = elements;
   }

   /**
    *  Decode an instance of this class.
    */
   public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit,
                      int implicitLen)
   {
      boolean loopStatus = PKIStatusInfo.breakLoops;
      try {
         int implLen = implicitLen;
         if (explicit)
            matchTag (decodeBuf, TAG);
         // The SEQUENCE header is always matched here and its content length replaces implicitLen,
         // so a length passed by the caller is not used.
         implLen = matchTag (decodeBuf, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
         LinkedList list = new LinkedList();
         Asn1BerDecodeContext aDecodeContext = 
            new Asn1BerDecodeContext (decodeBuf, implLen);
         // The context counts the SEQUENCE content bytes that remain; each pass decodes one
         // explicitly tagged CertifiedKeyPair.
         while (!aDecodeContext.expired()) {
            CertifiedKeyPair element = new CertifiedKeyPair();
            element.decode (decodeBuf, true, 0);
            list.add (element);
            if (loopStatus) break;
         }

         elements = new CertifiedKeyPair[list.size()];
         list.toArray (elements);
           // An empty SEQUENCE decodes to a zero-length array, which this size check rejects.
           if (elements.length < 1) 
            throw new Asn1ConsVioException (
               KeyRecRepContent_keyPairHist.messages[0], elements.length);
      } catch (Asn1Exception aEx) {
         throw aEx;
      }

   }

   /**
    *  Encode an instance of this class.
    */
   public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit)
   {
      boolean loopStatus = PKIStatusInfo.breakLoops;
      int encodeLen = 0;
      try {
        if (elements.length < 1) 
            throw new Asn1ConsVioException (
               KeyRecRepContent_keyPairHist.messages[1], elements.length);
      } catch (Asn1Exception aEx) {
         throw aEx;
      }
      // The buffer is filled from the back, which is why contents are written before their tag and
      // length; walking from the last index keeps the wire order equal to the array order.
      for (int i = elements.length - 1; i >= 0; i--) {
         encodeLen += elements[i].encode (encodeBuf, true);
         if (loopStatus) break;
      }

      // Example: pairs of 40 and 50 bytes give encodeLen 90, and the header adds one tag byte and
      // one length byte (90 is under 128), for 92.
      encodeLen += encodeBuf.encodeTagAndLength (com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE,
                                                 encodeLen);
      // The [2] wrapper's length also covers the SEQUENCE header written just before it.
      if (explicit)
         encodeLen += encodeBuf.encodeTagAndLength (TAG, encodeLen);
      return encodeLen;
   }

   /**
    *  Get the total number of set or sequence elements.
    */
   public int getLength()
   {
      return elements.length;
   }

   /**
    *  Print this object to the specified stream.
    */
   public void print(PrintStream out, String varName, int level)
   {
      boolean loopStatus = PKIStatusInfo.breakLoops;
      // Unlike encode, this tolerates a null array and then prints nothing; each element is
      // labelled varName followed by its index.
      if (elements != null) {
         for (int i = 0; i < elements.length; i++) {
            String newName = varName + ""
               + i + "";
            elements[i].print (
               out, newName, level);
            if (loopStatus) break;
         }
      }
   }

   /**
    * Exception texts built once at class load: index 0 is used by decode and index 1 by encode.
    */
   private static final String messages[] = {
      KeyRecRepContent_keyPairHist.decode(""),
      KeyRecRepContent_keyPairHist.decode("")
   };

   /**
    *  Decodes an obfuscated string literal with a five-value XOR key.
    */
   private static final String decode(String encoded)
   {
      // Each character is XORed with one of five fixed values chosen by its index modulo 5;
      // applying the same step twice restores the input.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int keyIndex = i % 5;
         chars[i] ^= (keyIndex == 0) ? 96 : ((keyIndex == 1) ? 70 :
                     ((keyIndex == 2) ? 24 : ((keyIndex == 3) ? 45 : 7)));
      }
      return new String(chars).intern();
   }


   static {
      // Runs once when the class loads, before any instance exists, and passes RuntimeLicense.key
      // to the runtime.
      Asn1Type.setKey(RuntimeLicense.key);
   }

}
