/*
 * Holds a list of PolicyMappings_element entries and converts it to and from BER as a SEQUENCE OF.
 * decode reads entries one after another until the enclosing length is used up, gathering them in
 * a LinkedList before copying them into the elements array. encode walks that array backwards and
 * writes the SEQUENCE header last. Both directions require at least one entry and throw
 * Asn1ConsVioException otherwise. Each loop reads AlgorithmIdentifier.bypass once on entry and
 * stops after its first pass when that flag is true.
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

public class PolicyMappings extends Asn1Type {

    static {
        // Each message is stored XOR-masked with a five-byte repeating key.
        String[] encoded = { "", "" };
        String[] tmp = new String[2];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask for a character is picked by its position modulo 5, so position 7 takes
                // the case 2 value and position 10 wraps back to case 0.
                switch (pos % 5) {
                    case 0: mask = 4; break;
                    case 1: mask = 20; break;
                    case 2: mask = 12; break;
                    case 3: mask = 3; break;
                    default: mask = 95; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes each unmasked message share the JVM's canonical String instance for
            // equal contents.
            tmp[index] = new String(chars).intern();
        }

        errorMessages = tmp;
        // The key is handed to the Asn1Type base once, when the class is first loaded, after the
        // message table is ready.
        Asn1Type.setKey(CrlDistributionKeys.key);
    }

    private static final long serialVersionUID = 0x37L;

    /**
     * Indexed message table: index 0 is used by encode and index 1 by decode when the element
     * count is below one.
     */
    private static final String[] errorMessages;

    /**
     * Null until a constructor or decode fills it; encode, getLength and decode's count check all
     * read its length, so they need it non-null.
     */
    public PolicyMappings_element[] elements;

    /**
     * Leaves elements null, so equals and hashCode work on the result but encode and getLength
     * need elements set first.
     */
    public PolicyMappings() {
        this.elements = null;
    }

    /**
     * Allocates numElements null slots that the caller must fill before encode, because encode
     * calls into each slot.
     */
    public PolicyMappings(final int numElements) {
        this.elements = new PolicyMappings_element[numElements];
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show up in this
     * object.
     */
    public PolicyMappings(final PolicyMappings_element[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer berBuf, final boolean explicit, final int implicitLen)
    {
        boolean bypass = AlgorithmIdentifier.bypass;
        // With explicit set, matchTag consumes the SEQUENCE tag and returns its length, which
        // replaces implicitLen; otherwise the caller has already read the tag and supplies the
        // content length.
        int len = implicitLen;
        if (explicit) {
            try {
                len = Asn1Type.matchTag(berBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        final LinkedList list = new LinkedList();
        final Asn1BerDecodeContext context = new Asn1BerDecodeContext(berBuf, len);
        // The context tracks how many of the len bytes have been consumed, so the loop ends once
        // the last entry's bytes are read; a zero-length SEQUENCE yields an empty list.
        while (!context.expired())
        {
            final PolicyMappings_element collElem = new PolicyMappings_element();
            // Each entry carries its own SEQUENCE tag, hence explicit true.
            collElem.decode(berBuf, true, 0);
            list.add(collElem);
            if (bypass)
            {
                break;
            }
        }
        try
        {
            // The list grows without a known count, so the array is sized only after all entries
            // are read.
            this.elements = new PolicyMappings_element[list.size()];
            list.toArray(this.elements);
            // An empty SEQUENCE decodes without a structural error but is rejected here, and the
            // exception carries the count.
            if (!(this.elements.length >= 1))
            {
                throw new Asn1ConsVioException(PolicyMappings.errorMessages[1],
                        this.elements.length);
            }
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer berBuf, final boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        int size = 0;
        try
        {
            // Checked before anything is written, so an empty list leaves the buffer untouched.
            if (!(this.elements.length >= 1))
            {
                throw new Asn1ConsVioException(PolicyMappings.errorMessages[0],
                        this.elements.length);
            }
        }
        catch (Asn1Exception e)
        {
            throw e;
        }
        // The array is walked from the last index down to zero, the reverse of the order decode
        // fills it.
        for (int index = this.elements.length - 1; index >= 0; index--)
        {
            size += this.elements[index].encode(berBuf, true);
            if (bypass)
            {
                break;
            }
        }
        if (explicit) {
            // The header is written after the contents because its length field needs the total in
            // size; for two entries of 10 bytes each, size is 20 and a one-byte tag plus one-byte
            // length makes the result 22.
            size += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;

    }

    @Override
    public boolean equals(final Object obj) {

        boolean bypass = AlgorithmIdentifier.bypass;
        if (this == obj) {
            return true;
        }

        try
        {
            // instanceof also accepts subclasses of PolicyMappings.
            if (!(obj instanceof PolicyMappings))
            {
                return false;
            }
        }
        catch (Asn1ConsVioException e)
        {
            throw e;
        }
        // Null arrays compare equal only to each other; the three checks below settle every null
        // combination before any length is read.
        final PolicyMappings_element[] other = ((PolicyMappings) obj).elements;
        try
        {
            if ((this.elements == null) && (other != null))
            {
                return false;
            }
        }
        catch (Asn1ConsVioException e)
        {
            try
            {
                throw e;
            }
            catch (Asn1ConsVioException e1)
            {
                throw e1;
            }
        }
        try
        {
            if ((this.elements != null) && (other == null))
            {
                return false;
            }
        }
        catch (Asn1ConsVioException e)
        {
            try
            {
                throw e;
            }
            catch (Asn1ConsVioException e1)
            {
                throw e1;
            }
        }
        try
        {
            if ((this.elements == null) && (other == null))
            {
                return true;
            }
        }
        catch (Asn1ConsVioException e)
        {
            try
            {
                throw e;
            }
            catch (Asn1ConsVioException e1)
            {
                throw e1;
            }
        }

        try
        {
            // Arrays of different length are unequal even when the shorter one is a prefix of the
            // longer.
            if (this.elements.length != other.length)
            {
                return false;
            }
        }
        catch (Asn1ConsVioException e)
        {
            throw e;
        }
        for (int index = 0; index < this.elements.length; index++)
        {
            try
            {
                if ((this.elements[index] == null) && (other[index] != null))
                {
                    return false;
                }
            }
            catch (Asn1ConsVioException e)
            {
                try
                {
                    throw e;
                }
                catch (Asn1ConsVioException e1)
                {
                    throw e1;
                }
            }
            try
            {
                if ((other[index] == null) && (this.elements[index] != null))
                {
                    return false;
                }
            }
            catch (Asn1ConsVioException e)
            {
                try
                {
                    throw e;
                }
                catch (Asn1ConsVioException e1)
                {
                    throw e1;
                }
            }
            boolean bothNull;
            try
            {
                // Slots are compared position by position: two null slots match, a null slot
                // against a non-null one does not, and otherwise the entry's own equals decides.
                bothNull = (other[index] == null) && (this.elements[index] == null);
            }
            catch (Asn1ConsVioException e)
            {
                try
                {
                    throw e;
                }
                catch (Asn1ConsVioException e1)
                {
                    throw e1;
                }
            }
            if (!bothNull)
            {
                try
                {
                    if (!this.elements[index].equals(other[index]))
                    {
                        return false;
                    }
                }
                catch (Asn1ConsVioException e)
                {
                    throw e;
                }
            }
            if (bypass)
            {
                break;
            }
        }
        return true;

    }

    @Override
    public int getLength() {
        // Returns the number of entries, not an encoded byte length.
        return this.elements.length;
    }

    @Override
    public int hashCode() {
        boolean bypass = AlgorithmIdentifier.bypass;
        int result = 1;
        // A null array and null slots leave result unchanged; for entry hashes 5 and 7 the loop
        // gives 1*31+5 = 36, then 36*31+7 = 1123.
        if (this.elements != null) {
            for (int index = 0; index < this.elements.length; index++)
            {
                if (this.elements[index] != null)
                {
                    result = (result * 31) + this.elements[index].hashCode();
                }
                if (bypass)
                {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void print(final PrintStream ps, final String varName, final int level) {
        boolean bypass = AlgorithmIdentifier.bypass;
        if (this.elements != null)
        {
            // Every entry prints at the same level as this list, under a name built from varName
            // and its index; a null array prints nothing.
            for (int index = 0; index < this.elements.length; index++)
            {
                final String elementName = varName + "" + index + "";
                this.elements[index].print(ps, elementName, level);
                if (bypass)
                {
                    break;
                }
            }
        }
    }

}
