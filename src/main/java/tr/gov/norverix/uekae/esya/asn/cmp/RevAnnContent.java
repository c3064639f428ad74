/*
 * Holds a CMP revocation announcement (status, certificate id, two GeneralizedTime values and
 * optional extensions) and converts it to and from BER. decode calls init, then reads the five
 * SEQUENCE elements in schema order, requires the first four, and rejects a leftover element whose
 * tag one of the fields uses. encode writes the fields last to first and then puts the SEQUENCE
 * header in front. Both read the shared PKIStatusInfo.breakLoops flag. print walks the same fields
 * for an indented dump.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * <pre>
 * RevAnnContent ::= SEQUENCE {
 *      status              PKIStatus,
 *      certId              CertId,
 *      willBeRevokedAt     GeneralizedTime,
 *      badSinceDate        GeneralizedTime,
 *      crlDetails          Extensions  OPTIONAL
 *      }
 * </pre>
 */
public class RevAnnContent extends Asn1Type {
    /**
     * Labels passed to the missing-field exceptions and to print; each entry is built once at
     * class load through decodeString.
     */
    private static final String[] fieldNames = {decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")};
    private static final long serialVersionUID = 55;

    static {
        // Runs once when the class loads and installs KeyHolder.key on the Asn1Type runtime before
        // any instance is used.
        Asn1Type.setKey(KeyHolder.key);
    }

    /**
     * The fields are public and may be null until set or decoded; encode fails on any of the first
     * four left null, while crlDetails stays optional.
     */
    public PKIStatus status;
    public CertId certId;
    public Asn1GeneralizedTime willBeRevokedAt;
    public Asn1GeneralizedTime badSinceDate;
    public Extensions crlDetails;

    /**
     * Leaves every field null, so callers must fill the four required fields before encode.
     */
    public RevAnnContent() {
        init();
    }

    /**
     * Wraps the raw status number and the two time strings in their ASN.1 types; crlDetails stays
     * null, so encode omits it.
     */
    public RevAnnContent(long status, CertId certId, String willBeRevokedAt, String badSinceDate) {
        this.status = new PKIStatus(status);
        this.certId = certId;
        this.willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt);
        this.badSinceDate = new Asn1GeneralizedTime(badSinceDate);
    }

