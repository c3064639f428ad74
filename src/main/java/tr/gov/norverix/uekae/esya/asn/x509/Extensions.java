/*
 * Holds a SEQUENCE OF extensions and converts it to and from BER, requiring at least one item but
 * setting no upper limit. decode reads items until the enclosing length is used up, then checks
 * the count. encode checks the count and writes each item straight into the output buffer,
 * unsorted, before adding the SEQUENCE header. equals, hashCode and print walk the array item by
 * item, and getLength reports its size.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class Extensions extends Asn1Type {
   /**
    * Index 0 is raised by decode and index 1 by encode, each when the item count is below 1.
    */
   private static final String[] errorMessages;

   private static final long serialVersionUID = 55L;
   /**
    * Null until decoded or assigned; encode, print and getLength dereference it, and encode keeps
    * the order given.
    */
   public Extension[] elements;

   static {
      // Unmask the error message strings with a repeating five-value XOR key
      String[] decoded = new String[2];
      String[] encoded = new String[]{"", ""};

      for(int stringIndex = 0; stringIndex < encoded.length; ++stringIndex) {
         char[] chars = encoded[stringIndex].toCharArray();
         int charIndex = 0;

         // The key value is chosen by character position modulo 5, and each unmasked string is
         // interned.
         if (chars.length > 0) do {
            int position = charIndex % 5;
            chars[charIndex] = (char)(chars[charIndex] ^ (position == 0 ? 126 : position == 1 ? 2 : position == 2 ? 19 : position == 3 ? 37 : 59));
            ++charIndex;
         } while(charIndex < chars.length);

         decoded[stringIndex] = new String(chars).intern();
      }

      errorMessages = decoded;
      Asn1Type.setKey(KeyHolder.key);
   }

   public Extensions() {
      this.elements = null;
   }

   public Extensions(int size) {
      // Slots start null and must all be set before encode or print.
      this.elements = new Extension[size];
   }

   public Extensions(Extension[] elements) {
      this.elements = elements;
   }

   public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitLength) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(explicitTagging) {
         try {
            // Explicit tagging consumes the SEQUENCE tag and takes its content length; otherwise
            // implicitLength must already be that length.
            implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception exception) {
            throw exception;
         }
      }

      LinkedList list = new LinkedList();
      // The loop ends when implicitLength bytes are consumed; each Extension reads its own tag, so
      // it is decoded with true and a length of 0.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

      while(!context.expired()) {
         Extension extension = new Extension();
         extension.decode(buffer, true, 0);
         list.add(extension);
         if(bypass) {
            break;
         }
      }

      try {
         this.elements = new Extension[list.size()];
         list.toArray(this.elements);
         // Only an empty result is rejected, and elements has already been replaced when that
         // happens; 300 items, for example, would pass.
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[0], this.elements.length);
         }
      } catch (Asn1Exception exception) {
         throw exception;
      }
   }

   public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) {
      boolean bypass = AlgorithmIdentifier.bypass;

      try {
         // A null array fails on the length access and an empty one with errorMessages[1], both
         // before anything is written.
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(errorMessages[1], this.elements.length);
         }
      } catch (Asn1Exception exception) {
         throw exception;
      }

      int length = 0;

      int index;
      // Items go straight into buffer from the last index down; unlike a SET, no per-item copy or
      // sort is made.
      for(index = this.elements.length - 1; index >= 0; --index) {
         length += this.elements[index].encode(buffer, true);
         if(bypass) {
            break;
         }
      }

      if(explicitTagging) {
         // For example two extensions of 30 and 40 bytes give 70 content bytes, and a one-byte tag
         // plus a one-byte length make the result 72.
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   /**
    * Equal when both arrays are null, or when they match in length and each slot pair is both null
    * or equal, compared in index order.
    */
   public boolean equals(Object other) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(this == other) {
         return true;
      } else {
         try {
            if(!(other instanceof Extensions)) {
               return false;
            }
         } catch (Asn1ConsVioException exception) {
            throw exception;
         }

         Extensions otherExtensions = (Extensions)other;
         Extension[] otherElements = otherExtensions.elements;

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
               // Here both slots are null, which skips the call, or both are non-null.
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
    * Returns the item count, and throws NullPointerException when elements is null.
    */
   public int getLength() {
      return this.elements.length;
   }

   /**
    * Starts at 1 and applies hash * 31 + itemHash for each non-null slot; items hashing to 2 then
    * 3 give (31 + 2) * 31 + 3 = 1026.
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
    * Prints each item at the caller's indent level, and prints nothing for a null array.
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
