/*
 * Holds one to four TeletexDomainDefinedAttribute entries as a BER SEQUENCE OF. decode reads
 * entries one after another until the bounded content runs out, copies them into elements and then
 * checks the count. encode checks the count first and writes entries from last to first so they
 * come out in array order. equals compares the arrays element by element allowing nulls, hashCode
 * mixes in the non-null entries, and print delegates to each entry with an indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class TeletexDomainDefinedAttributes extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Public and used as is; the no-argument constructor leaves it null, but encode, getLength and
     * print need it non-null.
     */
    public TeletexDomainDefinedAttribute elements[];

    public TeletexDomainDefinedAttributes() {
        elements = null;
    }

    /**
     * Creates an array of i empty slots, and each slot must be filled before encode, which calls
     * encode on every entry.
     */
    public TeletexDomainDefinedAttributes(int i) {
        elements = new TeletexDomainDefinedAttribute[i];
    }

    public TeletexDomainDefinedAttributes(TeletexDomainDefinedAttribute ateletexdomaindefinedattribute[]) {
        elements = ateletexdomaindefinedattribute;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int i) {
        boolean ld = AlgorithmIdentifier.stopFlag;
        if (flag) {
            try {
                i = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        java.util.LinkedList linkedlist = new LinkedList();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(buffer, i);
        // Each entry is decoded with its own SEQUENCE header (flag true), so the 0 passed as
        // length is replaced by the length read from that tag; the loop ends once the i content
        // bytes are used up.
        while (!asn1berdecodecontext.expired()) {
            TeletexDomainDefinedAttribute teletexdomaindefinedattribute = new TeletexDomainDefinedAttribute();
            teletexdomaindefinedattribute.decode(buffer, true, 0);
            linkedlist.add(teletexdomaindefinedattribute);

            if (ld) {
                break;
            }
        }
        try {
            elements = new TeletexDomainDefinedAttribute[linkedlist.size()];
            linkedlist.toArray(elements);

            // The count is checked only after all entries are decoded, so an empty SEQUENCE yields
            // zero entries and fails here, and five entries are all read before the exception.
            if (elements.length < 1 || elements.length > 4) {
                throw new Asn1ConsVioException(teletexDomainDefinedAttributesStrings[0], elements.length);
            }

        } catch (Asn1Exception ex1) {
            throw ex1;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean flag) {
        boolean ld = AlgorithmIdentifier.stopFlag;
        try {

            // Checked before anything is written, so an out-of-range count leaves the buffer
            // untouched.
            if (elements.length < 1 || elements.length > 4) {
                throw new Asn1ConsVioException(teletexDomainDefinedAttributesStrings[1], elements.length);
            }
            int totalLen = 0;
            // Looping from the last index down matters because each write lands in front of the
            // previous one: for entries A, B the buffer receives B then A, and the output reads A,
            // B.
            for (int i = elements.length - 1; i >= 0; i--) {
                totalLen += elements[i].encode(buffer, true);

                if (ld) {
                    break;
                }
            }

            if (flag) {
                totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
            }

            return totalLen;
        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    @Override
    public boolean equals(Object obj) {
        boolean ld = AlgorithmIdentifier.stopFlag;
        if (this == obj) {
            return true;
        }

        try {
            if (!(obj instanceof TeletexDomainDefinedAttributes)) {
                return false;
            }

            TeletexDomainDefinedAttributes teletexdomaindefinedattributes = (TeletexDomainDefinedAttributes) obj;
            // Two null arrays are equal; after the three null checks, both arrays are known to be
            // non-null.
            if (elements == null && teletexdomaindefinedattributes.elements != null) {
                return false;
            }

            if (elements != null && teletexdomaindefinedattributes.elements == null) {
                return false;
            }

            if (elements == null && teletexdomaindefinedattributes.elements == null) {
                return true;
            }

            if (elements.length != teletexdomaindefinedattributes.elements.length) {
                return false;
            }

            // Entries are compared by position, so the same attributes in a different order make
            // the two sets unequal.
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null && teletexdomaindefinedattributes.elements[i] != null) {
                    return false;
                }

                if (teletexdomaindefinedattributes.elements[i] == null && elements[i] != null) {
                    return false;
                }

                if (teletexdomaindefinedattributes.elements[i] == null && elements[i] == null) {
                    if (ld) {
                        break;
                    }
                    continue;
                }

                if (!elements[i].equals(teletexdomaindefinedattributes.elements[i])) {
                    return false;
                }

                if (ld) {
                    break;
                }
            }

        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        return true;
    }

    /**
     * Returns the number of entries, not an encoded byte length.
     */
    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public int hashCode() {
        boolean ld = AlgorithmIdentifier.stopFlag;
        // Null slots are skipped, so {null, A} and {A} hash alike, although equals rejects them on
        // length.
        int i = 1;
        if (elements != null) {
            for (int j = 0; j < elements.length; j++) {
                if (elements[j] != null) {
                    i = 31 * i + elements[j].hashCode();
                }

                if (ld) {
                    break;
                }
            }

        }
        return i;
    }

    @Override
    public void print(java.io.PrintStream printstream, String s, int i) {
        boolean ld = AlgorithmIdentifier.stopFlag;
        if (elements != null) {
            for (int j = 0; j < elements.length; j++) {
                // Each entry is printed at the caller's indent level, labelled with s followed by
                // its index j.
                String s1 = (new StringBuilder()).append(s).append("").append(j).append("").toString();
                elements[j].print(printstream, s1, i);

                if (ld) {
                    break;
                }
            }

        }
    }

    /**
     * Labels for the count-violation exceptions, looked up by position; the static block fills it
     * once at class load and also passes KeyHolder.key to Asn1Type.setKey.
     */
    private static final String teletexDomainDefinedAttributesStrings[];

    static {
        String as[] = new String[2];
        String encoded[] = {"", ""};
        // Each entry is XOR-masked with a repeating five-value key.
        for (int j = 0; j < as.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int c = 0; c < ac.length; c++) {
                int k = c % 5;
                ac[c] = (char) (ac[c] ^ (k == 0 ? 89 : k == 1 ? 90 : k == 2 ? 85 : k == 3 ? 83 : 27));
            }
            as[j] = new String(ac).intern();
        }
        teletexDomainDefinedAttributesStrings = as;
        Asn1Type.setKey(KeyHolder.key);
    }
}
