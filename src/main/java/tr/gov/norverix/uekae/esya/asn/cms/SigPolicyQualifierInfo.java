/*
 * Models an ASN.1 SEQUENCE of a required object identifier followed by an optional value of any
 * type, and converts it to and from BER through the solnero asn1j runtime. encode writes the
 * optional qualifier first and the identifier second, then adds a SEQUENCE header when explicit is
 * set; decode reads the identifier and then takes any remaining element as the qualifier. Both
 * methods read the shared static CMSVersion.flowFlag: the identifier is accepted only while it is
 * zero. Text for print and for exception messages comes from labels, which the static initializer
 * fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SigPolicyQualifierInfo extends Asn1Type {
   /**
    * Required component: encode throws Asn1MissingRequiredException when it is null, and decode
    * either returns with it set or throws.
    */
   public Asn1ObjectIdentifier sigPolicyQualifierId;
   /**
    * Optional trailing element; decode leaves it null when the SEQUENCE content ends right after
    * the identifier.
    */
   public Asn1OpenType qualifier;
   private static final long serialVersionUID = 55;
   /**
    * print uses slots 0 to 2, decode's missing-identifier error uses slot 3 and encode's uses slot
    * 4.
    */
   private static final String[] labels;

   /**
    * Both components start null; the other constructors set only the fields they take and leave
    * the rest at the Java default of null.
    */
   public SigPolicyQualifierInfo() {
      this.init();
   }

   public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId) {
      this.sigPolicyQualifierId = sigPolicyQualifierId;
   }

   public SigPolicyQualifierInfo(Asn1ObjectIdentifier sigPolicyQualifierId, Asn1OpenType qualifier) {
      this.sigPolicyQualifierId = sigPolicyQualifierId;
      this.qualifier = qualifier;
   }

   /**
    * The identifier is built from its numeric arcs, so callers need not create an
    * Asn1ObjectIdentifier themselves.
    */
   public SigPolicyQualifierInfo(int[] oidComponents) {
      this.sigPolicyQualifierId = new Asn1ObjectIdentifier(oidComponents);
   }

   public SigPolicyQualifierInfo(int[] oidComponents, Asn1OpenType qualifier) {
      this.sigPolicyQualifierId = new Asn1ObjectIdentifier(oidComponents);
      this.qualifier = qualifier;
   }

   /**
    * decode calls this before reading, so values from an earlier decode do not carry over into the
    * new result.
    */
   public void init() {
      this.sigPolicyQualifierId = null;
      this.qualifier = null;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      this.indent(out, level);
      out.println(varName + SigPolicyQualifierInfo.labels[1]);

      try {
         if (this.sigPolicyQualifierId != null) {
            this.sigPolicyQualifierId.print(out, SigPolicyQualifierInfo.labels[2], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.qualifier != null) {
            this.qualifier.print(out, SigPolicyQualifierInfo.labels[0], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      // The tag and length are written after the content because the header needs the summed
      // length, so components go in last to first. For example, a 5-byte identifier and a 7-byte
      // qualifier give 12, and with explicit set the two-byte header 30 0C makes the return value
      // 14.
      int length = 0;
      if (this.qualifier != null) {
         length += this.qualifier.encode(buffer, true);
      }

      try {
         if (this.sigPolicyQualifierId != null) {
            length += this.sigPolicyQualifierId.encode(buffer, true);
            // A non-zero flag makes the required element count as missing
            if (CMSVersion.flowFlag != 0) {
               throw new Asn1MissingRequiredException(SigPolicyQualifierInfo.labels[4]);
            }
         } else {
            throw new Asn1MissingRequiredException(SigPolicyQualifierInfo.labels[4]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // With explicit false the caller writes the outer tag, so only content bytes are written and
      // counted here.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      try {
         // matchTag consumes the SEQUENCE header and returns its content length; with explicit
         // false the caller has already read the header and passes that length in.
         if (explicit) {
            implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      this.init();
      // The context bounds reading to the SEQUENCE content, so expired() reports when no content
      // bytes remain.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();

      try {
         identifierDecoded: {
            // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag; any
            // other first element means the required identifier is absent.
            if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
               this.sigPolicyQualifierId = new Asn1ObjectIdentifier();
               this.sigPolicyQualifierId.decode(buffer, true, holder.value);
               if (CMSVersion.flowFlag == 0) {
                  break identifierDecoded;
               }
            }

            throw new Asn1MissingRequiredException(buffer, SigPolicyQualifierInfo.labels[3]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Whatever element follows the identifier is taken as the qualifier without checking its
         // tag.
         if (!context.expired()) {
            this.qualifier = new Asn1OpenType();
            this.qualifier.decode(buffer, true, 0);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // A further OBJECT IDENTIFIER after the qualifier is reported as out of order; leftover
      // elements with other tags are not rejected here.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            if (tag.equals((short)0, (short)0, 6)) {
               throw new Asn1SeqOrderException();
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }
   }

   // Decodes the XOR-masked string table and registers the runtime key
   static {
      String[] table = new String[5];
      String encoded = "";
      // State -1 marks the first string; each finished string advances state and slot, so the
      // table fills in order from slot 0 to slot 4.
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
                  // The mask repeats every five character positions, so the character at index 7
                  // gets the same mask as the one at index 2.
                  switch(keyIndex % 5) {
                  case 0:
                     mask = 30;
                     break;
                  case 1:
                     mask = 59;
                     break;
                  case 2:
                     mask = 25;
                     break;
                  case 3:
                     mask = 33;
                     break;
                  default:
                     mask = 111;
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
               // Interning makes equal label strings share one String instance.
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
                  slot = 4;
                  encoded = "";
                  state = 3;
                  continue tableLoop;
               case 3:
                  table[slot] = value;
                  // labels is assigned only once all five slots are filled, and setKey is then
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
