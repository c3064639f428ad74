/*
 * Holds one of two authentication alternatives and maps each to its BER tag: a PKMACValue, written
 * as a universal SEQUENCE, or a GeneralName, written under an implicit context [0] tag. decode
 * reads one tag and length, picks the alternative from the tag, and then checks that the content
 * consumed matches the declared length. encode dispatches on choiceID, which setElement, the set_
 * methods or decode must have set. getElemName and print use the same choiceID to label the stored
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class POPOSigningKeyInput_authInfo extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * choiceID values; encode rejects any other value with Asn1InvalidChoiceOptionException.
     */
    public final static byte _PUBLICKEYMAC = 1;

    public final static byte _SENDER = 2;

    public POPOSigningKeyInput_authInfo()
    {
    }

    /**
     * The element is not checked against id here; a mismatched type fails with a
     * ClassCastException when encode casts it.
     */
    public POPOSigningKeyInput_authInfo(byte id, Asn1Type element)
    {
        setElement(id, element);
    }

    /**
     * decode function.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int totalLength)
    {
        int expLength;

        Asn1Tag _tag = new Asn1Tag();
        // Marks the start so the SEQUENCE branch can rewind and let PKMACValue read its own
        // header.
        buf.mark(8);
        expLength = buf.decodeTagAndLength(_tag);
        // Byte count at the start of the content, used for the length check after the option is
        // decoded.
        int _bytesDecoded = buf.getByteCount();

        if (_tag.equals((short) 0, (short) 32, 16)) {
            // Rewinds past the tag and length just read, because PKMACValue.decode with explicit
            // true matches the SEQUENCE tag itself.
            buf.reset();
            PKMACValue _PKMACValue = new PKMACValue();
            try {
                _PKMACValue.decode(buf, true, expLength);
                setElement(_PUBLICKEYMAC, _PKMACValue);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else
        if (_tag.equals((short) 128, (short) 32, 0)) {
            GeneralName _GeneralName = new GeneralName();
            try {
                _GeneralName.decode(buf, false, expLength);
                setElement(_SENDER, _GeneralName);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        else {
            try {
                throw new Asn1InvalidChoiceOptionException(buf, _tag);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // For example, a declared length of 20 with 20 content bytes consumed returns normally; 18
        // would raise Asn1InvalidLengthException. An indefinite length always passes.
        int _decodedLength = buf.getByteCount() - _bytesDecoded;
        if (expLength == _decodedLength || expLength == Asn1Type.INDEFINITE_LENGTH) {
            return;
        }
        else {
            try {
                throw new Asn1InvalidLengthException();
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
        int _lengthOffset;

        // The MAC option writes its own SEQUENCE header; the sender's content is wrapped in a [0]
        // header, so a 10-byte GeneralName adds 12 bytes.
        switch (choiceID) {

        case _PUBLICKEYMAC:
            _totalLength += ((PKMACValue) getElement()).encode(buf, true);
            break;

        case _SENDER:
            _lengthOffset = ((GeneralName) getElement()).encode(buf, false);
            _totalLength += _lengthOffset + buf.encodeTagAndLength((short) 128, (short) 32, 0, _lengthOffset);
            break;

        default:
            try {
                throw new Asn1InvalidChoiceOptionException();
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
        }

        return _totalLength;
    }


    @Override
    public String getElemName()
    {
        try {
            switch (choiceID) {
            case _PUBLICKEYMAC:
                return messages[1];
            case _SENDER:
                return messages[3];
            default:
                return messages[2];
            }
        }
        catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
    }

    /**
     * Replaces any current element and sets choiceID to 1.
     */
    public void set_publicKeyMAC(PKMACValue val)
    {
        setElement(_PUBLICKEYMAC, val);
    }

    /**
     * Replaces any current element and sets choiceID to 2.
     */
    public void set_sender(GeneralName val)
    {
        setElement(_SENDER, val);
    }

    /**
     * Print labels: index 0 is the heading, 1 and 3 are the option names, 2 is the fallback.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", ""};
        String[] m = new String[encoded.length];
        // Each character is XORed with one of five masks chosen by its index mod 5, and the result
        // is interned.
        for (int id = 0; id < encoded.length; id++) {
            char[] chars = encoded[id].toCharArray();
            int i = 0;
            // strings are stored xored with a repeating five-value mask
            if (chars.length > 0) do {
                int pos = i % 5;
                int mask = pos == 0 ? 99 : pos == 1 ? 3 : pos == 2 ? 38 : pos == 3 ? 7 : 8;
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
            _stream.println(_tag + messages[0]);
            if (element != null) {
                element.print(_stream, getElemName(), _indent + 1);
            }
        }
        catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        indent(_stream, _indent);
        _stream.println("");
    }

}
