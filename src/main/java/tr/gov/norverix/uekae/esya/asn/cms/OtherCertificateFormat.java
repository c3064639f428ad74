/*
 * Represents a BER SEQUENCE holding an object identifier followed by one open-type element, with
 * decoding, encoding and indented printing. decode clears both fields with init, then reads the
 * identifier and the open type in that order through a decode context bounded by the sequence
 * length. encode writes the two components back to front and then adds the SEQUENCE header. print
 * and the missing-component errors take their labels from the texts table, which is built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OtherCertificateFormat extends Asn1Type {

    private static final long serialVersionUID = 55L;
    
    // Fields
    public Asn1ObjectIdentifier otherCertFormat;
    /**
     * Holds one complete encoded element of any type; decode fills it with whatever element
     * follows the identifier, regardless of its tag.
     */
    public Asn1OpenType otherCert;
    // Constructors
    public OtherCertificateFormat() {
        init();
    }
    
    /**
     * Both references are stored as given; a null is only caught later, when encode throws
     * Asn1MissingRequiredException.
     */
    public OtherCertificateFormat(Asn1ObjectIdentifier otherCertFormat, Asn1OpenType otherCert) {
        this.otherCertFormat = otherCertFormat;
        this.otherCert = otherCert;
    }
        
    /**
     * Builds the identifier from its arc values, so {1, 2, 3} gives the identifier 1.2.3.
     */
    public OtherCertificateFormat(int[] otherCertFormatvalue, Asn1OpenType otherCert) {
        this.otherCertFormat = new Asn1ObjectIdentifier(otherCertFormatvalue);
        this.otherCert = otherCert;
    }
    
    // Methods
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implLength) {
        int sqoeLength = implLength;
        if (explicit)
            sqoeLength = super.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        // Clears both fields so a reused instance keeps nothing from an earlier decode if this one
        // fails partway.
        init();
        
        // The context tracks how much of the sequence content remains, which lets expired() report
        // when the components run out.
        Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(decodeBuffer, sqoeLength);
        IntHolder l = new IntHolder();
        
        // universal, primitive, OBJECT IDENTIFIER
        if (decodeContext.matchElemTag((short) 0, (short) 0, 6, l, false)) {
            this.otherCertFormat = new Asn1ObjectIdentifier();
            this.otherCertFormat.decode(decodeBuffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(decodeBuffer, texts[0]);
        }
        
        // Reaching the end right after the identifier means the required open-type element is
        // absent.
        if (decodeContext.expired()) {
            throw new Asn1MissingRequiredException(decodeBuffer);
        } else {
            this.otherCert = new Asn1OpenType();
            // Length 0 with explicit set lets the open type read the next element's own tag and
            // length.
            this.otherCert.decode(decodeBuffer, true, 0);
        }
        
        // A second identifier after both components is out of order and raises
        // Asn1SeqOrderException; trailing elements with other tags are not examined here.
        if (!decodeContext.expired()) {
            Asn1Tag elemTag = decodeBuffer.peekTag();
            if (elemTag.equals((short) 0, (short) 0, 6))
                throw new Asn1SeqOrderException();
        }
        
        // With explicit tagging and the sentinel length, the content ends with an end-of-contents
        // marker that must be consumed before returning.
        if (explicit)
            if (sqoeLength == -9999)
                super.matchTag(decodeBuffer, Asn1Tag.EOC);
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
        int codeLength = 0;
        
        // Components are encoded last to first because the SEQUENCE header can only be added once
        // their total length is known; each encode returns its byte count, which is summed here.
        if (this.otherCert != null) {
            codeLength += this.otherCert.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(texts[2]);
        }
        
        if (this.otherCertFormat != null) {
            codeLength += this.otherCertFormat.encode(encodeBuffer, true);
        } else {
            throw new Asn1MissingRequiredException(texts[1]);
        }
        
        // For example, a 12-byte identifier and a 30-byte open type give codeLength 42, and the
        // header bytes written here are added to the returned total.
        if (explicit)
            codeLength += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, codeLength);
        
        return codeLength;
    }

    /**
     * Sets both components to null; called by the no-argument constructor and at the start of
     * every decode.
     */
    public void init() {
        this.otherCertFormat = null;
        this.otherCert = null;
    }
    
    @Override
    public void print(PrintStream printStream, String name, int tagid) {
        // Prints the name line, then each non-null component one level deeper, then a closing line
        // at the original indent.
        indent(printStream, tagid);
        printStream.println(name + texts[3]);
        
        if (this.otherCertFormat != null)
            this.otherCertFormat.print(printStream, texts[5], tagid + 1);
        
        if (this.otherCert != null)
            this.otherCert.print(printStream, texts[4], tagid + 1);
        
        indent(printStream, tagid);
        printStream.println("");
    }
    
    private static final String[] texts;
    static {
        // Fills the six labels once at class load, then passes the key bytes to Asn1Type.setKey.
        String[] decoded = new String[6];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decodeText("");
        }
        texts = decoded;
        Asn1Type.setKey(CmsKeys.keyBytes);
    }

    /** XORs each char with a repeating five-value key; always touches the first char. */
    private static String decodeText(String encoded) {
        // Each char is XORed with a key picked by its index modulo 5, so index 7 uses the
        // position-2 key, 70; applying the same XOR twice restores the input, and the result is
        // interned.
        char[] ac = encoded.toCharArray();
        int index = 0;
        if (ac.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 107;
                    break;
            }
            ac[index] = (char) (key ^ ac[index]);
            index++;
        } while (index < ac.length);
        return new String(ac).intern();
    }
}
