/*
 * Holds an ASN.1 SEQUENCE OF BuiltInDomainDefinedAttribute values in the public elements array and
 * converts it to and from BER. decode gathers elements into a list until its decode context
 * reports the contents are used up. It then copies them into elements and enforces a count of one
 * to four, and encode checks the same range before writing. equals, hashCode and print walk
 * elements in index order, and a true AlgorithmIdentifier.flag ends each of these loops after its
 * first pass.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

/**
 * ASN.1 SEQUENCE OF definition: BuiltInDomainDefinedAttributes
 */
public class BuiltInDomainDefinedAttributes extends Asn1Type {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 55L;
    /**
     * Elements in sequence order; null until a constructor, decode or direct assignment sets it,
     * and encode and getLength read its length without a null check.
     */
    public BuiltInDomainDefinedAttribute[] elements;
    /**
     * Index 1 is the message decode uses for a bad element count and index 0 the one encode uses;
     * both are built once in the static block below.
     */
    private static final String[] errorMessages;
    static {
        // messages are stored XOR-masked with a five-step key
        String[] encoded = { "", "" };
        String[] rv = new String[encoded.length];
        // Each masked string is unmasked character by character, with the key value picked by the
        // position modulo five, and the result is interned.
        for (int n = 0; n < rv.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int k = i % 5;
                chars[i] = (char) (chars[i] ^ (k == 0 ? 52 : k == 1 ? 5 : k == 2 ? 41 : k == 3 ? 25 : 79));
            }
            rv[n] = new String(chars).intern();
        }
        errorMessages = rv;
        setKey(KeyHolder.key);
    }

    public BuiltInDomainDefinedAttributes() {
        elements = null;
    }
    /**
     * Creates a_initial null slots, which must be filled before encode, since encode calls encode
     * on every slot.
     */
    public BuiltInDomainDefinedAttributes(int a_initial) {
        elements = new BuiltInDomainDefinedAttribute[a_initial];
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to that array show up
     * in this object.
     */
    public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] a_elements) {
        elements = a_elements;
    }

    /**
     * When explicit is true, the SEQUENCE tag is matched first and matchTag's result replaces
     * implicit_tagId; either way that value is handed to Asn1BerDecodeContext, whose expired()
     * ends the loop, and each element is decoded with its own explicit tag.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicit_tagId) {
        boolean flag = AlgorithmIdentifier.flag;
        if (explicit)
            try {
                implicit_tagId = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        LinkedList e_list = new LinkedList();
        Asn1BerDecodeContext lheCnt = new Asn1BerDecodeContext(buffer,
                implicit_tagId);
        while (!lheCnt.expired()) {
            BuiltInDomainDefinedAttribute e = new BuiltInDomainDefinedAttribute();
            e.decode(buffer, true, 0);
            e_list.add(e);
            if (flag)
                break;
        }
        try {
            elements = new BuiltInDomainDefinedAttribute[e_list.size()];
            e_list.toArray(elements);
            try {
                // The count must be 1 to 4: five decoded attributes throw Asn1ConsVioException
                // carrying 5 and an empty sequence throws with 0, and in both cases elements has
                // already been replaced.
                if (elements.length < 1 || elements.length > 4)
                    throw new Asn1ConsVioException(errorMessages[1],
                            elements.length);
            } catch (Asn1Exception e) {
                throw e;
            }
            ;
        } catch (Asn1Exception e) {
            throw e;
        }
        ;
        ;
    }

    /**
     * Returns the number of bytes written. Elements go from last to first and the SEQUENCE tag and
     * length are added after them, so the buffer is filled back to front while the first element
     * still leads in the output.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        boolean flag = AlgorithmIdentifier.flag;
        int total_len = 0;
        try {
            try {
                // The same one-to-four rule as decode, checked before any element is written, so
                // an out-of-range array adds nothing to the buffer.
                if (elements.length < 1 || elements.length > 4)
                    throw new Asn1ConsVioException(errorMessages[0],
                            elements.length);
            } catch (Asn1Exception e) {
                throw e;
            }
            ;
            for (int i = elements.length - 1; i >= 0; i--) {
                total_len += elements[i].encode(buffer, true);
                if (flag)
                    break;
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        ;
        if (explicit)
            total_len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    total_len);
        return total_len;
    }

    /**
     * Equal when both arrays are null, or when they have the same length and each slot pair is
     * either both null or equal by the element's own equals.
     */
    public boolean equals(Object other) {
        boolean flag = AlgorithmIdentifier.flag;
        if (this == other)
            return true;
        try {
            if (!(other instanceof BuiltInDomainDefinedAttributes))
                return false;
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        BuiltInDomainDefinedAttribute[] otherList = ((BuiltInDomainDefinedAttributes) other).elements;
        try {
            try {
                if (elements == null && otherList != null)
                    return false;
            } catch (Asn1ConsVioException e) {
                throw e;
            }
            ;
            try {
                if (elements != null && otherList == null)
                    return false;
            } catch (Asn1ConsVioException e) {
                throw e;
            }
            ;
            try {
                if (elements == null && otherList == null)
                    return true;
            } catch (Asn1ConsVioException e) {
                throw e;
            }
            ;
            if (elements.length != otherList.length)
                return false;
            for (int i = 0; i < elements.length; i++) {
                try {
                    if (elements[i] == null && otherList[i] != null)
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw e;
                }
                ;
                try {
                    if (otherList[i] == null && elements[i] != null)
                        return false;
                } catch (Asn1ConsVioException e) {
                    throw e;
                }
                ;
                try {
                    if (otherList[i] != null || elements[i] != null) {
                        if (!elements[i].equals(otherList[i]))
                            return false;
                    }
                } catch (Asn1ConsVioException e) {
                    throw e;
                }
                ;
                if (flag)
                    break;
            }
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        ;
        return true;
    }

    /**
     * Folds element hashes as ret = 31 * ret + h, starting from 1 and skipping null slots: hashes
     * 2 and 3 give 33 and then 1026, so objects that equals treats as equal get equal hashes.
     */
    public int hashCode() {
        boolean flag = AlgorithmIdentifier.flag;
        int ret = 1;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    ret = 31 * ret + elements[i].hashCode();
                if (flag)
                    break;
            }
        }
        return ret;
    }

    /**
     * Prints each element with the prefix extended by its index; every slot must be non-null here,
     * because print is called on each one.
     */
    public void print(PrintStream ps, String prefix, int flags) {
        boolean flag = AlgorithmIdentifier.flag;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String newPrefix = prefix + "" + i + "";
                elements[i].print(ps, newPrefix, flags);
                if (flag)
                    break;
            }
        }
    }

    /**
     * Count of elements; elements must be non-null.
     */
    public int getLength() {
        return elements.length;
    }

}
