/*
 * Holds a certificate hash and an optional IssuerSerial, and converts them to and from BER as a
 * SEQUENCE. decode reads the required OCTET STRING and then the optional SEQUENCE, and rejects a
 * further element of either kind. encode writes them in reverse order and adds the SEQUENCE header
 * last. init clears both fields; the no-argument constructor calls it, and decode calls it before
 * reading any element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESSCertID extends Asn1Type {

    // Private fields
    private static final String decodedStrings[];

    // Members
    public Asn1OctetString certHash;
    public IssuerSerial issuerSerial;

    // Constructors
    public ESSCertID() {
        init();
    }

    /**
     * The single-value constructors leave issuerSerial null, so encode writes the hash alone.
     */
    public ESSCertID( com.solnero.asn1j.runtime.Asn1OctetString arg0) {
        certHash = arg0 ;
    }

    public ESSCertID( com.solnero.asn1j.runtime.Asn1OctetString arg0,  tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial arg1) {
        certHash = arg0 ;
        issuerSerial = arg1 ;
    }

    public ESSCertID(byte[] arg0){
        certHash = new Asn1OctetString(arg0);
    }

    public ESSCertID(byte[] arg0,  tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial arg1) {
        certHash = new Asn1OctetString(arg0);
        issuerSerial = arg1 ;
    }

    // Methods

////////////////////////////////////////////////////////////////
// decode 
    @Override
    public void decode ( Asn1BerDecodeBuffer debuf, boolean explTag, int implTag) {
        Asn1BerDecodeContext context;

        // decode elements
        try {
            if( explTag) {
                try {
                    // With explicit tagging, the outer SEQUENCE tag is consumed here, and the
                    // value matchTag returns replaces implTag for the context built below.
                    implTag = Asn1Type.matchTag( debuf, Asn1Tag.SEQUENCE);
                } catch ( Asn1Exception e) {
                    throw e;
                }
            }


            init();
            context = new Asn1BerDecodeContext( debuf, implTag);

            try {
                IntHolder s1_value = new IntHolder();
                // Universal primitive tag 4 is OCTET STRING. certHash is required, so any other
                // tag here throws Asn1MissingRequiredException.
                if ( context.matchElemTag( (short)0, (short)0, 4, s1_value, false)) {
                    this.certHash = new Asn1OctetString();
                    this.certHash.decode( debuf, true, s1_value.value);
                    if (CMSVersion.controlFlag != 0) {
                        throw new Asn1MissingRequiredException(debuf, decodedStrings[0]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(debuf, decodedStrings[0]);
                }
            } catch ( Asn1Exception e) {
                throw e;
            }
            try {
                IntHolder s1_value = new IntHolder();
                // Universal constructed tag 16 is SEQUENCE. issuerSerial is optional, so a
                // mismatch leaves it null and raises nothing.
                if ( context.matchElemTag( (short)0, (short)32, 16, s1_value, false)) {
                    this.issuerSerial = new IssuerSerial();
                    this.issuerSerial.decode( debuf, true, s1_value.value);
                }
            } catch ( Asn1Exception e) {
                throw e;
            }
            // If content remains and the next tag is another OCTET STRING or SEQUENCE, an element
            // is repeated or out of place, for example a second certHash after issuerSerial, so
            // Asn1SeqOrderException is thrown. Any other tag is left unread.
            if( ! context.expired()) {
                {
                    Asn1Tag tag = debuf.peekTag();
                    try {
                        if( tag.equals( (short)0, (short)0, 4) ||
                            tag.equals( (short)0, (short)32, 16))
                            throw new Asn1SeqOrderException();
                    } catch ( Asn1Exception e) {
                        throw e;
                    }
                }
            }
            // When explicit tagging was used and implTag equals -9999 after matchTag, the
            // end-of-contents tag closing the outer encoding is read too.
            if( explTag && implTag == -9999) {
                try {
                    Asn1Type.matchTag( debuf, Asn1Tag.EOC);
                } catch ( Asn1Exception e) {
                    throw e;
                }
            }
        } catch ( Asn1Exception e) {
            throw e;
        }
    }

////////////////////////////////////////////////////////////////
// encode 
    @Override
    public int encode ( Asn1BerEncodeBuffer enbuf, boolean explTag) {
        int totalEncodedLength = 0;    // Total number of bytes in encoded stream

        try {
            // Members are written in the reverse of the order decode reads them, issuerSerial
            // before certHash. The SEQUENCE header comes only afterwards, because its length is
            // the sum of their sizes.
            if( this.issuerSerial != null) {
                totalEncodedLength += this.issuerSerial.encode( enbuf, true);
            }

            if( this.certHash != null) {
                totalEncodedLength += this.certHash.encode( enbuf, true);
                if (CMSVersion.controlFlag != 0) {
                    throw new Asn1MissingRequiredException(decodedStrings[1]);
                }
            } else {
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            }
        } catch ( Asn1Exception e) {
            throw e;
        }

        // For example, if issuerSerial returns 40 and certHash returns 22, the content is 62
        // bytes. Since 62 is below 128, the header is tag 0x30 plus one length byte, and 64 is
        // returned.
        if ( explTag) {
            totalEncodedLength += enbuf.encodeTagAndLength( Asn1Tag.SEQUENCE,
                                                    totalEncodedLength);
        }

        return totalEncodedLength;
    }

    /**
     * Nulls both members. decode relies on this so that a reused object does not keep an
     * issuerSerial from an earlier decode when the new input has none.
     */
    public void init() {
        certHash = null;
        issuerSerial = null;

    }

    /**
     * Prints a header line at the given level, then each non-null member one level deeper, then an
     * indented blank line.
     */
    @Override
    public void print( PrintStream out, String varName, int level) {
        {
            indent(out, level);
            out.println(varName + decodedStrings[4]);
            if ( certHash != null)
                certHash.print( out, decodedStrings[3], level + 1);
        }
        {
            try {
                if ( issuerSerial != null)
                    issuerSerial.print( out, decodedStrings[2], level + 1);
            } catch ( Asn1MissingRequiredException e) {
                throw e;
            }
        }
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    static {
        String[] sa = new String[5];
        // element names, stored XOR-masked with a five-character key
        String[] masked = { "", "", "", "", "" };
        // Each character is XORed with one of five key characters, chosen by its index mod 5;
        // index 7 gives 7 % 5 = 2 and so uses '_'. The length check keeps the do-while from
        // indexing an empty array.
        for (int sai = 0; sai < masked.length; sai++) {
            char[] ca = masked[sai].toCharArray();
            int j = 0;
            if (ca.length > 0) do {
                char c = ca[j];
                switch (j % 5) {
                case 0:
                    c = (char) (c ^ 'J');
                    break;
                case 1:
                    c = (char) (c ^ 'G');
                    break;
                case 2:
                    c = (char) (c ^ '_');
                    break;
                case 3:
                    c = (char) (c ^ 'e');
                    break;
                default:
                    c = (char) (c ^ 'i');
                }
                ca[j] = c;
                j++;
            } while (j < ca.length);
            sa[sai] = new String(ca).intern();
        }
        decodedStrings = sa;
        Asn1Type.setKey(CmsKeys.key);
    }
}
