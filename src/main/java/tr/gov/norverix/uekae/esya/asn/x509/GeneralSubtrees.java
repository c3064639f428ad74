/*
 * Holds a SEQUENCE OF GeneralSubtree as a public array and converts it to and from BER through the
 * ASN.1 runtime buffers. decode reads the SEQUENCE tag and length when asked, decodes entries
 * until that length is used up, and copies them into elements. encode writes the entries from last
 * to first and the tag after them, so the buffer is filled from its end. Both reject an empty
 * array with a constraint violation. equals, hashCode and print walk the array entry by entry, and
 * every loop here stops after its first entry when the shared bypass flag from AlgorithmIdentifier
 * is set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class GeneralSubtrees extends com.solnero.asn1j.runtime.Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Entries in encoding order; null until a constructor or decode sets it, and it must hold at
     * least one entry before encode.
     */
    public GeneralSubtree[] elements;

    public GeneralSubtrees() {
        elements = null;
    }

    /**
     * Creates size null slots that the caller must fill before encode or print.
     */
    public GeneralSubtrees(int size) {
        elements = new GeneralSubtree[size];
    }

    /**
     * Keeps the given array itself as elements, so later changes to that array show here.
     */
    public GeneralSubtrees(GeneralSubtree[] generalsubtree) {
        elements = generalsubtree;
    }

    public void
    decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buffer, boolean tagFlag, int implTag)
    {
        boolean bypass = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.bypass;
        int numElements = 0;
        // With tagFlag false, implTag is taken as the content length the caller has already read.
        int totalLen = implTag;

        if (tagFlag)
            try {
                // matchTag checks for the SEQUENCE tag and returns the content length that bounds
                // the loop below.
                totalLen = com.solnero.asn1j.runtime.Asn1Type.matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
                throw ex;
            }

        LinkedList elemList = new LinkedList();
        // The context counts how many of totalLen bytes have been consumed; each entry decode
        // advances the buffer until the context reports expired.
        for (com.solnero.asn1j.runtime.Asn1BerDecodeContext context = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(buffer, totalLen); !context.expired();) {
            GeneralSubtree elem = new GeneralSubtree();
            // Each entry carries its own tag, so it is decoded with tagFlag true.
            elem.decode(buffer, true, 0);
            elemList.add(elem);

            if (bypass)
                break;
        }

        try {
            numElements = elemList.size();
            // Example: three decoded entries give a three-slot array in the order they appeared in
            // the input.
            elements = new GeneralSubtree[numElements];
            elemList.toArray(elements);

            /*----------------------------------------------------------
            * Enforce SIZE constraint
            *---------------------------------------------------------*/
            if ((elements.length < 1)) {
                // An empty SEQUENCE fails here after elements has already been replaced, so
                // elements is left as a zero-length array.
                throw new Asn1ConsVioException(_messages[0], elements.length);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int
    encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buffer, boolean explicitTag) {
        boolean bypass = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.bypass;
        int totalLen = 0;
        int elemsLen = 0;

        /*-----------------------------------------------------------
        * Enforce SIZE constraint
        *----------------------------------------------------------*/
        try {
            // A null elements array fails here with a NullPointerException rather than the
            // constraint exception.
            if ((elements.length < 1)) {
                throw new Asn1ConsVioException(_messages[1], elements.length);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Going from the last entry to the first puts the entries in their original order in a
        // buffer that grows from its end; the returned sizes add up to the content length.
        for (int count = elements.length - 1; count >= 0; count--) {
            elemsLen += elements[count].encode(buffer, true);

            if (bypass)
                break;
        }

        totalLen = elemsLen;
        if (explicitTag) {
            // The SEQUENCE tag and length go in front of the contents and their size is added to
            // the total; without explicitTag the caller writes the tag.
            totalLen += buffer.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, elemsLen);
        }
        return totalLen;
    }


    public boolean
    equals(Object obj) {
        boolean bypass = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.bypass;
        if (this == obj)
            return true;

        try {
            if (!(obj instanceof GeneralSubtrees))
                return false;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        GeneralSubtrees rhs = (GeneralSubtrees) obj;
        try {
            // Two null arrays are equal, while a null and a non-null array are not.
            if ((elements == null) && (rhs.elements != null))
                return false;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        try {
            if ((elements != null) && (rhs.elements == null))
                return false;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        try {
            if ((elements == null) && (rhs.elements == null))
                return true;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        try {
            if (elements.length != rhs.elements.length)
                return false;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }

        // Slots that are null on both sides match; otherwise the left entry's equals decides.
        for (int i = 0; i < elements.length; i++) {
            try {
                if ((elements[i] == null) && (rhs.elements[i] != null))
                    return false;
            } catch (Asn1ConsVioException ex) {
                throw ex;
            }

            try {
                if ((rhs.elements[i] == null) && (elements[i] != null))
                    return false;
            } catch (Asn1ConsVioException ex) {
                throw ex;
            }

            try {
                if ((rhs.elements[i] != null) || (elements[i] != null)) {
                    try {
                        if ((elements[i].equals(rhs.elements[i]) == false))
                            return false;
                    } catch (Asn1ConsVioException ex) {
                        throw ex;
                    }
                }
            } catch (Asn1ConsVioException ex) {
                throw ex;
            }

            if (bypass)
                break;
        }
        return true;
    }

    public int
    getLength()
    {
        // Throws NullPointerException when elements is null, whereas print and hashCode treat a
        // null array as empty.
        return elements.length;
    }

    public void
    print(java.io.PrintStream ps, String indent, int i)
    {
        boolean bypass = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.bypass;
        if (elements != null) {
            for (int j = 0; j < elements.length; j++) {
                // The entry index is appended to the indent, e.g. indent "  " and j = 2 give "
                // 2".
                String s = indent + "" + j + "";
                elements[j].print(ps, s, i);
                if (bypass)
                    break;
            }
        }
    }

    public int
    hashCode() {
        boolean bypass = tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier.bypass;
        // Combines entry hashes as 31 times the running value plus the hash, skipping null slots;
        // e.g. hashes 5 and 7 give (31*1+5)*31+7 = 1123, and a null array gives 1.
        int i = 1;
        if (elements != null) {
            for (int j = 0; j < elements.length; j++) {
                if (elements[j] != null) {
                    i = (31 * i) + elements[j].hashCode();
                }
                if (bypass)
                    break;
            }
        }
        return i;
    }

    // Static constructor.
    static {
        // Runs once when the class loads and passes the shared key to the runtime.
        Asn1Type.setKey(CrlDistributionKeys.key);
    }

    private static final java.lang.String _messages[];

    // Decodes the XOR-masked constraint violation messages.
    static {
        // Builds the two messages used by the SIZE checks, index 0 in decode and index 1 in
        // encode; each is interned.
        java.lang.String[] messages = new java.lang.String[2];
        for (int n = 0; n < messages.length; n++) {
            char ac[] = "".toCharArray();
            for (int j = 0; j < ac.length; j++) {
                ac[j] ^= j % 5 == 0 ? 31 : j % 5 == 1 ? 106 : j % 5 == 2 ? 92 : j % 5 == 3 ? 12 : 70;
            }
            messages[n] = new String(ac).intern();
        }
        _messages = messages;
    }
}
