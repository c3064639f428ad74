/*
 * Models X.509 basic constraints as an ASN.1 SEQUENCE of an optional BOOLEAN cA, defaulting to
 * false, and an optional non-negative INTEGER pathLenConstraint, and converts it to and from BER.
 * decode resets the fields with init, then matches each element by its universal tag in order, so
 * absent elements keep init's values. encode writes pathLenConstraint, then cA unless it equals
 * the default, and the SEQUENCE header last, sized by the summed element bytes. A static
 * initializer fills the message table used by print and the constraint errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Asn Class tr.gov.norverix.uekae.esya.asn.x509.BasicConstraints
 * ASN1 Definition: 
 *	SEQUENCE 
 *	{
 *		cA 
 *			BOOLEAN DEFAULT FALSE,
 *		pathLenConstraint 
 *			INTEGER (0.. MAX)  OPTIONAL
 *	}
 */
public class BasicConstraints extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Five texts filled once by the static initializer; indexes 0 to 2 label print output, 3 is
     * the encode constraint error and 4 the decode one.
     */
    private static final String[] messages;

    public Asn1Boolean cA;

    /**
     * pathLenConstraint - Field of type INTEGER  OPTIONAL
     */
    public Asn1Integer pathLenConstraint;

    public BasicConstraints() {
        init();
    }

    /**
     * Keeps both arguments as given without calling init, so either may be null; encode and print
     * skip a null field.
     */
    public BasicConstraints(Asn1Boolean cA,
                            Asn1Integer pathLenConstraint) {
        this.cA = cA;
        this.pathLenConstraint = pathLenConstraint;
    }

    /**
     * Always makes pathLenConstraint present, even for 0; a negative value is accepted here and
     * rejected only by encode.
     */
    public BasicConstraints(boolean ca,
                            long pathLengthConstraint) {
        cA = new Asn1Boolean(ca);
        pathLenConstraint = new Asn1Integer(pathLengthConstraint);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int tlvByteCount)
            throws Asn1Exception {
        int sequenceTlvCount = tlvByteCount;
        if (__explicit) {
            try {
                sequenceTlvCount = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Resetting here lets an object be reused: an absent cA comes out false and an absent
        // pathLenConstraint null, not left from an earlier decode.
        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, sequenceTlvCount);
        IntHolder elmtTlvCountH = new IntHolder();

        try {
            // Class 0, form 0, number 1 is the universal BOOLEAN tag; a false result just means cA
            // was omitted, and on a match elmtTlvCountH holds the byte count passed to decode.
            if (__c.matchElemTag((short) 0, (short) 0, 1, elmtTlvCountH, false)) {
                cA = new Asn1Boolean();
                cA.decode(__b, true, elmtTlvCountH.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Universal tag 2 is INTEGER; the sign check runs only when the element is present, so
            // a missing one stays null.
            if (__c.matchElemTag((short) 0, (short) 0, 2, elmtTlvCountH, false)) {
                pathLenConstraint = new Asn1Integer();
                pathLenConstraint.decode(__b, true, elmtTlvCountH.value);
                // pathLenConstraint must not be negative
                if (pathLenConstraint.value < 0)
                    throw new Asn1ConsVioException(messages[4], pathLenConstraint.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // If bytes remain and the next tag is BOOLEAN or INTEGER, an element was repeated or out
        // of place, such as cA after pathLenConstraint, and decoding fails instead of ignoring it.
        if (!__c.expired()) {
            Asn1Tag tmpTag = __b.peekTag();
            try {
                if (tmpTag.equals((short) 0, (short) 0, 1) || tmpTag.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
            throws Asn1Exception {
        // Example: cA true and pathLenConstraint 0 give 3 bytes for the INTEGER and 3 for the
        // BOOLEAN, and with __explicit a 2-byte SEQUENCE header makes 8.
        int totalCount = 0;
        if (pathLenConstraint != null) {
            // pathLenConstraint must not be negative
            try {
                if (pathLenConstraint.value < 0)
                    throw new Asn1ConsVioException(messages[3], pathLenConstraint.value);
            } catch (Asn1Exception e) {
                throw e;
            }
            totalCount += pathLenConstraint.encode(__b, true);
        }
        // A false cA is the DEFAULT and is not written, matching decode, which gives false to an
        // absent cA.
        if (cA != null) {
            try {
                if (!cA.equals(false))
                    totalCount += cA.encode(__b, true);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // The header comes after the elements because its length field is the totalCount summed so
        // far.
        if (__explicit)
            totalCount += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        return totalCount;
    }

    /**
     * Compares this object to the specified object.
     * The result is <code>true</code> if and only if the argument
     * is not <code>null</code> and is a <code>BasicConstraints</code> object that
     * contains the same values as this object.
     *
     * @param obj the object to compare with.
     * @return <code>true</code> if the objects are the same;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        try {
            if (!(obj instanceof BasicConstraints))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        BasicConstraints other = (BasicConstraints) obj;
        try {
            // A field matches only when both are null or equals holds, so a null cA differs from a
            // false one although both encode to the same bytes.
            if (cA == null) {
                if (other.cA != null)
                    return false;
            } else if (!cA.equals(other.cA))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (pathLenConstraint == null) {
                if (other.pathLenConstraint != null)
                    return false;
            } else if (!pathLenConstraint.equals(other.pathLenConstraint))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        return true;
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Absent fields add nothing: both null gives 1, both present gives 31 * (31 + cA hash) +
        // pathLenConstraint hash.
        final int prime = 31;
        int result = 1;
        if (cA != null)
            result = prime * result + cA.hashCode();
        if (pathLenConstraint != null)
            result = prime * result + pathLenConstraint.hashCode();
        return result;
    }

    public void init() {
        cA = new Asn1Boolean(false);
        pathLenConstraint = null;
    }

    /**
     * Prints this object and its present elements to the given stream.
     */
    @Override
    public void print(PrintStream ps, String fieldName, int indent) {
        try {
            indent(ps, indent);
            ps.println(fieldName + messages[1]);
            if (cA != null)
                cA.print(ps, messages[2], indent + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (pathLenConstraint != null)
                pathLenConstraint.print(ps, messages[0], indent + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        indent(ps, indent);
        ps.println("");
    }

    static {
        // i starts at -1, so the first pass takes the default branch and stores index 0; each case
        // stores at j and advances i and j, and case 3 stores index 4 and leaves the loop, filling
        // all five entries.
        String msgs[] = new String[5];
        String temp = "";
        int i = -1;
        int j = 0;
        label0:
        for (; ; ) {
            char c[] = temp.toCharArray();
            int length = c.length;
            int z = 0;
            // each string is XORed with a repeating five-value key
            if (c.length > 0) do {
                int key;
                switch (z % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 93;
                        break;
                }
                c[z] ^= key;
                z++;
            } while (z < length);
            temp = new String(c).intern();
            switch (i) {
                default:
                    msgs[j] = temp;
                    temp = "";
                    i = 0;
                    j = 1;
                    break;

                case 0:
                    msgs[j] = temp;
                    temp = "";
                    i = 1;
                    j = 2;
                    break;

                case 1:
                    msgs[j] = temp;
                    temp = "";
                    i = 2;
                    j = 3;
                    break;

                case 2:
                    msgs[j] = temp;
                    temp = "";
                    i = 3;
                    j = 4;
                    break;

                case 3:
                    msgs[j] = temp;
                    break label0;
            }
        }
        messages = msgs;
        Asn1Type.setKey(KeyProvider.KEY);
    }
}
