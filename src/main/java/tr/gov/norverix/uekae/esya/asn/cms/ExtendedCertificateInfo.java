/*
 * Converts an ASN.1 SEQUENCE of a version INTEGER, a certificate and a SET of attributes to and
 * from BER, and serves as the first field of ExtendedCertificate. decode checks each element's tag
 * in that order and passes its bytes to CMSVersion, Certificate or UnauthAttributes. encode writes
 * the three in reverse and wraps them in a SEQUENCE header when explicit. init empties the fields
 * before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * All three fields are required; encode throws Asn1MissingRequiredException on any null one,
     * and decode rejects input lacking any of them.
     */
    public CMSVersion version;
    public Certificate certificate;
    public UnauthAttributes attributes;

    public ExtendedCertificateInfo() {
        init();
    }

    /**
     * Wraps the plain number in a new CMSVersion so callers need not build one themselves.
     */
    public ExtendedCertificateInfo (
        long version,
        Certificate certificate,
        UnauthAttributes attributes)
    {
        this.version = new CMSVersion(version);
        this.certificate = certificate;
        this.attributes = attributes;
    }

    /**
     * Stores the references directly; nulls go unnoticed until encode.
     */
    public ExtendedCertificateInfo (
        CMSVersion version,
        Certificate certificate,
        UnauthAttributes attributes)
    {
        this.version = version;
        this.certificate = certificate;
        this.attributes = attributes;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer methodOutPutBuffer,
            boolean methodIsExplicit, int methodTagLen)
    {
        try {
            // An explicit call matches the SEQUENCE tag itself and takes its content length;
            // otherwise the caller supplies methodTagLen.
            if (methodIsExplicit) {
                methodTagLen =
                    Asn1Type.matchTag (methodOutPutBuffer, Asn1Tag.SEQUENCE);
            }
            // Resetting first keeps fields from a previous decode out of this result.
            init();
            Asn1BerDecodeContext context =
                new Asn1BerDecodeContext (
                    methodOutPutBuffer,
                    methodTagLen);
            IntHolder l = new IntHolder();
            // Universal primitive tag 2 is INTEGER, so the version must open the sequence.
            if (context.matchElemTag ((short) 0, (short) 0, 2, l, false)) {
                version = new CMSVersion();
                version.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[3]);
            }
            // Universal constructed tag 16 is SEQUENCE, which the certificate must carry in second
            // place.
            if (context.matchElemTag ((short) 0, (short) 32, 16, l, false)) {
                certificate = new Certificate();
                certificate.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[4]);
            }
            // Universal constructed tag 17 is SET; the attributes are mandatory here, so an absent
            // set ends decoding with a missing-required error.
            if (context.matchElemTag ((short) 0, (short) 32, 17, l, false)) {
                attributes = new UnauthAttributes();
                attributes.decode (methodOutPutBuffer, true, l.value);
            } else {
                throw new Asn1MissingRequiredException (
                    methodOutPutBuffer, strings[5]);
            }
            // Leftover bytes that start with an INTEGER, SEQUENCE or SET tag mean a repeated or
            // out-of-order element and raise Asn1SeqOrderException; any other tag passes this
            // check.
            if (!context.expired()) {
                Asn1Tag tag = methodOutPutBuffer.peekTag();
                if ((tag.equals ((short) 0, (short) 0, 2)) ||
                    (tag.equals ((short) 0, (short) 32, 16)) ||
                    (tag.equals ((short) 0, (short) 32, 17))) {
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
            // Components are written attributes, certificate, version, the reverse of decode
            // order, and the header is added last because it needs their summed length. Example:
            // 3, 500 and 40 bytes give 543; its long-form length takes three octets plus one tag
            // octet, so 547 is returned.
            int result = 0;
            if (attributes != null) {
                    result += attributes.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[2]);
            }
            if (certificate != null) {
                    result += certificate.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[1]);
            }
            if (version != null) {
                    result += version.encode (methodOutputBuffer, true);
            } else {
                    throw new Asn1MissingRequiredException (
                            strings[0]);
            }
            if (methodIsExplicit) {
                    result += methodOutputBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, result);
            }

            return result;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init()
    {
        version = null;
        certificate = null;
        attributes = null;
    }

    /**
     * Prints a header line, each present field indented one level under a label from strings, and
     * a closing line; absent fields produce no output.
     */
    @Override
    public void print(PrintStream output, String fieldName, int indent)
    {
        try {
            indent(output, indent);
            output.println(fieldName + strings[8]);
            if (version != null) {
                version.print(output, strings[6], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (certificate != null) {
                certificate.print(output, strings[7], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (attributes != null) {
                attributes.print(output, strings[9], indent + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(output, indent);
        output.println("}");
    }

    private static final String[] strings;
    // Decode the XOR-obfuscated string table
    static {
        String[] str = {
            "_D_UTFO", "JD_RTOHNGIL", "", "_D_UTFO", "JD_RTOHNGIL",
            "", "_D_UTFO", "JD_RTOHNGIL", "", ""
        };
        // Every character is XORed with a constant chosen by its index modulo 5 from a cycle of
        // five, then interned, before the table is published and setKey is called.
        for (int j = 0; j < str.length; j++) {
            char[] ac = str[j].toCharArray();
            int i1 = 0;
            if (ac.length > 0) do {
                int k = i1 % 5;
                int c1 = k == 0 ? 41 : k == 1 ? 33 : k == 2 ? 45 : k == 3 ? 38 : 61;
                ac[i1] = (char) (ac[i1] ^ c1);
                i1++;
            } while (i1 < ac.length);
            str[j] = new String(ac).intern();
        }
        strings = str;
        setKey(CmsKeys.key);
    }
}
