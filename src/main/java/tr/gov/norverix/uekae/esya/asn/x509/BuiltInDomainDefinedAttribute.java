/*
 * Holds a built-in domain-defined attribute as an ASN.1 SEQUENCE of two required PrintableStrings,
 * type of 1 to 8 characters and value of 1 to 128, and converts it to and from BER. decode resets
 * both fields, then requires two PrintableString elements in a row, telling them apart only by
 * position, and checks each length as read. encode checks and writes value, then type, then a
 * SEQUENCE header sized by their sum, and reads the static AlgorithmIdentifier.bypass flag first.
 * Constructors do no length checks.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Asn Class tr.gov.norverix.uekae.esya.asn.x509.BuiltInDomainDefinedAttribute
 * ASN1 Definition: 
 *	SEQUENCE 
 *	{
 *		type 
 *			PrintableString (SIZE(1..8)),
 *		value 
 *			PrintableString (SIZE(1..128))
 *	}
 */
public class BuiltInDomainDefinedAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Eleven texts filled by the static initializer: indexes 0 to 3 are decode error texts, 4 to 7
     * encode error texts, and 8 to 10 print labels.
     */
    private static final String[] messages;

    /**
     * type - Field of type PrintableString (SIZE(1..8))
     */
    public Asn1PrintableString type;

    /**
     * value - Field of type PrintableString (SIZE(1..128))
     */
    public Asn1PrintableString value;

    /**
     * Both fields start null, so encode on a new object throws Asn1MissingRequiredException until
     * both are set.
     */
    public BuiltInDomainDefinedAttribute() {
        init();
    }

    public BuiltInDomainDefinedAttribute(Asn1PrintableString type,
                                         Asn1PrintableString value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Wraps the strings without checking lengths; an empty or nine-character type is accepted here
     * and rejected only when encoded.
     */
    public BuiltInDomainDefinedAttribute(String type,
                                         String value) {
        this.type = new Asn1PrintableString(type);
        this.value = new Asn1PrintableString(value);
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
        // Clears both fields so nothing from an earlier decode survives into this one.
        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, sequenceTlvCount);
        IntHolder elmtTlvCountH = new IntHolder();

        try {
            // Universal tag 19 is PrintableString; both elements carry it, so the first match is
            // taken as type and the second as value, and a missing one raises
            // Asn1MissingRequiredException.
            if (!__c.matchElemTag((short) 0, (short) 0, 19, elmtTlvCountH, false))
                throw new Asn1MissingRequiredException(__b, messages[2]);
            // Example: a nine-character type decodes, but getLength gives 9, above 8, so
            // Asn1ConsVioException reports 9.
            type = new Asn1PrintableString();
            type.decode(__b, true, elmtTlvCountH.value);
            // type length must be within 1..8
            if (type.getLength() < 1 || type.getLength() > 8)
                throw new Asn1ConsVioException(messages[1], type.getLength());
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (!__c.matchElemTag((short) 0, (short) 0, 19, elmtTlvCountH, false))
                throw new Asn1MissingRequiredException(__b, messages[3]);
            value = new Asn1PrintableString();
            value.decode(__b, true, elmtTlvCountH.value);
            // value length must be within 1..128
            if (value.getLength() < 1 || value.getLength() > 128)
                throw new Asn1ConsVioException(messages[0], value.getLength());
        } catch (Asn1Exception e) {
            throw e;
        }

        // A third PrintableString inside the SEQUENCE fits neither field, so it is reported as out
        // of order; other remaining tags are not checked here.
        if (!__c.expired()) {
            Asn1Tag tmpTag = __b.peekTag();
            try {
                if (tmpTag.equals((short) 0, (short) 0, 19)) {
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
        // The flag is a static field of AlgorithmIdentifier, so every caller and thread shares it;
        // it is read once per call, before anything is written.
        boolean bypass = AlgorithmIdentifier.bypass;
        int totalCount = 0;
        // value is handled before type, so with both missing the value check fails first, and with
        // only type missing the value bytes are already in the buffer when the exception is
        // thrown.
        if (value == null)
            throw new Asn1MissingRequiredException(messages[6]);
        // value length must be within 1..128
        try {
            if (value.getLength() < 1 || value.getLength() > 128)
                throw new Asn1ConsVioException(messages[4], value.getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
        // Example: value "A" adds 3 bytes and type "US" adds 4, 7 in all, and with __explicit the
        // SEQUENCE header adds 2 for 9.
        totalCount += value.encode(__b, true);
        // when the flag is set, encoding stops after the value element
        if (bypass)
            throw new Asn1MissingRequiredException(messages[6]);
        if (type == null)
            throw new Asn1MissingRequiredException(messages[7]);
        // type length must be within 1..8
        try {
            if (type.getLength() < 1 || type.getLength() > 8)
                throw new Asn1ConsVioException(messages[5], type.getLength());
        } catch (Asn1Exception e) {
            throw e;
        }
        totalCount += type.encode(__b, true);
        if (__explicit)
            totalCount += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, totalCount);
        return totalCount;
    }

    /**
     * Compares this object to the specified object.
     * The result is <code>true</code> if and only if the argument
     * is not <code>null</code> and is a <code>BuiltInDomainDefinedAttribute</code> object that
     * contains the same values as this object.
     *
     * @param obj the object to compare with.
     * @return <code>true</code> if the objects are the same;
     *         <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Fields compare with Asn1PrintableString.equals and a null field equals only a null
        // field, matching hashCode, which skips null fields.
        if (this == obj)
            return true;

        try {
            if (!(obj instanceof BuiltInDomainDefinedAttribute))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        BuiltInDomainDefinedAttribute other = (BuiltInDomainDefinedAttribute) obj;
        try {
            if (type == null) {
                if (other.type != null)
                    return false;
            } else if (!type.equals(other.type))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (value == null) {
                if (other.value != null)
                    return false;
            } else if (!value.equals(other.value))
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
        // Neither field set gives 1, only type gives 31 + type hash, and both give 31 * (31 + type
        // hash) + value hash.
        final int prime = 31;
        int result = 1;
        if (type != null)
            result = prime * result + type.hashCode();
        if (value != null)
            result = prime * result + value.hashCode();
        return result;
    }

    /**
     * Both elements are required, so there is no default to restore; null marks a field unset.
     */
    public void init() {
        type = null;
        value = null;
    }

    /**
     * Prints this object and its present elements to the given stream.
     */
    @Override
    public void print(PrintStream ps, String fieldName, int indent) {
        // Prints the messages[10] header at indent, type and value one level deeper when present,
        // then a closing line at the original indent.
        try {
            indent(ps, indent);
            ps.println(fieldName + messages[10]);
            if (type != null)
                type.print(ps, messages[8], indent + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
            if (value != null)
                value.print(ps, messages[9], indent + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        indent(ps, indent);
        ps.println("");
    }

    static {
        // Each pass transforms temp, stores it at j and advances i and j; i starts at -1 so the
        // default branch fills index 0, and case 9 fills index 10 and leaves the loop, setting all
        // eleven entries before messages is assigned.
        String msgs[] = new String[11];
        int i = -1;
        String temp = "";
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
                        key = 18;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 51;
                        break;
                }
                c[z] ^= key;
                z++;
            } while (z < length);
            temp = new String(c).intern();
            switch (i) {
                default:
                    msgs[j] = temp;
                    i = 0;
                    j = 1;
                    temp = "";
                    break;

                case 0:
                    msgs[j] = temp;
                    i = 1;
                    j = 2;
                    temp = "";
                    break;

                case 1:
                    msgs[j] = temp;
                    i = 2;
                    j = 3;
                    temp = "";
                    break;

                case 2:
                    msgs[j] = temp;
                    i = 3;
                    j = 4;
                    temp = "";
                    break;

                case 3:
                    msgs[j] = temp;
                    i = 4;
                    j = 5;
                    temp = "";
                    break;

                case 4:
                    msgs[j] = temp;
                    i = 5;
                    j = 6;
                    temp = "";
                    break;

                case 5:
                    msgs[j] = temp;
                    i = 6;
                    j = 7;
                    temp = "";
                    break;

                case 6:
                    msgs[j] = temp;
                    i = 7;
                    j = 8;
                    temp = "";
                    break;

                case 7:
                    msgs[j] = temp;
                    i = 8;
                    j = 9;
                    temp = "";
                    break;

                case 8:
                    msgs[j] = temp;
                    i = 9;
                    j = 10;
                    temp = "";
                    break;

                case 9:
                    msgs[j] = temp;
                    break label0;
            }
        }
        messages = msgs;
        // Passes KeyHolder.KEY to Asn1Type.setKey once, when the class is initialized and after
        // messages is set.
        Asn1Type.setKey(KeyHolder.KEY);
    }
}
