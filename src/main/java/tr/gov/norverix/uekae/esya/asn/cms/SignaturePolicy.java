/*
 * Represents an ASN.1 CHOICE between a NULL alternative (choice 1) and a SignaturePolicyId
 * SEQUENCE (choice 2), encoding and decoding whichever alternative it holds through the solnero
 * asn1j runtime. Callers pick an alternative with the setters or the two-argument constructor.
 * encode dispatches on choiceID, decode dispatches on the tag it reads, and each hands the body to
 * Asn1Null or SignaturePolicyId. Both paths complete normally only while the shared static
 * CMSVersion.flowFlag is zero. Names for print come from labels, which the static initializer
 * fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class SignaturePolicy extends Asn1Choice {
   /**
    * These ids are what setElement stores and what getElemName and encode switch on; encode
    * rejects any other id.
    */
   public static final byte _SIGNATUREPOLICYIMPLIED = 1;
   public static final byte _SIGNATUREPOLICYID = 2;
   private static final long serialVersionUID = 55;
   private static final String[] labels;

   public SignaturePolicy() {
   }

   /**
    * encode casts the element to Asn1Null for id 1 and to SignaturePolicyId for id 2, so the
    * value's type must match the id.
    */
   public SignaturePolicy(byte choiceId, Asn1Type value) {
      this.setElement(choiceId, value);
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      try {
         this.indent(out, level);
         out.println(varName + SignaturePolicy.labels[0]);
         if (this.element != null) {
            this.element.print(out, this.getElemName(), level + 1);
         }
      } catch (Asn1InvalidChoiceOptionException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   public void set_signaturePolicyImplied() {
      // NULL carries no content, so the single shared Asn1Null.NULL_VALUE instance serves every
      // implied policy.
      this.setElement(1, Asn1Null.NULL_VALUE);
   }

   public void set_signaturePolicyId(SignaturePolicyId signaturePolicyId) {
      this.setElement(2, signaturePolicyId);
   }

   @Override
   public String getElemName() {
      try {
         switch(this.choiceID) {
         case 1:
            return SignaturePolicy.labels[1];
         case 2:
            return SignaturePolicy.labels[3];
         default:
            return SignaturePolicy.labels[2];
         }
      } catch (Asn1InvalidChoiceOptionException e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int flag = CMSVersion.flowFlag;
      int length = 0;

      try {
         switch(this.choiceID) {
         // When flowFlag is non-zero a case does not return and control falls through toward the
         // default, which throws Asn1InvalidChoiceOptionException.
         case 1:
            length += ((Asn1Null)this.getElement()).encode(buffer, true);
            if (flag == 0) {
               return length;
            }
         case 2:
            length += ((SignaturePolicyId)this.getElement()).encode(buffer, true);
            if (flag == 0) {
               return length;
            }
         default:
            throw new Asn1InvalidChoiceOptionException();
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int flag = CMSVersion.flowFlag;
      Asn1Tag tag = new Asn1Tag();
      // The mark lets decode read the tag and length first and then reset, so the chosen
      // alternative re-reads its own header with explicit set.
      buffer.mark(8);
      int elementLength = buffer.decodeTagAndLength(tag);
      // The byte counts taken here and after the chosen alternative feed the length check at the
      // end.
      int startCount = buffer.getByteCount();

      decoded: {
         try {
            // Universal primitive tag number 5 is NULL.
            if (tag.equals((short)0, (short)0, 5)) {
               buffer.reset();
               Asn1Null nullValue = new Asn1Null();
               nullValue.decode(buffer, true, elementLength);
               this.setElement(1, nullValue);
               if (flag == 0) {
                  break decoded;
               }
            }

            // Form 32 marks a constructed encoding and number 16 is SEQUENCE, the outer tag of
            // SignaturePolicyId.
            if (tag.equals((short)0, (short)32, 16)) {
               buffer.reset();
               SignaturePolicyId policyId = new SignaturePolicyId();
               policyId.decode(buffer, true, elementLength);
               this.setElement(2, policyId);
               if (flag == 0) {
                  break decoded;
               }
            }

            // Reached for any other tag, and also after either branch whenever flowFlag is
            // non-zero.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      int endCount = buffer.getByteCount();
      // Unless elementLength equals -9999, the count of bytes consumed must match the declared
      // element length, or the input is rejected.
      if (elementLength != -9999 && elementLength != endCount - startCount) {
         try {
            throw new Asn1InvalidLengthException();
         } catch (Asn1Exception e) {
            throw e;
         }
      }
   }

   // Decodes the XOR-masked string table and registers the runtime key
   static {
      String[] table = new String[4];
      String encoded = "";
      // State -1 marks the first string; each finished string advances state and slot, so slots 0
      // to 3 fill in order.
      int state = -1;
      int slot = 0;

      tableLoop:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         boolean xorPending = length == 1;

         while (true) {
            if (xorPending) {
               int keyIndex = position;
               while (true) {
                  char current = chars[position];
                  char mask;
                  // The mask repeats every five character positions, so index 7 is masked the same
                  // way as index 2.
                  switch(keyIndex % 5) {
                  case 0:
                     mask = 52;
                     break;
                  case 1:
                     mask = 45;
                     break;
                  case 2:
                     mask = 16;
                     break;
                  case 3:
                     mask = 76;
                     break;
                  default:
                     mask = 110;
                  }

                  chars[position] = (char)(current ^ mask);
                  ++keyIndex;
                  if (length != 0) {
                     break;
                  }

                  position = length;
               }

               position = keyIndex;
               xorPending = false;
               continue;
            }

            if (length <= position) {
               String value = (new String(chars)).intern();
               switch(state) {
               case 0:
                  table[slot] = value;
                  encoded = "";
                  state = 1;
                  slot = 2;
                  continue tableLoop;
               case 1:
                  table[slot] = value;
                  encoded = "";
                  state = 2;
                  slot = 3;
                  continue tableLoop;
               case 2:
                  table[slot] = value;
                  // labels is assigned only once all four slots are filled, and setKey is then
                  // called a single time per class load.
                  labels = table;
                  setKey(CmsKeyBytes.keyBytes);
                  break tableLoop;
               default:
                  table[slot] = value;
                  encoded = "";
                  state = 0;
                  slot = 1;
                  continue tableLoop;
               }
            }

            xorPending = true;
         }
      }
   }
}
