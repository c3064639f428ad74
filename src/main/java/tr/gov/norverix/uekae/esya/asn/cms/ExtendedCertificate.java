/*
 * Converts a three-part ASN.1 SEQUENCE (an ExtendedCertificateInfo body, a signature
 * AlgorithmIdentifier and a signature bit string) to and from BER. decode reads the parts in fixed
 * order and hands each to its own type, while encode writes them last to first and adds the
 * SEQUENCE header at the end. init clears all three fields before every decode, and print dumps
 * them as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ExtendedCertificate extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * All three fields are required: encode throws Asn1MissingRequiredException for any null one,
     * and decode fails unless all three are present.
     */
    public ExtendedCertificateInfo extendedCertificateInfo;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    public ExtendedCertificate() {
        init();
    }

    /**
     * Stores the given references directly with no null checks, so a null argument only surfaces
     * when encode runs.
     */
    public ExtendedCertificate (
        ExtendedCertificateInfo extendedCertificateInfo,
        AlgorithmIdentifier signatureAlgorithm,
        Asn1BitString signature)
    {
        this.extendedCertificateInfo = extendedCertificateInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer methodOutPutBuffer,
            boolean methodIsExplicit, int methodTagLen)
    {
        try {
            // With an explicit tag the outer SEQUENCE tag is matched here and methodTagLen becomes
            // its content length; otherwise the length comes from the caller.
            if (methodIsExplicit) {
                methodTagLen =
                    Asn1Type.matchTag (methodOutPutBuffer, Asn1Tag.SEQUENCE);
            }
            // Clearing first means a decode that throws partway keeps only the fields read so far,
            // never values from an earlier decode.
            init();
            // The context limits matching to methodTagLen bytes, so each matchElemTag looks only
            // inside this SEQUENCE; l carries each element's length to the child decode.
            Asn1BerDecodeContext context =
                new Asn1BerDecodeContext (
                    methodOutPutBuffer,
                    methodTagLen);
            IntHolder l = new IntHolder();
            // Universal constructed tag 16 is SEQUENCE; the first element must be one, or decoding
            // stops with a missing-required error.
            if (context.matchElemTag ((short) 0, (short) 32, 16, l, false)) {
                extendedCertificateInfo = new ExtendedCertificateInfo();
                extendedCertificateInfo.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[2]);
            }
            if (context.matchElemTag ((short) 0, (short) 32, 16, l, false)) {
                signatureAlgorithm = new AlgorithmIdentifier();
                signatureAlgorithm.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[0]);
            }
            // Universal primitive tag 3 is BIT STRING, the last element.
            if (context.matchElemTag ((short) 0, (short) 0, 3, l, false)) {
                signature = new Asn1BitString();
                signature.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[1]);
            }
            // If bytes remain, another SEQUENCE or BIT STRING tag means a repeated or misplaced
            // element and is rejected; other tags are not checked here.
            if (!context.expired()) {
                Asn1Tag tag = methodOutPutBuffer.peekTag();
                if ((tag.equals ((short) 0, (short) 32, 16)) ||
                    (tag.equals ((short) 0, (short) 0, 3))) {
                    throw new Asn1SeqOrderException();
                }
            }
            // indefinite length: consume the end-of-contents octets
            if (methodIsExplicit && methodTagLen == -9999) {
                Asn1Type.matchTag (methodOutPutBuffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer methodOutputBuffer,
            boolean methodIsExplicit)
    {
            // Fields go last to first, and the SEQUENCE header is added only when explicit, once
            // result holds the summed content length. Example: children of 10, 15 and 200 bytes
            // sum to 225, whose BER length takes the long form (two octets) plus one tag octet, so
            // 228 is returned.
            int result = 0;
            if (signature != null) {
                    result += signature.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[4]);
            }
            if (signatureAlgorithm != null) {
                    result += signatureAlgorithm.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[5]);
            }
            if (extendedCertificateInfo != null) {
                    result += extendedCertificateInfo.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[3]);
            }
            if (methodIsExplicit) {
                    result += methodOutputBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, result);
            }

            return result;
    }

    public void init()
    {
        extendedCertificateInfo = null;
        signatureAlgorithm = null;
        signature = null;
    }

    /**
     * Prints a header line, then each non-null field one level deeper under a label from strings,
     * then a closing line at the original indent; null fields are skipped silently.
     */
    @Override
    public void print(PrintStream output, String fieldName, int indent)
    {
        try {
            indent(output, indent);
            output.println(fieldName + strings[7]);
            if (extendedCertificateInfo != null) {
                extendedCertificateInfo.print(output, strings[8], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (signatureAlgorithm != null) {
                signatureAlgorithm.print(output, strings[9], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (signature != null) {
                signature.print(output, strings[6], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(output, indent);
        output.println("");
    }

    private static final String[] strings;
    // Decode the XOR-obfuscated string table
    static {
        String[] str = {
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with one of five constants picked by its index modulo 5, and the
        // result is interned before strings is assigned and setKey runs.
        for (int j = 0; j < str.length; j++) {
            char[] ac = str[j].toCharArray();
            int i1 = 0;
            if (ac.length > 0) do {
                int k = i1 % 5;
                int c1 = k == 0 ? 92 : k == 1 ? 124 : k == 2 ? 70 : k == 3 ? 50 : 88;
                ac[i1] = (char) (ac[i1] ^ c1);
                i1++;
            } while (i1 < ac.length);
            str[j] = new String(ac).intern();
        }

        strings = str;
        setKey(CmsKeys.key);
    }
}
