/*
 * Converts a SET OF AlgorithmIdentifier to and from BER with no minimum element count. decode
 * reads elements until the enclosing length runs out and, for an indefinite length, consumes the
 * end-of-contents marker. encode writes the elements last to first under a SET header, and print
 * labels each element with the caller's name and a bracketed index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestAlgorithmIdentifiers extends Asn1Type {

	static {
		// Runs once at class load, before any instance is used.
		Asn1Type.setKey(CmsKeys.key);
	}

	private static final long serialVersionUID = 55;
    
    /**
     * Kept in the order read; encode writes them in array order without sorting.
     */
    public AlgorithmIdentifier[] elements;
    
    public DigestAlgorithmIdentifiers() {
        elements = null;
    }
    
    public DigestAlgorithmIdentifiers(int elemCount) {
        elements = new AlgorithmIdentifier[elemCount];
    }
    
    public DigestAlgorithmIdentifiers(AlgorithmIdentifier[] elements) {
        this.elements = elements;
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer decBuf, boolean explicit, int implicitLen) 
    {
        if (explicit) {
            try {
                // The outer tag is SET, not SEQUENCE.
                implicitLen = matchTag (decBuf, Asn1Tag.SET);
            }
            catch (Asn1Exception ex) {
                throw ex;
            }  
        }
        
        LinkedList<AlgorithmIdentifier> tmpArr = new LinkedList<>();
        // An empty SET yields a zero-length array, which is accepted.
        Asn1BerDecodeContext context = 
            new Asn1BerDecodeContext (decBuf, implicitLen);
        try {
            while (! context.expired ()) {
                AlgorithmIdentifier element = new AlgorithmIdentifier ();
                element.decode (decBuf, true, 0);
                tmpArr.add (element);      
            }
            
            elements = new AlgorithmIdentifier[tmpArr.size ()];
            tmpArr.toArray (elements);
    
    
        } catch (Asn1Exception ex) {
            throw ex;
        }  

        // Indefinite length: consume the end-of-contents marker
        if (explicit && implicitLen == -9999)
            matchTag (decBuf, Asn1Tag.EOC);
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) 
    {
		int totalLen = 0;

        
        // Reverse loop so that the encoded SET lists element 0 first.
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLen += elements[i].encode (encBuf, true);
        }
        
        if (explicit) {
            totalLen += encBuf.encodeTagAndLength
                (Asn1Tag.SET, totalLen);
        }
        
        return totalLen;
    }
    
    @Override
    public void print(PrintStream ps, String elemName, int indent) 
    {

        if (elements != null) {
        for (int i = 0; i < elements.length; i++) {
            // For example, elemName "algs" and i = 1 give "algs[1]".
            String recurseName = elemName + "[" + i + "]";
            elements[i].print (ps, recurseName,indent);
        }
        
        }

    }
    

}
