/*
 * Holds one info-type/value pair as a BER SEQUENCE of a required object identifier followed by an
 * optional open-type value, and converts it to and from BER. decode reads the identifier and then,
 * if bytes remain in the sequence, takes the next element whole as the value. encode writes the
 * same two fields in reverse order and then the SEQUENCE header. decode, encode and print all work
 * on the same public fields, and decode clears them through init before filling them.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class InfoTypeAndValue extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier infoType;
    public Asn1OpenType infoValue;

    /**
     * The no-argument constructor clears both fields through init; the other constructors set only
     * the fields they take and leave the rest at Java's null default.
     */
    public InfoTypeAndValue () {
        init () ;

    }

    public InfoTypeAndValue (Asn1ObjectIdentifier infoType) {
        this.infoType = infoType;
    }

    public InfoTypeAndValue (Asn1ObjectIdentifier infoType,
                             Asn1OpenType infoValue) {
        this.infoType = infoType;
        this.infoValue = infoValue;
    }

    /**
     * Builds the identifier from its arc numbers, so {1, 2, 3} gives the OID 1.2.3.
     */
    public InfoTypeAndValue (int[] infoType)
    {
        this.infoType = new Asn1ObjectIdentifier(infoType);
    }

    public InfoTypeAndValue(int[] infoType,
                            Asn1OpenType infoValue)
    {
        this.infoType = new Asn1ObjectIdentifier(infoType);
        this.infoValue = infoValue;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitLen) {
        // When explicit is true, the SEQUENCE tag is read here and its length bounds the content;
        // otherwise the caller has already consumed the tag and passes the content length in
        // explicitLen.
        int dataLen = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : explicitLen;

        // Clearing first stops a reused instance from keeping an earlier infoValue when the new
        // input has none.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(_b, dataLen);

        IntHolder _lenHolder = new IntHolder();

        // The first element must carry universal primitive tag 6, the OBJECT IDENTIFIER tag; the
        // false flag leaves the tag for infoType.decode to match, and any other tag fails as a
        // missing required field.
        if (_context.matchElemTag(
                (short) 0, (short) 0, 6, _lenHolder, false)) {
            infoType = new Asn1ObjectIdentifier();
            infoType.decode(_b, true, _lenHolder.value);
            if (PKIStatusInfo.breakLoops)
                throw new Asn1MissingRequiredException(_b, messages[0]);
        }
        else throw new Asn1MissingRequiredException(_b, messages[0]);

        // Whatever follows the identifier inside the sequence is decoded as one open-type element,
        // whatever its tag.
        if (!_context.expired()) {
            infoValue = new Asn1OpenType();
            infoValue.decode(_b, true, 0);
        }

        // A second OID after the value means the content is out of order, so it is rejected rather
        // than skipped.
        if (!_context.expired()) {
            Asn1Tag _tag = _b.peekTag();
            if (_tag.equals((short) 0, (short) 0, 0x06))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Fields are written in reverse of their decode order, and each header is written after the
     * content whose size it carries, so the output is built from its end toward its start; the
     * returned size counts every byte written, headers included.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) {
        int size = 0;

		/* open type */
        if (infoValue != null)
            size += infoValue.encode(_b, true);

		/* OID */
        if (infoType != null) {
            size += infoType.encode(_b, true);
            if (PKIStatusInfo.breakLoops)
                throw new Asn1MissingRequiredException(messages[4]);
        } else {
            // A null infoType fails the encode only after infoValue has already been written into
            // the buffer.
            throw new Asn1MissingRequiredException(messages[4]);
        }

        // With explicit false, the caller writes the enclosing tag itself and uses the returned
        // content size for its length.
        if (explicit) {
            size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    public void init() {
        infoType = null;
        infoValue = null;
    }

    /**
     * Prints a line for the variable name, then each non-null field one level deeper, then an
     * empty line at the original indent.
     */
    public void print(PrintStream _ps, String _varName, int _level) {
        indent(_ps, _level);
        _ps.println(_varName + messages[3]);

		/* OID */
        if (infoType != null)
            infoType.print(_ps, messages[2], _level + 1);

		/* open type */
        if (infoValue != null)
            infoValue.print(_ps, messages[1], _level + 1);

        indent(_ps, _level);
        _ps.println("");
    }

    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        // Each entry is transformed character by character with an XOR key that repeats every five
        // positions, and the result is interned before the table is published.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 5) {
                    case 0:
                        chars[k] ^= 71;
                        break;
                    case 1:
                        chars[k] ^= 65;
                        break;
                    case 2:
                        chars[k] ^= 9;
                        break;
                    case 3:
                        chars[k] ^= 32;
                        break;
                    default:
                        chars[k] ^= 15;
                }
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        Asn1Type.setKey(AsnKeys.key);
    }
}
