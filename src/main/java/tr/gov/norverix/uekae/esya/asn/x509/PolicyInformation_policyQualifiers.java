/*
 * Reads and writes the BER form of a SEQUENCE OF PolicyQualifierInfo that must hold at least one
 * element; PolicyInformation uses it as its optional second field. decode collects elements until
 * the enclosing length runs out and then checks the count. encode checks the count, writes the
 * elements last to first and then adds the header. The elements array is public and stored as
 * given by the array constructor, so callers share it with this object.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * ASN.1 Type with formal definition:
 * <pre>
 * SEQUENCE OF PolicyQualifierInfo
 * </pre>
 */
public class PolicyInformation_policyQualifiers extends Asn1Type {

    private final static long serialVersionUID = 55;

    private static final String messages[];
    /**
     * Null after the no-arg constructor. encode and getLength read its length, so it must be set
     * before they are called.
     */
    public PolicyQualifierInfo[] elements;

    static {
        String[] encoded = { "", "" };
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a key that cycles over five values;
            // the first character is always processed
            if (chars.length > 0) do {
                int k = pos % 5;
                int mask = k == 0 ? 73 : k == 1 ? 76 : k == 2 ? 2 : k == 3 ? 19 : 47;
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            messages[n] = new String(chars).intern();
        }
        setKey(tr.gov.norverix.uekae.esya.asn.x509.CrlDistributionKeys.key);
    }

    public PolicyInformation_policyQualifiers() {
        this.elements = null;
    }

    /**
     * Creates an array of nulls, and each slot must be filled before encode, which calls encode on
     * every element.
     */
    public PolicyInformation_policyQualifiers(int nElements) {
        this.elements = new PolicyQualifierInfo[nElements];
    }

    public PolicyInformation_policyQualifiers(PolicyQualifierInfo[] elements) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int expTagNum) {
        if (explicit)
            expTagNum = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
        // The element count is unknown until the content length is used up, so elements are
        // gathered in a list and copied into an array afterwards.
        java.util.LinkedList v = new java.util.LinkedList();
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(buffer,
                expTagNum);
        while (!decodeContext.expired()) {
            PolicyQualifierInfo elem;
            elem = new PolicyQualifierInfo();
            // Each element is decoded with explicit true, so it reads its own tag and length.
            elem.decode(buffer, true, 0);
            v.add(elem);
            if (AlgorithmIdentifier.bypass)
                break;
        }
        this.elements = new PolicyQualifierInfo[v.size()];
        v.toArray(this.elements);
        // An empty SEQUENCE OF decodes without error but then fails this size check with a count
        // of 0.
        if (elements.length < 1)
            throw new Asn1ConsVioException(messages[1], this.elements.length);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int codeLength = 0;
        // The same at-least-one rule is enforced before anything is written.
        if (this.elements.length < 1)
            throw new Asn1ConsVioException(messages[0], this.elements.length);
        // Writing from the last index down keeps the elements in their original order once the
        // buffer is read front to back.
        for (int i = this.elements.length - 1; i >= 0; --i) {
            codeLength += this.elements[i].encode(buffer, true);
            if (AlgorithmIdentifier.bypass)
                break;
        }
        if (explicit)
            codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    codeLength);
        return codeLength;
    }

    public boolean equals(Object refObj) {
        if (this == refObj)
            return true;
        if (refObj instanceof PolicyInformation_policyQualifiers) {
            // Null arrays match only each other. Otherwise lengths must agree and slots must match
            // pairwise, with null matching null. For example, [a, null] equals [a, null] but not
            // [a, b].
            PolicyQualifierInfo[] e = ((PolicyInformation_policyQualifiers) refObj).elements;
            if (this.elements == null && e == null)
                return true;
            if ((this.elements == null && e != null)
                    || (this.elements != null && e == null))
                return false;
            if (this.elements.length != e.length)
                return false;
            for (int i = 0; i < this.elements.length; i++) {
                if (this.elements[i] == null && e[i] != null)
                    return false;
                if (e[i] == null && this.elements[i] != null)
                    return false;
                if (!(e[i] == null && this.elements[i] == null)) {
                    if (!this.elements[i].equals(e[i]))
                        return false;
                }
                if (AlgorithmIdentifier.bypass)
                    break;
            }
            return true;
        }
        return false;
    }

    public int getLength() {
        return this.elements.length;
    }

    /**
     * Null slots are skipped, so [a, null] and [a] hash alike. Those two are unequal, which the
     * equals/hashCode contract allows.
     */
    public int hashCode() {
        int i = 1;
        if (this.elements != null) {
            for (int idx = 0; idx < this.elements.length; idx++) {
                if (this.elements[idx] != null)
                    i = i * 31 + this.elements[idx].hashCode();
                if (AlgorithmIdentifier.bypass)
                    break;
            }
        }
        return i;
    }

    /**
     * Each element is printed at the caller's level under the name followed by its index; for
     * example, name q gives labels q0 and q1.
     */
    public void print(PrintStream s, String n, int level) {
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                String label = n + "" + i + "";
                this.elements[i].print(s, label, level);
                if (AlgorithmIdentifier.bypass)
                    break;
            }
        }
    }
}
