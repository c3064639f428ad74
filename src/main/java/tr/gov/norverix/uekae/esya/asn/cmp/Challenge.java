/*
 * Holds a CMP challenge made of an optional algorithm identifier owf and two mandatory octet
 * strings, witness and challenge, and converts it to and from an ASN.1 BER SEQUENCE. decode resets
 * the fields with init, then reads the optional SEQUENCE followed by the two OCTET STRINGs in
 * order. encode writes them in reverse into the buffer, which fills from the end. The static block
 * fills labels at class load; they name missing elements in exceptions and the fields in print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Challenge extends Asn1Type {

    private static final long serialVersionUID = 55L;

    private static final String[] labels;

    // Builds the label strings by XOR-decoding each entry, then registers the runtime key.
    static {
        String text = "";
        // This is the same step machine as in CertifiedKeyPair: default fills slot 0 and cases 0
        // to 5 fill slots 1 to 6. Case 6 stores slot 7 and ends the loop, so all eight slots are
        // set.
        int step = -1;
        int index = 0;
        String[] decoded = new String[8];
        loop:
        do
        {
            char[] chars = text.toCharArray();
            for(int j = 0; j < chars.length; j++)
                chars[j] = (char)(chars[j] ^ "98F\030u".charAt(j % 5));
            text = (new String(chars)).intern();
            switch(step)
            {
            case 0: // '\0'
                decoded[index] = text;
                text = "";
                step = 1;
                index = 2;
                break;

            case 1: // '\001'
                decoded[index] = text;
                text = "";
                step = 2;
                index = 3;
                break;

            case 2: // '\002'
                decoded[index] = text;
                text = "";
                step = 3;
                index = 4;
                break;

            case 3: // '\003'
                decoded[index] = text;
                text = "";
                step = 4;
                index = 5;
                break;

            case 4: // '\004'
                decoded[index] = text;
                text = "";
                step = 5;
                index = 6;
                break;

            case 5: // '\005'
                decoded[index] = text;
                text = "";
                step = 6;
                index = 7;
                break;

            case 6: // '\006'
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
        labels = decoded;
        setKey(DecodeKeys.key);
    }

    public AlgorithmIdentifier owf;

    public Asn1OctetString witness;

    public Asn1OctetString challenge;

    public Challenge() {
        init();
    }

    /**
     * owf stays null, so encode leaves it out.
     */
    public Challenge(Asn1OctetString a_witness, Asn1OctetString a_challenge) {
        this.witness = a_witness;
        this.challenge = a_challenge;
    }

    public Challenge(AlgorithmIdentifier a_owf, Asn1OctetString a_witness, Asn1OctetString a_challenge) {
        this.owf = a_owf;
        this.witness = a_witness;
        this.challenge = a_challenge;
    }

    /**
     * Both byte arrays are wrapped in new Asn1OctetString objects; owf may be null, which makes it
     * absent on encode.
     */
    public Challenge(AlgorithmIdentifier owf, byte[] witness, byte[] challenge) {
        this.owf = owf;
        this.witness = new Asn1OctetString(witness);
        this.challenge = new Asn1OctetString(challenge);
    }

    public Challenge(byte[] witness, byte[] challenge) {
        this.witness = new Asn1OctetString(witness);
        this.challenge = new Asn1OctetString(challenge);
    }

    /**
     * Decode the components of this SEQUENCE type from an ASN.1 BER
     * encoded byte stream.
     */
    @Override
    public void decode (Asn1BerDecodeBuffer __b, boolean explicit, int implicitLen)
    {
        if (explicit) {
            implicitLen = matchTag (__b, Asn1Tag.SEQUENCE);
        }
        
        // Resetting first keeps an owf from an earlier decode from surviving input that omits it.
        init();
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, implicitLen);
        IntHolder implicitTaggedTlvLen = new IntHolder();

        // optional owf
        if (__c.matchElemTag ((short)0, (short)0x20, (int)16, implicitTaggedTlvLen, false)) {
            owf = new AlgorithmIdentifier();
            owf.decode (__b, true, implicitTaggedTlvLen.value);
        }

        // A SEQUENCE appearing after owf, where the witness is expected, fails this test and
        // throws.
        if (!__c.matchElemTag ((short)0, (short)0, (int)4, implicitTaggedTlvLen, false))
            throw new Asn1MissingRequiredException (__b, labels[6]);

        witness = new Asn1OctetString();
        witness.decode (__b, true, implicitTaggedTlvLen.value);

        // Example: input with a single OCTET STRING sets witness, then this test fails and the
        // exception names labels[7].
        if (!__c.matchElemTag ((short)0, (short)0, (int)4, implicitTaggedTlvLen, false))
            throw new Asn1MissingRequiredException (__b, labels[7]);

        challenge = new Asn1OctetString();
        challenge.decode (__b, true, implicitTaggedTlvLen.value);

        // a further element with a known tag is out of order
        if (!__c.expired()) {
            // Example: owf, witness and challenge followed by a further OCTET STRING throws the
            // order error. A trailing element with any other tag is not read.
            Asn1Tag nextTag = __b.peekTag();
            if (nextTag.equals((short)0, (short)0x20,(int) 16)
                || nextTag.equals((short)0, (short)0,(int) 4))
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
        int __rc = 0;

        // challenge is written first because the buffer fills from the end. If both strings are
        // null, the exception names labels[5], since this check runs before the witness check.
        if (challenge == null) {
            throw new Asn1MissingRequiredException (labels[5]);
        }
        __rc += challenge.encode (__b, true);

        if (witness == null) {
            throw new Asn1MissingRequiredException (labels[4]);
        }
        __rc += witness.encode (__b, true);

        // No tag wrapping is added: all three elements keep their universal tags, unlike the
        // [0]/[1] headers in CertifiedKeyPair.
        if (owf != null) {
            __rc += owf.encode (__b, true);
        }

        // The total is the sum of the element encodings. For example, owf at 15 bytes and witness
        // and challenge at 10 each give 35, plus a two-byte SEQUENCE header when explicit.
        if (explicit) {
            __rc += __b.encodeTagAndLength ( Asn1Tag.SEQUENCE, __rc);
        }
    
        return __rc;
    }

    /**
     * Initialize every field to their default or non-present states.
     */
    public void init () 
    {
        // null marks each element absent, and decode relies on this reset so an omitted owf reads
        // as null.
        owf = null;
        witness = null;
        challenge = null;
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
        // labels[0] follows the field name on the header line. Children use labels 2, 3 and 1, are
        // indented one level deeper, and are skipped when absent.
        out.println (__fldName + labels[0]);
        if (owf != null) owf.print (out, labels[2], 1 + indentLevel);
        if (witness != null) witness.print (out, labels[3], 1 + indentLevel);
        if (challenge != null) challenge.print (out, labels[1], 1 + indentLevel);
        indent (out, indentLevel);
        out.println ("");
    }
}
