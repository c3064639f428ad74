/*
 * Encodes and decodes a BER SEQUENCE made of three required fields in this order: two UTF8Strings
 * (anahtarKarti, then anahtarID) and one OCTET STRING (anahtar). decode clears the fields with
 * init, then reads each one after checking its universal tag, 12 for UTF8String and 4 for OCTET
 * STRING. encode writes the fields from last to first and adds the SEQUENCE header after them,
 * which matches a buffer that is filled from its end. print walks the fields in declaration order.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYAKartAnahtar extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * All three fields are public and start as null. encode throws Asn1MissingRequiredException
     * when any of them is still null.
     */
    public Asn1UTF8String anahtarKarti;

    public Asn1UTF8String anahtarID;

    public Asn1OctetString anahtar;

    public ESYAKartAnahtar()
    {
        init();
    }

    /**
     * Stores the given objects as they are; any null argument makes a later encode fail.
     */
    public ESYAKartAnahtar (Asn1UTF8String ARG_anahtarKarti, Asn1UTF8String ARG_anahtarID, Asn1OctetString ARG_anahtar)
    {
        anahtarKarti = ARG_anahtarKarti;

        anahtarID = ARG_anahtarID;

        anahtar = ARG_anahtar;
    }

    /**
     * Wraps plain Java values in their ASN.1 types.
     */
    public ESYAKartAnahtar (String ARG_anahtarKarti, String ARG_anahtarID, byte [] ARG_anahtar)
    {
        anahtarKarti = new Asn1UTF8String (ARG_anahtarKarti);

        anahtarID = new Asn1UTF8String (ARG_anahtarID);

        anahtar = new Asn1OctetString (ARG_anahtar);

    }

    /**
     * Indexes 0-2 are field labels for print and 3 is the header suffix. Indexes 4-6 name anahtar,
     * anahtarID and anahtarKarti in decode errors, and 7-9 name the same fields in encode errors.
     */
    private static final String[] labels = new String[] {unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")};
    static {
        setKey(KeyHolder.keyBytes);
    }

    // Stored strings are masked: each char is XORed with a five-value cycling key.
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 116; break;
            case 1: key = 80; break;
            case 2: key = 121; break;
            case 3: key = 71; break;
            default: key = 14; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImplicit)
    {
        boolean check = ESYAYeniSertifikaDurumu_durum.strictChecks;
        try {
            if (explicit) {
                // matchTag consumes the SEQUENCE tag and length and returns the content length.
                // When explicit is false, the caller must supply that length.
                lenImplicit = matchTag(buf, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // Clears all fields first, so values from an earlier decode cannot remain in fields that
        // this decode does not reach.
        init ();
        // The context limits reading to lenImplicit bytes. It is what expired() tests after the
        // third field.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, lenImplicit);
        IntHolder elmtLen = new IntHolder();

        try {
            // Each check expects universal class, primitive form and a tag number; a mismatch
            // throws with the label of the missing field.
            if (! context.matchElemTag (
                (short) 0, (short) 0, 12, elmtLen, false))
                throw new Asn1MissingRequiredException (buf, labels[6]);
            anahtarKarti = new Asn1UTF8String ();
            anahtarKarti.decode (buf, true, elmtLen.value);
            if (check)
                throw new Asn1MissingRequiredException (buf, labels[6]);

            if (! context.matchElemTag (
                (short) 0, (short) 0, 12, elmtLen, false))
                throw new Asn1MissingRequiredException (buf, labels[5]);
            anahtarID = new Asn1UTF8String ();
            anahtarID.decode (buf, true, elmtLen.value);
            if (check)
                throw new Asn1MissingRequiredException (buf, labels[5]);

            if (! context.matchElemTag (
                (short) 0, (short) 0, 4, elmtLen, false))
                throw new Asn1MissingRequiredException (buf, labels[4]);
            anahtar = new Asn1OctetString ();
            anahtar.decode (buf, true, elmtLen.value);
            if (check)
                throw new Asn1MissingRequiredException (buf, labels[4]);

            // When the sequence content is used up, the decode is complete.
            if (context.expired ()) {
                return;
            }
            Asn1Tag tag = buf.peekTag();
            // Leftover content that starts with another UTF8String or OCTET STRING is treated as
            // out of order. Any other tag, for example an INTEGER (2), is left unread and the
            // method still returns.
            if (tag.equals((short) 0, (short) 0, 12) || tag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException ();
            }
            return;
        }

        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the number of bytes written, including the SEQUENCE header when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    {
        boolean check = ESYAYeniSertifikaDurumu_durum.strictChecks;
        int totalLen = 0;

        try {
            if (anahtar == null)
                throw new Asn1MissingRequiredException (labels[7]);
            totalLen += anahtar.encode (buf, true);
            if (check)
                throw new Asn1MissingRequiredException (labels[7]);

            if (anahtarID == null)
                throw new Asn1MissingRequiredException (labels[8]);
            totalLen += anahtarID.encode (buf, true);
            if (check)
                throw new Asn1MissingRequiredException (labels[8]);

            if (anahtarKarti == null)
                throw new Asn1MissingRequiredException (labels[9]);
            totalLen += anahtarKarti.encode (buf, true);
            if (check)
                throw new Asn1MissingRequiredException (labels[9]);

        }

        catch (Asn1Exception ex) {
            throw ex;
        }

        // The header can only be written after the content because it needs the total content
        // length.
        if (explicit)
            totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
        return totalLen;
    }

    /**
     * Resets every field to null; the no-argument constructor and decode both depend on this.
     */
    public void init()
    {
        anahtarKarti = null;

        anahtarID = null;

        anahtar = null;
    }

    /**
     * Prints a header line, then each non-null field one indent level deeper, then a closing line.
     * Null fields are skipped without error.
     */
    public void print(PrintStream s, String label, int indent)
    {
        try {
            indent (s, indent);
            s.println(label + labels[3]);
            if (anahtarKarti != null) {
                anahtarKarti.print(s, labels[0], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (anahtarID != null) {
                anahtarID.print(s, labels[1], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (anahtar != null) {
                anahtar.print(s, labels[2], indent + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        indent (s, indent);
        s.println("");
    }
}
