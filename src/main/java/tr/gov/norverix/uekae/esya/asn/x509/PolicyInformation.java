/*
 * Reads and writes the BER form of a two-field SEQUENCE: a required object identifier followed by
 * an optional list of qualifier records. decode clears the fields, reads the identifier, then
 * hands an optional SEQUENCE to PolicyInformation_policyQualifiers.decode, and finally rejects a
 * leftover element whose tag repeats either field. encode works in reverse order, writing the
 * qualifiers, then the identifier, then the enclosing header. equals, hashCode and print all treat
 * a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * ASN.1 Type with formal definition:
 * <pre>
 * PolicyInformation ::= SEQUENCE 
 * {
 *    policyIdentifier OBJECT IDENTIFIER,
 *    policyQualifiers SEQUENCE OF PolicyQualifierInfo OPTIONAL 
 * }
 * </pre>
 */
public class PolicyInformation extends Asn1Type {

    private final static long serialVersionUID = 55;

    /**
     * Exception texts and print labels, filled once by the static block before any instance is
     * used.
     */
    private static final String messages[];
    public Asn1ObjectIdentifier policyIdentifier;
    public PolicyInformation_policyQualifiers policyQualifiers;

    static {
        String[] encoded = { "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a key that cycles over five values;
            // the first character is always processed
            if (chars.length > 0) do {
                int k = pos % 5;
                int mask = k == 0 ? 58 : k == 1 ? 5 : k == 2 ? 125 : k == 3 ? 28 : 105;
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            messages[n] = new String(chars).intern();
        }
        setKey(tr.gov.norverix.uekae.esya.asn.x509.CrlDistributionKeys.key);
    }

    /**
     * Leaves both fields null through init, so policyQualifiers is treated as absent until it is
     * set or decoded.
     */
    public PolicyInformation() {
        init();
    }

    /**
     * Constructors that take no qualifier list leave policyQualifiers null, so encode writes only
     * the identifier.
     */
    public PolicyInformation(Asn1ObjectIdentifier policyIdentifier) {
        this.policyIdentifier = policyIdentifier;
    }

    public PolicyInformation(Asn1ObjectIdentifier policyIdentifier,
                             PolicyInformation_policyQualifiers policyQualifiers) {
        this.policyIdentifier = policyIdentifier;
        this.policyQualifiers = policyQualifiers;
    }

    /**
     * The int[] holds the identifier's arcs and is wrapped in a new Asn1ObjectIdentifier.
     */
    public PolicyInformation(int[] policyIdentifierBuf) {
        this.policyIdentifier = new Asn1ObjectIdentifier(policyIdentifierBuf);
    }

    public PolicyInformation(int[] policyIdentifierBuf,
                             PolicyInformation_policyQualifiers policyQualifiers) {
        this.policyIdentifier = new Asn1ObjectIdentifier(policyIdentifierBuf);
        this.policyQualifiers = policyQualifiers;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
                       int expTagNum) {
        // When explicit is true, matchTag consumes the SEQUENCE tag and returns the content
        // length. Otherwise the caller has already read the tag, and expTagNum is the content
        // length.
        int implLen = explicit ? Asn1Type.matchTag(buffer,
                Asn1Tag.SEQUENCE) : expTagNum;
        Asn1BerDecodeContext decodeContext;
        IntHolder tagLen;
        // Clearing first means a reused instance cannot keep a stale qualifier list when the
        // optional field is absent from the input.
        init();
        // The context limits the element reads to implLen content bytes, which is how expired
        // later detects the end.
        decodeContext = new Asn1BerDecodeContext(buffer, implLen);
        tagLen = new IntHolder();
        // universal, primitive, tag 6: OBJECT IDENTIFIER
        if (!decodeContext.matchElemTag((short) 0, (short) 0, 6, tagLen, false))
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        this.policyIdentifier = new Asn1ObjectIdentifier();
        this.policyIdentifier.decode(buffer, true, tagLen.value);
        if (AlgorithmIdentifier.bypass)
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        // universal, constructed, tag 16: SEQUENCE
        if (decodeContext.matchElemTag((short) 0, (short) 32, 16, tagLen, false)) {
            this.policyQualifiers = new PolicyInformation_policyQualifiers();
            this.policyQualifiers.decode(buffer, true, tagLen.value);
        }
        // All content bytes are consumed, which is the normal end of the sequence.
        if (decodeContext.expired()) {
            return;
        }
        // Bytes remain. If they begin with a tag of either field, an element is repeated or out of
        // order, so decoding fails. Any other tag is left unread.
        Asn1Tag nextElem = buffer.peekTag();
        if (nextElem.equals((short) 0, (short) 0, 6)
                || nextElem.equals((short) 0, (short) 32, 16))
            throw new Asn1SeqOrderException();
    }

    /**
     * Fields are written last to first and the header last, so the output reads in schema order.
     * Example: a 20-byte qualifier list and a 5-byte identifier give codeLength 25, and an
     * explicit tag plus one length byte bring it to 27.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int codeLength = 0;
        if (this.policyQualifiers != null)
            codeLength += this.policyQualifiers.encode(buffer, true);
        // A missing identifier throws even though the qualifier bytes have already gone into the
        // buffer.
        if (this.policyIdentifier != null)
            codeLength += this.policyIdentifier.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(messages[4]);
        if (AlgorithmIdentifier.bypass)
            throw new Asn1MissingRequiredException(messages[4]);
        if (explicit)
            codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    codeLength);
        return codeLength;
    }

    /**
     * Two instances are equal when each field is equal, with null matching only null.
     */
    public boolean equals(Object refObj) {
        if (this == refObj)
            return true;
        if (refObj instanceof PolicyInformation) {
            PolicyInformation inst = (PolicyInformation) refObj;
            if (this.policyIdentifier == null) {
                if (inst.policyIdentifier != null)
                    return false;
            } else if (!this.policyIdentifier.equals(inst.policyIdentifier)) {
                return false;
            }
            if (this.policyQualifiers == null) {
                if (inst.policyQualifiers != null)
                    return false;
            } else if (!this.policyQualifiers.equals(inst.policyQualifiers)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts at 1 and folds each non-null field in with factor 31, so equal objects, which share
     * the same null pattern, hash alike.
     */
    public int hashCode() {
        int i = 1;
        if (this.policyIdentifier != null)
            i = i * 31 + this.policyIdentifier.hashCode();
        if (this.policyQualifiers != null)
            i = i * 31 + this.policyQualifiers.hashCode();
        return i;
    }

    public void init() {
        this.policyIdentifier = null;
        this.policyQualifiers = null;
    }

    /**
     * Prints a header line with the given name, then each present field one level deeper, then a
     * closing line.
     */
    public void print(PrintStream s, String n, int level) {
        indent(s, level);
        s.println(n + messages[1]);
        if (this.policyIdentifier != null)
            this.policyIdentifier.print(s, messages[3], level + 1);
        if (this.policyQualifiers != null)
            this.policyQualifiers.print(s, messages[2], level + 1);
        indent(s, level);
        s.println("");
    }
}
