/*
 * Models a BER SEQUENCE of a required status, an optional certificate under explicit tag [0], an
 * optional certificate list under [1] and an optional history under [2]. decode walks the elements
 * in that order, takes each optional one only when its tag comes next, and then rejects any
 * leftover element whose tag belongs to a field it has already passed. encode writes the same
 * fields in reverse and then the outer SEQUENCE header. decode first clears all four fields
 * through init, and encode needs status to be set.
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

public class KeyRecRepContent extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public PKIStatusInfo status;
    public CMPCertificate newSigCert;
    public KeyRecRepContent_caCerts caCerts;
    public KeyRecRepContent_keyPairHist keyPairHist;

    public KeyRecRepContent () {
        init () ;

    }

    /**
     * Sets only status; the three optional fields stay null and are left out of the encoding.
     */
    public KeyRecRepContent (PKIStatusInfo status) {
        this.status = status;
    }

    public KeyRecRepContent (
            PKIStatusInfo status,
            CMPCertificate newSigCert,
            KeyRecRepContent_caCerts caCerts,
            KeyRecRepContent_keyPairHist keyPairHist)
    {
        this.status = status;
        this.newSigCert = newSigCert;
        this.caCerts = caCerts;
        this.keyPairHist = keyPairHist;

    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitLen) {
        int dataLen;

        // When explicit is false, the caller has already read the SEQUENCE tag and explicitLen
        // gives the content length.
        if (explicit) {
            dataLen = matchTag(_b, Asn1Tag.SEQUENCE);
        } else dataLen = explicitLen;

        // Clearing first stops optional fields from an earlier decode from surviving when the new
        // input leaves them out.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(_b, dataLen);

        IntHolder _lenHolder = new IntHolder();

        // status must come first and carry the universal constructed SEQUENCE tag, number 0x10
        // with constructed bit 0x20; it is left in place for PKIStatusInfo.decode to match.
        if (_context.matchElemTag(
                (short) 0, (short) 0x20, 0x10, _lenHolder, false)) {
            status = new PKIStatusInfo();
            status.decode(_b, true, _lenHolder.value);
            if (PKIStatusInfo.breakLoops)
                throw new Asn1MissingRequiredException(_b, messages[1]);
        }
        else throw new Asn1MissingRequiredException(_b, messages[1]);

        // newSigCert is explicitly tagged: the true flag takes the [0] wrapper here, and
        // CMPCertificate.decode then matches its own tag inside it.
        if (_context.matchElemTag(
                (short) 0x80, (short) 0x20, 0x00, _lenHolder, true)) {
            int startCount = _b.getByteCount();
            newSigCert = new CMPCertificate();
            newSigCert.decode(_b, true, _lenHolder.value);
            // The bytes used by the inner decode must equal the length in the [0] header, unless
            // that length is -9999, when no check is made; a header length of 300 with 298 bytes
            // used throws Asn1InvalidLengthException.
            if ((_b.getByteCount() - startCount != _lenHolder.value)
                    && (_lenHolder.value != -9999))
                throw new Asn1InvalidLengthException();
        }

        // The [1] tag is left unread here because KeyRecRepContent_caCerts.decode matches its own
        // TAG when explicit is true; [2] is handed on the same way.
        if (_context.matchElemTag(
                (short) 0x80, (short) 0x20, 0x01, _lenHolder, false)) {
            caCerts = new KeyRecRepContent_caCerts();
            caCerts.decode(_b, true, _lenHolder.value);
        }

        if (_context.matchElemTag(
                (short) 0x80, (short) 0x20, 0x02, _lenHolder, false)) {
            keyPairHist = new KeyRecRepContent_keyPairHist();
            keyPairHist.decode(_b, true, _lenHolder.value);
        }

        // A leftover element with the tag of any field already passed means that field is repeated
        // or misplaced, and this is reported as a sequence order error; an element with any other
        // tag is left unread.
        if (!_context.expired()) {
            Asn1Tag _tag = _b.peekTag();
            if ((_tag.equals((short) 0, (short) 0x20, 0x10))
                    || (_tag.equals((short) 0x80, (short) 0x20, 0x00))
                    || (_tag.equals((short) 0x80, (short) 0x20, 0x01))
                    || (_tag.equals((short) 0x80, (short) 0x20, 0x02)))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Writing keyPairHist first and status last means status leads the finished sequence once the
     * buffer is read from the front.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) {
        int size = 0;

        if (keyPairHist != null)
            size += keyPairHist.encode(_b, true);

        if (caCerts != null)
            size += caCerts.encode(_b, true);

        /* newSigCert */
        if (newSigCert != null) {
            // The certificate is encoded with its own tag, then wrapped in a [0] header whose
            // length is that inner size; a 300-byte certificate gets a [0] header for 300, and
            // both header and content are added to size.
            int _sizeNDE = newSigCert.encode(_b, true);
            size += _b.encodeTagAndLength(
                    (short)0x80, (short)0x20, 0x00, _sizeNDE);
            size += _sizeNDE;
        }

        if (status != null) {
            size += status.encode(_b, true);
            if (PKIStatusInfo.breakLoops)
                throw new Asn1MissingRequiredException(messages[0]);
        } else {
            // A null status fails the encode only after any optional fields have already been
            // written to the buffer.
            throw new Asn1MissingRequiredException(messages[0]);
        }

        if (explicit) {
            size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    /**
     * Resets every field to null, so a later encode leaves out all the optional fields and fails
     * on the missing status until it is set again.
     */
    public void init() {
        status = null;
        newSigCert = null;
        caCerts = null;
        keyPairHist = null;
    }

    /**
     * Prints the variable name, then each non-null field one level deeper in sequence order, then
     * an empty line at the original indent.
     */
    public void print(PrintStream _ps, String _varName, int _level) {
        indent(_ps, _level);
        _ps.println(_varName + messages[3]);

		/* SEQUENCE */
        if (status != null)
            status.print(_ps, messages[4], _level+1);

        if (newSigCert != null)
            newSigCert.print(_ps, messages[2], _level + 1);

        if (caCerts != null)
            caCerts.print(_ps, messages[5], _level + 1);

        if (keyPairHist != null)
            keyPairHist.print(_ps, messages[6], _level + 1);

        indent(_ps, _level);
        _ps.println("");
    }

    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        // Each entry is XORed character by character with a key that repeats every five positions
        // and then interned, and the table is published only after every entry is done.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 5) {
                    case 0:
                        chars[k] ^= 26;
                        break;
                    case 1:
                        chars[k] ^= 106;
                        break;
                    case 2:
                        chars[k] ^= 50;
                        break;
                    case 3:
                        chars[k] ^= 55;
                        break;
                    default:
                        chars[k] ^= 1;
                }
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        Asn1Type.setKey(AsnKeys.key);
    }
}
