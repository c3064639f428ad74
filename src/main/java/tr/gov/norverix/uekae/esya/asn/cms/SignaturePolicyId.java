/*
 * Models an ASN.1 SEQUENCE of a required policy object identifier, a required OtherHashAlgAndValue
 * and optional qualifiers, with BER encode and decode through the solnero asn1j runtime;
 * SignaturePolicy holds it as its second choice. encode writes the components in reverse order,
 * checks that the required ones are present, and adds the SEQUENCE header last. decode reads them
 * front to back inside a context bounded by the SEQUENCE length and rejects known tags that appear
 * out of place. The required components are accepted only while the shared static
 * CMSVersion.flowFlag is zero. print and exception messages take their text from labels, which the
 * static initializer fills.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SignaturePolicyId extends Asn1Type {
   /**
    * Required: decode either returns with it set or throws, and encode throws when it is null.
    */
   public Asn1ObjectIdentifier sigPolicyId;
   /**
    * Required; decode takes the first constructed SEQUENCE after the identifier for this field.
    */
   public OtherHashAlgAndValue sigPolicyHash;
   /**
    * Optional; only a second SEQUENCE after the hash is decoded into this field.
    */
   public SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers;
   private static final long serialVersionUID = 55;
   /**
    * print uses slots 4 to 7, decode errors use slot 1 for the identifier and 0 for the hash, and
    * encode errors use slot 3 for the identifier and 2 for the hash.
    */
   private static final String[] labels;

   /**
    * All three components start null; the other constructors set only the fields they take.
    */
   public SignaturePolicyId() {
      this.init();
   }

   public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId, OtherHashAlgAndValue sigPolicyHash) {
      this.sigPolicyId = sigPolicyId;
      this.sigPolicyHash = sigPolicyHash;
   }

   public SignaturePolicyId(Asn1ObjectIdentifier sigPolicyId, OtherHashAlgAndValue sigPolicyHash, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers) {
      this.sigPolicyId = sigPolicyId;
      this.sigPolicyHash = sigPolicyHash;
      this.sigPolicyQualifiers = sigPolicyQualifiers;
   }

   /**
    * The identifier is built from its numeric arcs instead of a ready-made Asn1ObjectIdentifier.
    */
   public SignaturePolicyId(int[] oidComponents, OtherHashAlgAndValue sigPolicyHash) {
      this.sigPolicyId = new Asn1ObjectIdentifier(oidComponents);
      this.sigPolicyHash = sigPolicyHash;
   }

   public SignaturePolicyId(int[] oidComponents, OtherHashAlgAndValue sigPolicyHash, SignaturePolicyId_sigPolicyQualifiers sigPolicyQualifiers) {
      this.sigPolicyId = new Asn1ObjectIdentifier(oidComponents);
      this.sigPolicyHash = sigPolicyHash;
      this.sigPolicyQualifiers = sigPolicyQualifiers;
   }

   /**
    * decode calls this first, so components from an earlier decode do not carry over, such as
    * qualifiers the new input lacks.
    */
   public void init() {
      this.sigPolicyId = null;
      this.sigPolicyHash = null;
      this.sigPolicyQualifiers = null;
   }

   @Override
   public void print(PrintStream out, String varName, int level) {
      this.indent(out, level);
      out.println(varName + SignaturePolicyId.labels[5]);

      try {
         if (this.sigPolicyId != null) {
            this.sigPolicyId.print(out, SignaturePolicyId.labels[4], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.sigPolicyHash != null) {
            this.sigPolicyHash.print(out, SignaturePolicyId.labels[6], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.sigPolicyQualifiers != null) {
            this.sigPolicyQualifiers.print(out, SignaturePolicyId.labels[7], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      this.indent(out, level);
      out.println("");
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      // Read once, so every check in this call uses the same value.
      int flag = CMSVersion.flowFlag;
      // The header needs the summed content length, so components are written last to first:
      // qualifiers, hash, identifier. For example, a 10-byte identifier, a 20-byte hash and no
      // qualifiers sum to 30, and with explicit set the header 30 1E adds 2, giving 32.
      int length = 0;
      if (this.sigPolicyQualifiers != null) {
         length += this.sigPolicyQualifiers.encode(buffer, true);
      }

      try {
         // The hash is checked before the identifier because it is written first, so when both are
         // null the error names labels[2].
         if (this.sigPolicyHash != null) {
            length += this.sigPolicyHash.encode(buffer, true);
            // A non-zero flag makes the required elements count as missing
            if (flag != 0) {
               throw new Asn1MissingRequiredException(SignaturePolicyId.labels[2]);
            }

            if (this.sigPolicyId != null) {
               length += this.sigPolicyId.encode(buffer, true);
               if (flag != 0) {
                  throw new Asn1MissingRequiredException(SignaturePolicyId.labels[3]);
               }
            } else {
               throw new Asn1MissingRequiredException(SignaturePolicyId.labels[3]);
            }
         } else {
            throw new Asn1MissingRequiredException(SignaturePolicyId.labels[2]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // With explicit false the caller writes the outer tag, so only content bytes are counted.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
      int flag = CMSVersion.flowFlag;

      try {
         if (explicit) {
            // matchTag consumes the SEQUENCE header and returns its content length; with explicit
            // false the caller passes a length it has already read.
            implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      this.init();
      // The context bounds reading to the SEQUENCE content, so expired() reports when nothing is
      // left.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
      IntHolder holder = new IntHolder();

      try {
         identifierDecoded: {
            // Class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag, and it
            // must come first.
            if (context.matchElemTag((short)0, (short)0, 6, holder, false)) {
               this.sigPolicyId = new Asn1ObjectIdentifier();
               this.sigPolicyId.decode(buffer, true, holder.value);
               if (flag == 0) {
                  break identifierDecoded;
               }
            }

            throw new Asn1MissingRequiredException(buffer, SignaturePolicyId.labels[1]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         hashDecoded: {
            // Form 32 with number 16 is a constructed SEQUENCE; if none follows the identifier,
            // the error names labels[0].
            if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
               this.sigPolicyHash = new OtherHashAlgAndValue();
               this.sigPolicyHash.decode(buffer, true, holder.value);
               if (flag == 0) {
                  break hashDecoded;
               }
            }

            throw new Asn1MissingRequiredException(buffer, SignaturePolicyId.labels[0]);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      try {
         // Qualifiers share the SEQUENCE tag with the hash, so only their position tells them
         // apart: a SEQUENCE here is read only after the hash has been taken.
         if (context.matchElemTag((short)0, (short)32, 16, holder, false)) {
            this.sigPolicyQualifiers = new SignaturePolicyId_sigPolicyQualifiers();
            this.sigPolicyQualifiers.decode(buffer, true, holder.value);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      // A leftover OBJECT IDENTIFIER or SEQUENCE is reported as out of order; any other leftover
      // tag makes decode return without reading it.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();

         try {
            if (!tag.equals((short)0, (short)0, 6) && !tag.equals((short)0, (short)32, 16)) {
               return;
            }

            throw new Asn1SeqOrderException();
         } catch (Asn1Exception e) {
            throw e;
         }
      }
   }

   // Decodes the XOR-masked string table and registers the runtime key
   static {
      String[] table = new String[8];
      String encoded = "";
      // State -1 marks the first string; each finished string advances state and slot, so slots 0
      // to 7 fill in order.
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
                     mask = 106;
                     break;
                  case 1:
                     mask = 22;
                     break;
                  case 2:
                     mask = 39;
                     break;
                  case 3:
                     mask = 112;
                     break;
                  default:
                     mask = 56;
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
                  encoded = "";
                  state = 3;
                  slot = 4;
                  continue tableLoop;
               case 3:
                  table[slot] = value;
                  encoded = "";
                  state = 4;
                  slot = 5;
                  continue tableLoop;
               case 4:
                  table[slot] = value;
                  encoded = "";
                  state = 5;
                  slot = 6;
                  continue tableLoop;
               case 5:
                  table[slot] = value;
                  slot = 7;
                  encoded = "";
                  state = 6;
                  continue tableLoop;
               case 6:
                  table[slot] = value;
                  // labels is assigned only once all eight slots are filled, and setKey is then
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
