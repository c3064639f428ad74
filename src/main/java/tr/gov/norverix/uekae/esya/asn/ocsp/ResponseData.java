/*
 * Holds the fields of an OCSP ResponseData sequence and converts them to and from BER. decode
 * optionally reads an outer SEQUENCE header, resets the fields through init, and then reads the
 * elements in order with a bounded decode context. encode writes the same elements last to first
 * and prepends their tags. Both methods read _ocspValues.flag once and check it at each required
 * field: with a zero flag the field is handled normally, otherwise the method ends in
 * Asn1MissingRequiredException. print writes the non-null fields as an indented tree, and a static
 * initializer builds the string table that print and the exceptions use.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class ResponseData extends Asn1Type {
   private static final long serialVersionUID = 55;
   /**
    * Filled once by the static initializer; entries 0 to 5 are print labels and entries 6 to 12
    * are messages passed to Asn1MissingRequiredException.
    */
   private static final String[] decodedStrings;
   /**
    * init sets this to Version(0), so a decoded sequence without the [0] element keeps version 0,
    * and encode leaves out a version equal to 0.
    */
   public Version version;
   public ResponderID responderID;
   public Asn1GeneralizedTime producedAt;
   public _SeqOfSingleResponse responses;
   public Extensions responseExtensions;

   public ResponseData() {
      this.init();
   }

   /**
    * Wraps versionNumber in a Version and parses producedAt as a GeneralizedTime string; the other
    * arguments are stored as given, including null.
    */
   public ResponseData(long versionNumber, ResponderID responderID, String producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
      this.version = new Version(versionNumber);
      this.responderID = responderID;
      this.producedAt = new Asn1GeneralizedTime(producedAt);
      this.responses = responses;
      this.responseExtensions = responseExtensions;
   }

   /**
    * Fixes the version at 0 and leaves responseExtensions null, so encode writes neither of those
    * elements.
    */
   public ResponseData(ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses) {
      this.version = new Version(0L);
      this.responderID = responderID;
      this.producedAt = producedAt;
      this.responses = responses;
   }

   public ResponseData(ResponderID responderID, String producedAt, _SeqOfSingleResponse responses) {
      this.version = new Version(0L);
      this.responderID = responderID;
      this.producedAt = new Asn1GeneralizedTime(producedAt);
      this.responses = responses;
   }

   /**
    * Stores every argument as given; encode skips a null version in the same way it skips version
    * 0.
    */
   public ResponseData(Version version, ResponderID responderID, Asn1GeneralizedTime producedAt, _SeqOfSingleResponse responses, Extensions responseExtensions) {
      this.version = version;
      this.responderID = responderID;
      this.producedAt = producedAt;
      this.responses = responses;
      this.responseExtensions = responseExtensions;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
      // Read once per call; each required field below is accepted only while this value is zero.
      int flag = _ocspValues.flag;
      if (explicit) {
         try {
            length = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      // Clears the fields before reading, so an instance reused for decoding keeps no values from
      // an earlier call.
      this.init();
      // The context limits reading to length bytes, so expired() reports when the sequence content
      // is used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder holder = new IntHolder();

      versionBlock: {
         try {
            // Version is optional and carried in explicit context tag [0]; when it is absent, the
            // default that init set stays in place.
            if (!context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
               break versionBlock;
            }

            int byteCount = buffer.getByteCount();
            this.version = new Version();
            this.version.decode(buffer, true, holder.value);
            // Compares the bytes consumed with the length in the [0] header; a mismatch is an
            // error unless the holder reports -9999.
            int decodedLength = buffer.getByteCount() - byteCount;

            try {
               if (decodedLength != holder.value && holder.value != -9999) {
                  throw new Asn1InvalidLengthException();
               }
            } catch (Asn1Exception e) {
               throw e;
            }
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      responderBlock: {
         // ResponderID is required. An exhausted content throws message 12, and a next tag other
         // than constructed context [1] or [2] throws message 9.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
               if (tag.equals((short) 128, (short) 32, 1) || tag.equals((short) 128, (short) 32, 2)) {
                  this.responderID = new ResponderID();
                  this.responderID.decode(buffer, true, holder.value);
                  if (flag == 0) {
                     break responderBlock;
                  }

                  // With a nonzero flag the decoded responder is not kept: BaseASNWrapper.flag is
                  // incremented and control falls through to the missing-required throw.
                  ++BaseASNWrapper.flag;
               }
            } catch (Asn1Exception e) {
               throw e;
            }

            throw new Asn1MissingRequiredException(buffer, decodedStrings[9]);
         }

         throw new Asn1MissingRequiredException(buffer, decodedStrings[12]);
      }

      producedAtBlock: {
         try {
            // producedAt must be a universal GeneralizedTime (tag 24); if it is missing or the
            // flag is nonzero, control leaves the block and message 11 is thrown.
            if (!context.matchElemTag((short) 0, (short) 0, 24, holder, false)) {
               break producedAtBlock;
            }

            this.producedAt = new Asn1GeneralizedTime(true);
            this.producedAt.decode(buffer, true, holder.value);
            if (flag != 0) {
               break producedAtBlock;
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         try {
            // responses must follow as a universal constructed SEQUENCE (tag 16); otherwise
            // message 10 is thrown.
            if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
               throw new Asn1MissingRequiredException(buffer, decodedStrings[10]);
            }

            this.responses = new _SeqOfSingleResponse();
            this.responses.decode(buffer, true, holder.value);
            if (flag != 0) {
               throw new Asn1MissingRequiredException(buffer, decodedStrings[10]);
            }
         } catch (Asn1Exception e) {
            throw e;
         }

         // Extensions are optional and wrapped in explicit context tag [1], with the same
         // consumed-length check that version uses.
         if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
            int byteCount = buffer.getByteCount();
            this.responseExtensions = new Extensions();
            this.responseExtensions.decode(buffer, true, holder.value);
            int decodedLength = buffer.getByteCount() - byteCount;

            try {
               if (decodedLength != holder.value && holder.value != -9999) {
                  throw new Asn1InvalidLengthException();
               }
            } catch (Asn1Exception e) {
               throw e;
            }
         }

         // Leftover bytes are skipped only when they carry none of this sequence's own tags; a
         // repeated or out-of-order field tag, such as [0] after responses, raises
         // Asn1SeqOrderException.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
               if (tag.equals((short) 128, (short) 32, 0) || tag.equals((short) 0, (short) 0, 24) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 128, (short) 32, 1)) {
                  throw new Asn1SeqOrderException();
               }

               return;
            } catch (Asn1Exception e) {
               throw e;
            }
         }

         return;
      }

      throw new Asn1MissingRequiredException(buffer, decodedStrings[11]);
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
      // Follows the same flag rule as decode: a nonzero value turns each required field into a
      // missing-required error.
      int flag = _ocspValues.flag;
      // Elements are written last to first, each tag and length after its content, so the buffer
      // grows toward its front; length adds up every byte written.
      int length = 0;
      if (this.responseExtensions != null) {
         int encodedLength = this.responseExtensions.encode(buffer, true);
         // Example: 20 bytes of extensions get a two-byte [1] header (one tag byte and one
         // short-form length byte), which adds 22 to length.
         length = length + (encodedLength + buffer.encodeTagAndLength((short) 128, (short) 32, 1, encodedLength));
      }

      responsesCheck: {
         // A null responses field or a nonzero flag throws message 6; otherwise encoding continues
         // with producedAt.
         if (this.responses != null) {
            length += this.responses.encode(buffer, true);
            if (flag != 0) {
               break responsesCheck;
            }
         }

         producedAtCheck: {
            // producedAt follows the same pattern with message 7, and responderID below it with
            // message 8.
            if (this.producedAt != null) {
               length += this.producedAt.encode(buffer, true);
               if (flag != 0) {
                  break producedAtCheck;
               }
            }

            responderIdCheck: {
               if (this.responderID != null) {
                  length += this.responderID.encode(buffer, true);
                  if (flag != 0) {
                     break responderIdCheck;
                  }
               }

               versionEncode: {
                  try {
                     // Version 0 is left out entirely, so a default-version response has no [0]
                     // element; any other value is wrapped in explicit [0].
                     if (this.version != null && !this.version.equals(0L)) {
                        int encodedLength = this.version.encode(buffer, true);
                        length += encodedLength + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encodedLength);
                     }
                     break versionEncode;
                  } catch (Asn1Exception e) {
                     throw e;
                  }
               }

               // The SEQUENCE header covers the summed length of all the elements written above.
               if (explicit) {
                  length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
               }

               return length;
            }

            throw new Asn1MissingRequiredException(decodedStrings[8]);
         }

         throw new Asn1MissingRequiredException(decodedStrings[7]);
      }

      throw new Asn1MissingRequiredException(decodedStrings[6]);
   }

   public void init() {
      // Version starts at 0 rather than null, and decode and encode both treat 0 as the default.
      this.version = new Version(0L);
      this.responderID = null;
      this.producedAt = null;
      this.responses = null;
      this.responseExtensions = null;
   }

   @Override
   public void print(PrintStream stream, String name, int level) {
      try {
         this.indent(stream, level);
         stream.println(name + decodedStrings[3]);
         if (this.version != null) {
            this.version.print(stream, decodedStrings[4], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.responderID != null) {
            this.responderID.print(stream, decodedStrings[5], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.producedAt != null) {
            this.producedAt.print(stream, decodedStrings[2], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.responses != null) {
            this.responses.print(stream, decodedStrings[0], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      try {
         if (this.responseExtensions != null) {
            this.responseExtensions.print(stream, decodedStrings[1], level + 1);
         }
      } catch (Asn1InvalidLengthException e) {
         throw e;
      }

      this.indent(stream, level);
      stream.println("");
   }

   // Builds the XOR-masked string table, then registers the runtime key.
   static {
      // Thirteen slots, filled in order from 0 to 12.
      String[] temp = new String[13];
      // counter starts at -1, so the first pass takes the default branch, which stores slot 0 and
      // moves counter to 0 and index to 1; after that, case k stores slot k+1.
      int counter = -1;
      String tempString = "";
      int index = 0;

      decodeLoop:
      while(true) {
         char[] tempCharArray = tempString.toCharArray();
         int tempNum = tempCharArray.length;
         int anotherCounter = 0;
         // A one-character string starts with xorPending true and masks its only char at once; a
         // longer string checks the end condition first and then masks one char per turn.
         boolean breakHappened = tempNum == 1;
         boolean xorPending = breakHappened;

         while(true) {
            if (!xorPending) {
               // Once anotherCounter reaches the length, every char has been masked, and the
               // string is rebuilt and interned.
               if (tempNum <= anotherCounter) {
                  tempString = new String(tempCharArray);
                  String result = tempString.intern();
                  switch(counter) {
                  case 0:
                     temp[index] = result;
                     tempString = "";
                     counter = 1;
                     index = 2;
                     break;
                  case 1:
                     temp[index] = result;
                     tempString = "";
                     counter = 2;
                     index = 3;
                     break;
                  case 2:
                     temp[index] = result;
                     tempString = "";
                     counter = 3;
                     index = 4;
                     break;
                  case 3:
                     temp[index] = result;
                     tempString = "";
                     counter = 4;
                     index = 5;
                     break;
                  case 4:
                     temp[index] = result;
                     tempString = "";
                     counter = 5;
                     index = 6;
                     break;
                  case 5:
                     temp[index] = result;
                     tempString = "";
                     counter = 6;
                     index = 7;
                     break;
                  case 6:
                     temp[index] = result;
                     tempString = "";
                     counter = 7;
                     index = 8;
                     break;
                  case 7:
                     temp[index] = result;
                     tempString = "";
                     counter = 8;
                     index = 9;
                     break;
                  case 8:
                     temp[index] = result;
                     tempString = "";
                     counter = 9;
                     index = 10;
                     break;
                  case 9:
                     temp[index] = result;
                     tempString = "";
                     counter = 10;
                     index = 11;
                     break;
                  case 10:
                     temp[index] = result;
                     tempString = "";
                     counter = 11;
                     index = 12;
                     break;
                  case 11:
                     temp[index] = result;
                     // The array is published and setKey is called only after the last slot is
                     // filled, which also ends the outer loop.
                     decodedStrings = temp;
                     setKey(AsnKeyHolder.key);
                     break decodeLoop;
                  default:
                     temp[index] = result;
                     tempString = "";
                     counter = 0;
                     index = 1;
                  }
                  break;
               }

               xorPending = true;
            }

            char c = tempCharArray[anotherCounter];

            // The mask cycles through five values by position; for example, char 7 uses 7 % 5 = 2,
            // which gives mask 23.
            byte mask = switch(anotherCounter % 5) {
            case 0 -> 1;
            case 1 -> 75;
            case 2 -> 23;
            case 3 -> 51;
            default -> 63;
            };

            tempCharArray[anotherCounter] = (char)(c ^ mask);
            ++anotherCounter;
            // Clearing xorPending sends the next turn back to the end check before another char is
            // masked.
            if (tempNum != 0) {
               xorPending = false;
            }
         }
      }
   }
}
