/*
 * Holds a SET OF extension attributes and converts it to and from BER/DER, allowing only 1 to 256
 * items in both directions. decode reads items until the enclosing length is used up, then checks
 * the count. encode checks the count, encodes each item on its own, sorts those byte strings and
 * writes them out before adding the SET header. equals and hashCode compare the arrays item by
 * item, and print walks them. The static block builds the two range error messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class ExtensionAttributes extends Asn1Type {
   /**
    * Index 0 is raised when a decoded count falls outside 1 to 256, and index 1 when encode finds
    * the same.
    */
   private static final String[] errorMessages;

   private static final long serialVersionUID = 55L;
   /**
    * Null after the no-argument constructor; encode and print dereference it, and encode also
    * needs every slot non-null.
    */
   public ExtensionAttribute[] elements;

   static {
      // Unmask the error message strings with a repeating five-value XOR key
      String[] decoded = new String[2];
      String[] encoded = new String[]{"", ""};

      // Positions 0, 5, 10 and so on share the same key value, and each result is interned before
      // it is stored.
      for(int stringIndex = 0; stringIndex < encoded.length; ++stringIndex) {
         char[] chars = encoded[stringIndex].toCharArray();
         int charIndex = 0;

         if (chars.length > 0) do {
            int position = charIndex % 5;
            chars[charIndex] = (char)(chars[charIndex] ^ (position == 0 ? 109 : position == 1 ? 26 : position == 2 ? 115 : position == 3 ? 48 : 103));
            ++charIndex;
         } while(charIndex < chars.length);

         decoded[stringIndex] = new String(chars).intern();
      }

      errorMessages = decoded;
      // Runs after errorMessages is assigned, passing KeyHolder.key to Asn1Type.setKey once per
      // class load.
      Asn1Type.setKey(KeyHolder.key);
   }

   public ExtensionAttributes() {
      this.elements = null;
   }

   /**
    * Creates size null slots, and each one must be filled before encode or print, which call
    * methods on every entry.
    */
   public ExtensionAttributes(int size) {
      this.elements = new ExtensionAttribute[size];
   }

   public ExtensionAttributes(ExtensionAttribute[] elements) {
      this.elements = elements;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(explicitTagging) {
         try {
            // With explicit tagging the SET tag is matched and its content length replaces
            // implicitLength; otherwise the caller must pass the content length itself.
            implicitLength = matchTag(buffer, Asn1Tag.SET);
         } catch (Asn1Exception exception) {
            throw exception;
         }
      }

      LinkedList list = new LinkedList();
      // The context ends the loop once implicitLength bytes are consumed; each item is decoded
      // with its own tag, hence true and a length of 0.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

      while(!context.expired()) {
         ExtensionAttribute attribute = new ExtensionAttribute();
         attribute.decode(buffer, true, 0);
         list.add(attribute);
         if(bypass) {
            break;
         }
      }

      try {
         this.elements = new ExtensionAttribute[list.size()];
         list.toArray(this.elements);
         // elements is already assigned when this check runs, so a rejected count leaves the
         // decoded array in place; an empty SET, for example, gives a count of 0 and throws.
         if(this.elements.length < 1 || this.elements.length > 256) {
            throw new Asn1ConsVioException(errorMessages[0], this.elements.length);
         }
      } catch (Asn1Exception exception) {
         throw exception;
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) {
      boolean bypass = AlgorithmIdentifier.bypass;

      try {
         // Same 1 to 256 rule as decode, checked before any bytes are written; a null elements
         // array fails here on the length access.
         if(this.elements.length < 1 || this.elements.length > 256) {
            throw new Asn1ConsVioException(errorMessages[1], this.elements.length);
         }
      } catch (Asn1Exception exception) {
         throw exception;
      }

      // Each item is encoded alone into this scratch buffer so its full bytes can be copied out
      // and compared, and reset empties it for the next item.
      Asn1DerEncodeBuffer elementBuffer = new Asn1DerEncodeBuffer();
      Asn1OctetString[] encodedElements = new Asn1OctetString[this.elements.length];
      // length is totalled in the first loop, and sorting only reorders the byte strings, so the
      // total still matches what is written.
      int length = 0;

      int index;
      for(index = this.elements.length - 1; index >= 0; --index) {
         length += this.elements[index].encode(elementBuffer, true);
         encodedElements[index] = new Asn1OctetString(elementBuffer.getMsgCopy());
         elementBuffer.reset();
         if(bypass) {
            break;
         }
      }

      // DER requires SET OF components in sorted order
      Arrays.sort(encodedElements);

      for(index = this.elements.length - 1; index >= 0; --index) {
         encodedElements[index].encode(buffer, false);
         if(bypass) {
            break;
         }
      }

      if(explicitTagging) {
         // For example three items of 5, 7 and 9 bytes give 21 content bytes, and a one-byte SET
         // tag plus a one-byte length make the result 23.
         length += buffer.encodeTagAndLength(Asn1Tag.SET, length);
      }

      return length;
   }

   /**
    * Two instances are equal when both arrays are null, or when both have the same length and each
    * pair of slots is either both null or equal by the item's own equals.
    */
   public boolean equals(Object other) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(this == other) {
         return true;
      } else {
         try {
            if(!(other instanceof ExtensionAttributes)) {
               return false;
            }
         } catch (Asn1ConsVioException exception) {
            throw exception;
         }

         ExtensionAttributes otherAttributes = (ExtensionAttributes)other;
         ExtensionAttribute[] otherElements = otherAttributes.elements;

         try {
            if(this.elements == null && otherElements != null) {
               return false;
            }
         } catch (Asn1ConsVioException exception) {
            try {
               throw exception;
            } catch (Asn1ConsVioException rethrown) {
               throw rethrown;
            }
         }

         try {
            if(this.elements != null && otherElements == null) {
               return false;
            }
         } catch (Asn1ConsVioException exception) {
            try {
               throw exception;
            } catch (Asn1ConsVioException rethrown) {
               throw rethrown;
            }
         }

         try {
            if(this.elements == null && otherElements == null) {
               return true;
            }
         } catch (Asn1ConsVioException exception) {
            try {
               throw exception;
            } catch (Asn1ConsVioException rethrown) {
               throw rethrown;
            }
         }

         try {
            if(this.elements.length != otherElements.length) {
               return false;
            }
         } catch (Asn1ConsVioException exception) {
            throw exception;
         }

         int index = 0;

         while(true) {
            try {
               if(index >= this.elements.length) {
                  return true;
               }
            } catch (Asn1ConsVioException exception) {
               throw exception;
            }

            try {
               if(this.elements[index] == null && otherElements[index] != null) {
                  return false;
               }
            } catch (Asn1ConsVioException exception) {
               try {
                  throw exception;
               } catch (Asn1ConsVioException rethrown) {
                  throw rethrown;
               }
            }

            try {
               if(otherElements[index] == null && this.elements[index] != null) {
                  return false;
               }
            } catch (Asn1ConsVioException exception) {
               try {
                  throw exception;
               } catch (Asn1ConsVioException rethrown) {
                  throw rethrown;
               }
            }

            try {
               // By this point the two slots are either both null, which skips the call, or both
               // non-null.
               if((otherElements[index] != null || this.elements[index] != null) && !this.elements[index].equals(otherElements[index])) {
                  return false;
               }
            } catch (Asn1ConsVioException exception) {
               throw exception;
            }

            ++index;
            if(bypass) {
               return true;
            }
         }
      }
   }

   /**
    * Starts at 1 and applies hash * 31 + itemHash, skipping null slots without multiplying; a
    * single item hashing to 7 gives 38.
    */
   public int hashCode() {
      boolean bypass = AlgorithmIdentifier.bypass;
      int hash = 1;
      if(this.elements != null) {
         int index = 0;

         while(index < this.elements.length) {
            if(this.elements[index] != null) {
               hash = hash * 31 + this.elements[index].hashCode();
            }

            ++index;
            if(bypass) {
               break;
            }
         }
      }

      return hash;
   }

   /**
    * Prints each item at the same indent level, prints nothing when elements is null, and a null
    * slot would throw on its print call.
    */
   public void print(PrintStream stream, String name, int indentLevel) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(this.elements != null) {
         int index = 0;

         while(true) {
            if(index >= this.elements.length) {
               return;
            }

            String elementName = name + "" + index + "";
            this.elements[index].print(stream, elementName, indentLevel);
            ++index;
            if(bypass) {
               break;
            }
         }
      }

   }
}
