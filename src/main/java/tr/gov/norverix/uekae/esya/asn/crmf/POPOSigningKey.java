/*
 * Encodes and decodes a BER SEQUENCE that holds an optional implicit [0] signing-key input, a
 * required algorithm identifier and a required BIT STRING signature, and prints it as an indented
 * tree. decode reads the three parts in order through a context bounded by the sequence length.
 * encode writes them last to first and adds each tag and length after its content, when that
 * length is known. Both the no-argument constructor and decode start with init, so any part that
 * is not read stays null.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class POPOSigningKey extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Optional: when null, encode leaves the [0] element out; after decode, null means the input
     * had no [0] element.
     */
    public POPOSigningKeyInput poposkInput;

    public AlgorithmIdentifier algorithmIdentifier;

    public Asn1BitString signature;

    public POPOSigningKey()
    {
        init();
    }

    public POPOSigningKey(POPOSigningKeyInput poposkInput,
                          AlgorithmIdentifier algorithmIdentifier,
                          Asn1BitString signature)
    {
        this.poposkInput = poposkInput;

        this.algorithmIdentifier = algorithmIdentifier;

        this.signature = signature;
    }

    /**
     * Leaves poposkInput null, so encode writes only the algorithm identifier and the signature.
     */
    public POPOSigningKey(AlgorithmIdentifier algorithmIdentifier,
                          Asn1BitString signature)
    {
        this.algorithmIdentifier = algorithmIdentifier;

        this.signature = signature;
    }

    /**
     * decode function.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int totalLength)
    {
        // Holds the bytes that the nested POPOSigningKeyInput decode actually consumed, for
        // comparison with the declared [0] length.
        int expLength;

        // With explicit set, the SEQUENCE tag is read here and its content length replaces
        // totalLength; otherwise the caller has already read the tag and passes the content
        // length.
        if (explicit) {
            try {
                totalLength = matchTag(buf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Clears every field first, so a reused object keeps nothing from an earlier decode.
        init();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buf, totalLength);
        IntHolder lenHolder = new IntHolder();


        // Context-specific (128), constructed (32), number 0: the [0] tag replaces the input's own
        // SEQUENCE tag, so its content is decoded with explicit false.
        if (_context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
            int _bytesDecoded = buf.getByteCount();
            poposkInput = new POPOSigningKeyInput();
            poposkInput.decode(buf, false, lenHolder.value);
            expLength = buf.getByteCount() - _bytesDecoded;
            // A mismatch fails only for a definite length; for example, a declared 40 with 38
            // consumed raises Asn1InvalidLengthException, while an indefinite length skips the
            // check.
            if (expLength != lenHolder.value) {
                if (lenHolder.value != Asn1Type.INDEFINITE_LENGTH) {
                    try {
                        throw new Asn1InvalidLengthException();
                    }
                    catch (Asn1Exception ex) {
                        throw ex;
                    }
                }
            }
        }

        try {
            // Universal constructed SEQUENCE (tag 16); the algorithm identifier is required, so
            // its absence raises Asn1MissingRequiredException.
            if (_context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                algorithmIdentifier = new AlgorithmIdentifier();
                algorithmIdentifier.decode(buf, true, lenHolder.value);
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

        try {
            // Universal primitive BIT STRING (tag 3), also required.
            if (_context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
                signature = new Asn1BitString();
                signature.decode(buf, true, lenHolder.value);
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

        // If content is left and the next tag matches one already handled, the parts were repeated
        // or out of order; any other trailing tag stays in the buffer.
        if (!_context.expired()) {
            Asn1Tag _peekTag = buf.peekTag();
            try {
                if (_peekTag.equals((short) 128, (short) 32, 0) ||
                    _peekTag.equals((short) 0, (short) 32, 16) ||
                    _peekTag.equals((short) 0, (short) 0, 3)) {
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
        // _totalLength sums every byte written; _lengthOffset is the [0] content length before its
        // header is added.
        int _totalLength = 0;
        int _lengthOffset;

        // Each required field is checked just before it is written, so a null algorithmIdentifier
        // fails after the signature bytes are already in the buffer.
        if (signature == null) {
            try {
                throw new Asn1MissingRequiredException(messages[7]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // The parts are written in reverse order (signature, algorithm identifier, [0]), so the
        // finished buffer reads in sequence order.
        _totalLength += signature.encode(buf, true);


        if (algorithmIdentifier == null) {
            try {
                throw new Asn1MissingRequiredException(messages[6]);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        _totalLength += algorithmIdentifier.encode(buf, true);


        if (poposkInput != null) {
            _lengthOffset = poposkInput.encode(buf, false);
            // For example, 50 content bytes get a one-byte tag and a one-byte short-form length,
            // giving 52 in total.
            _totalLength += _lengthOffset + buf.encodeTagAndLength((short) 128, (short) 32, 0, _lengthOffset);
        }



        // The SEQUENCE header covers all bytes written so far; with explicit false, the caller
        // adds its own tag.
        if (explicit) {
            _totalLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength);
        }
        return _totalLength;
    }

    public void init()
    {
        poposkInput = null;

        algorithmIdentifier = null;

        signature = null;

    }

    /**
     * Error texts and print labels, chosen by index in encode, decode and print; filled once when
     * the class loads.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] m = new String[encoded.length];
        // Each character is XORed with one of five masks picked by its index mod 5 (index 7 gives
        // position 2, mask 124), and the result is interned.
        for (int id = 0; id < encoded.length; id++) {
            char[] chars = encoded[id].toCharArray();
            int i = 0;
            // strings are stored xored with a repeating five-value mask
            if (chars.length > 0) do {
                int pos = i % 5;
                int mask = pos == 0 ? 84 : pos == 1 ? 67 : pos == 2 ? 124 : pos == 3 ? 65 : 120;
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
            _stream.println(_tag + messages[3]);
            if (poposkInput != null) {
                poposkInput.print(_stream, messages[4], _indent + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (algorithmIdentifier != null) {
                algorithmIdentifier.print(_stream, messages[2], _indent + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        try {
            if (signature != null) {
                signature.print(_stream, messages[5], _indent + 1);
            }
        }
        catch (Asn1InvalidLengthException ex) {
            throw ex;
        }

        indent(_stream, _indent);
        _stream.println("");
    }

}
