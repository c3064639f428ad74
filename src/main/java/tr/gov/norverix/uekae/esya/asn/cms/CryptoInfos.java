/*
 * Holds a SEQUENCE OF Attribute that must contain at least one element, converting it to and from
 * BER. decode collects elements into a linked list until the enclosing length is used up, then
 * copies them into the elements array. encode checks the same minimum and writes elements from
 * last to first before the outer SEQUENCE header. print gives each element a name built from the
 * caller's name and its index.
 */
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

public class CryptoInfos extends Asn1Type {

	private static final long serialVersionUID = 55;

    private static final String[] elementNames = new String[] {
        unmask(""),
        unmask("")
    };

    static {
        Asn1Type.setKey(CmsRuntimeKeys.key);
    }
    
    /**
     * Null until set by a constructor or by decode; getLength and encode read its length directly,
     * so they need a non-null array.
     */
    public Attribute[] elements;

    // Reverses the XOR masking of the element name strings.
    private static String unmask(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 46; break;
                case 1: mask = 6; break;
                case 2: mask = 28; break;
                case 3: mask = 34; break;
                default: mask = 63; break;
            }
            cs[i] ^= mask;
        }
        return new String(cs).intern();
    }
    
    public CryptoInfos() {
        elements = null;
    }
    
    /**
     * Slots start null and must each be filled before encode, which calls encode on every slot.
     */
    public CryptoInfos(int elemCount) {
        elements = new Attribute[elemCount];
    }
    
    public CryptoInfos(Attribute[] elements) {
        this.elements = elements;
    }
    
    @Override
    public int getLength() {
        // Returns the element count, not a byte length.
        return elements.length;
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen) 
    {
        if (explicit) {
            try {
                implicitLen = matchTag (decBuf, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }  
        }
        
        // The element count is unknown until the context expires, so elements are gathered in a
        // list and copied to an array afterwards.
        LinkedList<Attribute> tmpArr = new LinkedList<>();
        Asn1BerDecodeContext context = 
            new Asn1BerDecodeContext (decBuf, implicitLen);
        while (! context.expired ()) {
            Attribute element = new Attribute ();
            // Explicit true with implicit length 0: each Attribute reads its own tag and length.
            element.decode (decBuf, true, 0);
            tmpArr.add (element);      
        }
        
        try {
            elements = new Attribute[tmpArr.size ()];
            tmpArr.toArray (elements);
    
            // At least one element is required
            if (elements.length < 1)
                throw new Asn1ConsVioException (elementNames[1],
                    elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) 
    {
		int totalLen = 0;

        // At least one element is required
        try {
            // Checked before anything is written, so an empty array leaves the buffer untouched.
            if (elements.length < 1)
                throw new Asn1ConsVioException (elementNames[0],
                    elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // With three elements the loop encodes 2, 1, 0, which places them in the output in the
        // order 0, 1, 2.
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLen += elements[i].encode (encBuf, true);
        }

        if (explicit) {
            totalLen += encBuf.encodeTagAndLength
                (Asn1Tag.SEQUENCE, totalLen);
        }

        return totalLen;
    }
    
    @Override
    public void print(PrintStream ps, String elemName, int indent) 
    {

        if (elements != null) {
        for (int i = 0; i < elements.length; i++) {
            // Each child name is the caller's name joined with the element index.
            String recurseName = elemName + "" + i + "";
            elements[i].print (ps, recurseName,indent);
        }
        
        }

    }
    

}
