/*
 * Holds a BER SET OF PKCS12Attribute as a plain array; SafeBag uses it for its optional
 * attributes. decode reads attributes until the SET's length runs out and stores them in arrival
 * order. encode writes them last to first so they come out in array order, with no sorting. print
 * labels each attribute with its index. All three stop after one element when
 * PKCS12Attribute.stopAfterOne is set.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class _SetOfPKCS12Attribute extends Asn1Type {
	static {
		Asn1Type.setKey(RuntimeKey.key);
	}

	public _SetOfPKCS12Attribute() {
		elements = null;
	}

	public _SetOfPKCS12Attribute(int size) {
		elements = new PKCS12Attribute[size];
	}

	public _SetOfPKCS12Attribute(PKCS12Attribute[] _elements) {
		elements = _elements;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer ibuf, boolean explicit, int implicitLen) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;

		if (explicit) {
			try {
				// With explicit set, the universal SET header is consumed here, and its length
				// bounds the loop below.
				implicitLen = matchTag(ibuf, Asn1Tag.SET);
			}
			catch (Asn1Exception e) {
				throw e;
			}

		}

		LinkedList myList = new LinkedList();

		Asn1BerDecodeContext context =
				new Asn1BerDecodeContext(ibuf, implicitLen);

		try
		{
			// Each attribute reads its own tag, so explicit is true and length is 0. An empty SET
			// leaves elements as a zero-length array.
			while ( ! context.expired()) {
				PKCS12Attribute _new_elem = new PKCS12Attribute();

				_new_elem.decode(ibuf, true, 0);
				myList.add(_new_elem);

				if (stopAfterOne) break;
			}
		}
		catch (Asn1Exception e)
		{
			throw e;	
		}

		try
		{
			elements = new PKCS12Attribute[myList.size()];
			myList.toArray(elements);
		}
		catch (Asn1Exception e)
		{
			throw e;	
		}

		// -9999 marks an indefinite length
		if (explicit && (implicitLen == -9999))
			matchTag(ibuf, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer obuf, boolean explicit) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;
		int totalLen = 0;

		// elements must not be null here. An empty array produces only the SET header, two bytes
		// when explicit.
		int i = elements.length - 1;

		while (i >= 0)
		{
			totalLen += elements[i].encode(obuf, true);
			i--;
			if (stopAfterOne) break;
		}

		if (explicit)
			totalLen += obuf.encodeTagAndLength(Asn1Tag.SET, totalLen);

		return totalLen;
	}

	@Override
	public void print(PrintStream _ps_, String elemName, int indentLevel) {	
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;
		if (elements == null) return;

		int i = 0;

		while (i < elements.length)
		{
			// For example, elemName "attrs" gives "attrs[0]", "attrs[1]" and so on.
			String extendedName = elemName + "[" + i + "]";
			elements[i].print(_ps_, extendedName, indentLevel);
			i++;
			if (stopAfterOne) break;
		}
	}

	public PKCS12Attribute[] elements;
	private static final long serialVersionUID = 55L;
}
