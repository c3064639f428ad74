/*
 * Models an ASN.1 CHOICE whose value is an IssuerSerial under context tag [0] or a GeneralNames
 * under context tag [1], each stored through setElement with a matching choice ID. decode reads
 * one tag and length, picks the alternative from the tag, decodes its contents and then checks
 * that the byte count matches. encode starts from choiceID and writes the contents before their
 * tag and length. The element names that print uses come from a table that the static initializer
 * builds once through decodeName.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject extends Asn1Choice {

   public static final byte
      _BASECERTIFICATEID = 1,
      _SUBJECTNAME = 2;

   public AttributeCertificateInfoV1_subject () {
   }

   /**
    * Stores the given element under the given ID as is; encode only accepts _BASECERTIFICATEID or
    * _SUBJECTNAME as the ID.
    */
   public AttributeCertificateInfoV1_subject (byte new_choiceID, Asn1Type new_element)
   {
      setElement (new_choiceID, new_element);
   }

   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implLen)
   {
      boolean quick  = IssuerSerial.disableChecks;
      Asn1Tag tag    = new Asn1Tag ();
      int len        = 0;
      buffer.mark (8);
      len = buffer.decodeTagAndLength (tag);
      // The count is taken after the header, so the difference at the end measures only the
      // content octets.
      int startlen = buffer.getByteCount();
      choice: {
         // Class 128 is context-specific and form 32 is constructed, so this matches [0]. The
         // element decodes with explicit false because the context tag takes the place of its own
         // tag.
         if (tag.equals ((short)128, (short)32, 0)) {
            IssuerSerial new_baseCertificateID = new IssuerSerial();
            new_baseCertificateID.decode (buffer, false, len);
            setElement (_BASECERTIFICATEID, new_baseCertificateID);
            if (!quick) break choice;
         }
         if (tag.equals ((short)128, (short)32, 1)) {
            GeneralNames new_subjectName = new GeneralNames();
            new_subjectName.decode (buffer, false, len);
            setElement (_SUBJECTNAME, new_subjectName);
            if (!quick) break choice;
         }
         // Reached when the tag is neither [0] nor [1].
         throw new Asn1InvalidChoiceOptionException (buffer, tag);
      }
      // -9999 marks an indefinite length
      if (len != -9999) {
         // A declared length of 20, for example, requires the alternative's decode to consume
         // exactly 20 bytes; any other count raises a length exception.
         int endlen = buffer.getByteCount ();
         if (len != endlen - startlen)
            throw new Asn1InvalidLengthException ();
      }
   }

   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
      boolean quick = IssuerSerial.disableChecks;
      int totallen = 0;
      switch (choiceID) {
         case _BASECERTIFICATEID:
            // The contents are encoded before the tag and length because the header needs the
            // content length; the total is content bytes plus header bytes.
            int baseCertificateID_lenlen = ((IssuerSerial)getElement()).encode (buffer, false);
            totallen += baseCertificateID_lenlen
               + buffer.encodeTagAndLength ((short)128, (short)32, 0, baseCertificateID_lenlen);
            if (!quick) return totallen;
          // Falltrough intented
         case _SUBJECTNAME:
            int subjectName_lenlen = ((GeneralNames)getElement()).encode (buffer, false);
            totallen += subjectName_lenlen
               + buffer.encodeTagAndLength ((short)128, (short)32, 1, subjectName_lenlen);
            if (!quick) return totallen;
          // Falltrough intented
         default:
            throw new Asn1InvalidChoiceOptionException ();
      }
   }

   /**
    * Each choice maps to its own index into elementNames, and an unset or unknown choiceID falls
    * to entry 2.
    */
   public String  getElemName() {
      switch (choiceID) {
         case _BASECERTIFICATEID: return elementNames[3];
         case _SUBJECTNAME: return elementNames[1];
         default: return elementNames[2];
      }
   }

   public void print (PrintStream out, String elemName, int indent) {
      indent (out, indent);
      out.println (elemName + elementNames[0]);
      // Nothing nested is printed while no alternative has been set.
      if (element != null) element.print (out, getElemName(), indent + 1);
      indent (out, indent);
      out.println ("");
   }

   public void set_baseCertificateID (IssuerSerial new_val)
   {
      setElement (_BASECERTIFICATEID, new_val);
   }

   public void set_subjectName (GeneralNames new_val)
   {
      setElement (_SUBJECTNAME, new_val);
   }

   private static final long serialVersionUID = 55L;
   private static final String[] elementNames;

   // Element names are kept XOR-masked and unmasked on class load
   static {
      String[] masked = new String[] { "", "", "", "" };
      String[] names = new String[masked.length];
      for (int n = 0; n < masked.length; n++) {
         names[n] = decodeName (masked[n]);
      }
      elementNames = names;
      Asn1Type.setKey (KeyConstants.KEY);
   }

   /**
    * Each char is XORed with one of five values chosen by its position mod 5, so position 7 (7 mod
    * 5 = 2) uses 71; the result is interned.
    */
   private static String decodeName (String masked) {
      char[] chars = masked.toCharArray ();
      int pos = 0;
      if (chars.length > 0) do {
         int k = pos % 5;
         chars[pos] = (char) (chars[pos] ^ (k == 0 ? 64 : k == 1 ? 78 : k == 2 ? 71 : k == 3 ? 50 : 17));
         pos++;
      } while (pos < chars.length);
      return new String (chars).intern ();
   }
}
