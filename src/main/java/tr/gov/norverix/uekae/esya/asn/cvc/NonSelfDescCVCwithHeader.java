/*
 * Wraps a NonSelfDescCVC and a header octet string in a constructed application [34] sequence and
 * converts it to and from BER. decode expects the inner [33] element first and hands its body to
 * NonSelfDescCVC.decode, then requires the header under application tag 13. encode writes the
 * header before the cvc into the backward-filling buffer, so the output reads cvc then header. The
 * public static validationDisabled flag is shared with NonSelfDescCVC; each decode and encode of
 * both classes reads it once and throws after its first element when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

public class NonSelfDescCVCwithHeader extends Asn1Type {

    /**
     * When set, decoding and encoding of this type and of {@link NonSelfDescCVC} are refused
     */
    public static boolean validationDisabled;

    private static final long serialVersionUID = 55;

    /**
     * Required; its body is decoded by NonSelfDescCVC.
     */
    public NonSelfDescCVC cvc;

    /**
     * Required; read under application tag 13 after the cvc.
     */
    public Asn1OctetString header;

    /**
     * Application class, constructed form, number 34; read or written only when explicit is true.
     */
    public static final Asn1Tag TAG;

    static
    {
        // Field names used in messages and print output are stored encoded
        fieldNames = new String[] {
            decodeName(""),
            decodeName(""),
            decodeName(""),
            decodeName(""),
            decodeName(""),
            decodeName(""),
            decodeName("")
        };
        TAG = new Asn1Tag((short)64, (short)32, 34);

        Asn1Type.setKey(CvcKeys.KEY);
    }

    /**
     * Uses the same index-modulo-5 XOR scheme as NonSelfDescCVC.decodeName, but with a different
     * set of five values.
     */
    private static String decodeName(String encoded)
    {
        char[] buf = encoded.toCharArray();
        int index = 0;
        if (buf.length > 0) do
        {
            int num = index % 5;
            int fix = num == 0 ? 14 : num == 1 ? 20 : num == 2 ? 120 : num == 3 ? 9 : 111;
            buf[index] ^= fix;
            index++;
        }
        while (index < buf.length);

        return new String(buf).intern();
    }

    /**
     * Constructor
     */

    public NonSelfDescCVCwithHeader ()
    {
        init();
    }

    /**
     * Constructor
     */

    public NonSelfDescCVCwithHeader (NonSelfDescCVC cvc, Asn1OctetString header)
    {
        this.cvc = cvc;
        this.header = header;
    }

    /**
     * Constructor
     */

    public NonSelfDescCVCwithHeader (NonSelfDescCVC cvc, byte[] header)
    {
        this.cvc = cvc;
        this.header = new Asn1OctetString(header);
    }

    /**
     * Decode an object
     * @param buf BER decode buffer from which data is decoded
     * @param explicit true if type was EXPLICIT tagged
     * @param explicitLen total length of the value
     */

    public void decode
            (Asn1BerDecodeBuffer buf,
             boolean explicit, int explicitLen)
    {
        // The flag is copied once so the value seen at entry governs the whole call.
        boolean validationDisabled = NonSelfDescCVCwithHeader.validationDisabled;
        Asn1BerDecodeContext context;
        IntHolder implicitLenH = new IntHolder();
        int implicitLen;
        int totalLen = 0;

        // With explicit true, the [34] tag is consumed here and its length replaces explicitLen.
        if (explicit)
        {
            explicitLen = Asn1Type.matchTag(buf, TAG);
        }

        init();
        context = new Asn1BerDecodeContext(buf, explicitLen);

        // The final false leaves the [33] tag in the buffer, because cvc.decode runs with explicit
        // true and matches that tag itself, using the length found here.
        if (context.matchElemTag((short)64, (short)32, 33, implicitLenH, false))
        {
            cvc = new NonSelfDescCVC ();
            cvc.decode (buf, true, implicitLenH.value);
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[1]);
        }

        // With the flag set, decoding stops after the cvc
        if (validationDisabled)
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[1]);
        }

        // The header must follow the cvc under application tag 13; its absence throws rather than
        // leaving the field null.
        if (context.matchElemTag((short)64, (short)0, 13, implicitLenH, true))
        {
            implicitLen = implicitLenH.value;

            totalLen = 0;

            // Compares the bytes consumed with the stated length, skipping the check for -9999 as
            // in NonSelfDescCVC.
            totalLen = buf.getByteCount ();
            header = new Asn1OctetString ();
            header.decode (buf, false, implicitLen);
            totalLen = buf.getByteCount () - totalLen;

            if (totalLen != implicitLenH.value && implicitLenH.value != -9999)
            {
                throw new Asn1InvalidLengthException ();
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[0]);
        }

        // With bytes left in the sequence, a second cvc or header tag means a duplicate or
        // out-of-order member; other tags are left unread.
        if (!context.expired())
        {
            Asn1Tag tag = buf.peekTag ();

            if (tag.equals((short)64, (short)32, 33) ||
                    tag.equals((short)64, (short)0, 13))
            {
                throw new Asn1SeqOrderException ();
            }
        }


        // An outer length of -9999 ends with an end-of-contents marker that must be consumed here.
        if (explicit && explicitLen == -9999)
        {
            Asn1Type.matchTag (buf, Asn1Tag.EOC);
        }
    }

    /**
     * Writes the header first because the buffer fills backward; the returned count covers every
     * byte written.
     */
    public int encode
        (Asn1BerEncodeBuffer buf,
         boolean explicit)
    {
        boolean validationDisabled = NonSelfDescCVCwithHeader.validationDisabled;
        int implicitLen, explicitLen;
        implicitLen = explicitLen = 0;

        if (header != null)
        {
            // Encode content
            implicitLen = header.encode (buf, false);

            // Encode tag and length

            explicitLen += implicitLen;
            explicitLen += buf.encodeTagAndLength ((short)64, (short)0, 13, implicitLen);
        }
        else
        {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }

        // With the flag set, encoding stops after the header
        if (validationDisabled)
        {
            throw new Asn1MissingRequiredException(fieldNames[3]);
        }

        // With explicit true, cvc.encode adds its own [33] tag and length, so its return value
        // already includes them.
        if (cvc != null)
            explicitLen += cvc.encode (buf, true);
        else
            throw new Asn1MissingRequiredException(fieldNames[2]);

        // The [34] length covers the header element and the whole tagged cvc.
        if (explicit)
        {
            explicitLen += buf.encodeTagAndLength (TAG, explicitLen);
        }

        return (explicitLen);
    }

    /**
     * Run at the start of each decode, so a failed decode leaves members null or only partly set.
     */
    public void init ()
    {
        cvc = null;
        header = null;
    }


    /**
     * Filled by the static initializer. print uses indexes 4 to 6; the missing-element exceptions
     * use 0 to 3.
     */
    private static final String fieldNames[];

    /**
     * Prints the label line, then the cvc and the header one level deeper if non-null, then a
     * blank line at the original level.
     */
    public void print (java.io.PrintStream ps, String label, int level) {
        indent(ps, level);
        ps.println(label + fieldNames[5]);

        try {
            if(cvc != null)
                cvc.print(ps, fieldNames[4], level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if(header != null)
                header.print(ps, fieldNames[6], level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        indent(ps, level);
        ps.println("");
    }

}
