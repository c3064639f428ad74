/*
 * Holds a SEQUENCE of two required fields, an rid of type KeyAgreeRecipientIdentifier followed by
 * an OCTET STRING encryptedKey. decode clears both fields through init, then reads them in that
 * fixed order, throwing if either is absent or if another OCTET STRING follows. encode writes them
 * in reverse order and throws if either field is null. print writes a named, indented block with
 * each present field one level deeper, then a blank line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class RecipientEncryptedKey extends Asn1Type {

   private static final long serialVersionUID = 55L;
/*
     * Class members
     */

    public KeyAgreeRecipientIdentifier rid;
    public Asn1OctetString encryptedKey;

    /*
     * Constructors
     */

    public RecipientEncryptedKey()
    {
      init();
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid,
                         Asn1OctetString encryptedKey)
    {
      this.rid = rid;
      this.encryptedKey = encryptedKey;
    }

    public RecipientEncryptedKey(KeyAgreeRecipientIdentifier rid,
                        byte encryptedKey[])
    {
      this.rid = rid;
      this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
    {
      Asn1Tag subTag;

      if (explicit)
         implTag = matchTag (buf, Asn1Tag.SEQUENCE);

      // Clearing first means a failed decode leaves fields null or partly set, never values from
      // an earlier decode.
      init();

      Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, implTag);
      IntHolder l = new IntHolder();

      if (ctxt.expired()) {
         // An empty body fails before any tag is peeked, naming the missing field.
         throw new Asn1MissingRequiredException (buf, texts[2]);
      }
      subTag = buf.peekTag();
      // Only a universal constructed SEQUENCE (0x30) or a context-specific constructed [0] (0xA0)
      // can start rid; rid.decode is called with explicit true so it handles that tag itself.
      if ((subTag.equals ((short)0x00, (short)0x20, 0x10)) || (subTag.equals ((short)0x80, (short)0x20, 0x00))) {
         rid = new KeyAgreeRecipientIdentifier();
         rid.decode (buf, true, l.value);
      } else {
         throw new Asn1MissingRequiredException (buf, texts[1]);
      }

      // Tests the next element for a universal primitive OCTET STRING (0x04); on a match l holds
      // the length used by decode, otherwise the missing encryptedKey is reported.
      if (ctxt.matchElemTag((short)0x00, (short)0x00, 0x04, l, false)) {
         encryptedKey = new Asn1OctetString ();
         encryptedKey.decode (buf, true, l.value);
      } else {
         throw new Asn1MissingRequiredException (buf, texts[0]);
      }

      // Only a further OCTET STRING is rejected as out of order; any other leftover element is not
      // checked here.
      if (!ctxt.expired()) {
         subTag = buf.peekTag();
         if (subTag.equals ((short)0x00, (short)0x00, 0x04)) {
            throw new Asn1SeqOrderException();
         }
      }

      /* Match end-of-contents if indefinite length encoded (-9999) */

      if (explicit) {
         // An indefinite-length body ends with an end-of-contents marker, which must be consumed
         // so the next reader starts after it.
         if (implTag == -9999) {
           Asn1Type.matchTag (buf, Asn1Tag.EOC);
         }
      }
   }

   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
   {
     int totalLength;

     totalLength = 0;

     /* Encode encryptedKey */

     if (encryptedKey != null) {
       // encryptedKey is written before rid, the reverse of the field order, just as the SEQUENCE
       // header is written after its contents once totalLength is known.
       totalLength += encryptedKey.encode (buf, true);
     } else {
       throw new Asn1MissingRequiredException (texts[3]);
     }

      /* Encode rid */

     if (rid != null) {
        totalLength += this.rid.encode (buf, true);
      } else {
        throw new Asn1MissingRequiredException (texts[4]);
      }

      if (explicit) {
         totalLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
      }

      return (totalLength);
   }

   public void init()
   {
     // decode calls this before reading; encode throws until both fields are set again.
     rid = null;
     encryptedKey = null;
   }

   public void print (PrintStream ps, String name, int indent)
   {
      indent(ps, indent);
      ps.println (name + texts[5]);

      try {
         if (rid != null)
            rid.print(ps, texts[6], indent+1);
      } catch (Asn1MissingRequiredException mre) {
         throw mre;
      }

      try {
         if (encryptedKey != null)
            encryptedKey.print(ps, texts[7], indent+1);
      } catch (Asn1MissingRequiredException mre) {
         throw mre;
      }

      indent(ps, indent);
      ps.println("");
   }

   /*
    * Constants
    */

   private static final String[] texts;

   static {
      String[] s = new String[8];
/* 0 */       s[0]=unmask("");
/* 1 */       s[1]=unmask("");
/* 2 */       s[2]=unmask("");
/* 3 */       s[3]=unmask("");
/* 4 */       s[4]=unmask("");
/* 5 */       s[5]=unmask("");
/* 6 */       s[6]=unmask("");
/* 7 */       s[7]=unmask("");
      texts = s;
   }

   /* Strings are stored XOR-masked and unmasked at class load. */
   private static String unmask(String masked)
   {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0: mask = 59; break;
            case 1: mask = 118; break;
            case 2: mask = 36; break;
            case 3: mask = 92; break;
            default: mask = 67; break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static { Asn1Type.setKey (CmsKeys.KEY); }
}
