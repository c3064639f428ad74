/*
 * Holds and converts an ASN.1 SEQUENCE of a signature algorithm, a signature bit string and an
 * optional certificate list carried under context tag [0], to and from BER. decode reads the three
 * fields in order and checks each tag before handing the bytes to that field's own decoder. It
 * then rejects leftover content whose tag repeats a known field. encode writes the fields
 * last-first into a buffer that fills backwards, then adds the SEQUENCE header over the summed
 * size. The static initializer fills the messages table used for exception texts and print labels,
 * and registers the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type {
    // Variables
    private static final long serialVersionUID = 55L;

    /**
     * signatureAlgorithm and signature are required in both directions; certs may be null, and
     * then nothing is written or printed for it.
     */
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString          signature;
    public _SeqOfCertificate  certs;

    // Constructors
    public Signature (){
        // Leaves all three fields null.
        init ();
    }
    /**
     * Builds a value without certificates; certs keeps its default null.
     */
    public Signature (
            AlgorithmIdentifier	signatureAlgorithm,
            Asn1BitString		signature){
        this.signatureAlgorithm	=	signatureAlgorithm;
        this.signature	=	signature;
    }
    public Signature (
            AlgorithmIdentifier	signatureAlgorithm,
            Asn1BitString		signature,
            _SeqOfCertificate	certs){
        this.signatureAlgorithm	=	signatureAlgorithm;
        this.signature	=	signature;
        this.certs	=	certs;
    }

    // Methods
    public void 
    decode(Asn1BerDecodeBuffer buf, boolean decodeTag, int implTag) {
        int implictTag;
        int octstrblen;
        IntHolder key = new IntHolder();
        int flag = _ocspValues.controlFlag;
        if (decodeTag)
        {
            // Consumes the outer SEQUENCE tag; with decodeTag false, implTag carries the length of
            // an implicit tag the caller already read.
            implictTag = Asn1Type.matchTag(buf,Asn1Tag.SEQUENCE);
        }
        else
        {
            implictTag = implTag;
        }
        // The reset comes first so that a certs value from an earlier decode does not survive when
        // the optional [0] element is absent.
        init();
        Asn1BerDecodeContext sequence = new Asn1BerDecodeContext(buf,implictTag);

        if (sequence.matchElemTag((short)0, (short)32, 16, key, false))
        {
            this.signatureAlgorithm = new AlgorithmIdentifier();
            this.signatureAlgorithm.decode(buf, true, key.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buf, messages[0]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, messages[0]);
        }
        // Class 0, form 0, number 3 is a universal primitive BIT STRING.
        if (sequence.matchElemTag((short)0, (short)0, 3, key, false))
        {
            this.signature = new Asn1BitString();
            this.signature.decode(buf, true, key.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buf, messages[1]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, messages[1]);
        }
        // Context-specific (128), constructed (32), number 0 is the [0] wrapper of certs; if the
        // next element has a different tag, certs stays null and decoding moves on.
        if (sequence.matchElemTag((short)128, (short)32, 0, key, true))
        {
            // The byte counts before and after the nested decode give the bytes certs consumed. If
            // the [0] header declares 120 bytes, the difference must be 120, or
            // Asn1InvalidLengthException is thrown, unless key.value holds -9999.
            octstrblen = buf.getByteCount();
            this.certs = new _SeqOfCertificate();
            this.certs.decode(buf, true, key.value);
            octstrblen = buf.getByteCount() - octstrblen;
            if (octstrblen != key.value)
            {
                if (key.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
        }
        // A remaining element whose tag matches any of the three fields means a repeated or
        // out-of-order field and raises Asn1SeqOrderException; other trailing tags pass unchecked.
        if (!sequence.expired())
        {
            Asn1Tag tag = buf.peekTag();
            if (tag.equals((short)0, (short)32, 16))
            {
                throw new Asn1SeqOrderException();
            }
            if (tag.equals((short)0, (short)0, 3)) {
                throw new Asn1SeqOrderException();
            }
            if (tag.equals((short)128, (short)32, 0)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int 
    encode (Asn1BerEncodeBuffer	buf,
            boolean		encodeTag)
    {
        int	ssize=0;
        int sequenceblen;
        int flag = _ocspValues.controlFlag;
        // certs is written first because the buffer grows backwards, which puts it last on the
        // wire. Its [0] header goes around the inner encoding: 200 inner bytes plus a three-byte
        // tag and long-form length add 203 to ssize.
        if (this.certs != null)
        {
            sequenceblen = 0;
            sequenceblen += this.certs.encode(buf, true);
            ssize += sequenceblen + buf.encodeTagAndLength((short)128, (short)32, 0, sequenceblen);
        }
        // signature and then signatureAlgorithm follow certs, which gives the wire order
        // signatureAlgorithm, signature, certs that decode expects.
        if (this.signature != null)
        {
            sequenceblen = 0;
            sequenceblen += this.signature.encode(buf, true);
            ssize += sequenceblen;
            if (flag != 0) {
                throw new Asn1MissingRequiredException(messages[6]);
            }
            if (this.signatureAlgorithm != null)
            {
                sequenceblen = 0;
                sequenceblen += this.signatureAlgorithm.encode(buf, true);
                ssize += sequenceblen;
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(messages[7]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(messages[7]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[6]);
        }
        if (encodeTag) {
            // With encodeTag false, only the content length is returned and no outer header is
            // written.
            ssize += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, ssize);
        }
        return(ssize);
    }

    public void 
    init()
    {
        this.signatureAlgorithm = null;
        this.signature = null;
        this.certs = null;
    }

    public void 
    print(java.io.PrintStream	ps,
          String		fieldName,
          int			indentLvl)
    {
        indent(ps, indentLvl);
        // Fields are printed in wire order, each one indent level deeper, and null fields are
        // skipped.
        ps.println(fieldName + messages[2]);
        if (this.signatureAlgorithm != null) {
            this.signatureAlgorithm.print(ps, messages[4], indentLvl + 1);
        }
        if (this.signature != null) {
            this.signature.print(ps, messages[5], indentLvl + 1);
        }
        if (this.certs != null) {
            this.certs.print(ps, messages[3], indentLvl + 1);
        }
        indent(ps, indentLvl);
        ps.println("");
    }
    private static final String[] messages;
    // Decodes the XOR-encoded message strings and registers the runtime key.
    static {
        // Each entry is XORed with the five-value key, cycling with k % 5; the interned results
        // are read by index in encode's exceptions and in print.
        String[] encoded = { "", "", "", "", "", "", "", "" };
        char[] xorKey = { 64, 94, 7, 75, 82 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ xorKey[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        // Runs once, when the class is first loaded, after messages is assigned.
        Asn1Type.setKey(RuntimeKey.value);
    }
}
