/*
 * Decodes and encodes a CHOICE between an IssuerAndSerialNumber, sent as a universal SEQUENCE, and
 * a subjectKeyIdentifier OCTET STRING carried under an implicit context-specific [0] tag. decode
 * picks the option from the first tag, stores it with setElement, then checks the consumed byte
 * count against the header's length. encode dispatches on choiceID and throws on any other value.
 * getElemName and print take each option's label from the texts table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice {

   private static final long serialVersionUID = 55L;
/*
     * Constants
     */

    public static final byte _ISSUERANDSERIALNUMBER = (byte)1;
    /**
     * These ids are what choiceID holds after decode or a setter, and what encode and getElemName
     * switch on.
     */
    public static final byte _SUBJECTKEYIDENTIFIER = (byte)2;

    /*
     * Constructors
     */

    public RecipientIdentifier()
    {
    }

    public RecipientIdentifier(byte choiceId, Asn1Type element)
    {
      setElement(choiceId, element);
    }

    /*
     * Public methods
     */

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
    {
      Asn1Tag tag = new Asn1Tag();

      // The mark lets the SEQUENCE branch rewind so IssuerAndSerialNumber reads its own header;
      // after decodeTagAndLength, implTag holds the content length, not a tag.
      buf.mark(8);
      implTag = buf.decodeTagAndLength(tag);
      // Byte count just after the header, the baseline for the length check below.
      int lengthOfLengthField = buf.getByteCount();

      // Tag 0x30, a universal constructed SEQUENCE.
      if (tag.equals((short)0x00, (short)0x20, 0x10)) {
        // Reset buffer before decoding the element
        buf.reset();
        IssuerAndSerialNumber _issuerAndSerialNumber;
        _issuerAndSerialNumber = new IssuerAndSerialNumber ();
        _issuerAndSerialNumber.decode(buf, true, implTag);
        setElement(_ISSUERANDSERIALNUMBER, _issuerAndSerialNumber);
      } else if (tag.equals((short)0x80, (short)0x00, 0x00)) {
        Asn1OctetString _subjectKeyIdentifier;
        _subjectKeyIdentifier = new Asn1OctetString ();
        _subjectKeyIdentifier.decode(buf, false, implTag);
        setElement(_SUBJECTKEYIDENTIFIER, _subjectKeyIdentifier);
      } else {
        throw new Asn1InvalidChoiceOptionException(buf, tag);
      }

      /* Check length if explicit header (-9999 marks indefinite length) */

      if (implTag != -9999) {
         // Example: a [0] header with length 20 requires exactly 20 more bytes consumed after the
         // header, otherwise Asn1InvalidLengthException is thrown.
         int codeLength = buf.getByteCount() - lengthOfLengthField;
         if (implTag != codeLength) {
            throw new Asn1InvalidLengthException();
         }
      }
   }

   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
   {
      int totalLength = 0;
      int length;

      switch (choiceID) {
         case _ISSUERANDSERIALNUMBER:
          totalLength +=
             ((IssuerAndSerialNumber)getElement()).encode(buf, true);
          break;
         case _SUBJECTKEYIDENTIFIER:
          // The contents are written without their universal tag, and then the [0] header with
          // their length is added; a 20-byte key id gives 20 + 2 = 22 bytes in total.
          length = ((Asn1OctetString)getElement()).encode(buf, false);
          totalLength += length +
             buf.encodeTagAndLength((short)0x80, (short)0x00, 0x00, length);
          break;
         default:
                // Any other choiceID throws instead of writing nothing.
                throw new Asn1InvalidChoiceOptionException();
      }

      return (totalLength);
   }

   public String getElemName()
   {
      try {
         switch (choiceID) {
            case _ISSUERANDSERIALNUMBER:
             return texts[1];
            case _SUBJECTKEYIDENTIFIER:
             return texts[2];
         }
      } catch (Asn1InvalidChoiceOptionException ico) {
         throw ico;
      }

      // Returned when choiceID matches neither option.
      return texts[3];
   }

   public void print (PrintStream ps, String name, int indent)
   {
      try {
         indent(ps, indent);
         ps.println (name + texts[0]);
         if (element != null)
           element.print(ps, getElemName(), indent+1);
      } catch (Asn1InvalidChoiceOptionException ico) {
         throw ico;
      }

      indent(ps, indent);
      ps.println("");
   }

   public void set_issuerAndSerialNumber(IssuerAndSerialNumber new_issuerAndSerialNumber)
   {
     setElement(_ISSUERANDSERIALNUMBER, new_issuerAndSerialNumber);
   }

   public void set_subjectKeyIdentifier(Asn1OctetString new_subjectKeyIdentifier)
   {
     setElement(_SUBJECTKEYIDENTIFIER, new_subjectKeyIdentifier);
   }

   /*
    * Constants
    */

   private static final String[] texts;

   static {
      String[] s = new String[4];
/* 0 */       s[0]=unmask("");
/* 1 */       s[1]=unmask("");
/* 2 */       s[2]=unmask("");
/* 3 */       s[3]=unmask("");
      texts = s;
   }

   /* Strings are stored XOR-masked and unmasked at class load. */
   private static String unmask(String masked)
   {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0: mask = 66; break;
            case 1: mask = 27; break;
            case 2: mask = 103; break;
            case 3: mask = 55; break;
            default: mask = 87; break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static { Asn1Type.setKey (CmsKeys.KEY); }
}
