/*
 * Holds a constructed application [33] sequence of three octet strings and converts it to and from
 * BER: a required signature under application tag 55, an optional puKRemainder under tag 56, and a
 * required car under tag 2. decode reads them in that order from one decode context, checks each
 * element's consumed byte count against its stated length, and rejects a trailing element that
 * repeats one of the three tags. encode writes them in reverse, since the encode buffer fills from
 * the end, so the output still reads signature first. Both methods read the static
 * validationDisabled flag of NonSelfDescCVCwithHeader and throw after their first element when it
 * is set.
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

public class NonSelfDescCVC extends Asn1Type {

    private static final long serialVersionUID = 55;

    /**
     * Required: decode throws if application tag 55 does not come first, and encode throws if this
     * is null.
     */
    public Asn1OctetString signature;

    /**
     * Optional
     */
    public Asn1OctetString puKRemainder;

    /**
     * Required: decode reads it last under application tag 2, and encode writes it first into the
     * buffer.
     */
    public Asn1OctetString car;

    /**
     * Application class, constructed form, number 33. decode matches it and encode writes it only
     * when their explicit argument is true; NonSelfDescCVCwithHeader checks for it before handing
     * over.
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
            decodeName(""),
            decodeName("")
        };
        TAG = new Asn1Tag((short)64, (short)32, 33);

        // Registers the runtime key for this package; the sibling types make the same call in
        // their own static blocks.
        Asn1Type.setKey(CvcKeys.KEY);
    }

    /**
     * Rebuilds each stored name by XOR-ing every character with one of five fixed values, chosen
     * by index modulo 5, so indexes 0 and 5 share a value. The result is interned so equal names
     * share one instance.
     */
    private static String decodeName(String encoded)
    {
        char[] buf = encoded.toCharArray();
        int index = 0;
        // The length guard keeps the do-while from indexing into an empty array.
        if (buf.length > 0) do
        {
            int num = index % 5;
            int fix = num == 0 ? 78 : num == 1 ? 9 : num == 2 ? 115 : num == 3 ? 104 : 11;
            buf[index] ^= fix;
            index++;
        }
        while (index < buf.length);

        return new String(buf).intern();
    }

    /**
     * Constructor
     */

    public NonSelfDescCVC ()
    {
        // Leaves all three members null, so encode on a fresh instance throws for the missing car.
        init();
    }

    /**
     * Constructor
     */

    public NonSelfDescCVC (Asn1OctetString signature, Asn1OctetString car)
    {
        // puKRemainder stays null here, so encode leaves the optional tag-56 element out.
        this.signature = signature;
        this.car = car;
    }

    /**
     * Constructor
     */

    public NonSelfDescCVC (Asn1OctetString signature, Asn1OctetString puKRemainder, Asn1OctetString car)
    {
        this.signature = signature;
        this.puKRemainder = puKRemainder;
        this.car = car;
    }

    /**
     * Constructor
     */

    public NonSelfDescCVC (byte[] signature,  byte[] car)
    {
        this.signature = new Asn1OctetString(signature);
        this.car = new Asn1OctetString(car);
    }

    /**
     * Constructor
     */

    public NonSelfDescCVC (byte[] signature, byte[] puKRemainder, byte[] car)
    {
        // This form always sets puKRemainder, so encode writes the tag-56 element.
        this.signature = new Asn1OctetString(signature);
        this.puKRemainder = new Asn1OctetString(puKRemainder);
        this.car = new Asn1OctetString(car);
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

        // With explicit true, the outer [33] tag is consumed here and its length replaces
        // explicitLen. Otherwise the caller has already matched it and passes the length in.
        if (explicit)
        {
            explicitLen = Asn1Type.matchTag(buf, TAG);
        }

        init();
        // The context bounds this sequence to explicitLen bytes, so matchElemTag and expired know
        // where it ends.
        context = new Asn1BerDecodeContext(buf, explicitLen);

        // The final true moves past tag 55 and stores its length in implicitLenH, so the content
        // can be decoded straight away.
        if (!context.matchElemTag((short)64, (short)0, 55, implicitLenH, true))
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[4]);
        }

        implicitLen = implicitLenH.value;

        totalLen = 0;

        // Byte counts taken before and after the content decode give the bytes actually consumed.
        totalLen = buf.getByteCount ();
        signature = new Asn1OctetString ();
        signature.decode (buf, false, implicitLen);
        totalLen = buf.getByteCount () - totalLen;

        // A stated length of 64 with 64 bytes read passes; 63 bytes read throws. The check is
        // skipped for -9999, the length that also triggers the end-of-contents read below.
        if (totalLen != implicitLenH.value && implicitLenH.value != -9999)
        {
            throw new Asn1InvalidLengthException ();
        }

        // With the flag set, decoding stops after the signature
        if (validationDisabled)
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[4]);
        }

        // Optional: without tag 56 next, puKRemainder stays null from init and decoding moves on
        // to the car.
        if (context.matchElemTag((short)64, (short)0, 56, implicitLenH, true))
        {
            implicitLen = implicitLenH.value;

            totalLen = 0;

            totalLen = buf.getByteCount ();
            puKRemainder = new Asn1OctetString ();
            puKRemainder.decode (buf, false, implicitLen);
            totalLen = buf.getByteCount () - totalLen;

            if (totalLen != implicitLenH.value && implicitLenH.value != -9999)
            {
                throw new Asn1InvalidLengthException ();
            }
        }

        // The car is required. A missing tag 2, including one hidden by an earlier out-of-order
        // element, ends the decode here.
        if (!context.matchElemTag((short)64, (short)0, 2, implicitLenH, true))
        {
            throw new Asn1MissingRequiredException(buf, fieldNames[5]);
        }

        implicitLen = implicitLenH.value;

        totalLen = 0;

        totalLen = buf.getByteCount ();
        car = new Asn1OctetString ();
        car.decode (buf, false, implicitLen);
        totalLen = buf.getByteCount () - totalLen;

        if (totalLen != implicitLenH.value && implicitLenH.value != -9999)
        {
            throw new Asn1InvalidLengthException ();
        }

        // If bytes remain in the sequence, the next tag is only peeked. A repeat of any member tag
        // means an out-of-order or duplicate element; any other tag is left in the buffer.
        if (!context.expired())
        {
            Asn1Tag tag = buf.peekTag ();

            if (tag.equals((short)64, (short)0, 55) ||
                    tag.equals((short)64, (short)0, 56) ||
                    tag.equals((short)64, (short)0, 2))
            {
                throw new Asn1SeqOrderException ();
            }
        }

        // An outer length of -9999 ends with an end-of-contents marker, which must be consumed so
        // the caller resumes after it.
        if (explicit && explicitLen == -9999)
        {
            Asn1Type.matchTag (buf, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the total bytes written. Each content is encoded before its tag and length, so
     * members go in reverse order and car, written first, ends up last.
     */
    public int encode
        (Asn1BerEncodeBuffer buf,
         boolean explicit)
    {
        boolean validationDisabled = NonSelfDescCVCwithHeader.validationDisabled;
        int implicitLen, explicitLen;
        implicitLen = explicitLen = 0;

        if (car != null)
        {
            // Encode content
            implicitLen = car.encode (buf, false);

            // Encode tag and length

            explicitLen += implicitLen;
            explicitLen += buf.encodeTagAndLength ((short)64, (short)0, 2, implicitLen);
        }
        else
        {
            throw new Asn1MissingRequiredException(fieldNames[6]);
        }

        // With the flag set, encoding stops after the car
        if (validationDisabled)
        {
            throw new Asn1MissingRequiredException(fieldNames[6]);
        }

        // Skipped when null, so the output carries no tag-56 element.
        if (puKRemainder != null)
        {
            // Encode content

            implicitLen = puKRemainder.encode (buf, false);

            // Encode tag and length

            explicitLen += implicitLen;
            explicitLen += buf.encodeTagAndLength ((short)64, (short)0, 56, implicitLen);
        }

        if (signature != null)
        {
            // Encode content
            implicitLen = signature.encode (buf, false);

            // Encode tag and length

            explicitLen += implicitLen;
            explicitLen += buf.encodeTagAndLength ((short)64, (short)0, 55, implicitLen);
        }
        else
        {
            throw new Asn1MissingRequiredException(fieldNames[7]);
        }

        // The [33] tag's length is everything written so far, element tags and lengths included.
        if (explicit)
        {
            explicitLen += buf.encodeTagAndLength (TAG, explicitLen);
        }

        return (explicitLen);
    }

    /**
     * decode calls this first, so no member from an earlier decode survives a new one.
     */
    public void init ()
    {
        signature = null;
        puKRemainder = null;
        car = null;
    }

    /**
     * Filled by the static initializer. print uses indexes 0 to 3; the missing-element exceptions
     * use 4 to 7.
     */
    private static final String fieldNames[];

    /**
     * Prints the label line, then each non-null member one level deeper in the order signature,
     * puKRemainder, car, then a closing blank line at the original level.
     */
    public void print
        (java.io.PrintStream ps,
         String label, int level)
    {
        indent (ps, level);
        ps.println (label + fieldNames[0]);

        try {
            if (signature != null)
                signature.print (ps, fieldNames[1], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (puKRemainder != null)
                puKRemainder.print (ps, fieldNames[3], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (car != null)
                car.print (ps, fieldNames[2], level + 1);
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        indent (ps, level);
        ps.println ("");
    }

}
