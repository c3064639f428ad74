/*
 * Models an ASN.1 SET OF X.509 certificates that is read from BER and written as DER. Decoding
 * reads Certificate values one after another until the SET's content length is used up, then moves
 * them from a list into the elements array. Encoding writes each certificate into a scratch DER
 * buffer and keeps its bytes. It then sorts those encodings and copies them into the caller's
 * buffer, followed by an optional SET header. Decode and encode report each element's start and
 * end to the buffer context's event dispatcher, using names from a table that the static
 * initializer builds.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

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

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class _SetOfCertificate extends Asn1Type
{
    /**
     * Holds the decoded or to-be-encoded certificates and is null after the no-argument
     * constructor; encode reads its length directly, so it must be set before encoding.
     */
    public Certificate[] elements;
    private static final long serialVersionUID = 55L;
    /**
     * The static initializer fills this name table; decode uses slots 0 and 1, and encode uses
     * slots 3 and 2 with the element index appended.
     */
    private static final String[] elementNames;

    public _SetOfCertificate()
    {
        this.elements = null;
    }

    /**
     * Creates an array of the given size whose slots stay null until the caller fills them.
     */
    public _SetOfCertificate(final int size)
    {
        this.elements = new Certificate[size];
    }

    public _SetOfCertificate(final Certificate[] elements)
    {
        this.elements = elements;
    }

    /**
     * When matchTag is true, the SET tag is read here and its content length replaces n; otherwise
     * n must already hold that length.
     */
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean matchTag, int n) {
        final int loopGuard = PassportCVCertificateBody.loopGuard;
        try {
            if (matchTag) {
                n = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SET);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        final LinkedList<Certificate> list = new LinkedList<Certificate>();
        // The context tracks how many of the n content bytes remain, so expired() becomes true
        // once the last certificate has been read.
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
        int n2 = 0;
        while (true) {
            try {
                if (asn1BerDecodeContext.expired()) {
                    break;
                }
            }
            catch (Asn1Exception ex2) {
                throw ex2;
            }
            asn1BerDecodeBuffer.getContext().eventDispatcher.startElement(_SetOfCertificate.elementNames[0], n2);
            final Certificate e = new Certificate();
            // Each entry is decoded with its own tag check and length, so an entry that is not a
            // certificate makes Certificate.decode throw.
            e.decode(asn1BerDecodeBuffer, true, 0);
            asn1BerDecodeBuffer.getContext().eventDispatcher.endElement(_SetOfCertificate.elementNames[1], n2 + 1);
            list.add(e);
            ++n2;
            if (loopGuard != 0) {
                break;
            }
        }
        // An empty SET yields a zero-length array, not null.
        this.elements = new Certificate[list.size()];
        list.toArray(this.elements);
    }

    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final int loopGuard = PassportCVCertificateBody.loopGuard;
        Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();
        // There is one encoded slot per element; n totals only the element lengths, because the
        // octet strings below are written without a tag of their own.
        final Asn1OctetString[] array = new Asn1OctetString[this.elements.length];
        int n = 0;
        for (int i = this.elements.length - 1; i >= 0; --i) {
            asn1DerEncodeBuffer.getContext().eventDispatcher.startElement(_SetOfCertificate.elementNames[3] + i + "", -1);
            n += this.elements[i].encode(asn1DerEncodeBuffer, true);
            asn1DerEncodeBuffer.getContext().eventDispatcher.endElement(_SetOfCertificate.elementNames[2] + i + "", -1);
            // getMsgCopy takes the bytes just written, and reset clears the scratch buffer so the
            // next element starts empty.
            array[i] = new Asn1OctetString(asn1DerEncodeBuffer.getMsgCopy());
            asn1DerEncodeBuffer.reset();
            if (loopGuard != 0) {
                break;
            }
        }
        // DER requires SET OF elements in sorted order
        Arrays.sort(array);
        // Writing the sorted array from the last entry to the first leaves the entries in
        // ascending order, because the encode buffer fills from its end toward its start. For
        // sorted entries A, B and C, it writes C, then B in front of it, then A.
        for (int j = this.elements.length - 1; j >= 0; --j) {
            // Passing false writes only the stored bytes, and each of these already carries its
            // certificate's tag and length.
            array[j].encode(asn1BerEncodeBuffer, false);
            if (loopGuard != 0) {
                break;
            }
        }
        // The SET header is placed in front of the contents once their total length n is known;
        // the return value includes the header only when b is true.
        if (b) {
            n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SET, n);
        }
        return n;
    }

    public void print(final PrintStream printStream, final String str, int n) {
        final int loopGuard = PassportCVCertificateBody.loopGuard;
        if (this.elements != null) {
            int i = 0;
            while (true) {
                if (i >= this.elements.length) {
                    break;
                }
                // Each certificate is printed under the given label with its index appended, for
                // example the label plus 0, then the label plus 1.
                this.elements[i].print(printStream, str + "" + i + "", n);
                ++i;
                if (loopGuard != 0) {
                    break;
                }
            }
        }
    }

    static {
        // Decodes the element name table
        final String[] array = new String[4];
        // Builds the four name slots with one pass per slot, where n picks the case and n2 the
        // slot to fill. The default case runs first, stores slot 0 and moves on to n 0 and slot 1.
        // Case 0 then fills slot 1, case 1 fills slot 2, and case 2 fills slot 3 and leaves the
        // loop.
        int n = -1;
        String s = "";
        int n2 = 0;
    Label_0002_Outer:
        while (true) {
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            int i = 0;
            boolean decode = length == 1;
            // The inner loop alternates between XOR-ing the character at i and checking whether i
            // has reached the end, so each character is transformed once before the string is
            // stored.
            while (true) {
                if (decode) {
                    int n3 = i;
                    while (true) {
                        final char c = charArray[i];
                        final int keyIndex = n3 % 5;
                        // Each character is XOR-ed with one of five key characters, chosen by its
                        // position modulo 5.
                        charArray[i] = (char)(c ^ (keyIndex == 0 ? '>' : keyIndex == 1 ? 'x' : keyIndex == 2 ? '2' : keyIndex == 3 ? '{' : '_'));
                        n3++;
                        if (length != 0) {
                            break;
                        }
                        i = length;
                    }
                    i = n3;
                    decode = false;
                    continue;
                }
                if (length <= i) {
                    // Interning makes each slot hold the canonical shared String instance.
                    final String intern = new String(charArray).intern();
                    switch (n) {
                        case 0: {
                            array[n2] = intern;
                            s = "";
                            n = 1;
                            n2 = 2;
                            continue Label_0002_Outer;
                        }
                        case 1: {
                            array[n2] = intern;
                            s = "";
                            n = 2;
                            n2 = 3;
                            continue Label_0002_Outer;
                        }
                        case 2: {
                            array[n2] = intern;
                            break Label_0002_Outer;
                        }
                        default: {
                            array[n2] = intern;
                            s = "";
                            n = 0;
                            n2 = 1;
                            continue Label_0002_Outer;
                        }
                    }
                }
                decode = true;
            }
        }
        elementNames = array;
        // Hands RuntimeKey.key to the ASN.1 runtime when the class loads, after the name table is
        // in place.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
