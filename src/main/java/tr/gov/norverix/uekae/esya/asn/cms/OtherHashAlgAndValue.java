/*
 * Represents a BER SEQUENCE that pairs an AlgorithmIdentifier with an OCTET STRING value;
 * OtherHash uses it as its structured alternative. decode clears both fields, then requires the
 * algorithm and the value in that order within the bounds of a decode context, and rejects a
 * repeat of either tag afterwards. encode writes the value, then the algorithm, then the SEQUENCE
 * header. print and the missing-field errors take their labels from texts.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OtherHashAlgAndValue extends Asn1Type {

    private static final long serialVersionUID = 55L;
    
    // Fields
    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Holds the raw hash bytes; this class does not check their length against the algorithm.
     */
    public Asn1OctetString hashValue;
    // Constructors
    public OtherHashAlgAndValue() {
        init();
    }
    
    /**
     * Neither argument is checked; a null field makes encode throw Asn1MissingRequiredException.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, Asn1OctetString hashValue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = hashValue;
    }
    
    /**
     * Wraps the raw hash bytes in an Asn1OctetString.
     */
    public OtherHashAlgAndValue(AlgorithmIdentifier hashAlgorithm, byte[] hashValuevalue) {
        this.hashAlgorithm = hashAlgorithm;
        this.hashValue = new Asn1OctetString(hashValuevalue);
    }
    
    // Methods
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implLength) {
        int sqoeLength = implLength;
        // When explicit is set, the outer SEQUENCE tag is matched here and its length bounds the
        // context; otherwise implLength supplies that bound.
        if (explicit)
            sqoeLength = super.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        
        // Clears stale values so a failed decode leaves no earlier components behind.
        init();
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, sqoeLength);
        IntHolder l = new IntHolder();
        
        // The algorithm must come first, as a universal constructed SEQUENCE (tag 16); l receives
        // its length for the nested decode.
        if (decodeContext.matchElemTag((short) 0, (short) 32, 16, l, false)) {
            this.hashAlgorithm = new AlgorithmIdentifier();
            this.hashAlgorithm.decode(decodeBuffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, texts[1]);
        }
        
        // The hash value must follow, as a universal primitive OCTET STRING (tag 4); without it
        // the sequence is rejected.
        if (decodeContext.matchElemTag((short) 0, (short) 0, 4, l, false)) {
            this.hashValue = new Asn1OctetString();
            this.hashValue.decode(decodeBuffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, texts[0]);
        }
        
        // If content remains and starts with another SEQUENCE or OCTET STRING, a component is
        // repeated or out of place, and Asn1SeqOrderException is raised.
        if (!decodeContext.expired()) {
            Asn1Tag elemTag = decodeBuffer.peekTag();
            if (elemTag.equals((short) 0, (short) 32, 16) ||  // Sequenced
                    elemTag.equals((short) 0, (short) 0, 4)) // Primitive
            {
                throw new Asn1SeqOrderException();
            }
        }
        
        // An indefinite-length explicit encoding ends with an end-of-contents marker, which is
        // consumed here.
        if (explicit && sqoeLength == Asn1Type.INDEFINITE_LENGTH)
            super.matchTag(decodeBuffer, Asn1Tag.EOC);
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
        int codeLength = 0;
        
        // Encoding runs in reverse field order: a 20-byte value gives a 22-byte TLV, a 15-byte
        // algorithm TLV brings the total to 37, and the two-byte SEQUENCE header makes 39.
        if (this.hashValue != null) {
            codeLength += this.hashValue.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(texts[2]);
        }
        
        if (this.hashAlgorithm != null) {
            codeLength += this.hashAlgorithm.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(texts[3]);
        }
        
        if (explicit)
            codeLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
        
        return codeLength;
    }
        
    /**
     * Called by the no-argument constructor and at the start of every decode.
     */
    public void init() {
        this.hashAlgorithm = null;
        this.hashValue = null;
    }
        
    @Override
    public void print(PrintStream printStream, String name, int tagid) {
        // Prints the name line, then the algorithm and the value one level deeper when they are
        // set, then a closing line.
        indent(printStream, tagid);
        printStream.println(name + texts[4]);
        if (this.hashAlgorithm != null)
            this.hashAlgorithm.print(printStream, texts[5], tagid + 1);
        
        if (this.hashValue != null)
            this.hashValue.print(printStream, texts[6], tagid + 1);
        
        indent(printStream, tagid);
        printStream.println("");
    }
    
    private static final String[] texts;
    
    static {
        // Seven labels are built at class load, before the key bytes are passed to
        // Asn1Type.setKey.
        String[] decoded = new String[7];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decodeText("");
        }
        texts = decoded;
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

    /** XORs each char with a repeating five-value key; always touches the first char. */
    private static String decodeText(String encoded) {
        char[] ac = encoded.toCharArray();
        int index = 0;
        if (ac.length > 0) do {
            // 34 is the default key, used at positions 1 and 3, while positions 0, 2 and 4
            // override it; so index 6 (6 % 5 = 1) uses 34 and index 12 uses 89.
            int key = 34;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 2:
                    key = 89;
                    break;
                case 4:
                    key = 17;
                    break;
                default:
                    break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while (index < ac.length);
        return new String(ac).intern();
    }
}
