/*
 * Holds one X.509 certificate extension as three ASN.1 fields and converts it to and from BER: an
 * object identifier, an optional criticality flag and an octet-string value. decode reads the
 * fields in order from a SEQUENCE. When the flag is absent, critical keeps the FALSE that init
 * sets. encode writes the fields back last to first and then adds the SEQUENCE header. equals and
 * hashCode compare the three fields, with null treated as its own value, and print writes them as
 * an indented block. Exception messages and printed labels come from the static strings table
 * built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Extension extends Asn1Type {

        private static final long serialVersionUID = 55L;

        /**
         * The fields are public and may be set directly. encode requires extnID and extnValue to
         * be non-null and throws Asn1MissingRequiredException otherwise, while critical may be
         * null.
         */
        public Asn1ObjectIdentifier extnID;
        public Asn1Boolean critical;
        public Asn1OctetString extnValue;


        /**
         * Starts from the init state: no identifier or value, and critical set to FALSE, which is
         * the same state decode begins from.
         */
        public Extension () {
          init();
        }

        /**
         * Stores the given objects as they are, with no init call, so a null critical stays null;
         * equals then treats it as different from an explicit FALSE.
         */
        public Extension (Asn1ObjectIdentifier extnID, Asn1Boolean critical, Asn1OctetString extnValue) {

          this.extnID = extnID;
          this.critical = critical;
          this.extnValue = extnValue;
        }

        /**
         * The two-argument forms give critical an explicit FALSE, matching what decode yields when
         * the flag is absent.
         */
        public Extension (Asn1ObjectIdentifier extnID, Asn1OctetString extnValue) {

          this.extnID = extnID;
          this.critical = new Asn1Boolean(false);
          this.extnValue = extnValue;
        }

        /**
         * Wraps the raw identifier arcs, the flag and the value bytes in their ASN.1 types.
         */
        public Extension (int[] extnID, boolean critical, byte[] extnValue) {

          this.extnID = new Asn1ObjectIdentifier(extnID);
          this.critical = new Asn1Boolean(critical);
          this.extnValue = new Asn1OctetString(extnValue);
        }

        public Extension (int[] extnID, byte[] extnValue) {

          this.extnID = new Asn1ObjectIdentifier(extnID);
          this.critical = new Asn1Boolean(false);
          this.extnValue = new Asn1OctetString(extnValue);
        }

        /**
         * When explicit is true, the outer SEQUENCE tag is matched first and its length replaces
         * implicitLength; otherwise the caller has already consumed the tag and passes the content
         * length. The decode context then limits element matching to that many bytes.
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
          // Resetting here clears values left from an earlier decode and makes an absent critical
          // read as FALSE.
          init();
          Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
          IntHolder elemLength = new IntHolder();
          try
          {
             // Universal tag 6 is OBJECT IDENTIFIER. It must come first, and if it is absent
             // Asn1MissingRequiredException is raised.
             if (context.matchElemTag ((short) 0, (short) 0, 6, elemLength, false))
             {
                this.extnID = new Asn1ObjectIdentifier();
                this.extnID.decode(buffer, true, elemLength.value);
             }
             else
                throw new Asn1MissingRequiredException(buffer, strings[0]);
          }
          catch (Asn1Exception e)
          {

             throw e;
          }
          try
          {
             // Universal tag 1 is BOOLEAN and is optional: when the next element is not a BOOLEAN,
             // nothing is read and critical keeps its FALSE from init. For example, a SEQUENCE
             // holding only an OID and an OCTET STRING decodes with critical equal to FALSE.
             if (context.matchElemTag ((short) 0, (short) 0, 1, elemLength, false))
             {
                this.critical = new Asn1Boolean();
                this.critical.decode(buffer, true, elemLength.value);
             }
          }
          catch (Asn1Exception e)
          {

             throw e;
          }
          try
          {
             // Universal tag 4 is OCTET STRING, the required value; its bytes are read as a plain
             // octet string and not parsed further here.
             if (context.matchElemTag ((short) 0, (short) 0, 4, elemLength, false))
             {
                this.extnValue = new Asn1OctetString();
                this.extnValue.decode(buffer, true, elemLength.value);
             }
             else
                throw new Asn1MissingRequiredException(buffer, strings[1]);
          }
          catch (Asn1Exception e)
          {

             throw e;
          }
          // If bytes remain in the SEQUENCE and the next tag is one of the three field tags, a
          // field is repeated or out of order, so Asn1SeqOrderException is raised; any other
          // trailing tag raises nothing here.
          if (! context.expired())
          {
             Asn1Tag tag = buffer.peekTag ();
             try
             {

                if (tag.equals ((short) 0, (short) 0, 6) ||
                    tag.equals ((short) 0, (short) 0, 1) ||
                    tag.equals ((short) 0, (short) 0, 4))
                   throw new Asn1SeqOrderException ();
             }
             catch (Asn1Exception e)
             {

                throw e;
             }
          }
        }

        /**
         * Returns the number of bytes written. Fields are encoded last to first, and the SEQUENCE
         * header is added once the content length is known, so the buffer is filled from the end
         * toward the start.
         */
        @Override
        public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {

          int len = 0;
          int criticalPresent;
          // extnValue is checked before anything is written, but extnID only after the value and
          // flag are already in the buffer, so a missing identifier throws after partial output.
          if (this.extnValue == null)
             throw new Asn1MissingRequiredException (strings[6]);
          len += this.extnValue.encode(buffer, true);
          criticalPresent = 0;
          // critical is written only when it is non-null and its equals(false) check fails, so a
          // FALSE flag is left out, matching decode's treatment of an absent flag as FALSE.
          if (! (this.critical == null || this.critical.equals(false)))
             criticalPresent = 1;
          if (criticalPresent == 1)
             len += this.critical.encode(buffer, true);
          if (this.extnID == null)
             throw new Asn1MissingRequiredException (strings[7]);
          len += this.extnID.encode(buffer, true);
          // With explicit false, only the content bytes are written and counted, for callers that
          // supply their own tag.
          if (explicit)
          {

             len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
          }
          return len;
        }

        /**
         * Compares field by field. Each pair matches when both are null or when this side's equals
         * accepts the other side, so a null field never matches a non-null one.
         */
        @Override
        public boolean equals (Object obj) {

          if (this == obj)
             return true;
          try
          {
             if (! (obj instanceof Extension))
                return false;
          }
          catch (Asn1MissingRequiredException e)
          {

             throw e;
          }
          Extension other = (Extension) obj;
          if (this.extnID == null)
          {
             try
             {
                if (other.extnID != null)
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          else
          {
             try
             {
                if (! this.extnID.equals(other.extnID))
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          if (this.critical == null)
          {
             try
             {
                if (other.critical != null)
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          else
          {
             try
             {
                if (! this.critical.equals(other.critical))
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          if (this.extnValue == null)
          {
             try
             {
                if (other.extnValue != null)
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          else
          {
             try
             {
                if (! this.extnValue.equals(other.extnValue))
                   return false;
             }
             catch (Asn1MissingRequiredException e)
             {

                throw e;
             }
          }
          return true;
        }

        /**
         * Starts at 1 and folds in each non-null field in order with multiplier 31. An instance
         * with all three fields null hashes to 1.
         */
        @Override
        public int hashCode () {

          final int prime = 31;
          int result = 1;
          if (this.extnID != null)
             result = prime * result + this.extnID.hashCode();
          if (this.critical != null)
             result = prime * result + this.critical.hashCode();
          if (this.extnValue != null)
             result = prime * result + this.extnValue.hashCode();
          return result;
        }

        /**
         * Sets the state that the no-argument constructor and decode start from.
         */
        public void init () {

          this.extnID = null;
          this.critical = new Asn1Boolean(false);
          this.extnValue = null;
        }

        /**
         * Prints the label line, then each non-null field one level deeper, then a closing line at
         * the starting indent.
         */
        @Override
        public void print (PrintStream ps, String varName, int indent) {

          indent (ps, indent);
          ps.println (varName + strings[3]);
          try
          {
             if (this.extnID != null)
                this.extnID.print (ps, strings[4], indent + 1);
          }
          catch (Asn1MissingRequiredException e)
          {

             throw e;
          }
          try
          {
             if (this.critical != null)
                this.critical.print (ps, strings[5], indent + 1);
          }
          catch (Asn1MissingRequiredException e)
          {

             throw e;
          }
          try
          {
             if (this.extnValue != null)
                this.extnValue.print (ps, strings[2], indent + 1);
          }
          catch (Asn1MissingRequiredException e)
          {

             throw e;
          }
          indent (ps, indent);
          ps.println ("");
        }

      /**
       * Filled once in the static block below; decode, encode and print pick entries by index as
       * field names in exceptions and as printed labels.
       */
      private static final String[] strings;
      /**
       * Runs when the class is first loaded, before any method can read strings, and passes each
       * entry through unmask. It also hands KeyHolder.key to Asn1Type.setKey.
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
                  k = 107;
                  break;
               case 1:
                  k = 32;
                  break;
               case 2:
               case 3:
                  k = 85;
                  break;
               default:
                  k = 120;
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
