/*
 * Holds CMP revocation details, a required CertTemplate and optional CRL entry extensions, and
 * converts them to and from BER. decode clears the fields, reads the template and then the
 * optional extensions in order, and rejects a further SEQUENCE element. encode writes the
 * extensions first and the template second, then prepends the SEQUENCE header. Both fail when the
 * PKIStatusInfo.breakLoops flag, which RevAnnContent also reads, is set.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * <pre>
 * RevDetails ::= SEQUENCE {
 *      certDetails     CertTemplate,
 *      crlEntryDetails Extensions       OPTIONAL
 *      }
 * </pre>
 */
public class RevDetails extends Asn1Type {
    /**
     * Labels for the missing-field exception and the print output, built once at class load.
     */
    private static final String[] fieldNames = {decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")};
    private static final long serialVersionUID = 55;

    static {
        // Installs KeyHolder.key on the Asn1Type runtime once, when the class loads.
        Asn1Type.setKey(KeyHolder.key);
    }

    public CertTemplate certDetails;
    public Extensions crlEntryDetails;

    /**
     * Starts with both fields null; certDetails must be set before encode.
     */
    public RevDetails() {
        init();
    }

    /**
     * Leaves crlEntryDetails null, so encode omits it.
     */
    public RevDetails(CertTemplate certDetails) {
        this.certDetails = certDetails;
    }

    public RevDetails(CertTemplate certDetails, Extensions crlEntryDetails) {
        this.certDetails = certDetails;
        this.crlEntryDetails = crlEntryDetails;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implTag) {
        int _len = 0;
        Asn1BerDecodeContext _bc;
        IntHolder _implTagHolder;
        Asn1Tag _tag;

        try {
            // Explicit tagging reads the SEQUENCE tag and length here; implicit tagging passes the
            // already known length in _implTag.
            if (_explicit)
                _len = Asn1Type.matchTag(_bb, Asn1Tag.SEQUENCE);
            else
                _len = _implTag;

            // Clears both fields so a missing crlEntryDetails cannot keep a value from an earlier
            // decode.
            init();

            _bc = new Asn1BerDecodeContext(_bb, _len);
            _implTagHolder = new IntHolder();

            // CertTemplate is a SEQUENCE (universal, constructed, 16); no match means the required
            // field is absent.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, _implTagHolder, false)) {
                certDetails = new CertTemplate();
                certDetails.decode(_bb, true, _implTagHolder.value);
                if (PKIStatusInfo.breakLoops)
                    throw new Asn1MissingRequiredException(_bb, fieldNames[1]);
            } else {
                throw new Asn1MissingRequiredException(_bb, fieldNames[1]);
            }

            // The extensions use the same SEQUENCE tag, so they are recognized only by coming
            // second.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, _implTagHolder, false)) {
                crlEntryDetails = new Extensions();
                crlEntryDetails.decode(_bb, true, _implTagHolder.value);
            }

            // Another SEQUENCE left within the bounds means a repeated element and raises
            // Asn1SeqOrderException; a different tag is not rejected.
            if (!_bc.expired()) {
                _tag = _bb.peekTag();

                if (_tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
            }

        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    /**
     * Writes crlEntryDetails before certDetails because fields go in last to first; the return
     * value is the total bytes written, including the header when explicit.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) {
        int _totalLen = 0;

        if (crlEntryDetails != null)
            _totalLen += crlEntryDetails.encode(_bb, true);

        if (certDetails != null)
            _totalLen += certDetails.encode(_bb, true);
        // A null certDetails, or a set shared flag, fails only after any extensions have already
        // been written to the buffer.
        if (certDetails == null || PKIStatusInfo.breakLoops)
            throw new Asn1MissingRequiredException(fieldNames[0]);

        if (_explicit)
            _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    public void init() {
        certDetails = null;
        crlEntryDetails = null;
    }


    /**
     * Prints the label, each non-null field one level deeper, then an indented blank line.
     */
    @Override
    public void print(PrintStream _ps, String _label, int _level) {
        indent(_ps, _level);
        _ps.println(_label + fieldNames[3]);
        try {
            if (certDetails != null)
                certDetails.print(_ps, fieldNames[4], _level + 1);

            if (crlEntryDetails != null)
                crlEntryDetails.print(_ps, fieldNames[2], _level + 1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_ps, _level);
        _ps.println("");
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decodeString(String str) {
        // XORs each character with one of five keys chosen by position mod 5; for example, index 6
        // uses the second key, 32. These keys differ from the ones RevAnnContent uses.
        char[] buf = str.toCharArray();
        for (int i = 0, n = buf.length; i < n; ++i)
            switch (i % 5) {
            case 0:
                buf[i] ^= 94;
                break;
            case 1:
                buf[i] ^= 32;
                break;
            case 2:
                buf[i] ^= 94;
                break;
            case 3:
                buf[i] ^= 68;
                break;
            default:
                buf[i] ^= 59;
            }
        return new String(buf).intern();
    }
}
