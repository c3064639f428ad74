/*
 * Maps an ASN.1 SEQUENCE of a required object identifier and two optional DirectoryString fields,
 * tagged [0] and [1], to and from BER. The fields are read and written in place, so decode
 * overwrites whatever a prior decode or constructor set. encode writes the fields in reverse order
 * of the sequence, each tag and length after its content, and the SEQUENCE header last, once the
 * total length is known. print walks the same fields for a readable dump.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class CommitmentType extends Asn1Type {

   /**
    * Field names used in missing-field errors and in print output. Each print call and error picks
    * a fixed index.
    */
   private static final String[] labels;

   static {
      String[] decoded = new String[6];
      decoded[0] = unmask("");
      decoded[1] = unmask("");
      decoded[2] = unmask("");
      decoded[3] = unmask("");
      decoded[4] = unmask("");
      decoded[5] = unmask("");
      labels = decoded;
      Asn1Type.setKey(KeyHolder.key);
   }

   private static final long serialVersionUID = 55L;
   /**
    * Required. encode throws Asn1MissingRequiredException while it is null.
    */
   public Asn1ObjectIdentifier identifier;
   /**
    * Optional and context tagged [0]. It stays null when absent.
    */
   public DirectoryString fieldOfApplication;
   public DirectoryString semantics;

   // Reverses the repeating five-value XOR mask applied to the stored labels.
   private static String unmask(String masked) {
      char[] chars = masked.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 22;
            break;
         case 1:
            key = 55;
            break;
         case 2:
            key = 46;
            break;
         case 3:
            key = 76;
            break;
         default:
            key = 10;
         }
         // XOR with the same position-based sequence undoes itself, so one routine serves both
         // ways.
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Clears all fields. The other constructors leave the fields they don't take as null.
    */
   public CommitmentType() {
      this.init();
   }

   public CommitmentType(Asn1ObjectIdentifier identifier) {
      this.identifier = identifier;
   }

   public CommitmentType(Asn1ObjectIdentifier identifier, DirectoryString fieldOfApplication, DirectoryString semantics) {
      this.identifier = identifier;
      this.fieldOfApplication = fieldOfApplication;
      this.semantics = semantics;
   }

   /**
    * Wraps the given arc values in a new Asn1ObjectIdentifier.
    */
   public CommitmentType(int[] oid) {
      this.identifier = new Asn1ObjectIdentifier(oid);
   }

   public CommitmentType(int[] oid, DirectoryString fieldOfApplication, DirectoryString semantics) {
      this.identifier = new Asn1ObjectIdentifier(oid);
      this.fieldOfApplication = fieldOfApplication;
      this.semantics = semantics;
   }

   /**
    * With explicit false, the caller has already read the SEQUENCE tag and passes its content
    * length.
    */
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

      // Clears earlier values so an optional field missing from this input reads back as null.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();
      // Universal primitive tag 6 is OBJECT IDENTIFIER. It must come first, and holder receives
      // its length.
      if(!context.matchElemTag((short)0, (short)0, 6, holder, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[0]);
      }

      this.identifier = new Asn1ObjectIdentifier();
      this.identifier.decode(buffer, true, holder.value);
      if(SignPolExtensions.forceMissingRequired) {
         throw new Asn1MissingRequiredException(buffer, labels[0]);
      }

      if(context.matchElemTag((short)128, (short)32, 0, holder, true)) {
         this.fieldOfApplication = new DirectoryString();
         this.fieldOfApplication.decode(buffer, true, holder.value);
      }

      // holder.value is the length of the [1] wrapper, checked against the bytes the inner decode
      // used.
      if(context.matchElemTag((short)128, (short)32, 1, holder, true)) {
         int startCount = buffer.getByteCount();
         this.semantics = new DirectoryString();
         this.semantics.decode(buffer, true, holder.value);
         int consumed = buffer.getByteCount() - startCount;

         // -9999 marks an indefinite length
         if(consumed != holder.value && holder.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // A known tag left over means the fields were out of order. For example, with OID, [1], [0],
      // the [0] check fails against [1], [1] decodes, and then [0] remains, so this throws.
      if(!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if(tag.equals((short)0, (short)0, 6)
               || tag.equals((short)128, (short)32, 0)
               || tag.equals((short)128, (short)32, 1)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   /**
    * Returns the number of bytes written, including the SEQUENCE header only when explicit is
    * true.
    */
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int length = 0;
      // Written last-field-first because each length must be known before its tag and length are
      // added in front.
      if(this.semantics != null) {
         int elemLength = this.semantics.encode(buffer, true);
         length += elemLength;
         length += buffer.encodeTagAndLength((short)128, (short)32, 1, elemLength);
      }

      if(this.fieldOfApplication != null) {
         int elemLength = this.fieldOfApplication.encode(buffer, true);
         length += elemLength;
         length += buffer.encodeTagAndLength((short)128, (short)32, 0, elemLength);
      }

      if(this.identifier != null) {
         length += this.identifier.encode(buffer, true);
         if(SignPolExtensions.forceMissingRequired) {
            throw new Asn1MissingRequiredException(labels[1]);
         }

         if(explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
         }

         return length;
      } else {
         throw new Asn1MissingRequiredException(labels[1]);
      }
   }

   /**
    * Resets every field to null. Both the no-argument constructor and decode depend on it.
    */
   public void init() {
      this.identifier = null;
      this.fieldOfApplication = null;
      this.semantics = null;
   }

   /**
    * Prints a header line, then each non-null field at level + 1, then a closing line at the
    * original indent.
    */
   public void print(PrintStream out, String name, int level) {
      this.indent(out, level);
      out.println(name + labels[5]);
      if(this.identifier != null) {
         this.identifier.print(out, labels[3], level + 1);
      }

      if(this.fieldOfApplication != null) {
         this.fieldOfApplication.print(out, labels[4], level + 1);
      }

      if(this.semantics != null) {
         this.semantics.print(out, labels[2], level + 1);
      }

      this.indent(out, level);
      out.println("");
   }
}
