/*
 * Models one mapping between two object identifiers, issuerDomainPolicy and subjectDomainPolicy,
 * coded in BER as a SEQUENCE that holds them in that order. decode clears both fields through
 * init, then expects two universal OBJECT IDENTIFIER elements in a row. It throws
 * Asn1MissingRequiredException for whichever one is absent and Asn1SeqOrderException if a third
 * identifier follows. encode writes the subject before the issuer, then the header, and throws
 * Asn1MissingRequiredException if either field is null. PolicyMappings calls decode and encode for
 * every entry in its list.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PolicyMappings_element extends Asn1Type {

    static {
        // Each message is stored XOR-masked with a five-byte repeating key.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] tmp = new String[7];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    // Same unmasking scheme as PolicyMappings but with its own five mask values,
                    // so position 3 here uses 16.
                    case 0: mask = 123; break;
                    case 1: mask = 76; break;
                    case 2: mask = 92; break;
                    case 3: mask = 16; break;
                    default: mask = 99; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            tmp[index] = new String(chars).intern();
        }

        errorMessages = tmp;
        Asn1Type.setKey(CrlDistributionKeys.key);
    }

    private static final long serialVersionUID = 0x37L;

    /**
     * Index use: 0 and 1 for fields missing on decode, 5 and 6 for fields missing on encode, 3 as
     * the suffix of print's header line, and 2 and 4 as print's field labels.
     */
    private static final String[] errorMessages;

    /**
     * First identifier in the encoded SEQUENCE; required by both decode and encode.
     */
    public Asn1ObjectIdentifier issuerDomainPolicy;

    public Asn1ObjectIdentifier subjectDomainPolicy;

    /**
     * Starts with both fields null through init, ready for decode to fill.
     */
    public PolicyMappings_element() {
        this.init();
    }

    public PolicyMappings_element(final Asn1ObjectIdentifier issuerDomainPolicy,
                                  final Asn1ObjectIdentifier subjectDomainPolicy) {
        this.issuerDomainPolicy = issuerDomainPolicy;
        this.subjectDomainPolicy = subjectDomainPolicy;
    }

    /**
     * Builds each identifier from its arc values, e.g. {1, 2, 3} becomes one Asn1ObjectIdentifier
     * with three arcs.
     */
    public PolicyMappings_element(final int[] issuerDomainPolicy, final int[] subjectDomainPolicy) {
        this.issuerDomainPolicy = new Asn1ObjectIdentifier(issuerDomainPolicy);
        this.subjectDomainPolicy = new Asn1ObjectIdentifier(subjectDomainPolicy);
    }

    @Override
    public void decode(final Asn1BerDecodeBuffer berBuf, final boolean explicit, final int implicitLen)
    {
        boolean bypass = AlgorithmIdentifier.bypass;
        int len = implicitLen;
        if (explicit) {
            try {
                len = Asn1Type.matchTag(berBuf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        // Clearing first means a reused instance keeps no field from an earlier decode if this one
        // stops partway.
        init();
        final Asn1BerDecodeContext context = new Asn1BerDecodeContext(berBuf, len);
        final IntHolder elemLen = new IntHolder();

        boolean issuerDecoded = false;
        try
        {
            // Tests the next element against class 0, form 0 and tag number 6, the universal
            // primitive OBJECT IDENTIFIER tag, and stores its length in elemLen for the decode
            // below.
            if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false))
            {
                this.issuerDomainPolicy = new Asn1ObjectIdentifier();
                this.issuerDomainPolicy.decode(berBuf, true, elemLen.value);
                issuerDecoded = !bypass;
            }
        }
        catch (Asn1Exception e)
        {
            try
            {
                throw e;
            }
            catch (Asn1Exception e1)
            {
                throw e1;
            }
        }
        // The issuer is required, so a non-matching tag or used-up content ends decode here with
        // errorMessages[0].
        if (!issuerDecoded)
        {
            try
            {
                throw new Asn1MissingRequiredException(berBuf,
                        PolicyMappings_element.errorMessages[0]);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }

        boolean subjectDecoded = false;
        try
        {
            // Same test for the second identifier; elemLen is reused because the first length has
            // already been consumed.
            if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false))
            {
                this.subjectDomainPolicy = new Asn1ObjectIdentifier();
                this.subjectDomainPolicy.decode(berBuf, true, elemLen.value);
                subjectDecoded = !bypass;
            }
        }
        catch (Asn1Exception e)
        {
            try
            {
                throw e;
            }
            catch (Asn1Exception e1)
            {
                throw e1;
            }
        }
        if (!subjectDecoded)
        {
            try
            {
                throw new Asn1MissingRequiredException(berBuf,
                        PolicyMappings_element.errorMessages[1]);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }

        // Extra content after the two identifiers is rejected only when it starts with another
        // OBJECT IDENTIFIER; trailing elements with other tags pass this check.
        if (!context.expired())
        {
            final Asn1Tag peekedTag = berBuf.peekTag();
            try
            {
                if (peekedTag.equals((short) 0, (short) 0, 6))
                {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
    }

    @Override
    public int encode(final Asn1BerEncodeBuffer berBuf, final boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        int size = 0;
        boolean subjectEncoded = false;
        // Fields are written in the reverse of the order decode reads them, just as
        // PolicyMappings.encode walks its array backwards.
        if (this.subjectDomainPolicy != null)
        {
            size += this.subjectDomainPolicy.encode(berBuf, true);
            subjectEncoded = !bypass;
        }
        // When both fields are null this check fails first, so errorMessages[5] is reported; when
        // only the issuer is null, the subject's bytes are already in the buffer by the time its
        // check throws.
        if (!subjectEncoded)
        {
            try
            {
                throw new Asn1MissingRequiredException(
                        PolicyMappings_element.errorMessages[5]);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        boolean issuerEncoded = false;
        if (this.issuerDomainPolicy != null)
        {
            size += this.issuerDomainPolicy.encode(berBuf, true);
            issuerEncoded = !bypass;
        }
        if (!issuerEncoded)
        {
            try
            {
                throw new Asn1MissingRequiredException(
                        PolicyMappings_element.errorMessages[6]);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }
        if (explicit) {
            // With an issuer identifier of 5 bytes and a subject of 7 bytes, size is 12 before the
            // header and 14 after a one-byte tag and a one-byte length.
            size += berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }
        return size;
    }

    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }

        try
        {
            if (!(obj instanceof PolicyMappings_element))
            {
                return false;
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }
        final PolicyMappings_element other = (PolicyMappings_element) obj;
        boolean issuerNull;
        try
        {
            // A null issuer matches only a null issuer; when this issuer is non-null,
            // Asn1ObjectIdentifier.equals compares it with the other's value.
            issuerNull = this.issuerDomainPolicy == null;
            if (issuerNull && other.issuerDomainPolicy != null)
            {
                return false;
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            try
            {
                throw e;
            }
            catch (Asn1MissingRequiredException e1)
            {
                throw e1;
            }
        }
        if (!issuerNull)
        {
            try
            {
                if (!this.issuerDomainPolicy.equals(other.issuerDomainPolicy))
                {
                    return false;
                }
            }
            catch (Asn1MissingRequiredException e)
            {
                throw e;
            }
        }

        try
        {
            // The subject is checked last, so it only matters once the issuers agree; a null
            // subject matches only a null subject.
            if (this.subjectDomainPolicy == null)
            {
                return other.subjectDomainPolicy == null;
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            try
            {
                throw e;
            }
            catch (Asn1MissingRequiredException e1)
            {
                throw e1;
            }
        }
        try
        {
            if (!this.subjectDomainPolicy.equals(other.subjectDomainPolicy))
            {
                return false;
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }

        return true;

    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields are skipped, so one instance with only the issuer set and another with only
        // the subject set to that same identifier hash alike; for field hashes 3 and 4 the result
        // is (31+3)*31+4 = 1058.
        if (this.issuerDomainPolicy != null)
        {
            result = (31 * result) + this.issuerDomainPolicy.hashCode();
        }
        if (this.subjectDomainPolicy != null)
        {
            result = (31 * result) + this.subjectDomainPolicy.hashCode();
        }
        return result;
    }

    /**
     * Public so a caller can reset an instance; the no-argument constructor and decode both call
     * it.
     */
    public void init() {
        this.issuerDomainPolicy = null;
        this.subjectDomainPolicy = null;
    }

    @Override
    public void print(final PrintStream ps, final String varName, final int level) {

        try
        {
            // Prints the header line at level, each non-null field one level deeper, and then an
            // indented line break at level; null fields are left out.
            indent(ps, level);
            ps.println(varName + PolicyMappings_element.errorMessages[3]);
            if (this.issuerDomainPolicy != null)
            {
                this.issuerDomainPolicy.print(ps, PolicyMappings_element.errorMessages[2],
                        level + 1);
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if (this.subjectDomainPolicy != null)
            {
                this.subjectDomainPolicy.print(ps, PolicyMappings_element.errorMessages[4],
                        level + 1);
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }
        indent(ps, level);
        ps.println("");

    }

}
