/*
 * Holds an extension attribute as an integer type code plus an open-type value and converts it to
 * and from BER. decode reads a SEQUENCE in which the integer sits under implicit context tag [0]
 * and the value inside constructed context tag [1]. It checks that the code lies in 0..256 and
 * rejects a repeated [0] after the value. encode applies the same range check, writes the value
 * and then the type code last to first, and adds the SEQUENCE header. equals, hashCode and print
 * work on the two fields, with labels taken from the strings table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ExtensionAttribute extends Asn1Type {

        private static final long serialVersionUID = 55L;

        /**
         * The type code is limited to 0..256 by both decode and encode. The value is decoded as an
         * Asn1OpenType, with no type information passed to it.
         */
        public Asn1Integer extension_attribute_type;
        public Asn1OpenType extension_attribute_value;


        /**
         * Both fields start null, so an instance built this way cannot be encoded until both are
         * set.
         */
        public ExtensionAttribute () {
          init();
        }

        /**
         * Wraps the long in an Asn1Integer without checking the 0..256 range. For example, 300 is
         * accepted here and only rejected with Asn1ConsVioException when encode runs.
         */
        public ExtensionAttribute (long extension_attribute_type, Asn1OpenType extension_attribute_value) {

          this.extension_attribute_type = new Asn1Integer (extension_attribute_type);
          this.extension_attribute_value = extension_attribute_value;
        }

        public ExtensionAttribute (Asn1Integer extension_attribute_type, Asn1OpenType extension_attribute_value) {

          this.extension_attribute_type = extension_attribute_type;
          this.extension_attribute_value = extension_attribute_value;
        }

        /**
         * When explicit is true, the SEQUENCE tag is matched and its length is used; otherwise
         * implicitLength is the content length the caller already knows.
         */
        @Override
        public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {

          if (explicit)
          {
             try
             {

                implicitLength = matchTag (buffer, Asn1Tag.SEQUENCE); 
             }
             catch (Asn1Exception e)
             {

                throw e;
             }
          }
          init();
          Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
          IntHolder elemLength = new IntHolder();
          // Class 128 with form 0 is a primitive [0] tag that replaces the INTEGER tag, so the
          // integer is decoded with explicit false using the element length.
          if (context.matchElemTag ((short) 128, (short) 0, 0, elemLength, true))
          {
             try
             {
                int lenStart;
                lenStart = buffer.getByteCount();
                this.extension_attribute_type = new Asn1Integer();
                this.extension_attribute_type.decode(buffer, false, elemLength.value);
                // Values outside 0..256 are rejected. For example, 257 raises Asn1ConsVioException
                // carrying the decoded value, while 0 and 256 pass.
                if (this.extension_attribute_type.value < 0 || this.extension_attribute_type.value > 256)
                   throw new Asn1ConsVioException (strings[1], this.extension_attribute_type.value);
                int lenEnd = buffer.getByteCount();
                /* the bytes read must match the element length unless it is -9999 */
                if ((lenEnd - lenStart) != elemLength.value &&
                   elemLength.value != -9999)
                   throw new Asn1InvalidLengthException ();
             }
             catch (Asn1Exception e)
             {

                throw e;
             }
          }
          else
          {
             // The type code is required, so any first element other than [0] stops decoding.
             throw new Asn1MissingRequiredException(buffer, strings[0]);
          }
          try
          {
             // Form 32 marks [1] as constructed: it wraps a complete inner element, so the open
             // type is decoded with explicit true and reads its own tag.
             if (context.matchElemTag ((short) 128, (short) 32, 1, elemLength, true))
             {
                this.extension_attribute_value = new Asn1OpenType();
                this.extension_attribute_value.decode(buffer, true, 0);
             }
             else
                throw new Asn1MissingRequiredException(buffer);
          }
          catch (Asn1Exception e)
          {

             throw e;
          }
          // Only a second [0] after the value is reported as out of order; other remaining tags
          // raise nothing here.
          if (! context.expired())
          {
             Asn1Tag tag = buffer.peekTag ();
             try
             {

                if (tag.equals ((short) 128, (short) 0, 0))
                   throw new Asn1SeqOrderException ();
             }
             catch (Asn1Exception e)
             {

                throw e;
             }
          }
        }

        /**
         * Returns the bytes written, building from the end: first the value and its [1] header,
         * then the type code and its [0] header, then the SEQUENCE header when explicit is true.
         */
        @Override
        public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {

          int len = 0;
          if (this.extension_attribute_value == null)
             throw new Asn1MissingRequiredException (strings[3]);
          len += this.extension_attribute_value.encode(buffer, true);
          // At this point len holds only the value bytes, which is exactly the length the [1]
          // header must announce.
          len += buffer.encodeTagAndLength((short) 128,(short) 32,1, len);
          if (this.extension_attribute_type == null)
             throw new Asn1MissingRequiredException (strings[4]);
          // This is the same 0..256 check as decode, so no code outside the range decode accepts
          // is written. When it throws, the value and its [1] header are already in the buffer.
          if (this.extension_attribute_type.value < 0 || this.extension_attribute_type.value > 256)
             throw new Asn1ConsVioException (strings[2], this.extension_attribute_type.value);
          // typeLen is kept separate from len because the [0] header must cover only the integer
          // bytes, and encoding with explicit false leaves out the INTEGER tag that [0] replaces.
          // For example, type 5 gives one content byte and a two-byte header, adding 3 to len.
          int typeLen = this.extension_attribute_type.encode(buffer, false);
          typeLen += buffer.encodeTagAndLength ((short) 128, (short) 0, 0, typeLen);
          len += typeLen;
          if (explicit)
          {

             len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
          }
          return len;
        }

        /**
         * Two instances match when each field is null on both sides or equal by its own equals, so
         * a null field never matches a non-null one.
         */
        @Override
        public boolean equals (Object obj) {

          if (this == obj)
             return true;
          try
          {
             if (! (obj instanceof ExtensionAttribute))
                return false;
          }
          catch (Asn1ConsVioException e)
          {

             throw e;
          }
          ExtensionAttribute other = (ExtensionAttribute) obj;
          if (this.extension_attribute_type == null)
          {
             try
             {
                if (other.extension_attribute_type != null)
                   return false;
             }
             catch (Asn1ConsVioException e)
             {

                throw e;
             }
          }
          else
          {
             try
             {
                if (! this.extension_attribute_type.equals(other.extension_attribute_type))
                   return false;
             }
             catch (Asn1ConsVioException e)
             {

                throw e;
             }
          }
          if (this.extension_attribute_value == null)
          {
             try
             {
                if (other.extension_attribute_value != null)
                   return false;
             }
             catch (Asn1ConsVioException e)
             {

                throw e;
             }
          }
          else
          {
             try
             {
                if (! this.extension_attribute_value.equals(other.extension_attribute_value))
                   return false;
             }
             catch (Asn1ConsVioException e)
             {

                throw e;
             }
          }
          return true;
        }

        /**
         * Starts at 1 and folds in each non-null field with multiplier 31. With both fields null
         * the result is 1; with only a type code of hash h it is 31 + h.
         */
        @Override
        public int hashCode () {

          final int prime = 31;
          int result = 1;
          if (this.extension_attribute_type != null)
             result = prime * result + this.extension_attribute_type.hashCode();
          if (this.extension_attribute_value != null)
             result = prime * result + this.extension_attribute_value.hashCode();
          return result;
        }

        /**
         * Unlike Extension, no default value is set: both fields become null, so decode must find
         * both elements or throw.
         */
        public void init () {

          this.extension_attribute_type = null;
          this.extension_attribute_value = null;
        }

        /**
         * Prints the label line, each non-null field one level deeper, and a closing line at the
         * starting indent.
         */
        @Override
        public void print (PrintStream ps, String varName, int indent) {

          indent (ps, indent);
          ps.println (varName + strings[7]);
          try
          {
             if (this.extension_attribute_type != null)
                this.extension_attribute_type.print (ps, strings[6], indent + 1);
          }
          catch (Asn1ConsVioException e)
          {

             throw e;
          }
          try
          {
             if (this.extension_attribute_value != null)
                this.extension_attribute_value.print (ps, strings[5], indent + 1);
          }
          catch (Asn1ConsVioException e)
          {

             throw e;
          }
          indent (ps, indent);
          ps.println ("");
        }

      /**
       * Filled once in the static block below; entries are picked by index as field names in
       * exceptions and as printed labels.
       */
      private static final String[] strings;
      /**
       * Runs at class load, before any method reads strings, and passes each entry through unmask;
       * it also hands KeyHolder.key to Asn1Type.setKey.
       */
      static
      {
         String[] encoded = { "", "", "", "", "", "", "", "" };
         for (int i = 0; i < encoded.length; i++)
            encoded[i] = unmask(encoded[i]);
         strings = encoded;
         Asn1Type.setKey(KeyHolder.key);
      }

      // each character is XORed with a value chosen by its position modulo 5
      private static String unmask (String s)
      {
         char[] chars = s.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int k;
            switch (i % 5)
            {
               case 0:
                  k = 111;
                  break;
               case 1:
                  k = 90;
                  break;
               case 2:
                  k = 6;
                  break;
               case 3:
                  k = 35;
                  break;
               default:
                  k = 70;
                  break;
            }
            // XOR with the same value undoes itself, so applying unmask twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ k);
         }
         // Interning returns the shared pool instance for the resulting text.
         return new String(chars).intern();
      }
    }
