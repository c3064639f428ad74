/*
 * Holds a SEQUENCE of Attribute values and converts it to and from BER. decode checks the SEQUENCE
 * header when explicit, then reads Attribute entries until the content length is used up and
 * stores them in elements. encode writes elements from last to first and then adds the header.
 * Both methods require at least one element and report a breach with one of the two strings in
 * messages. equals, hashCode and print walk elements in index order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SubjectDirectoryAttributes extends Asn1Type {

   private static final long serialVersionUID = 55L;

   /**
    * Index 0 is the size-violation text used by decode and index 1 the one used by encode; the
    * static block fills both once.
    */
   private static final String[] messages;

   /**
    * The attribute list is null until it is set or decoded. It must be non-null and hold at least
    * one entry before encode or getLength is called.
    */
   public Attribute[] elements;

   public SubjectDirectoryAttributes() {
      this.elements = null;
   }

   /**
    * The slots start out null, so every slot must be filled before encode or print is called.
    */
   public SubjectDirectoryAttributes(int size) {
      this.elements = new Attribute[size];
   }

   public SubjectDirectoryAttributes(Attribute[] elements) {
      this.elements = elements;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(explicit) {
         try {
            // When explicit, the SEQUENCE tag is checked and its content length replaces the
            // implicitLength that was passed in, so the loop below is bounded by that length.
            implicitLength = this.matchTag(buffer, Asn1Tag.SEQUENCE);
         } catch (Asn1Exception e) {
            throw e;
         }
      }

      LinkedList list = new LinkedList();
      // The context records where this SEQUENCE's content ends, so expired() turns true once
      // implicitLength bytes have been consumed from buffer.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);

      while(!context.expired()) {
         Attribute attribute = new Attribute();
         byte elementLength = 0;
         // Each element is decoded explicitly, so it reads its own tag and length from the shared
         // buffer.
         attribute.decode(buffer, true, elementLength);
         list.add(attribute);
         // When AlgorithmIdentifier.bypass is true this loop stops after one element; the same
         // flag cuts the loops in encode, equals, hashCode and print to one pass.
         if(bypass) {
            break;
         }
      }

      try {
         // An empty SEQUENCE gives a zero-length array and is rejected just below, because at
         // least one element is required; elements keeps that empty array when the exception is
         // thrown.
         this.elements = new Attribute[list.size()];
         list.toArray(this.elements);
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(messages[0], this.elements.length);
         }
      } catch (Asn1Exception e) {
         throw e;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean bypass = AlgorithmIdentifier.bypass;
      int length = 0;

      try {
         // This throws NullPointerException if elements is null, or a constraint error if elements
         // is empty, before anything is written to buffer.
         if(this.elements.length < 1) {
            throw new Asn1ConsVioException(messages[1], this.elements.length);
         }
      } catch (Asn1Exception e) {
         throw e;
      }

      int index = this.elements.length - 1;

      // Elements are written back to front into the encode buffer
      while(index >= 0) {
         // length adds up the byte counts the elements report; for example, elements of 10 and 12
         // bytes give 22.
         length += this.elements[index].encode(buffer, true);
         --index;
         if(bypass) {
            break;
         }
      }

      if(explicit) {
         // The header is added after the content because the buffer fills toward the front; for 22
         // content bytes a one-byte tag and a one-byte length make the result 24.
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public boolean equals(Object object) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(this == object) {
         return true;
      } else {
         if(!(object instanceof SubjectDirectoryAttributes)) {
            return false;
         }

         SubjectDirectoryAttributes other = (SubjectDirectoryAttributes)object;

         // Two null arrays are equal, while one null array and one non-null array are not.
         if(this.elements == null && other.elements != null) {
            return false;
         }

         if(this.elements != null && other.elements == null) {
            return false;
         }

         if(this.elements == null && other.elements == null) {
            return true;
         }

         if(this.elements.length != other.elements.length) {
            return false;
         }

         int index = 0;

         do {
            if(index >= this.elements.length) {
               return true;
            }

            if(this.elements[index] == null && other.elements[index] != null) {
               return false;
            }

            if(other.elements[index] == null && this.elements[index] != null) {
               return false;
            }

            // The element equals call is reached only when both entries are non-null, because the
            // two checks above already return for mixed nulls; slots that are null on both sides
            // are skipped.
            if(other.elements[index] != null || this.elements[index] != null) {
               if(!this.elements[index].equals(other.elements[index])) {
                  return false;
               }
            }

            ++index;
         } while(!bypass);

         return true;
      }
   }

   @Override
   public int getLength() {
      // This returns the number of elements, not the encoded byte length, and it throws if
      // elements is null.
      return this.elements.length;
   }

   @Override
   public int hashCode() {
      boolean bypass = AlgorithmIdentifier.bypass;
      // A null array hashes to 1 and null slots are skipped; for two element hashes a and b the
      // result is 31*(31+a)+b.
      int hash = 1;
      if(this.elements != null) {
         int index = 0;

         do {
            if(index >= this.elements.length) {
               break;
            }

            if(this.elements[index] != null) {
               hash = hash * 31 + this.elements[index].hashCode();
            }

            ++index;
         } while(!bypass);
      }

      return hash;
   }

   @Override
   public void print(PrintStream stream, String name, int level) {
      boolean bypass = AlgorithmIdentifier.bypass;
      if(this.elements != null) {
         int index = 0;

         do {
            if(index >= this.elements.length) {
               break;
            }

            // Each element is printed under the name plus its index, so "attrs" gives "attrs0" and
            // "attrs1" at the same level; a null slot would throw here.
            String elementName = name + "" + index + "";
            this.elements[index].print(stream, elementName, level);
            ++index;
         } while(!bypass);
      }

   }

   // Decodes the constraint violation messages and registers the runtime key
   static {
      // The outer loop runs twice: the first pass fills slot 0, and the second fills slot 1, then
      // publishes messages and sets the key.
      String[] decoded = new String[2];
      int remaining = -1;
      int slot = 0;

      outer:
      while(true) {
         char[] chars = "".toCharArray();
         int length = chars.length;
         int position = 0;
         boolean transform = length == 1;

         while(true) {
            if(transform) {
               int counter = position;
               while(true) {
                  char current = chars[position];
                  int mod = counter % 5;
                  chars[position] = (char)(current ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 110 : 45 : 79 : 38 : 100));
                  counter++;
                  if(length != 0) {
                     break;
                  }
                  position = length;
               }
               position = counter;
               transform = false;
               continue;
            }

            if(length <= position) {
               String value = new String(chars).intern();
               if(remaining != 0) {
                  decoded[slot] = value;
                  remaining = 0;
                  slot = 1;
                  break;
               }
               decoded[slot] = value;
               messages = decoded;
               setKey(CrlDistributionKeys.key);
               break outer;
            }

            transform = true;
         }
      }
   }
}
