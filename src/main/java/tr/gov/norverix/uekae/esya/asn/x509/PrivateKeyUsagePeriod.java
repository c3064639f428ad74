package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**	
 *	Class implementation of ASN.1 type PrivateKeyUsagePeriod.
 */

public class PrivateKeyUsagePeriod extends com.solnero.asn1j.runtime.Asn1Type {

    private static final long serialVersionUID = 55L;

	public PrivateKeyUsagePeriod() {
		init();
	}

	public PrivateKeyUsagePeriod(
		  Asn1GeneralizedTime     notBefore,
		  Asn1GeneralizedTime     notAfter
		) {
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}

    public PrivateKeyUsagePeriod(String notBefore, String notAfter) {
        this.notBefore = new Asn1GeneralizedTime(notBefore);
        this.notAfter = new Asn1GeneralizedTime(notAfter);

    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedElemThatContainsLength) 
   		 throws Asn1Exception {
   		 int len = explicit 
   		 	? matchTag(buf, Asn1Tag.SEQUENCE)
   		 	: (int)expectedElemThatContainsLength;
   		 init();

   		//  Fields are decoded in the order they appear in the BER encoded
   		//  data. The tags are checked only to the extent required to
   		//  correctly parse the ASN.1 value.
   		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
   		IntHolder elmtLen = new IntHolder();
   		
   		
   		if (context.matchElemTag((short) 128, 
   				(short) 0, 0, elmtLen, true)) {
   			int saveLen = buf.getByteCount();
   			notBefore = new Asn1GeneralizedTime(true);
   			notBefore.decode(buf, false, elmtLen.value);
   			saveLen = buf.getByteCount() - saveLen;
   			if ((saveLen != elmtLen.value) && (elmtLen.value != -9999)) throw new Asn1InvalidLengthException();
   		}
   		
   		
   		
   		if (context.matchElemTag((short) 128, 
   				(short) 0, 1, elmtLen, true)) {
   			int saveLen = buf.getByteCount();
   			notAfter = new Asn1GeneralizedTime(true);
   			notAfter.decode(buf, false, elmtLen.value);
   			saveLen = buf.getByteCount() - saveLen;
   			if ((saveLen != elmtLen.value) && (elmtLen.value != -9999)) throw new Asn1InvalidLengthException();
   		}
   		
   		
   		if (!context.expired()) {
   			Asn1Tag tag = buf.peekTag();
   			if (tag.equals(
   					(short) 128, (short) 0, 0) 
   					|| tag.equals(
   							(short) 128, (short) 0, 1)
   					) throw new Asn1SeqOrderException();
   		}
		
   		
	}

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception {
        int totalLen = 0;
        
        
        
        
        if (notAfter != null) {
        	int componentLen = notAfter.encode(buf, false);
        	totalLen += componentLen;
        	totalLen += buf.encodeTagAndLength((short) 128, (short) 0, 1, componentLen);
        }
        
        if (notBefore != null) {
        	int componentLen = notBefore.encode(buf, false);
        	totalLen += componentLen;
        	totalLen += buf.encodeTagAndLength((short) 128, (short) 0, 0, componentLen);
        }
        
   		
   		
		if (explicit) {
			totalLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
    }

    public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PrivateKeyUsagePeriod))
			return false;
		PrivateKeyUsagePeriod other = (PrivateKeyUsagePeriod) obj;


		if (notBefore == null) {
			if (other.notBefore != null) return false;
		} else if (!notBefore.equals(other.notBefore)) return false;
		
		
		
		
		
		
		if (notAfter == null) {
			if (other.notAfter != null) return false;
		} else if (!notAfter.equals(other.notAfter)) return false;
		
		
		return true;
    }

    public int hashCode() {
    	int result = 1;
    	
    	
    	if (notBefore != null) {
    		result = result * 31 + notBefore.hashCode();
    	}
    	
    	
    	
    	
    	
    	if (notAfter != null) {
    		result = result * 31 + notAfter.hashCode();
    	}
    	
    	
    	return result;
    }

    public void init() {
   		
        notBefore = null;
        
   		
   		
   		
   		
   		
        notAfter = null;
        
   		
   		
    }

    public void print(PrintStream ps, String varName, int level) {
        indent(ps, level);
       	ps.println(varName + labels[2]);
       	
       	
       	if (notBefore != null) {
       		notBefore.print(ps, labels[1], level + 1);
       	}
       	
       	
       	
       	
       	
       	
       	
       	
       	
       	if (notAfter != null) {
       		notAfter.print(ps, labels[0], level + 1);
       	}
       	
       	
       	indent(ps, level); ps.println("}");
    }

	public Asn1GeneralizedTime notBefore; /* OPTIONAL */
	
	private static final String[] labels;
	
	public Asn1GeneralizedTime notAfter; /* OPTIONAL */
	
	static {
		String[] values = new String[3];
		values[0] = reveal("kK \u0007mqA&");
		values[1] = reveal("kK \u0004ncK&#");
		values[2] = reveal("%_");
		labels = values;
		Asn1Type.setKey(CrlDistributionKeys.key);
	}

	// Undoes the XOR masking of a stored string.
	private static String reveal(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int position = i % 5;
			int mask = position == 0 ? 5
					: position == 1 ? 36
					: position == 2 ? 84
					: position == 3 ? 70
					: 11;
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
