/*
 * Reads and writes a BER SEQUENCE made of a required authInfo choice followed by a required
 * SubjectPublicKeyInfo, and prints it as an indented tree. POPOSigningKey carries this type inside
 * its implicit [0] element, so it calls decode and encode here with explicit false. decode fills
 * the fields in order after init has cleared them. encode writes the public key first and the
 * choice second, then adds a SEQUENCE header if asked.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class POPOSigningKeyInput extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required; the choice holds either a PKMACValue or a GeneralName.
     */
    public POPOSigningKeyInput_authInfo authInfo;

    public SubjectPublicKeyInfo publicKey;

    public POPOSigningKeyInput()
    {
        init();
    }

    public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo,
                               SubjectPublicKeyInfo publicKey)
    {
        this.authInfo = authInfo;

        this.publicKey = publicKey;
    }

    /**
     * decode function.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int totalLength)
    {
        // POPOSigningKey takes the non-explicit path, because its [0] tag has already stood in for
        // the SEQUENCE tag.
        if (explicit) {
            try {
                totalLength = matchTag(buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, totalLength);
        IntHolder lenHolder = new IntHolder();


        // The choice's tag is peeked, not consumed, because its own decode reads the tag again. A
        // universal SEQUENCE or a context [0] tag selects an option. Any other tag, or no content
        // left, raises Asn1MissingRequiredException.
        if (!_context.expired()) {
            Asn1Tag _peekTag = buf.peekTag();
            try {
                if (_peekTag.equals((short) 0, (short) 32, 16) ||
                    _peekTag.equals((short) 128, (short) 32, 0)) {
                    authInfo = new POPOSigningKeyInput_authInfo();
                    authInfo.decode(buf, true, lenHolder.value);
                }
                else {
                    try {
                        throw new Asn1MissingRequiredException(buf, messages[0]);
                    }
                    catch (Asn1Exception ex) {
                        throw ex;
                    }
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(buf, messages[2]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        try {
            // After the choice, a universal constructed SEQUENCE must follow for the public key,
            // or decode fails with Asn1MissingRequiredException.
            if (_context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                publicKey = new SubjectPublicKeyInfo();
                publicKey.decode(buf, true, lenHolder.value);
            }
            else {
                try {
                    throw new Asn1MissingRequiredException(buf, messages[1]);
                }
                catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }

        // Only another SEQUENCE tag after the public key counts as a repeated element; any other
        // trailing tag is left unread.
        if (!_context.expired()) {
            Asn1Tag _peekTag = buf.peekTag();
            try {
                if (_peekTag.equals((short) 0, (short) 32, 16)) {
                    throw new Asn1SeqOrderException();
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    {
        int _totalLength = 0;

        // Checked before anything is written: a null public key fails with an unchanged buffer,
        // while a null authInfo fails after the public key has been written.
        if (publicKey == null) {
            try {
                throw new Asn1MissingRequiredException(messages[4]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // The public key is written first because fields go into the buffer last to first.
        _totalLength += publicKey.encode(buf, true);


        if (authInfo == null) {
            try {
                throw new Asn1MissingRequiredException(messages[3]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // The choice writes its own tag for the option it holds; the explicit flag passed here
        // does not affect it.
        _totalLength += authInfo.encode(buf, true);



        // Wraps both fields in a SEQUENCE header only when the caller has no tag of its own to
        // supply.
        if (explicit) {
            _totalLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength);
        }
        return _totalLength;
    }

    /**
     * Called by the no-argument constructor and at the start of decode, so missing parts stay
     * null.
     */
    public void init()
    {
        authInfo = null;

        publicKey = null;

    }

    /**
     * Indexes 0 to 4 supply the required-field errors in decode and encode; 5 to 7 supply the
     * print labels.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] m = new String[encoded.length];
        // Same per-character XOR as elsewhere, with this class's own five masks chosen by index
        // mod 5.
        for (int id = 0; id < encoded.length; id++) {
            char[] chars = encoded[id].toCharArray();
            int i = 0;
            // strings are stored xored with a repeating five-value mask
            if (chars.length > 0) do {
                int pos = i % 5;
                int mask = pos == 0 ? 117 : pos == 1 ? 108 : pos == 2 ? 8 : pos == 3 ? 98 : 78;
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            m[id] = new String(chars).intern();
        }
        messages = m;
        Asn1Type.setKey(DecodeKeys.key);
    }


    @Override
    public void print(PrintStream _stream, String _tag, int _indent)
    {
        try {
            indent(_stream, _indent);
            _stream.println(_tag + messages[6]);
            if (authInfo != null) {
                authInfo.print(_stream, messages[5], _indent + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (publicKey != null) {
                publicKey.print(_stream, messages[7], _indent + 1);
            }
        }
        catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent(_stream, _indent);
        _stream.println("");
    }

}
