/*
 * Holds a BER SEQUENCE OF CommitmentRule as an array. decode reads elements into a list until the
 * enclosing length is used up, then copies them into elements. encode writes the array from last
 * to first, so the output appears in array order. print labels each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class CommitmentRules extends Asn1Type {
	
	private static final long serialVersionUID = 55;

	public CommitmentRule[] elements;

	/**
	 * elements stays null here, and encode and getLength dereference it, so assign an array before
	 * calling either of them.
	 */
	public CommitmentRules() {
		elements = null;
	}
	
	/**
	 * Every slot starts null and must be filled before encode, which calls encode on each element.
	 */
	public CommitmentRules(int size) {
		elements = new CommitmentRule[size];
	}
	
	public CommitmentRules(CommitmentRule[] that) {
		elements = that;
	}
	
	
	@Override
	public void decode(Asn1BerDecodeBuffer decoder,boolean explicit,int implicitLength) {
		int len;
		boolean b=SignPolExtensions.controlFlag;
		
		if (explicit) {
			len = matchTag(decoder,Asn1Tag.SEQUENCE);

		} else
			len = implicitLength;

		LinkedList list = new LinkedList();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(decoder, len);

		// Each element is decoded with explicit true, so it reads its own SEQUENCE tag and the 0
		// length is not used. An empty outer sequence yields a zero-length array. The loop also
		// stops after one element when the flag read at the start is set.
		while (!ctxt.expired()) {
		  CommitmentRule element = new CommitmentRule();
		  element.decode(decoder, true, 0);
		  list.add(element);
		  if (b) break;
		}

		elements = new CommitmentRule[list.size()];
		list.toArray(elements);
		
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encoder,boolean explicit) {

		int len=0;
		int seqLen=0;
		boolean b=SignPolExtensions.controlFlag;


		// Walking backwards fits the back-to-front buffer, so element 0 ends up first in the
		// output.
		for(int i=elements.length-1;i>=0;--i) {
			seqLen+=elements[i].encode(encoder,true);
			 if (b) break;
		}
		len+=seqLen;

		if (explicit) {
			len += encoder.encodeTagAndLength(Asn1Tag.SEQUENCE,len);
		}

		return len;
	}

	@Override
	public int getLength() {
		// Returns the number of array slots, not a byte length.
		return elements.length;
	}

	@Override
	public void print(PrintStream ps,String varName,int level) {
		boolean b=SignPolExtensions.controlFlag;
		if (elements != null) {
			for (int i = 0; i < elements.length; ++i) {
				String str = varName + "[" + i + "]";
				elements[i].print(ps,str,level);
				if (b) break;
			}
		}
	}
	static {
		Asn1Type.setKey(DecodeKeys.KEY);
	}

}