    public RevAnnContent(long status, CertId certId, String willBeRevokedAt, String badSinceDate, Extensions crlDetails) {
        this.status = new PKIStatus(status);
        this.certId = certId;
        this.willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt);
        this.badSinceDate = new Asn1GeneralizedTime(badSinceDate);
        this.crlDetails = crlDetails;
    }


    /**
     * Stores the given references directly; a null argument here makes encode throw later.
     */
    public RevAnnContent(PKIStatus status, CertId certId, Asn1GeneralizedTime willBeRevokedAt, Asn1GeneralizedTime badSinceDate) {
        this.status = status;
        this.certId = certId;
        this.willBeRevokedAt = willBeRevokedAt;
        this.badSinceDate = badSinceDate;
    }

    public RevAnnContent(PKIStatus status, CertId certId, Asn1GeneralizedTime willBeRevokedAt, Asn1GeneralizedTime badSinceDate, Extensions crlDetails) {
        this.status = status;
        this.certId = certId;
        this.willBeRevokedAt = willBeRevokedAt;
        this.badSinceDate = badSinceDate;
        this.crlDetails = crlDetails;
    }


    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _implTag) {
        // Reads the shared flag once at entry; while it is true, each required field throws
        // Asn1MissingRequiredException right after it has been decoded.
        boolean q = PKIStatusInfo.breakLoops;
        int _len = 0;
        Asn1BerDecodeContext _bc;
        IntHolder _implTagHolder;
        Asn1Tag _tag;

        try {
            // With explicit tagging the SEQUENCE tag is matched here and its content length
            // returned; otherwise the caller has already read the tag and _implTag carries that
            // length.
            if (_explicit)
                _len = Asn1Type.matchTag(_bb, Asn1Tag.SEQUENCE);
            else
                _len = _implTag;

            // Clears every field so an absent crlDetails does not keep a value from an earlier
            // decode into this object.
            init();

            // The context bounds the reads to _len bytes, so the element matches below and
            // expired() see only this SEQUENCE.
            _bc = new Asn1BerDecodeContext(_bb, _len);
            _implTagHolder = new IntHolder();

            // The tag triple is class, form, number: universal primitive 2 is INTEGER, used for
            // status; no match means the required element is absent.
            if (_bc.matchElemTag((short) 0, (short) 0, 2, _implTagHolder, false)) {
                status = new PKIStatus();
                status.decode(_bb, true, _implTagHolder.value);
                if (q) throw new Asn1MissingRequiredException(_bb, fieldNames[1]);
            } else {
                throw new Asn1MissingRequiredException(_bb, fieldNames[1]);
            }

            // Universal constructed 16 is SEQUENCE, the form CertId is encoded in.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, _implTagHolder, false)) {
                certId = new CertId();
                certId.decode(_bb, true, _implTagHolder.value);
                if (q) throw new Asn1MissingRequiredException(_bb, fieldNames[2]);
            } else {
                throw new Asn1MissingRequiredException(_bb, fieldNames[2]);
            }

            // Universal 24 is GeneralizedTime; the same tag is checked again for badSinceDate, so
            // the two times are told apart only by position.
            if (_bc.matchElemTag((short) 0, (short) 0, 24, _implTagHolder, false)) {
                willBeRevokedAt = new Asn1GeneralizedTime(true);
                willBeRevokedAt.decode(_bb, true, _implTagHolder.value);
                if (q) throw new Asn1MissingRequiredException(_bb, fieldNames[3]);
            } else {
                throw new Asn1MissingRequiredException(_bb, fieldNames[3]);
            }

            if (_bc.matchElemTag((short) 0, (short) 0, 24, _implTagHolder, false)) {
                badSinceDate = new Asn1GeneralizedTime(true);
                badSinceDate.decode(_bb, true, _implTagHolder.value);
                if (q) throw new Asn1MissingRequiredException(_bb, fieldNames[0]);
            } else {
                throw new Asn1MissingRequiredException(_bb, fieldNames[0]);
            }

            // Optional: if the next element is not a SEQUENCE, crlDetails stays null from init.
            if (_bc.matchElemTag((short) 0, (short) 32, 16, _implTagHolder, false)) {
                crlDetails = new Extensions();
                crlDetails.decode(_bb, true, _implTagHolder.value);
            }

            // Content left over after the fields whose tag matches any field's tag means a
            // repeated or out-of-order element and raises Asn1SeqOrderException; any other tag is
            // left unread.
            if (!_bc.expired()) {
                _tag = _bb.peekTag();

                if (_tag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
                if (_tag.equals((short) 0, (short) 32, 16))
                    throw new Asn1SeqOrderException();
                if (_tag.equals((short) 0, (short) 0, 24))
                    throw new Asn1SeqOrderException();
            }

            if (BaseASNWrapper.controlFlag != 0)
                PKIStatusInfo.breakLoops = !q;

        } catch (Asn1Exception _e) {
            throw _e;
        }
    }

    /**
     * Returns the bytes written; fields are encoded last to first so each lands in front of the
     * one written before it, and the summed lengths form the SEQUENCE content length.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit) {
        boolean q = PKIStatusInfo.breakLoops;
        int _totalLen = 0;

        // crlDetails is optional, so a null value adds no bytes.
        if (crlDetails != null)
            _totalLen += crlDetails.encode(_bb, true);

        if (badSinceDate != null)
            _totalLen += badSinceDate.encode(_bb, true);
        // Checked after the encode attempt: a null required field, or a set shared flag, stops
        // encoding with that field's label.
        if (badSinceDate == null || q)
            throw new Asn1MissingRequiredException(fieldNames[4]);

        if (willBeRevokedAt != null)
            _totalLen += willBeRevokedAt.encode(_bb, true);
        if (willBeRevokedAt == null || q)
            throw new Asn1MissingRequiredException(fieldNames[6]);

        if (certId != null)
            _totalLen += certId.encode(_bb, true);
        if (certId == null || q)
            throw new Asn1MissingRequiredException(fieldNames[7]);

        if (status != null)
            _totalLen += status.encode(_bb, true);
        if (status == null || q)
            throw new Asn1MissingRequiredException(fieldNames[5]);

        // Adds the SEQUENCE header in front of the content; for example, 30 content bytes get a
        // 2-byte header under BER short-form length, so 32 is returned.
        if (_explicit)
            _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);

        return _totalLen;
    }

    /**
     * Resets every field to null; decode relies on this before reading.
     */
    public void init() {
        status = null;
        certId = null;
        willBeRevokedAt = null;
        badSinceDate = null;
        crlDetails = null;
    }


    /**
     * Prints the label line, each non-null field one level deeper, then an indented blank line;
     * null fields are skipped without error.
     */
    @Override
    public void print(PrintStream _ps, String _label, int _level) {
        indent(_ps, _level);
        _ps.println(_label + fieldNames[11]);
        try {
            if (status != null)
                status.print(_ps, fieldNames[10], _level + 1);

            if (certId != null)
                certId.print(_ps, fieldNames[8], _level + 1);

            if (willBeRevokedAt != null)
                willBeRevokedAt.print(_ps, fieldNames[13], _level + 1);

            if (badSinceDate != null)
                badSinceDate.print(_ps, fieldNames[9], _level + 1);

            if (crlDetails != null)
                crlDetails.print(_ps, fieldNames[12], _level + 1);
        } catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_ps, _level);
        _ps.println("");
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decodeString(String str) {
        // Each character is XORed with one of five keys picked by its position mod 5; for example,
        // index 7 uses the third key, 100. XOR with the same key twice restores a character.
        char[] buf = str.toCharArray();
        for (int i = 0, n = buf.length; i < n; ++i)
            switch (i % 5) {
            case 0:
                buf[i] ^= 33;
                break;
            case 1:
                buf[i] ^= 2;
                break;
            case 2:
                buf[i] ^= 100;
                break;
            case 3:
                buf[i] ^= 3;
                break;
            default:
                buf[i] ^= 85;
            }
        // Interning returns the shared String instance for equal content.
        return new String(buf).intern();
    }
}
