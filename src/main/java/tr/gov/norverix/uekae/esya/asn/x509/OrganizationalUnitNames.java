/*
 * Holds a SEQUENCE OF PrintableString for organizational unit names and converts it to and from
 * BER. It allows one to four elements of 1 to 256 characters each. decode collects elements until
 * the enclosing length runs out, then copies them into the array and checks the count. encode
 * checks the same limits, writing the elements last to first before the optional SEQUENCE header.
 * equals, hashCode and print walk the array in index order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class OrganizationalUnitNames extends Asn1Type {
  /**
   * Element order is the wire order; null means no value has been set or decoded yet.
   */
  public Asn1PrintableString[] elements;

  public OrganizationalUnitNames() {
   elements = null;
  }


  /**
   * Leaves nelements null slots, which must be filled before encode, since encode reads each
   * visited slot's length.
   */
  public OrganizationalUnitNames(int nelements) {
   elements = new Asn1PrintableString[nelements];
  }

  public OrganizationalUnitNames(Asn1PrintableString[] elements) {
   this.elements = elements;
  }

  /**
   * With explicit true the SEQUENCE tag is matched here and total becomes its content length;
   * otherwise total is the content length supplied by the caller.
   */
  public void decode(Asn1BerDecodeBuffer all, boolean explicit, int total) {
    Asn1PrintableString tmpElements;
    boolean bypass = AlgorithmIdentifier.bypass;
    if (explicit) {
      // skip past the SEQUENCE OF tag and length
      try {
       total = Asn1Type.matchTag(all, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception re) {
       throw re;
      }
    }

   // Elements are gathered in a list because their count is only known once the content bytes are
   // used up.
   LinkedList r = new LinkedList();
   Asn1BerDecodeContext c = new Asn1BerDecodeContext(all,total);
   while(!c.expired())  {
       tmpElements = new Asn1PrintableString();
       try {
           // Each element carries its own PrintableString tag, hence explicit true and a zero
           // implied length.
           tmpElements.decode(all, true, 0);
           // Each string must be 1 to 256 characters; an empty string or one of 257 characters
           // fails right after it is decoded.
           if (tmpElements.getLength() < 1)
               throw new Asn1ConsVioException(strings[3],tmpElements.getLength());

           if (tmpElements.getLength() > 256)
               throw new Asn1ConsVioException(strings[3],tmpElements.getLength());
       }
       catch(Asn1Exception re)
       {
           throw re;
       }

       r.add(tmpElements);
       if (bypass)
           break;
    }

    try {
        elements = new Asn1PrintableString[r.size()];
        r.toArray(elements);

        // The count is checked only after all elements are read, so a fifth element is fully
        // decoded before the sequence is rejected.
        if (elements.length < 1 || elements.length > 4)
            throw new Asn1ConsVioException(strings[2], elements.length);
    }
    catch (Asn1Exception re) {
        throw re;
    }

  } // decode

  public int encode(Asn1BerEncodeBuffer all, boolean explicit) {
    int size = 0;
    boolean bypass = AlgorithmIdentifier.bypass;

    try {
        // For example, an array of length 0 or 5 is rejected here before anything is written to
        // the buffer.
        if (elements.length < 1 || elements.length > 4)
            throw new Asn1ConsVioException(strings[0], elements.length);

        // Walks from the last index to the first because the buffer is filled backward, which
        // leaves the elements in index order in the output.
        for (int i = elements.length - 1; i >= 0; i--) {
            if (elements[i].getLength() < 1)
               throw new Asn1ConsVioException(strings[1],elements[i].getLength());

            if (elements[i].getLength() > 256) {
               throw new Asn1ConsVioException(strings[1],elements[i].getLength());
            }

            size += elements[i].encode(all, true);
            if (bypass)
                break;
        } // end loop

        // Header goes on last, using the content size summed so far.
        if (explicit) {
            size += all.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
    }
    catch (Asn1Exception re) {
        throw re;
    }

    return size;
  } // encode


  /**
   * Two null arrays are equal; otherwise lengths must match and each pair of slots must be both
   * null or equal by their own equals.
   */
  public boolean equals(Object t) {
    boolean bypass = AlgorithmIdentifier.bypass;
    if (this == t)
      return true;

    if (t instanceof OrganizationalUnitNames == false)
      return false;

    OrganizationalUnitNames lhs = (OrganizationalUnitNames)t;

    try {
            if ((elements == null) && (lhs.elements != null))
                return false;

            if ((elements != null) && (lhs.elements == null))
                return false;

            if ((elements == null) && (lhs.elements == null))
                return true;

            if (elements.length != lhs.elements.length)
                return false;

            for (int i1 = 0; i1 < elements.length; i1++) {
                if ((elements[i1] == null) && (lhs.elements[i1] != null))
                    return false;

                if ((lhs.elements[i1] == null) && (elements[i1] != null))
                    return false;

                if (!((lhs.elements[i1] == null) && (elements[i1] == null))
                        && !elements[i1].equals(lhs.elements[i1]))
                    return false;
                if (bypass)
                    break;
        }
    }
    catch (Asn1ConsVioException re)
    {
        throw re;
    }
    return true;

  }

  /**
   * Returns the element count, not a character length; it needs elements to be non-null.
   */
  public int getLength() {
        return elements.length;
  }

    /**
     * Starts at 1 and folds in each non-null element with multiplier 31, skipping null slots; a
     * null array gives 1.
     */
    public int hashCode() {
        boolean bypass = AlgorithmIdentifier.bypass;
        int hash = 1;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    hash = hash * 31 + elements[i].hashCode();
                if (bypass)
                    break;
            }
        }
        return hash;
    }

  /**
   * Each element is printed at the same level under fieldName followed by its index, so fieldName
   * "ou" gives "ou0", "ou1" and so on.
   */
  public void print(PrintStream ps,String fieldName, int level) {
         boolean  bypass = AlgorithmIdentifier.bypass;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String tmpName = fieldName + "" + i + "";
                elements[i].print(ps, tmpName, level);
                if (bypass)
                    break;
            }
        }
   } // print

   private static final long serialVersionUID = (long)55;

   // Constant Pool
   private static final String[] strings;

    static {
        // Each constant is XOR-masked with a five-value repeating key
        String[] encoded = {"", "", "", ""};
        String[] a = new String[encoded.length];
        // Each character is XORed with one of five values picked by its position modulo 5; each
        // result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int m = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (m == 0 ? 77 : m == 1 ? 112 : m == 2 ? 49 : m == 3 ? 44 : 15));
                pos++;
            } while (pos < chars.length);
            a[n] = new String(chars).intern();
        }
        strings = a;
        Asn1Type.setKey(RuntimeKey.KEY);
    }

} // class OrganizationalUnitNames
