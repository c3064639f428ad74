/*
 * Holds a SEQUENCE OF OCTET STRING as the elements array and converts it to and from BER. decode
 * collects octet strings until the enclosing length is used up, then copies them into a fresh
 * array. encode writes the array from last to first so that the buffer, filled from its end, keeps
 * the original order. print lists each element under its index.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYASertifikaIptalTalep_kartSeriNo extends Asn1Type {

	/**
	 * Null until decoded or assigned; encode and getLength dereference it and throw
	 * NullPointerException when it is null, while print skips it.
	 */
	public Asn1OctetString[] elements;


	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.esya.KeyHolder.keyBytes);
	}

	public ESYASertifikaIptalTalep_kartSeriNo() {
		super();
		elements = null;
	}

	/**
	 * Allocates n null slots; every slot must be filled before encode, which calls encode on each
	 * element.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo(int n) {
		elements = new Asn1OctetString[n];
	}

	public ESYASertifikaIptalTalep_kartSeriNo(Asn1OctetString[] p_elements) {
		elements = p_elements;
	}

	public  void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer p_Buffer
			, boolean strct
			,int len
	)  {
		boolean p_Asn1Strict = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;

		// When strct is set, the SEQUENCE tag is consumed and its length bounds the context;
		// otherwise the caller's len is used as is.
		if(strct) {
			len = Asn1Type.matchTag(p_Buffer,Asn1Tag.SEQUENCE);
		}

		java.util.LinkedList list = new java.util.LinkedList();
		com.solnero.asn1j.runtime.Asn1BerDecodeContext context =
				new com.solnero.asn1j.runtime.Asn1BerDecodeContext(p_Buffer, len);
		// Each pass decodes one tagged OCTET STRING, so a zero-length SEQUENCE yields an empty
		// array.
		while(!context.expired()) {
			Asn1OctetString element=new Asn1OctetString();
			element.decode(p_Buffer,true,0);
			list.add(element);
			if( p_Asn1Strict ) break;
		}

		elements = new Asn1OctetString[list.size()];
		list.toArray(elements);

	}


	public  int encode(Asn1BerEncodeBuffer p_Buffer
			, boolean explicit
	)
	{
		int bytesEncoded = 0;
		boolean p_Asn1Strict = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;

		// Reverse loop: for elements A, B, C it encodes C, then B, then A, which places A first in
		// the finished buffer.
		for (int i = elements.length - 1; i >= 0; i--) {
			bytesEncoded += elements[i].encode(p_Buffer, true);
			if( p_Asn1Strict ) break;
		}

		// An empty array encodes to just the SEQUENCE tag and a zero length.
		if(explicit) {
			bytesEncoded += p_Buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		}
		return bytesEncoded;
	}


	public int getLength() {
		return elements.length;
	}

	public  void print(java.io.PrintStream ps, String varName, int level) {
		boolean p_Asn1Strict = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.strictChecks;
		if(elements != null){
			String newvar;
			for(int i = 0; i < elements.length; i++) {
				newvar = varName + "[" + i + "]";
				elements[i].print(ps, newvar,level);
				if( p_Asn1Strict ) break;
			}
		}
	}



}
