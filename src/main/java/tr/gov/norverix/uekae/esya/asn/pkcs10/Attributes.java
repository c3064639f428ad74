/*
 * Represents an ASN.1 SET OF X.509 Attribute values, using the same BER decode and DER encode flow
 * as the other SET OF types here. Decode reads attributes until the SET's content length is
 * consumed, and encode serializes each attribute separately, sorts the encodings and writes them
 * ahead of an optional SET header. The static stopEarly flag is read once at the start of each
 * method, and when it is set a loop ends after its first pass. CertificationRequest also reads
 * this flag and can reassign it.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes extends Asn1Type
{
    public Attribute[] elements;
    /**
     * Every instance and CertificationRequest share this flag; each method copies it into a local
     * at entry, so a change made during a call does not affect that call.
     */
    public static boolean stopEarly;
    public static boolean controlFlag;
    private static final long serialVersionUID = 55L;

    public Attributes()
    {
        this.elements = null;
    }

    public Attributes(final int size)
    {
        this.elements = new Attribute[size];
    }

    public Attributes(final Attribute[] elements)
    {
        this.elements = elements;
    }

    /**
     * When b is true, the SET tag and length are read here; when it is false, n must already hold
     * the content length.
     */
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int n) {
        final boolean stopEarly = Attributes.stopEarly;
        try {
            if (b) {
                n = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SET);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        final LinkedList<Attribute> list = new LinkedList<Attribute>();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
        while (true) {
            try {
                if (asn1BerDecodeContext.expired()) {
                    break;
                }
            }
            catch (Asn1Exception ex3) {
                throw ex3;
            }
            final Attribute e = new Attribute();
            // Each attribute reads its own tag and length and advances the shared buffer before
            // the next expired() check.
            e.decode(asn1BerDecodeBuffer, true, 0);
            list.add(e);
            if (stopEarly) {
                break;
            }
        }
        // With no content, the array has length zero rather than being null.
        this.elements = new Attribute[list.size()];
        list.toArray(this.elements);
    }

    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final boolean stopEarly = Attributes.stopEarly;
        Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();
        final Asn1OctetString[] array = new Asn1OctetString[this.elements.length];
        int n = 0;
        for (int i = this.elements.length - 1; i >= 0; --i) {
            n += this.elements[i].encode(asn1DerEncodeBuffer, true);
            // The copy keeps this attribute's complete DER bytes, and reset empties the scratch
            // buffer for the next attribute.
            array[i] = new Asn1OctetString(asn1DerEncodeBuffer.getMsgCopy());
            asn1DerEncodeBuffer.reset();
            if (stopEarly) {
                break;
            }
        }
        // DER requires SET OF elements in sorted order
        Arrays.sort(array);
        // Going from the last sorted entry to the first puts the smallest encoding first in the
        // output, because the buffer is written from its end.
        for (int j = this.elements.length - 1; j >= 0; --j) {
            array[j].encode(asn1BerEncodeBuffer, false);
            if (stopEarly) {
                break;
            }
        }
        if (b) {
            n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SET, n);
        }
        return n;
    }

    public void print(final PrintStream printStream, final String str, int n) {
        final boolean stopEarly = Attributes.stopEarly;
        if (this.elements != null) {
            int i = 0;
            while (true) {
                if (i >= this.elements.length) {
                    return;
                }
                // Labels entries with bracketed indices, for example name[0] and then name[1].
                final String str2 = str + "[" + i + "]";
                this.elements[i].print(printStream, str2, n);
                ++i;
                if (stopEarly) {
                    return;
                }
            }
        }
    }

    static {
        // Registers RuntimeKey.key with the ASN.1 runtime when the class is loaded.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
