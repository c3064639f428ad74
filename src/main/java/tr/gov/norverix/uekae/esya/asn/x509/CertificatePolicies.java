/*
 * Holds a non-empty ordered list of PolicyInformation values and moves it to and from BER as a
 * SEQUENCE OF. decode gathers elements until the length-bounded context runs out, then copies them
 * into the elements array; encode writes them last to first. Both reject a list with no elements.
 * The default constructor leaves the array null, so it must be assigned before encode or
 * getLength.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CertificatePolicies extends Asn1Type {
    /********************  Static Initializer  ********************/
    static {
        // Passes CrlDistributionKeys.key to Asn1Type.setKey once, at class initialization.
        Asn1Type.setKey(CrlDistributionKeys.key);
    }
    private static final long serialVersionUID = 55L;

    /********************  Init. Class Members  ********************/
    public PolicyInformation[] elements;

    /********************  asn1j Runtime  ********************/
    // Messages are stored XOR-masked and unmasked once at class load.
    private static final String[] errorMessages  = {
        unmask(""),
        unmask("")
    };

    private static String unmask (String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 79 : k == 1 ? 111 : k == 2 ? 106 : k == 3 ? 10 : 38));
        }
        return new String(chars).intern();
    }

    /********************  Constructor(s)  ********************/
    public CertificatePolicies () {
        elements = null;        // must be set later
    }

    /**
     * Creates size empty slots; each one must be filled before encode, which calls encode on every
     * entry.
     */
    public CertificatePolicies (int size) {
        elements = new PolicyInformation[size];
    }
    /**
     * Keeps the caller's array itself, so later changes to that array show in this object.
     */
    public CertificatePolicies (PolicyInformation[] values) {
        elements = values;
    }

    /********************  BER Methods  ********************/
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen)
    {
        if (explicit) {
            elemLen = matchTag(buffer, Asn1Tag.SEQUENCE);
        }

        LinkedList tmpList = new LinkedList ();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext
            (buffer, elemLen);
        boolean explicitTag;

        // Each element is decoded with explicit true and length 0, so it reads its own tag and
        // length; the loop stops once the bytes of this SEQUENCE are used up.
        while (!context.expired()) {
            PolicyInformation val = new PolicyInformation ();
            explicitTag = true;
            val.decode (buffer, explicitTag, 0);
            tmpList.add(val);
        }

        // The array is assigned before the size check, so after a failed decode of an empty
        // SEQUENCE, elements is a zero-length array rather than null.
        elements = new PolicyInformation[tmpList.size()];
        tmpList.toArray(elements);

        if (elements.length < 1) {
            throw new Asn1ConsVioException
                (errorMessages[1], elements.length);
        }
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int size = 0;

        if (elements.length < 1) {
            throw new Asn1ConsVioException
                (errorMessages[0], elements.length);
        }

        // Walking from the last index down fits a buffer that grows toward its start: with three
        // elements the calls run 2, 1, 0, and the output reads 0, 1, 2.
        for (int i = elements.length - 1; i >= 0; i--) {
            size += elements[i].encode (buffer, true);
        }

        if (explicit) {
            size += buffer.encodeTagAndLength
                (Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    /********************  Testing Methods  ********************/
    public boolean equals (Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CertificatePolicies)) {
            return false;
        }

        CertificatePolicies val = (CertificatePolicies)obj;

        // These three checks settle every case where either array is null; past them both are
        // non-null, and entries are compared pairwise, with a null entry matching only another
        // null.
        if (elements == null && val.elements != null) {
            return false;
        }

        if (elements != null && val.elements == null) {
            return false;
        }

        if (elements == null && val.elements == null) {
            return true;
        }

        if (elements.length != val.elements.length) {
            return false;
        }

        for (int i = 0; i < elements.length; i++) {
            if (elements[i] == null && val.elements[i] != null) {
                return false;
            }
            if (val.elements[i] == null && elements[i] != null) {
                return false;
            }
            if (elements[i] == null && val.elements[i] == null) {
                continue;
            }
            else if (!elements[i].equals(val.elements[i])) {
                return false;
            }
        }

        return true;
    }

    public int getLength () {
        return elements.length;
    }

    public int hashCode ()
    {
        int ret = 1;

        // Null entries are skipped, so an empty or null array hashes to 1.
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    ret = ret * 31 + elements[i].hashCode();
                }
            }
        }

        return ret;
    }

    /**
     * Each element is printed at the same indent, under a name built from fieldName and its index;
     * unlike equals and hashCode, this needs every entry to be non-null.
     */
    public void print (PrintStream out, String fieldName, int indent)
    {

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String elemName = "";
                elemName += fieldName + "" + i + "";
                elements[i].print (out, elemName, indent);
            }
        }
    }
}
