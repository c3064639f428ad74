/*
 * Holds a BER SEQUENCE OF ESYAParametre as a plain array and converts it to and from bytes. encode
 * writes each element with its own SEQUENCE header, from last to first, and can then add the outer
 * header. decode reads elements until the outer length is used up and collects them into a new
 * array. print hands each element an indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYAParametreleri extends Asn1Type {

    public ESYAParametre[] elements; /* sequence of */

    public ESYAParametreleri() {
        elements = null;
    }

    /**
     * Slots start null, and each must be filled before encode, which calls encode on every slot.
     */
    public ESYAParametreleri(int count) {
        elements = new ESYAParametre[count];
    }

    public ESYAParametreleri(ESYAParametre[] init_elements) {
        elements = init_elements;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf,
                       boolean _explicit)
    {
        boolean _xdebug = ESYAYeniSertifikaDurumu_durum.strictChecks;
        int _cnt1, _aal_len, _ret_len = 0;
        // Reverse order keeps the elements in order in the backward-filling buffer; an empty array
        // gives content length 0, so explicit encoding emits only the header 30 00.
        for (_cnt1 = elements.length-1; _cnt1 >= 0; _cnt1--) {
            _ret_len += elements[_cnt1].encode(_berbuf, true);
            if (_xdebug) {
                break;
            }
        }
        _aal_len = _ret_len;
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
        int _length = _explen;
        if (_explicit) {
            _length = Asn1Type.matchTag(_berbuf, Asn1Tag.SEQUENCE);
        }
        // A list collects the elements because their count is only known once the contents run
        // out.
        java.util.List _seqListel0 = new java.util.LinkedList();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_berbuf, _length);
        while (!_context.expired()) {
            ESYAParametre _listel0;
            _listel0 = new ESYAParametre();
            // Each element reads its own SEQUENCE tag and length, so the 0 passed here is replaced
            // inside its decode.
            _listel0.decode(_berbuf, true, 0);
            _seqListel0.add(_listel0);
            if (_xdebug) {
                break;
            }
        }
        // Empty contents give a zero-length array rather than null.
        elements = new ESYAParametre[_seqListel0.size()];
        _seqListel0.toArray(elements);
    }

    @Override
    public int getLength() {
        // Returns the element count, not an encoded byte length.
        return elements.length;
    }

    @Override
    public void print(java.io.PrintStream _ps, String _tag,
                      int _indentSize)
    {
        boolean _xdebug = ESYAYeniSertifikaDurumu_durum.strictChecks;
        int _seqIdx0 = 0;
        if (elements != null) {
            for (_seqIdx0 = 0; _seqIdx0 < elements.length; _seqIdx0++) {
                // Labels look like "params[0]", built from the caller's tag and the index.
                String _sidx0 = _tag + "[" + _seqIdx0 + "]";
                elements[_seqIdx0].print(_ps, _sidx0, _indentSize);
                if (_xdebug) {
                    break;
                }
            }
        }
    }

    static {
        setKey(KeyHolder.keyBytes);
    }

    private static final long serialVersionUID = 55L;

}
