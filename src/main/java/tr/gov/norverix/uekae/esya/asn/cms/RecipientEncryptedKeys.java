/*
 * Holds a SEQUENCE OF RecipientEncryptedKey in the public elements array, with no bound on the
 * count. decode reads entries until the enclosing length is used up and, for an indefinite-length
 * header, also consumes the closing end-of-contents marker. encode writes entries last to first
 * and adds the SEQUENCE header only when explicit is set. print labels each entry with its index
 * in brackets.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientEncryptedKeys extends Asn1Type {

   private static final long serialVersionUID = 55L;
/*
     * Class members
     */

    public RecipientEncryptedKey elements[];

    /*
     * Constructors
     */

    public RecipientEncryptedKeys() {
      // elements stays null until decode or an assignment replaces it; encode and getLength both
      // read its length.
      this.elements = null;
    }

    public RecipientEncryptedKeys(int n) {
      this.elements = new RecipientEncryptedKey[n];
    }

    public RecipientEncryptedKeys(RecipientEncryptedKey elements[]) {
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
      Asn1BerDecodeContext subContext =
            new Asn1BerDecodeContext(buf, implTag);
      // An empty body gives a zero-length array, which is accepted because no size check follows.
      while (!subContext.expired()) {
        RecipientEncryptedKey elem;
        elem = new RecipientEncryptedKey();
        elem.decode(buf, true, 0);
        elemList.add(elem);
      }

      elements = new RecipientEncryptedKey[elemList.size()];
      elemList.toArray(elements);

      /* Match end-of-contents if indefinite length encoded (-9999) */

      if (explicit) {
        if (implTag == -9999) {
          Asn1Type.matchTag (buf, Asn1Tag.EOC);
        }
      }
   }

   public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
   {
      int i;
      int totalLength;

      totalLength = 0;

      // Example: entries of 30 and 40 bytes give 70, and explicit true adds tag 0x30 and a
      // one-byte length (70 is under 128), for 72.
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
            // Labels read name[0], name[1] and so on, and each entry prints at the same indent as
            // the list.
            String namBuf = name + "[" + i + "]";
            elements[i].print(ps, namBuf, indent);
         }
      }
   }

   static { Asn1Type.setKey (CmsKeys.KEY); }
}
