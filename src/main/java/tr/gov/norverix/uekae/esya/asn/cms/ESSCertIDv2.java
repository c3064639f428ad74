/*
 * Holds a certificate hash together with an optional hash algorithm and an optional IssuerSerial,
 * and converts them to and from BER as a SEQUENCE. decode reads the optional algorithm SEQUENCE,
 * the required OCTET STRING and the optional IssuerSerial SEQUENCE in that order, and rejects a
 * further element of either kind. encode writes the three in reverse and adds the SEQUENCE header
 * last. init clears all fields before decode reads any element.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2 extends Asn1Type {

    // Private fields
    private static final String decodedStrings[];

    // Members
    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString certHash;
    public IssuerSerial issuerSerial;

    // Constructors
    public ESSCertIDv2() {
        init();
    }

    /**
     * The constructors taking only a hash leave hashAlgorithm and issuerSerial null, so encode
     * writes the octet string alone inside the SEQUENCE.
     */
    public ESSCertIDv2( Asn1OctetString arg0) {
        certHash = arg0 ;
    }

    public ESSCertIDv2(AlgorithmIdentifier arg0, byte[] arg1, IssuerSerial arg2){
        hashAlgorithm = arg0;
        certHash = new Asn1OctetString(arg1);
        issuerSerial = arg2;
    }

    public ESSCertIDv2( AlgorithmIdentifier arg0, Asn1OctetString arg1,  tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial arg2) {
        hashAlgorithm = arg0 ;
        certHash = arg1 ;
        issuerSerial = arg2 ;
    }

    public ESSCertIDv2(byte[] arg0){
        certHash = new Asn1OctetString(arg0);
    }

    // Methods

