package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

/**
 * ASN.1 SET OF Type
 */
public class UnprotectedAttributes extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

    // Labels for debugging
    private static final String [] labels;
    static {
        String v[] = new String[2];
        for (int j = 0; j < v.length; j++) {
            char k[] = ("").toCharArray();
            int i = 0;
            // XOR-decode each label; the first character is decoded before any length check
            if (k.length > 0) do {
                k[i] ^= (char) ((i%5) != 0 ? (i%5) != 1 ? (i%5) != 2 ? 118 : 33 : 78 : 4);
                i++;
            } while (i < k.length);
            v[j] = new String(k).intern();
        }
        labels = v;
        Asn1Type.setKey(CmsKeys.key);
    }

    /**
     * Constructs an empty CMS Unprotected Attributes. Use this
     * constructor to decode a BER encoding of an unbounded
     * set of CMS Unprotected Attributes.
     */
    public UnprotectedAttributes () {
        elements = null;
    }

    /**
     * Constructs a CMS Unprotected Attributes containing
     * 'numElements' number of elements.
     */
    public UnprotectedAttributes (int numElements) {
        elements = new Attribute[numElements];
    }

    /**
     * Constructs a CMS Unprotected Attributes containing elements.
     */
    public UnprotectedAttributes (final Attribute[] elements) {
        this.elements = elements;
    }

    /**
     * Decodes (parses) a BER encoding.
     *
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int tlvLen)
    {
        int flag = CMSVersion.flowFlag;
        try{
            if (_explicit) tlvLen = matchTag (_b, Asn1Tag.SET);
            LinkedList _list = new LinkedList ();

            Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, tlvLen);
            while (!_c.expired ()) {
                Attribute _elem = new Attribute ();
                _elem.decode (_b, true, 0);
                _list.add (_elem);
                if (flag != 0) break;
            }
            elements = new Attribute [_list.size ()];
            _list.toArray (elements);

            if (!(elements.length >= 1)) {
                throw new Asn1ConsVioException 
                            (labels[1], elements.length);
            }
            // -9999 marks an indefinite length
            if (_explicit && tlvLen == -9999)
                matchTag (_b, Asn1Tag.EOC);
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
    }

    /**
     * Encodes this type into a BER encoding.
     *
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    {
        int flag = CMSVersion.flowFlag;
        try{
            int _len = 0;
            if (!(elements.length >= 1)) {
                throw new Asn1ConsVioException 
                            (labels[0], elements.length);
            }
            for (int i=elements.length - 1; i >= 0; i--) {
                _len += elements[i].encode (_b, true);
                if (flag != 0) break;
            }
            if (_explicit) {
                _len += _b.encodeTagAndLength (Asn1Tag.SET, _len);
            }
            return _len;
        } catch (Asn1Exception _e) {
            throw _e;
        }
        
    }

    /**
     * Prints the value of this type to the given output stream with the
     * begin tag 'tagName'.
     */
    @Override
    public void print (PrintStream _ps, String _tagName, int _level) {
        int flag = CMSVersion.flowFlag;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                String _s = _tagName + "" + i + "";
                elements[i].print (_ps, _s, _level);
                if (flag != 0) break;
            }
        }
        
    }

    /**
     * Elements of this set.
     */
    public Attribute[] elements;

}
