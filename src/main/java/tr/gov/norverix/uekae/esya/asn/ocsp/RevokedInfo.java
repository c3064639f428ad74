/*
 * Holds the revocation time and optional reason for a revoked entry and converts them to and from
 * BER. decode optionally reads an outer SEQUENCE header, clears the fields through init, requires
 * a GeneralizedTime, and then accepts an enumerated reason under explicit context tag [0]. encode
 * writes the reason first and the time second, so the buffer, which fills backward, ends up in
 * sequence order. Both methods read _ocspValues.flag and treat the time as missing when that flag
 * is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.CRLReason;

public class RevokedInfo extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * Entries 0 and 1 are the missing-time messages for decode and encode; entries 2 to 4 are print
    * labels.
    */
   private static final String[] decodedStrings;
   public Asn1GeneralizedTime revocationTime;
   /**
    * Stays null when no [0] element is decoded, and in that case encode writes nothing for it.
    */
   public CRLReason revocationReason = null;

   public RevokedInfo() {
      this.init();
   }

   /**
    * Leaves revocationReason at its field default of null.
    */
   public RevokedInfo(Asn1GeneralizedTime revocationTime) {
      this.revocationTime = revocationTime;
   }

   public RevokedInfo(Asn1GeneralizedTime revocationTime, CRLReason revocationReason) {
      this.revocationTime = revocationTime;
      this.revocationReason = revocationReason;
   }

   public RevokedInfo(String revocationTime) {
      this.revocationTime = new Asn1GeneralizedTime(revocationTime);
   }

   public RevokedInfo(String revocationTime, CRLReason revocationReason) {
      this.revocationTime = new Asn1GeneralizedTime(revocationTime);
      this.revocationReason = revocationReason;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
      if (explicit) {
         try {
            length = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // init clears both fields, so a reused instance keeps no reason from an earlier decode.
      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();

      orderCheck: {
         try {
            // revocationTime is required as universal tag 24; a missing tag or a nonzero flag
            // throws message 0.
            if (!context.matchElemTag((short) 0, (short) 0, 24, holder, false)) {
               throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
            }

            this.revocationTime = new Asn1GeneralizedTime(true);
            this.revocationTime.decode(buffer, true, holder.value);
            if (_ocspValues.flag != 0) {
               throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            int byteCount = buffer.getByteCount();
            // The enumerated value is read inside the explicit [0] and mapped through
            // CRLReason.valueOf; the bytes consumed must equal the [0] length unless the holder
            // reports -9999.
            this.revocationReason = CRLReason.valueOf(buffer.decodeEnumValue(Asn1Enumerated.TAG, true, holder.value));
            int decodedLength = buffer.getByteCount() - byteCount;

            try {
               if (decodedLength != holder.value && holder.value != -9999) {
                  throw new Asn1InvalidLengthException();
               }
            } catch (Asn1Exception e1) {
               throw e1;
            }
         }

         // Decoding ends here when the content is used up; otherwise the next tag is peeked.
         if (context.expired()) {
            return;
         }

         Asn1Tag tag = buffer.peekTag();

         try {
            // Another GeneralizedTime or [0] after these fields is out of order and raises
            // Asn1SeqOrderException; any other trailing tag is left unread and the method returns.
            if (!tag.equals((short) 0, (short) 0, 24) && !tag.equals((short) 128, (short) 32, 0)) {
               break orderCheck;
            }
         } catch (Asn1Exception e1) {
            throw e1;
         }

         throw new Asn1SeqOrderException();
      }

      return;
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      int length = 0;
      // The reason is written first because the buffer fills backward; for a one-byte enumerated
      // value, the content plus the [0] header adds 3 + 2 = 5 bytes.
      if (this.revocationReason != null) {
         int encodedLength = this.revocationReason.encode(buffer, true);
         length = length + (encodedLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encodedLength));
      }

      timeCheck: {
         try {
            // A null time or a nonzero flag leaves the block and throws message 1.
            if (this.revocationTime == null) {
               break timeCheck;
            }

            length += this.revocationTime.encode(buffer, true);
            if (_ocspValues.flag != 0) {
               break timeCheck;
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         // When explicit is false, only the content length is returned and no SEQUENCE header is
         // written.
         if (!explicit) {
            return length;
         }

         return length + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      throw new Asn1MissingRequiredException(decodedStrings[1]);
   }

   public void init() {
      this.revocationTime = null;
      this.revocationReason = null;
   }

   @Override
   public void print(PrintStream stream, String name, int level) {
      try {
         this.indent(stream, level);
         stream.println(name + decodedStrings[2]);
         if (this.revocationTime != null) {
            this.revocationTime.print(stream, decodedStrings[3], level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (this.revocationReason != null) {
            this.revocationReason.print(stream, decodedStrings[4], level + 1);
         }
      } catch (Asn1MissingRequiredException e1) {
         throw e1;
      }

      this.indent(stream, level);
      stream.println("");
   }

   // Builds the XOR-masked string table, then registers the runtime key.
   static {
      // Five slots; counter begins at -1, so the default branch fills slot 0, each case k fills
      // slot k+1, and case 3 fills the last slot.
      String[] temp = new String[5];
      int counter = -1;
      String tempString = "";
      int index = 0;

      decodeLoop:
      while(true) {
         char[] tempCharArray = tempString.toCharArray();
         int tempNum = tempCharArray.length;
         int anotherCounter = 0;
         boolean breakHappened = tempNum == 1;
         boolean xorPending = breakHappened;

         while(true) {
            if (!xorPending) {
               if (tempNum <= anotherCounter) {
                  tempString = new String(tempCharArray);
                  String result = tempString.intern();
                  switch(counter) {
                  case 0:
                     temp[index] = result;
                     tempString = "";
                     counter = 1;
                     index = 2;
                     // Setting breakHappened makes the check after the switch leave the inner
                     // loop, so the outer loop starts the next string.
                     breakHappened = true;
                     break;
                  case 1:
                     temp[index] = result;
                     tempString = "";
                     counter = 2;
                     index = 3;
                     breakHappened = true;
                     break;
                  case 2:
                     temp[index] = result;
                     tempString = "";
                     counter = 3;
                     index = 4;
                     breakHappened = true;
                     break;
                  case 3:
                     temp[index] = result;
                     // The table is published and setKey is called only once all five slots are
                     // set.
                     decodedStrings = temp;
                     setKey(AsnKeyHolder.key);
                     break decodeLoop;
                  default:
                     temp[index] = result;
                     tempString = "";
                     counter = 0;
                     index = 1;
                     breakHappened = true;
                  }

                  if (breakHappened) {
                     break;
                  }
               }

               xorPending = true;
            }

            char c = tempCharArray[anotherCounter];

            // Uses the same per-position masking as ResponseData but with its own five values; for
            // example, char 6 uses 6 % 5 = 1, which gives mask 2.
            byte mask = switch(anotherCounter % 5) {
            case 0 -> 70;
            case 1 -> 2;
            case 2 -> 62;
            case 3 -> 86;
            default -> 108;
            };

            tempCharArray[anotherCounter] = (char)(c ^ mask);
            ++anotherCounter;
            if (tempNum != 0) {
               xorPending = false;
            }
         }
      }
   }
}
