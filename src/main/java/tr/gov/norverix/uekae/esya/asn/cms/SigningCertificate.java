/*
 * Represents a SEQUENCE with a required certs list of ESS certificate IDs followed by an optional
 * policies list, and converts it to and from BER. decode clears both fields through init, requires
 * a SEQUENCE for certs, takes a second SEQUENCE as policies, and rejects a third as out of order.
 * encode writes the parts backwards (policies, then certs, then the outer header), so they come
 * out in schema order. print shows the tag line and then each present field one level deeper. Both
 * fields are public and are read straight by encode and print.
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

/**
 * ASN.1 SEQUENCE Type
 */
public class SigningCertificate extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

    // Labels for debugging
    private static final String [] labels;
    static {
        String v[] = new String[5];
        for (int j = 0; j < v.length; j++) {
            char k[] = ("").toCharArray();
            int i = 0;
            // XOR-decode each label; the first character is decoded before any length check
            if (k.length > 0) do {
                k[i] ^= (char) ((i%5) != 0 ? (i%5) != 1 ? (i%5) != 2 ? (i%5) != 3 ? 113 : 5 : 83 : 39 : 54);
                i++;
            } while (i < k.length);
            v[j] = new String(k).intern();
        }
        labels = v;
        // Runs once when the class loads, after labels is filled, handing CmsKeys.key to the
        // runtime before any instance can be built.
        Asn1Type.setKey(CmsKeys.key);
    }

    /**
     * Constructs a CMS SigningCertificate type
     */
    public SigningCertificate () {
        // With both fields null, print shows only the bracket lines and encode throws a
        // missing-required error until certs is set.
        init ();
    }

    /**
     * Constructs a CMS SigningCertificate type with the given fields
     *
     */
    public SigningCertificate (
            _SeqOfESSCertID certs){

        // policies stays null here, so encode writes only the certs SEQUENCE inside the outer
        // header.
        this.certs = certs;
    }

    /**
     * Constructs a CMS SigningCertificate type with the given fields
     *
     */
    public SigningCertificate (
            _SeqOfESSCertID certs,
            _SeqOfPolicyInformation policies){

        this.certs = certs;
        this.policies = policies;
    }

    /**
     * Decodes (parses) a BER encoding.
     *
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int tlvLen)
    {
        try{
            // When explicit, the outer SEQUENCE tag is consumed here and its length replaces
            // tlvLen; otherwise the caller's tlvLen already bounds the contents.
            if (_explicit) tlvLen = matchTag (_b, Asn1Tag.SEQUENCE);
                
            // Clears old values first, so a reused instance keeps no stale policies when the new
            // input omits that field.
            init ();

            // The context measures against tlvLen, so matchElemTag and expired only look inside
            // this SEQUENCE's contents.
            Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, tlvLen);

            IntHolder _lenHolder = new IntHolder ();
            // universal, constructed, SEQUENCE
            if (_c.matchElemTag ((short) 0, (short) 32, 16, _lenHolder, false)) {
                certs = new _SeqOfESSCertID ();
                certs.decode (_b, true, _lenHolder.value);
                if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException (_b, labels[4]);
            } else {
                // A first element that is not a universal constructed SEQUENCE means certs is
                // absent, which is a hard error because the field is required.
                throw new Asn1MissingRequiredException (_b, labels[4]);
            }
            // policies has the same SEQUENCE tag as certs, so it is told apart only by position:
            // the second SEQUENCE read becomes policies.
            if (_c.matchElemTag ((short) 0, (short) 32, 16, _lenHolder, false)) {
                policies = new _SeqOfPolicyInformation ();
                policies.decode (_b, true, _lenHolder.value);
            }
            // Leftover bytes that start with yet another SEQUENCE mean a third one, which this
            // type has no slot for; for input holding three SEQUENCEs, certs and policies are
            // filled and then Asn1SeqOrderException is thrown.
            if (!_c.expired ()) {
                Asn1Tag _t = _b.peekTag ();
                if (_t.equals ((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException ();
                }}
            // -9999 marks an indefinite length
            if (_explicit && tlvLen == -9999)
                matchTag (_b, Asn1Tag.EOC);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
    }

    /**
     * Encodes this type into a BER encoding.
     *
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    {
        try{
            // Each nested encode returns the bytes it wrote; for certs of 40 bytes and policies of
            // 10, _len is 50, and the explicit header adds tag and one length byte, returning 52.
            int _len = 0;
            if (policies != null)
                _len += policies.encode (_b, true);
            if (certs != null) {
                _len += certs.encode (_b, true);
                if (CMSVersion.flowFlag != 0) throw new Asn1MissingRequiredException (labels[0]);
            }
            else {
                // A null certs fails before any header is written, since an outer SEQUENCE without
                // its required first field would not be valid.
                throw new Asn1MissingRequiredException (labels[0]);
            }
            if (_explicit) {
                // Without _explicit no header is added, and the caller wraps the returned content
                // length in its own tag.
                _len += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
            }
            return _len;
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
    }

    /**
     * Initialize this type for decoding.
     */
    public void init () {
        certs = null;
        policies = null;
    }

    /**
     * Prints the value of this type to the given output stream with the
     * begin tag 'tagName'.
     */
    @Override
    public void print (PrintStream _ps, String _tagName, int _level) {
        try{
        indent (_ps, _level);
        // The opening line joins the caller's tag name with labels[3]; nested fields then print at
        // _level + 1.
        _ps.println (_tagName + labels[3]);

            if (certs != null) {
                certs.print (_ps, labels[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try{
            if (policies != null) {
               
                policies.print (_ps, labels[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent (_ps, _level);
        // The closing line sits back at _level, ending the block opened above.
        _ps.println ("");
    }

    /**
     * Components of this sequence.
     */
    public  _SeqOfESSCertID certs ;
    /**
     * policies may stay null; certs must be set before encode.
     */
    public  _SeqOfPolicyInformation policies ;
    
}