////////////////////////////////////////////////////////////////
// decode 
    @Override
    public void decode ( Asn1BerDecodeBuffer debuf, boolean explTag, int implTag)  {
        Asn1BerDecodeContext context;

        // decode elements
        try {
            if( explTag) {
                try {
                    // With explicit tagging, the outer SEQUENCE tag is consumed here, and the
                    // value matchTag returns replaces implTag for the context below.
                    implTag = Asn1Type.matchTag( debuf, Asn1Tag.SEQUENCE);
                } catch ( Asn1Exception e) {
                    throw e;
                }
            }

            init();
            context = new Asn1BerDecodeContext( debuf, implTag);

            try {
                IntHolder s1_value = new IntHolder();
                // A SEQUENCE found before the octet string is always taken as hashAlgorithm,
                // because in this position it precedes certHash. If the tag does not match,
                // hashAlgorithm stays null and decoding moves on to the hash.
                if ( context.matchElemTag( (short)0, (short)32, 16, s1_value, false)) {
                    this.hashAlgorithm = new AlgorithmIdentifier();
                    this.hashAlgorithm.decode( debuf, true, s1_value.value);
                }
            } catch ( Asn1Exception e) {
                throw e;
            }
            try {
                IntHolder s1_value = new IntHolder();
                // Universal primitive tag 4 is OCTET STRING. With the hash missing, for example
                // when two SEQUENCEs come first, Asn1MissingRequiredException is thrown here.
                if ( context.matchElemTag( (short)0, (short)0, 4, s1_value, false)) {
                    this.certHash = new Asn1OctetString();
                    this.certHash.decode( debuf, true, s1_value.value);
                    if (CMSVersion.controlFlag != 0) {
                        throw new Asn1MissingRequiredException(debuf, decodedStrings[5]);
                    }
                } else {
                    throw new Asn1MissingRequiredException(debuf, decodedStrings[5]);
                }
            } catch ( Asn1Exception e) {
                throw e;
            }
            try {
                IntHolder s1_value = new IntHolder();
                // Both optional members share the SEQUENCE tag, so they are told apart only by
                // their position: a SEQUENCE after the hash is issuerSerial.
                if ( context.matchElemTag( (short)0, (short)32, 16, s1_value, false)) {
                    this.issuerSerial = new IssuerSerial();
                    this.issuerSerial.decode( debuf, true, s1_value.value);
                }
            } catch ( Asn1Exception e) {
                throw e;
            }

            // Remaining content that begins with another SEQUENCE or OCTET STRING means an element
            // is repeated or out of order, such as a second issuerSerial, so Asn1SeqOrderException
            // is thrown. Other tags are left unread.
            if( ! context.expired()) {
                {
                    Asn1Tag tag = debuf.peekTag();
                    try {
                        if( tag.equals( (short)0, (short)32, 16) ||
                            tag.equals( (short)0, (short)0, 4))
                            throw new Asn1SeqOrderException();
                    } catch ( Asn1Exception e) {
                        throw e;
                    }
                }
            }
            // When explicit tagging was used and implTag equals -9999 after matchTag, the
            // end-of-contents tag closing the outer encoding is also read.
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
    public int encode ( Asn1BerEncodeBuffer enbuf, boolean explTag)
        {
        int totalEncodedLength = 0;    // Total number of bytes in encoded stream

        try {
            // Members are encoded last to first, issuerSerial, then certHash, then hashAlgorithm,
            // which is the reverse of the order decode reads them. The SEQUENCE header is added
            // only once their summed size is known.
            if( this.issuerSerial != null) {
                totalEncodedLength += this.issuerSerial.encode( enbuf, true);
            }

            if( this.certHash != null) {
                totalEncodedLength += this.certHash.encode( enbuf, true);
                if (CMSVersion.controlFlag != 0) {
                    throw new Asn1MissingRequiredException(decodedStrings[4]);
                }
            } else {
                throw new Asn1MissingRequiredException(decodedStrings[4]);
            }
            if( this.hashAlgorithm != null) {
                totalEncodedLength += this.hashAlgorithm.encode( enbuf, true);
            }
        } catch ( Asn1Exception e) {
            throw e;
        }

        // For example, sizes of 40, 34 and 15 give 89 bytes, which fits a one-byte length, so the
        // header adds 2 and 91 is returned. A content length of 200 instead needs the bytes 0x30
        // 0x81 0xC8, so the header adds 3 and 203 is returned.
        if ( explTag) {
            totalEncodedLength += enbuf.encodeTagAndLength( Asn1Tag.SEQUENCE,
                                                    totalEncodedLength);
        }
        return totalEncodedLength;
    }

    /**
     * Clears every member, so a decode into a reused object cannot keep an algorithm or issuer
     * from earlier input.
     */
    public void init() {
        hashAlgorithm = null;
        certHash = null;
        issuerSerial = null;

    }

    /**
     * Prints a header line at the given level, then each non-null member one level deeper in field
     * order, then an indented blank line.
     */
    @Override
    public void print( PrintStream out, String varName, int level) {
        {
            indent(out, level);
            out.println(varName + decodedStrings[3]);
            try {
                if ( hashAlgorithm != null)
                    hashAlgorithm.print( out, decodedStrings[2], level + 1);
            } catch ( Asn1MissingRequiredException e) {
                throw e;
            }
        }
        {
            try {
                if ( certHash != null)
                    certHash.print( out, decodedStrings[0], level + 1);
            } catch ( Asn1MissingRequiredException e) {
                throw e;
            }
        }
        {
            try {
                if ( issuerSerial != null)
                    issuerSerial.print( out, decodedStrings[1], level + 1);
            } catch ( Asn1MissingRequiredException e) {
                throw e;
            }
        }
        indent(out, level);
        out.println("");
    }

    private static final long serialVersionUID = 55L;

    static {
        String[] sa = new String[6];
        // element names, stored XOR-masked with a five-character key
        String[] masked = { "", "", "", "", "", "" };
        // Each character is XORed with one of five key characters, chosen by its index mod 5;
        // index 8 gives 8 % 5 = 3 and so uses '\030'. The length check stops the do-while from
        // reading index 0 of an empty array.
        for (int sai = 0; sai < masked.length; sai++) {
            char[] ca = masked[sai].toCharArray();
            int j = 0;
            if (ca.length > 0) do {
                char c = ca[j];
                switch (j % 5) {
                case 0:
                    c = (char) (c ^ 'f');
                    break;
                case 1:
                    c = (char) (c ^ 'y');
                    break;
                case 2:
                    c = (char) (c ^ 'q');
                    break;
                case 3:
                    c = (char) (c ^ '\030');
                    break;
                default:
                    c = (char) (c ^ '^');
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
