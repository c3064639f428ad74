/*
 * Models a PKCS#10 certification request as a SEQUENCE of three required parts: the request info,
 * the signature algorithm and the signature bits. Decode reads these parts in that order from one
 * SEQUENCE and reports a missing part by name. It also rejects trailing content that repeats one
 * of their tags. Encode writes the parts from last to first so the finished bytes come out in
 * order, then adds the SEQUENCE header. Print shows the fields as an indented tree. Error and
 * print names come from a ten-slot table built by the static initializer, and the class shares the
 * Attributes.stopEarly flag.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CertificationRequest extends Asn1Type
{
    /**
     * All three fields are required in both directions; decode sets them fresh, and encode throws
     * Asn1MissingRequiredException if any of them is null.
     */
    public CertificationRequestInfo certificationRequestInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    private static final long serialVersionUID = 55L;
    /**
     * Slot 0 is the print heading and slots 1 to 3 are the print labels. Slots 4 to 6 are the
     * names reported on decode, and slots 7 to 9 are the names reported on encode.
     */
    private static final String[] requestNames;

    /**
     * Starts with all three fields null, so encode fails until each one is assigned.
     */
    public CertificationRequest() {
        this.init();
    }

    /**
     * Stores the given objects as they are; none of them is checked for null until encode runs.
     */
    public CertificationRequest(final CertificationRequestInfo certificationRequestInfo, final AlgorithmIdentifier signatureAlgorithm, final Asn1BitString signature) {
        this.certificationRequestInfo = certificationRequestInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    /**
     * When b is true, the outer SEQUENCE tag is matched here and n becomes its content length;
     * otherwise n must already be that length.
     */
    public void decode(final Asn1BerDecodeBuffer asn1BerDecodeBuffer, final boolean b, int n) {
        final boolean stopEarly = Attributes.stopEarly;
        try {
            if (b) {
                n = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // Clearing first means fields from an earlier decode are not left behind if this decode
        // stops partway.
        this.init();
        final Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, n);
        final IntHolder intHolder = new IntHolder();
        try {
            // Tag class 0, form 32 and id 16 select a universal constructed SEQUENCE; matchElemTag
            // stores that element's length in intHolder for the decode call below.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[6]);
            }
            (this.certificationRequestInfo = new CertificationRequestInfo()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[6]);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            // The algorithm identifier is also a universal constructed SEQUENCE, so only its
            // position tells it apart from the request info.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[4]);
            }
            (this.signatureAlgorithm = new AlgorithmIdentifier()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[4]);
            }
        }
        catch (Asn1Exception ex3) {
            throw ex3;
        }
        try {
            // Form 0 and id 3 select a universal primitive BIT STRING, which holds the signature.
            if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[5]);
            }
            (this.signature = new Asn1BitString()).decode(asn1BerDecodeBuffer, true, intHolder.value);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, CertificationRequest.requestNames[5]);
            }
        }
        catch (Asn1Exception ex4) {
            throw ex4;
        }
        try {
            // Extra bytes after the signature are allowed unless the next tag is a SEQUENCE or a
            // BIT STRING. Either of those is treated as a field out of order and raises
            // Asn1SeqOrderException.
            if (!asn1BerDecodeContext.expired()) {
                final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                try {
                    if (peekTag.equals((short) 0, (short) 32, 16) || peekTag.equals((short) 0, (short) 0, 3)) {
                        throw new Asn1SeqOrderException();
                    }
                }
                catch (Asn1Exception ex5) {
                    throw ex5;
                }
            }
        }
        catch (Asn1Exception ex6) {
            throw ex6;
        }
        if (BaseASNWrapper.loopGuard != 0) {
            Attributes.stopEarly = !stopEarly;
        }
    }

    /**
     * Returns the total number of bytes written; b controls whether the SEQUENCE header is
     * included.
     */
    public int encode(final Asn1BerEncodeBuffer asn1BerEncodeBuffer, final boolean b) {
        final boolean stopEarly = Attributes.stopEarly;
        int n = 0;
        try {
            // The signature is encoded first because each encode call places its bytes in front of
            // what is already in the buffer, so the final order is info, algorithm, signature.
            if (this.signature == null) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[8]);
            }
            n += this.signature.encode(asn1BerEncodeBuffer, true);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[8]);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        try {
            if (this.signatureAlgorithm == null) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[9]);
            }
            n += this.signatureAlgorithm.encode(asn1BerEncodeBuffer, true);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[9]);
            }
        }
        catch (Asn1Exception ex2) {
            throw ex2;
        }
        try {
            if (this.certificationRequestInfo == null) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[7]);
            }
            n += this.certificationRequestInfo.encode(asn1BerEncodeBuffer, true);
            if (stopEarly) {
                throw new Asn1MissingRequiredException(CertificationRequest.requestNames[7]);
            }
        }
        catch (Asn1Exception ex3) {
            throw ex3;
        }
        if (b) {
            // The header needs n, the summed length of the three fields, so it can only be written
            // after them.
            n += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
        }
        return n;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.certificationRequestInfo = null;
        this.signatureAlgorithm = null;
        this.signature = null;
    }

    /**
     * Prints the heading at depth n and each present field one level deeper; null fields are
     * skipped rather than reported.
     */
    public void print(final PrintStream printStream, final String str, final int n) {
        try {
            this.indent(printStream, n);
            printStream.println(str + CertificationRequest.requestNames[0]);
            if (this.certificationRequestInfo != null) {
                this.certificationRequestInfo.print(printStream, CertificationRequest.requestNames[1], n + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.signatureAlgorithm != null) {
                this.signatureAlgorithm.print(printStream, CertificationRequest.requestNames[2], n + 1);
            }
        }
        catch (Asn1MissingRequiredException ex2) {
            throw ex2;
        }
        try {
            if (this.signature != null) {
                this.signature.print(printStream, CertificationRequest.requestNames[3], n + 1);
            }
        }
        catch (Asn1MissingRequiredException ex3) {
            throw ex3;
        }
        // Closes the block with an empty line at the heading's indentation.
        this.indent(printStream, n);
        printStream.println("");
    }

    static {
        // Decodes the field name table
        final String[] names = new String[10];
        // Fills the ten name slots in order, one pass per slot. The default case stores slot 0.
        // Cases 0 through 7 each store slot n plus 1 and advance n, and case 8 stores slot 9 and
        // ends the loop.
        String s = "";
        int n = -1;
        int n2 = 0;
    Label_0002_Outer:
        while (true) {
            final char[] charArray = s.toCharArray();
            final int length = charArray.length;
            int i = 0;
            // The inner loop alternates between XOR-ing the character at i and checking whether i
            // has reached the end, so each character is transformed exactly once before the whole
            // string is stored.
            boolean decode = length == 1;
            while (true) {
                if (decode) {
                    int n3 = i;
                    while (true) {
                        final char c = charArray[i];
                        final int keyIndex = n3 % 5;
                        // The key character is chosen by position modulo 5, so for example
                        // positions 0 and 5 share the same key.
                        charArray[i] = (char)(c ^ (keyIndex == 0 ? '+' : keyIndex == 1 ? '\u0017' : keyIndex == 2 ? '^' : keyIndex == 3 ? '\u0015' : '$'));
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
                    final String intern = new String(charArray).intern();
                    switch (n) {
                        case 0: {
                            names[n2] = intern;
                            s = "";
                            n = 1;
                            n2 = 2;
                            continue Label_0002_Outer;
                        }
                        case 1: {
                            names[n2] = intern;
                            s = "";
                            n = 2;
                            n2 = 3;
                            continue Label_0002_Outer;
                        }
                        case 2: {
                            names[n2] = intern;
                            s = "";
                            n = 3;
                            n2 = 4;
                            continue Label_0002_Outer;
                        }
                        case 3: {
                            names[n2] = intern;
                            s = "";
                            n = 4;
                            n2 = 5;
                            continue Label_0002_Outer;
                        }
                        case 4: {
                            names[n2] = intern;
                            s = "";
                            n = 5;
                            n2 = 6;
                            continue Label_0002_Outer;
                        }
                        case 5: {
                            names[n2] = intern;
                            s = "";
                            n = 6;
                            n2 = 7;
                            continue Label_0002_Outer;
                        }
                        case 6: {
                            names[n2] = intern;
                            s = "";
                            n = 7;
                            n2 = 8;
                            continue Label_0002_Outer;
                        }
                        case 7: {
                            names[n2] = intern;
                            n2 = 9;
                            s = "";
                            n = 8;
                            continue Label_0002_Outer;
                        }
                        case 8: {
                            names[n2] = intern;
                            break Label_0002_Outer;
                        }
                        default: {
                            names[n2] = intern;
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
        requestNames = names;
        // Registers RuntimeKey.key with the ASN.1 runtime after the name table is set.
        Asn1Type.setKey(RuntimeKey.key);
    }
}
