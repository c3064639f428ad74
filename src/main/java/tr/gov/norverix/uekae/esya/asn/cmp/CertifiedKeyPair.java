/*
 * Holds a CMP certified key pair in three fields and converts it to and from an ASN.1 BER
 * SEQUENCE. decode requires a first element tagged context [0] or [1] for the certificate choice,
 * then reads an optional [0] private key and an optional [1] publication info. encode writes the
 * same layout, and a null field means the element is absent. The static block fills labels once at
 * class load: decode and encode use them to name a missing element in exceptions, and print uses
 * them as field names.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {

    private static final long serialVersionUID = 55L;

    private static final String[] labels;

    // Builds the label strings by XOR-decoding each entry, then registers the runtime key.
    static {
        String text = "";
        // Step -1 sends the first pass to the default branch, which fills slot 0. Each case then
        // stores into the slot chosen by the previous pass and sets the next step and slot, so
        // slots 0 to 6 are filled in order and case 5 ends the loop after the seventh.
        int step = -1;
        int index = 0;
        String[] decoded = new String[7];
        loop:
        do
        {
            char[] chars = text.toCharArray();
            for(int j = 0; j < chars.length; j++)
                chars[j] = (char)(chars[j] ^ "8BR\036a".charAt(j % 5));
            text = (new String(chars)).intern();
            switch(step)
            {
            case 0: // '\0'
                decoded[index] = text;
                text = "";
                index = 2;
                step = 1;
                break;

            case 1: // '\001'
                decoded[index] = text;
                text = "";
                index = 3;
                step = 2;
                break;

            case 2: // '\002'
                decoded[index] = text;
                text = "";
                index = 4;
                step = 3;
                break;

            case 3: // '\003'
                decoded[index] = text;
                text = "";
                index = 5;
                step = 4;
                break;

            case 4: // '\004'
                decoded[index] = text;
                text = "";
                index = 6;
                step = 5;
                break;

            case 5: // '\005'
                decoded[index] = text;
                break loop;

            default:
                decoded[index] = text;
                text = "";
                step = 0;
                index = 1;
                break;
            }
        } while(true);
        // labels is assigned only after all seven slots are set, so every index used below 7 is
        // filled.
        labels = decoded;
        setKey(DecodeKeys.key);
    }

    public CertOrEncCert certOrEncCert;

    public EncryptedValue privateKey;

    public PKIPublicationInfo publicationInfo;

    /**
     * init leaves all three fields null, so the caller must set certOrEncCert before encode, which
     * otherwise throws.
     */
    public CertifiedKeyPair() {
        init();
    }

    /**
     * Only the mandatory element is set; the optional fields keep their default null, so encode
     * omits them.
     */
    public CertifiedKeyPair(CertOrEncCert certOrEncCert) {
        this.certOrEncCert = certOrEncCert;
    }

    public CertifiedKeyPair(CertOrEncCert a_certOrEncCert, EncryptedValue a_privateKey, PKIPublicationInfo a_publicationInfo) {
        this.certOrEncCert = a_certOrEncCert;
        this.privateKey = a_privateKey;
        this.publicationInfo = a_publicationInfo;
    }

    /**
     * Decode the components of this SEQUENCE type from an ASN.1 BER 
     * encoded byte stream.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer __b,
        boolean explicit, int implicitLen) {
        if (explicit) {
            implicitLen = matchTag (__b, Asn1Tag.SEQUENCE);
        }

        // Clearing first stops an optional value from an earlier decode on this object from
        // surviving input that omits it.
        init();

        Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, implicitLen);
        IntHolder implicitTaggedTlvLen = new IntHolder();

        // certOrEncCert is mandatory and must start with one of its CHOICE tags
        if (__c.expired())
            throw new Asn1MissingRequiredException (__b, labels[4]);

        // The tag is only peeked here, because CertOrEncCert.decode is called with explicit true
        // and reads the tag itself. 0x80 is the context class and 0x20 the constructed flag.
        Asn1Tag tag = __b.peekTag();
        if (!tag.equals((short)0x80, (short)0x20, (int)0)
            && !tag.equals((short)0x80, (short)0x20, (int)1))
            throw new Asn1MissingRequiredException (__b, labels[5]);

        certOrEncCert = new CertOrEncCert();
        certOrEncCert.decode (__b, true, implicitTaggedTlvLen.value);

        // A [0] element right after the certificate is taken as the private key. matchElemTag
        // stores that header's declared length in implicitTaggedTlvLen.
        if (__c.matchElemTag ((short)0x80, (short)0x20, (int)0, implicitTaggedTlvLen, true)) {
            int __l1 = __b.getByteCount ();
            privateKey = new EncryptedValue();
            privateKey.decode (__b, true, implicitTaggedTlvLen.value);

            // -9999 marks an indefinite length
            int implicitTlvLen = __b.getByteCount () - __l1;
            if (implicitTlvLen != implicitTaggedTlvLen.value &&
                implicitTaggedTlvLen.value != -9999) 
            {
                throw new Asn1InvalidLengthException();
            }
        }

        if (__c.matchElemTag ((short) 0x80, (short) 0x20, 1, implicitTaggedTlvLen, true)) {
            int __l1 = __b.getByteCount ();
            publicationInfo = new PKIPublicationInfo();
            publicationInfo.decode (__b, true, implicitTaggedTlvLen.value);

            int implicitTlvLen = __b.getByteCount () - __l1;
            if (implicitTlvLen != implicitTaggedTlvLen.value &&
                implicitTaggedTlvLen.value != -9999) 
            {
                throw new Asn1InvalidLengthException();
            }
        }

        // a further element with a known tag is out of order
        if (!__c.expired()) {
            Asn1Tag nextTag = __b.peekTag();
            if (nextTag.equals((short)0x80, (short)0x20, (int)0)
                || nextTag.equals((short)0x80, (short)0x20, (int)1))
                throw new Asn1SeqOrderException ();
        }
    }

    /*
     * Encode the components of this SEQUENCE type into an ASN.1 BER
     * encoded byte stream.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer __b, boolean explicit) 
    {
        // encodeTagAndLength is called after each content, so the buffer fills from the end.
        // Elements are therefore encoded last to first, and the result is the total byte count
        // written.
        int __rc = 0;

        if (publicationInfo != null) {
            int __enc = publicationInfo.encode (__b, true);
            __rc += __enc;
            // The [1] header wraps the already encoded inner value, giving explicit tagging. A
            // 30-byte inner encoding becomes 32 bytes with a one-byte tag and a one-byte length.
            __rc += __b.encodeTagAndLength ((short)0x80, (short)0x20,(int)1, __enc);
        }

        if (privateKey != null) {
            int __enc = privateKey.encode (__b, true);
            __rc += __enc;
            __rc += __b.encodeTagAndLength ((short)0x80, (short)0x20,(int)0, __enc);
        }

        if (certOrEncCert == null) {
            throw new Asn1MissingRequiredException (labels[6]);
        }
        // certOrEncCert writes its own [0] or [1] tag, so no header is added here, matching
        // decode, where that tag was only peeked.
        __rc += certOrEncCert.encode (__b, true);

        // With explicit false only the contents are written, and the caller must add the outer tag
        // and length.
        if (explicit) {
            __rc += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __rc);
        }

        return __rc;
    }

    /**
     * Initialize every field to their default or non-present states.
     */
    public void init () 
    { 
        certOrEncCert = null;
        privateKey = null;
        publicationInfo = null;
    }

    /**
     * Print this object's field values to the specified output stream
     * by recursively calling the print() methods of its children and
     * using the specified field name and indentation level.
     * 
     * @param out the stream to which to print to
     * @param __fldName the name we want to print for this field
     * @param indentLevel the number of spaces to indent the text printed
     */
    @Override
    public void print (PrintStream out, String __fldName, int indentLevel) {
        indent (out, indentLevel);
        out.println (__fldName + labels[1]);
        // Absent fields are skipped; present ones print one indent level deeper than the header
        // line.
        if (certOrEncCert != null) certOrEncCert.print (out, labels[2], 1 + indentLevel);
        if (privateKey != null) privateKey.print(out, labels[3], 1+ indentLevel);
        if (publicationInfo != null) publicationInfo.print(out, labels[0], 1+ indentLevel);
        indent (out, indentLevel);
        out.println ("");
    }
}
