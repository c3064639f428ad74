/*
 * Represents a BER SEQUENCE OF DirectoryString holding one to six entries, kept in the public
 * elements array. decode reads entries until the enclosing length is used up, collects them in a
 * list and copies them into a freshly sized array, then enforces the size bound. encode checks the
 * same bound before writing anything and returns the number of bytes it added. Error texts come
 * from the texts table, which the static block fills through unmask when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class PostalAddress extends Asn1Type {

   private static final long serialVersionUID = 55L;
/*
     * Class members
     */

    public DirectoryString elements[];

    /*
     * Constructors
     */

    public PostalAddress() {
      // Leaves elements null, so decode, which replaces the array, must run before encode or
      // getLength, since both read elements.length.
      this.elements = null;
    }

    public PostalAddress(int n) {
      // Creates n empty slots, and each must hold a DirectoryString before encode, which calls
      // encode on every slot.
      this.elements = new DirectoryString[n];
    }

    public PostalAddress(DirectoryString elements[])
    {
      // Keeps the caller's array itself, so later changes to that array show up here.
      this.elements = elements;
    }

    /*
     * Public methods
     */

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implTag)
    {
      if (explicit) {
         implTag = matchTag(buf, Asn1Tag.SEQUENCE);
      }

      LinkedList elemList = new LinkedList();
      // After matchTag, implTag carries the content length, so expired() turns true once the
      // entries' bytes are consumed; each entry is decoded with its own tag (explicit true).
      Asn1BerDecodeContext subContext =
            new Asn1BerDecodeContext(buf, implTag);
      while (!subContext.expired()) {
        DirectoryString elem;
        elem = new DirectoryString();
        elem.decode(buf, true, 0);
        elemList.add(elem);
      }

      elements = new DirectoryString[elemList.size()];
      elemList.toArray(elements);

      /* Check constraints for elements */

      if ((elements.length < 1) ||
          (elements.length > 6))
      {
        // The bound is checked only after all entries are decoded, so zero or seven entries are
        // read fully and then rejected with their count.
        throw new Asn1ConsVioException(texts[0], elements.length);
      }
   }

   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
   {
      int i;
      int totalLength;

      /* Check constraints for elements */

      if ((elements.length < 1) ||
          (elements.length > 6))
      {
        throw new Asn1ConsVioException(texts[1], elements.length);
      }

      totalLength = 0;

      // Entries are encoded last to first, matching how the SEQUENCE header is written after its
      // contents. Example: entries of 10 and 12 bytes give 22, and explicit true adds tag 0x30
      // plus a one-byte length, for 24.
      for (i = elements.length; --i >= 0; ) {
        totalLength += elements[i].encode(buf, true);
      }

      if (explicit) {
         totalLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
      }

      return (totalLength);
   }

   /*
    * Return the number of elements in this sequence.
    */

   public int getLength()
   {
      return elements.length;
   }

   public void print (PrintStream ps, String name, int indent)
   {
      int i;

      if (elements != null) {
         for (i = 0; i < elements.length; i++) {
            String namBuf = name + "" + i + "";
            elements[i].print(ps, namBuf, indent);
         }
      }
   }

   /*
    * Constants
    */

   private static final String[] texts;

   static {
      String[] s = new String[2];
/* 0 */       s[0]=unmask("");
/* 1 */       s[1]=unmask("");
      texts = s;
   }

   /* Strings are stored XOR-masked and unmasked at class load. */
   private static String unmask(String masked)
   {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0: mask = 109; break;
            case 1: mask = 37; break;
            case 2: mask = 49; break;
            case 3: mask = 104; break;
            default: mask = 22; break;
         }
         // Each char is XORed with one of five masks chosen by i % 5, so index 7 uses 49; XOR with
         // the same mask again gives back the input.
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   static { Asn1Type.setKey (CmsKeyBytes.KEY); }
}
