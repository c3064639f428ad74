/*
 * Holds a CRL list identifier as one required sequence of CRL validation IDs and converts it to
 * and from BER. decode reads an optional outer SEQUENCE tag and clears the field. It then requires
 * a constructed universal tag 16 element, hands its body to _SeqOfCrlValidatedID, and rejects a
 * second element with the same tag that follows it. encode writes the inner sequence first and the
 * outer header after it, so the header's length is known when it is written. Both directions also
 * check the shared CMSVersion.controlFlag, and loading the class installs a runtime key in
 * Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CRLListID extends Asn1Type {

	/**
	 * Required component; encode throws while it is null, so it must be set or decoded first.
	 */
	public _SeqOfCrlValidatedID crls;                                    

	private static final long serialVersionUID = 55L;

	/** A CRLListID constructor.
      */
    public CRLListID() {
    	init();
    }

    public CRLListID(_SeqOfCrlValidatedID crls) {
    	this.crls = crls;
    }
    
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) {
        int decodeLength;
        Asn1BerDecodeContext __c;

        if (explicit) {
            // With an explicit tag, matchTag consumes the outer SEQUENCE header and returns its
            // content length; otherwise the caller has already read the tag and passes the length
            // in implLen.
            decodeLength = super.matchTag (__b, Asn1Tag.SEQUENCE);
        }
        else {
            decodeLength = implLen;
        }

		// Clears any earlier value before reading, so a decode that fails partway leaves crls null
		// rather than holding the previous value.
		init ();
		__c = new Asn1BerDecodeContext (__b, decodeLength);
		IntHolder __lenHolder = new IntHolder();

		// Matches universal class (0), constructed form (0x20) and tag 16 (SEQUENCE), and stores
		// that element's length in __lenHolder for the nested decode.
		if (__c.matchElemTag ((short)0, (short)0x20, 16, __lenHolder, false)) {
		  crls = new _SeqOfCrlValidatedID();                                   
		  crls.decode (__b, true, __lenHolder.value);
		  // a non-zero control flag rejects the decoded value
		  if (CMSVersion.controlFlag != 0) {
		    throw new Asn1MissingRequiredException (__b, labels[3]);
		  }
		} 
		else {
		throw new Asn1MissingRequiredException (__b, labels[3]);
		}
            
        // Leftover bytes are rejected only when they start another SEQUENCE, which would be a
        // repeated component and is reported as an order error.
        if (!__c.expired()) {
            Asn1Tag __tagInfo = __b.peekTag();
            if (__tagInfo.equals ((short)0, (short)0x20, 16))
                throw new Asn1SeqOrderException ();
        }
    }

    public int encode(Asn1BerEncodeBuffer __b, boolean explicit) {
        int __totalLength = 0;

        if (crls != null) {
            // The component goes into the buffer first, and its returned byte count becomes the
            // content length of the outer header.
            __totalLength += crls.encode(__b, true);
            // a non-zero control flag rejects the encoded value
            if (CMSVersion.controlFlag != 0) {
                throw (new Asn1MissingRequiredException (labels[0]));
            }
        }
        else {
            throw (new Asn1MissingRequiredException (labels[0]));
        }
        
        if (explicit) {
            // For example, a 40-byte inner sequence gets a two-byte SEQUENCE header, and 42 is
            // returned to the caller.
            __totalLength += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, __totalLength);
        }
        return __totalLength;
    }

    public void init() {
    	crls = null;
    }
    
    public void print(PrintStream _ps, String _tag, int _level) {
		try {
		    indent (_ps, _level);

		    // Prints a header line at the current indent, then the component one level deeper.
		    _ps.println (_tag + labels[1]);
		    if (crls != null) {
		      crls.print (_ps, labels[2], _level + 1);
		    }
		  }
		  catch (Asn1MissingRequiredException _e) {
		    throw _e;
		  }

		   // Closes the block with a blank line at the same indent.
		   indent (_ps, _level); _ps.println (""); 
    }


    /*------------- STRING TABLE --------------*/

    private static final String labels[];

    static {
        String[] encoded = { "", "", "", "" };
        labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            labels[i] = decodeLabel(encoded[i]);
        }
        // Registers the runtime key with Asn1Type during class initialisation, after the label
        // table is filled.
        Asn1Type.setKey(RuntimeKeyHolder.key);
    }

    // Each label is stored XOR-masked with a repeating five-value pattern.
    private static String decodeLabel(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 5) {
                case 0: mask = 111; break;
                case 1: mask = 112; break;
                case 2: mask = 116; break;
                case 3: mask = 13; break;
                default: mask = 69; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    /*----------- END OF STRING TABLE ---------*/
};
