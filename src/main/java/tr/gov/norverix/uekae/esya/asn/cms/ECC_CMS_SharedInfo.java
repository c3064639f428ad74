/*
 * Represents a sequence of a required AlgorithmIdentifier keyInfo, an optional octet string
 * entityUInfo under context tag [0], and a required octet string suppPubInfo under context tag
 * [2]. decode first clears the fields with init, then reads the three elements in that order
 * within the sequence length. It throws when a required element is missing or when a known element
 * appears after its place. encode writes each element's content before its tag and length, so it
 * emits the fields last to first and then adds the outer SEQUENCE header when explicit is set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ECC_CMS_SharedInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    // Constructors

    public ECC_CMS_SharedInfo ()
    {
        init ();
    }

    /**
     * Leaves entityUInfo null, so encode omits the [0] element.
     */
    public ECC_CMS_SharedInfo (
        AlgorithmIdentifier keyInfo_,
        Asn1OctetString suppPubInfo_)
    {
        	keyInfo = keyInfo_ ;
        	suppPubInfo = suppPubInfo_ ;
    }
    public ECC_CMS_SharedInfo (
        AlgorithmIdentifier keyInfo_,
        Asn1OctetString entityUInfo_,
        Asn1OctetString suppPubInfo_)
    {
        	keyInfo = keyInfo_ ;
        	entityUInfo = entityUInfo_ ;
        	suppPubInfo = suppPubInfo_ ;
    }

    /**
     * Wraps the byte arrays in new Asn1OctetString objects; like the other field constructors,
     * this one does not call init.
     */
    public ECC_CMS_SharedInfo (
        AlgorithmIdentifier keyInfo_,
        byte[] suppPubInfo_)
    {
        	keyInfo = keyInfo_ ;
        	suppPubInfo = new Asn1OctetString (suppPubInfo_) ;
    }
    public ECC_CMS_SharedInfo (
        AlgorithmIdentifier keyInfo_,
        byte[] entityUInfo_,
        byte[] suppPubInfo_)
    {
        	keyInfo = keyInfo_ ;
        	entityUInfo = new Asn1OctetString (entityUInfo_) ;
        	suppPubInfo = new Asn1OctetString (suppPubInfo_) ;
    }

    // Member functions

    @Override
    public void decode (
        Asn1BerDecodeBuffer buffer, boolean explicit, int expectedTaglen)
    {
        int controlFlag=CMSVersion.controlFlag;
        if (explicit)
        {
            // When explicit is set, the outer SEQUENCE tag is consumed here, and its content
            // length replaces expectedTaglen, which bounds the context below.
            expectedTaglen = Asn1Type.matchTag (buffer, Asn1Tag.SEQUENCE);
        }
        // Clearing the fields first keeps an optional element that is missing from this input from
        // holding a value left by an earlier decode.
        init ();

        Asn1BerDecodeContext context =
            new Asn1BerDecodeContext (buffer, expectedTaglen);
        IntHolder lenHolder = new IntHolder ();

        // keyInfo carries its own universal constructed SEQUENCE tag 16, so it is decoded with
        // explicit true.
        if (context.matchElemTag ((short) 0, (short) 32, 16, 
lenHolder, false))
        {
            keyInfo = new AlgorithmIdentifier ();
            keyInfo.decode (buffer, true, lenHolder.value);
            if(controlFlag!=0)
                throw new Asn1MissingRequiredException (buffer, messages[1]);
        }
        else
             throw new Asn1MissingRequiredException (buffer, messages[1]);

        // entityUInfo is optional, and the inner OCTET STRING must fill the [0] length exactly: a
        // [0] length of 6 holding a 2-byte inner header and 4 content bytes passes, while any
        // leftover or overrun throws Asn1InvalidLengthException.
        if (context.matchElemTag ((short) 128, (short) 32, 0, lenHolder, true))
        {
            int startCount = buffer.getByteCount();
            entityUInfo = new Asn1OctetString ();
            entityUInfo.decode (buffer, true, lenHolder.value);
            int endCount = buffer.getByteCount();
            if (endCount - startCount != lenHolder.value && lenHolder.value != -9999)
            {
                throw new Asn1InvalidLengthException ();
            }
        }
        // suppPubInfo under [2] gets the same length check as entityUInfo, but unlike it, it is
        // required.
        if (context.matchElemTag ((short) 128, (short) 32, 2, lenHolder, true))
        {
            int startCount = buffer.getByteCount();
            suppPubInfo = new Asn1OctetString ();
            suppPubInfo.decode (buffer, true, lenHolder.value);
            int endCount = buffer.getByteCount();
            if (endCount - startCount != lenHolder.value && lenHolder.value != -9999)
            {
                throw new Asn1InvalidLengthException ();
            }
            if(controlFlag!=0)
                throw new Asn1MissingRequiredException (buffer, messages[0]);
        }
        else
             throw new Asn1MissingRequiredException (buffer, messages[0]);
        // Remaining bytes inside the sequence are checked only for the three known tags; any other
        // tag is left unread.
        if (!context.expired ())
        {
            // a known element after the last one means the order was wrong
            Asn1Tag tag = buffer.peekTag();
            if (tag . equals ( (short) 0 , (short) 32 , 16) ||
                tag . equals ( (short) 128 , (short) 32 , 0) ||
                tag . equals ( (short) 128 , (short) 32 , 2) )
            {
                throw new Asn1SeqOrderException();
            }
        }

    }

    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int len = 0;
        int controlFlag=CMSVersion.controlFlag;

        // Since headers follow their content, suppPubInfo is written first: a 4-byte value takes 6
        // bytes as an OCTET STRING, and the [2] header adds 2 more, so len grows by 8.
        if (suppPubInfo != null)
        {
            int tmpLen = suppPubInfo.encode (buffer, true);
            len += tmpLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 2, tmpLen);
            if(controlFlag!=0) throw new Asn1MissingRequiredException (messages[6]);
        }
        else
             throw new Asn1MissingRequiredException (messages[6]);

        if (entityUInfo != null)
        {
            int tmpLen = entityUInfo.encode (buffer, true);
            len += tmpLen + buffer.encodeTagAndLength ((short) 128, (short) 32, 0, tmpLen);
        }
        // keyInfo writes its own SEQUENCE tag, so no extra header is added for it.
        if (keyInfo != null)
        {
            len += keyInfo.encode (buffer, true);
            if(controlFlag!=0) throw new Asn1MissingRequiredException (messages[7]);
        }
        else
             throw new Asn1MissingRequiredException (messages[7]);

        // The outer header wraps the total length of all fields written above.
        if (explicit)
        {
            len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
        }

        return len;

    }

    /**
     * Because decode calls this first, a decoded object holds only the elements found in the
     * input.
     */
    public void init ()
    {

        keyInfo = null;
        entityUInfo = null;
        suppPubInfo = null;

    }

    /**
     * Prints only the fields that are set, each one level deeper under its name from messages.
     */
    @Override
    public void print (PrintStream ps, java.lang.String varName, int indent)
    {
        indent (ps, indent);
        ps.println (varName + messages[5]);
        if (keyInfo != null)
        {
            keyInfo.print (ps, messages[2], indent + 1);
        }
        if (entityUInfo != null)
        {
            entityUInfo.print (ps, messages[4], indent + 1);
        }
        if (suppPubInfo != null)
        {
            suppPubInfo.print (ps, messages[3], indent + 1);
        }
        indent (ps, indent);
        ps.println ("");
    }

    // Instance variables

    // AlgorithmIdentifier
    public AlgorithmIdentifier keyInfo;

    // OCTET STRING, may be indefinite length
    public Asn1OctetString entityUInfo;

    // OCTET STRING, may be indefinite length
    public Asn1OctetString suppPubInfo;

    /**
     * Exception texts and field names used by decode, encode and print, filled once in the static
     * block.
     */
    private static final String[] messages;

    // strings are stored XOR-masked and unmasked when the class loads
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        char[] mask = { 77, 6, 125, 115, 57 };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray ();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] ^= mask[pos % 5];
            }
            messages[index] = new String (chars).intern ();
        }
        // Registers CmsRuntimeKeyHolder.key with Asn1Type when the class is first initialized.
        Asn1Type.setKey (CmsRuntimeKeyHolder.key);
    }

}
