/*
 * Holds a non-empty list of certificates encoded as a SEQUENCE OF, optionally wrapped in the
 * context-specific constructed tag [1] given by TAG. decode reads certificates until the sequence
 * content is used up and stores them in elements. encode writes them last to first, then the
 * SEQUENCE header and, when asked, the [1] header. Both directions reject a list with fewer than
 * one element.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class KeyRecRepContent_caCerts extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CMPCertificate[] elements;

    public KeyRecRepContent_caCerts () {
        elements = null;
    }

    /**
     * Allocates size empty slots; encode calls encode on every element, so each slot must be
     * filled first.
     */
    public KeyRecRepContent_caCerts (int size) {
        elements = new CMPCertificate[size];
    }

    public KeyRecRepContent_caCerts (CMPCertificate[] elements)
    {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int explicitLen) {
        int dataLen;

        // When explicit is true, the [1] header is consumed and its length is not used; the inner
        // SEQUENCE tag is always read, and its length bounds the loop.
        if (explicit) {
            matchTag(_b, TAG);
        }

        dataLen = matchTag(_b, Asn1Tag.SEQUENCE);

        LinkedList<CMPCertificate> _listNDE = new LinkedList<>();

        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, dataLen);
        // Each pass decodes one whole certificate, and the loop runs until the consumed bytes
        // reach the SEQUENCE length.
        while (!_context.expired()) {
            CMPCertificate _elemNDE = new CMPCertificate();
            _elemNDE.decode(_b, true, 0);
            _listNDE.add(_elemNDE);
            if (PKIStatusInfo.breakLoops) break;
        }
        elements = new CMPCertificate[_listNDE.size()];
        _listNDE.toArray(elements);
        // An empty SEQUENCE decodes to a zero-length array and is then rejected, which enforces at
        // least one certificate.
        if (elements.length < 1)
            throw new Asn1ConsVioException(messages[0], elements.length);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) {
        int size = 0;

        if (elements.length < 1)
            throw new Asn1ConsVioException(messages[1], elements.length);
        // Walking down from the last index means element 0 is written last and so comes first in
        // the output.
        for (int i = elements.length - 1; i >= 0; i--) {
            size += elements[i].encode(_b, true);
            if (PKIStatusInfo.breakLoops) break;
        }

        size += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, size);

        if (explicit) {
            size += _b.encodeTagAndLength(TAG, size);
        }

        return size;
    }

    /**
     * Context-specific class 0x80 plus constructed bit 0x20 with number 1, which is the [1] tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag(
            (short)0x80, (short)0x20, 0x01);

    /**
     * Counts the slots in elements, including any still null.
     */
    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream _ps, String _varName, int _level) {
        if (elements != null)
            for (int i = 0; i < elements.length; i++) {
                // Each element is printed under a name built from _varName and its index, at the
                // same indent level as the list itself.
                String _elemName =
                        _varName + "" + i + "";
                elements[i].print(_ps, _elemName, _level);
                if (PKIStatusInfo.breakLoops) break;
            }
    }

    private static final String[] messages;

    // Decodes the message strings and registers the runtime key.
    static {
        // Each entry is XORed with a key that repeats every five characters and then interned,
        // before the table is published and the key registered.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                switch (k % 5) {
                    case 0:
                        chars[k] ^= 73;
                        break;
                    case 1:
                        chars[k] ^= 81;
                        break;
                    case 2:
                        chars[k] ^= 98;
                        break;
                    case 3:
                        chars[k] ^= 65;
                        break;
                    default:
                        chars[k] ^= 110;
                }
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        Asn1Type.setKey(AsnKeys.key);
    }
}
