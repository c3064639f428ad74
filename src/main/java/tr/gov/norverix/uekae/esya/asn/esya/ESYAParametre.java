/*
 * Represents a BER SEQUENCE of two required components, a PrintableString name followed by an
 * OCTET STRING value, and converts it to and from bytes through the asn1j runtime. encode writes
 * the value and then the name into the buffer, and can prepend the SEQUENCE header. decode reads
 * the name and then the value, in that order, and rejects a component that appears again.
 * Exception messages and print labels come from decodedStrings, which the static initializer fills
 * once at class load, before any instance method can run.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class ESYAParametre extends Asn1Type {

    /**
     * Both fields are required: encode throws Asn1MissingRequiredException when either one is
     * null, and decode throws it when the component's tag is absent.
     */
    public Asn1PrintableString paramName; /* required */
    public Asn1OctetString paramValue; /* required */

    public ESYAParametre() {
        init();
    }

    public ESYAParametre(Asn1PrintableString new_paramName,Asn1OctetString new_paramValue) {
        paramName = new_paramName ;
        paramValue = new_paramValue ;
    }

    /**
     * Wraps plain Java values in the runtime's string types so callers need not build them.
     */
    public ESYAParametre(String paramName,byte[] paramValue) {
        this.paramName = new Asn1PrintableString(paramName);
        this.paramValue = new Asn1OctetString(paramValue);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf,
                       boolean _explicit)
    {
        boolean _xdebug = ESYAYeniSertifikaDurumu_durum.strictChecks;
        int _aal_len, _ret_len = 0;
        {
            // Components are encoded last to first because the BER encode buffer fills from its
            // end, so paramName still comes before paramValue in the output.
            if (paramValue != null) {
                _ret_len += paramValue.encode(_berbuf, true);
            }
            else
                throw new Asn1MissingRequiredException(decodedStrings[0]);
            if (_xdebug) {
                throw new Asn1MissingRequiredException(decodedStrings[0]);
            }
            if (paramName != null) {
                _ret_len += paramName.encode(_berbuf, true);
            }
            else
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            if (_xdebug) {
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            }
            // _aal_len holds only the content length, for the SEQUENCE header. For example, name
            // "ab" takes 4 bytes (tag, length, 2 bytes) and a 3-byte value takes 5, giving 9;
            // explicit encoding adds the 2-byte header 30 09 and returns 11.
            _aal_len = _ret_len;
        }
        if (_explicit) {
            _ret_len += _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal_len);
        }
        return _ret_len;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf,
                       boolean _explicit, int _explen)
    {
        boolean _xdebug = ESYAYeniSertifikaDurumu_durum.strictChecks;
        if (_explicit) {
            _explen = Asn1Type.matchTag(_berbuf, Asn1Tag.SEQUENCE);
        }
        // Fields are cleared first so a reused instance never keeps values from an earlier decode.
        init();
        // The context limits reading to _explen bytes of SEQUENCE contents, which lets expired()
        // tell when they are used up.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_berbuf, _explen);
        IntHolder _lenHolder = new IntHolder();
        // Universal class, primitive form and tag 19 identify a PrintableString; on a match,
        // _lenHolder receives its content length.
        if (_context.matchElemTag((short)0,(short)0,19,_lenHolder,false)) {
            paramName = new Asn1PrintableString();
            paramName.decode(_berbuf,true,_lenHolder.value);
            if (_xdebug)
            {
                throw new Asn1MissingRequiredException(_berbuf,decodedStrings[3]);
            }
        }
        else
            throw new Asn1MissingRequiredException(_berbuf,decodedStrings[3]);
        // Tag 4 is OCTET STRING, and it must come directly after the name.
        if (_context.matchElemTag((short)0,(short)0,4,_lenHolder,false)) {
            paramValue = new Asn1OctetString();
            paramValue.decode(_berbuf,true,_lenHolder.value);
            if (_xdebug)
            {
                throw new Asn1MissingRequiredException(_berbuf,decodedStrings[2]);
            }
        }
        else
            throw new Asn1MissingRequiredException(_berbuf,decodedStrings[2]);
        // Leftover content that starts with either component's tag means a duplicate or
        // out-of-order field; other trailing tags are not rejected here.
        if (!_context.expired()) {
            Asn1Tag _tag = _berbuf.peekTag();
            if (_tag.equals((short)0,(short)0,19) ||
                    _tag.equals((short)0,(short)0,4))
                throw new Asn1SeqOrderException();
        }
    }

    public void init() {
        paramName = null;
        paramValue = null;
    }

    @Override
    public void print(java.io.PrintStream _ps, String _tag,
                      int _indent)
    {
        try {
            indent(_ps, _indent);
            _ps.println(_tag + decodedStrings[6]);
            // Null fields are skipped, so an instance that is only partly built still prints.
            if (paramName != null) {
                paramName.print(_ps, decodedStrings[4], _indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _excep) {
            throw _excep;
        }
        try {
            if (paramValue != null) {
                paramValue.print(_ps, decodedStrings[5], _indent + 1);
            }
        }
        catch (Asn1MissingRequiredException _excep) {
            throw _excep;
        }
        // Closes the block opened by the heading line, at the same indent.
        indent(_ps, _indent);
        _ps.println("}");
    }

    // Restores a scrambled string by XOR-ing each character with a key chosen by its position modulo 5.
    private static String unscramble(String PEString) {
        char[] PEChars = PEString.toCharArray();
        for (int PEStringj = 0; PEStringj < PEChars.length; PEStringj++) {
            int PEKey;
            switch (PEStringj % 5) {
                case 0:
                    PEKey = 7;
                    break;
                case 1:
                    PEKey = 80;
                    break;
                case 2:
                    PEKey = 25;
                    break;
                case 3:
                    PEKey = 78;
                    break;
                default:
                    PEKey = 31;
                    break;
            }
            PEChars[PEStringj] ^= PEKey;
        }
        // Interning lets equal decoded labels share a single String instance.
        return new String(PEChars).intern();
    }

    static {
        // Seven labels: indices 0–1 serve encode errors, 2–3 decode errors, 4–5 the field print
        // labels, and 6 the heading printed after the tag.
        String[] PEStrings = new String[7];
        PEStrings[0] = unscramble("w1k/rQ1u;z");
        PEStrings[1] = unscramble("w1k/rI1t+");
        PEStrings[2] = unscramble("w1k/rQ1u;z");
        PEStrings[3] = unscramble("w1k/rI1t+");
        PEStrings[4] = unscramble("w1k/rI1t+");
        PEStrings[5] = unscramble("w1k/rQ1u;z");
        PEStrings[6] = unscramble("'+");
        decodedStrings = PEStrings;
        setKey(KeyHolder.keyBytes);
    }

    private static final long serialVersionUID = 55L;
    private static final String decodedStrings[];
}
