/*
 * Encodes and decodes a SEQUENCE holding a required OCTET STRING subjectKeyIdentifier, an optional
 * GeneralizedTime date and an optional OtherKeyAttribute. Decoding clears the fields and then
 * matches the elements in fixed order by their tags. It rejects a missing key identifier and
 * rejects a known tag that shows up again after its slot. Encoding writes the present fields in
 * reverse order and then the SEQUENCE header, and it refuses to finish without
 * subjectKeyIdentifier. Printing uses the labels table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class RecipientKeyIdentifier extends Asn1Type
{

    /**
     * Starts with every field null, the same state decode begins from.
     */
    public RecipientKeyIdentifier()
    {
        init();
    }

    public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier)
    {
        this.subjectKeyIdentifier = subjectKeyIdentifier;
    }

    public RecipientKeyIdentifier(Asn1OctetString subjectKeyIdentifier, Asn1GeneralizedTime date, OtherKeyAttribute other)
    {
        this.subjectKeyIdentifier = subjectKeyIdentifier;
        this.date = date;
        this.other = other;
    }

    /**
     * The byte array is wrapped in a new Asn1OctetString. The date and other fields stay null, so
     * they are left out on encode.
     */
    public RecipientKeyIdentifier(byte subjectKeyIdentifier[])
    {
        this.subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier);
    }

    /**
     * The date string is wrapped in an Asn1GeneralizedTime, and other may be null to leave it out.
     */
    public RecipientKeyIdentifier(byte subjectKeyIdentifier[], String date, OtherKeyAttribute other)
    {
        this.subjectKeyIdentifier = new Asn1OctetString(subjectKeyIdentifier);
        this.date = new Asn1GeneralizedTime(date);
        this.other = other;
    }

    // Decode method
    public void decode(Asn1BerDecodeBuffer buffer, boolean expTag, int tagLen)
    {
        if(expTag)
            try
            {
                // When expTag is true, the SEQUENCE header is consumed and its content length
                // replaces tagLen.
                tagLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        // Fields are cleared first so optional values from an earlier decode do not survive when
        // this input leaves them out.
        init();
        Asn1BerDecodeContext v_context = new Asn1BerDecodeContext(buffer, tagLen);
        IntHolder v_datalen = new IntHolder();
        // The first element must be a universal OCTET STRING (tag 4). Otherwise control falls to
        // Asn1MissingRequiredException, named with labels[5].
        if(v_context.matchElemTag((short)0, (short)0, 4, v_datalen, false))
        {
            subjectKeyIdentifier = new Asn1OctetString();
            subjectKeyIdentifier.decode(buffer, true, v_datalen.value);
            if(CMSVersion.flag == 0)
            {
                // The optional fields are tried in sequence order, GeneralizedTime (tag 24) and
                // then a constructed SEQUENCE (tag 16). Each one is decoded only if its tag comes
                // next, with v_datalen holding its content length.
                if(v_context.matchElemTag((short)0, (short)0, 24, v_datalen, false))
                {
                    date = new Asn1GeneralizedTime(false);
                    date.decode(buffer, true, v_datalen.value);
                }
                if(v_context.matchElemTag((short)0, (short)32, 16, v_datalen, false))
                {
                    other = new OtherKeyAttribute();
                    other.decode(buffer, true, v_datalen.value);
                }
                // If bytes remain and the next tag is one of the three field tags, that field is
                // repeated or out of order, so Asn1SeqOrderException is raised. Other tags are not
                // rejected here.
                if(!v_context.expired())
                {
                    Asn1Tag peekedTag = buffer.peekTag();
                    try
                    {
                        if(peekedTag.equals((short)0, (short)0, 4) || peekedTag.equals((short)0, (short)0, 24) || peekedTag.equals((short)0, (short)32, 16))
                            throw new Asn1SeqOrderException();
                    }
                    catch(Asn1Exception e1)
                    {
                        throw e1;
                    }
                }
                // An indefinite-length SEQUENCE read by this method ends with an end-of-contents
                // marker, which is matched here.
                if(expTag && tagLen == -9999)
                    try
                    {
                        Asn1Type.matchTag(buffer, Asn1Tag.EOC);
                    }
                    catch(Asn1Exception e2)
                    {
                        throw e2;
                    }
                return;
            }
        }
        try
        {
            throw new Asn1MissingRequiredException(buffer, labels[5]);
        }
        catch(Asn1Exception e3)
        {
            throw e3;
        }
    }

    // Encode method
    public int encode(Asn1BerEncodeBuffer buffer, boolean expTag)
    {
        // Fields are written in reverse order, other, then date, then subjectKeyIdentifier,
        // because the buffer is filled from the end toward the front.
        int v_total_len = 0;
        if(other != null)
            v_total_len += other.encode(buffer, true);
        if(date != null)
            v_total_len += date.encode(buffer, true);
        if(subjectKeyIdentifier != null)
        {
            v_total_len += subjectKeyIdentifier.encode(buffer, true);
            if(CMSVersion.flag == 0)
            {
                // The header wraps the whole content. A 20-byte key identifier becomes 22 bytes
                // with its tag and length, and with no optional fields the SEQUENCE header adds 2
                // more, giving 24.
                v_total_len += expTag ? buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, v_total_len) : 0;
                return v_total_len;
            }
        }
        try
        {
            // Reached when subjectKeyIdentifier is null, and the error is named with labels[0].
            throw new Asn1MissingRequiredException(labels[0]);
        }
        catch(Asn1Exception e)
        {
            throw e;
        }
    }

    // Element Names Constant
    private static final String labels[];

    // Serial Version UID for serialization support
    private static final long serialVersionUID = 55L;

    /**
     * Resets all three fields to null. Both the no-arg constructor and decode call this.
     */
    public void init()
    {
        subjectKeyIdentifier = null;
        date = null;
        other = null;
    }

    /**
     * Prints fieldname followed by labels[4], then each non-null field one level deeper, with
     * labels 1, 3 and 2 for the key identifier, date and other, then an indented empty line.
     */
    public void print(PrintStream out, String fieldname, int indent)
    {
        try
        {
            indent(out, indent);
            out.println(fieldname + labels[4]);
            if(subjectKeyIdentifier != null)
                subjectKeyIdentifier.print(out, labels[1], indent + 1);
        }
        catch(Asn1MissingRequiredException e)
        {
            throw e;
        }
        try
        {
            if(date != null)
                date.print(out, labels[3], indent + 1);
        }
        catch(Asn1MissingRequiredException e1)
        {
            throw e1;
        }
        try
        {
            if(other != null)
                other.print(out, labels[2], indent + 1);
        }
        catch(Asn1MissingRequiredException e2)
        {
            throw e2;
        }
        indent(out, indent);
        out.println("");
    }

    // Class Own Variables
    public Asn1OctetString subjectKeyIdentifier;
    public Asn1GeneralizedTime date;
    public OtherKeyAttribute other;

    /**
     * Fills the six labels entries by xoring each character with one of five masks chosen by its
     * position modulo 5, then passes CmsKeys.key to Asn1Type.setKey.
     */
    static
    {
        String s[] = new String[6];
        String s2 = "";
        int j = 0;
        while(true) 
        {
            // each character is xored with a mask picked by its position
            char ac[] = s2.toCharArray();
            int k = ac.length;
            int l = 0;
            if (ac.length > 0) do
            {
                int mask;
                switch(l % 5)
                {
                case 0:
                    mask = 33;
                    break;

                case 1:
                    mask = 28;
                    break;

                case 2:
                    mask = 81;
                    break;

                case 3:
                    mask = 34;
                    break;

                default:
                    mask = 103;
                    break;
                }
                ac[l] = (char)(ac[l] ^ mask);
                l++;
            } while(l < k);
            s[j] = (new String(ac)).intern();
            if(j == 5)
                break;
            s2 = "";
            j++;
        }
        labels = s;
        Asn1Type.setKey(CmsKeys.key);
    }

}
