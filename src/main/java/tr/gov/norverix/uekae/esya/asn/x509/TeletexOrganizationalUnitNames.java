/*
 * Reads and writes a BER SEQUENCE OF T61 strings, requiring 1 to 4 elements of 1 to 256 characters
 * each. decode consumes a SEQUENCE header or takes a caller-given length, reads strings until that
 * length is used up, then checks the count. encode checks the count first, writes elements last to
 * first, and adds the header after the contents. equals, hashCode and print walk the same elements
 * array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class TeletexOrganizationalUnitNames
		extends Asn1Type{
	

	private static final long serialVersionUID = 55L;
		
	/**
	 * Null after the no-argument constructor; encode and getLength dereference it, so it must be
	 * set before either is called.
	 */
	public Asn1T61String[] elements;
	

	public TeletexOrganizationalUnitNames () {
		this.elements = null;
	}

	/**
	 * Every slot starts null, and encode calls methods on each element, so all slots must be
	 * filled before encoding.
	 */
	public TeletexOrganizationalUnitNames (int size) {
		this.elements = new Asn1T61String[size];
	}

	/**
	 * The given array is stored as-is, so later changes to it show through this object.
	 */
	public TeletexOrganizationalUnitNames (Asn1T61String[] data) {
		this.elements = data;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {


		boolean andOr = AlgorithmIdentifier.bypass;
		int len;
		if (explicit) {
			// matchTag consumes the SEQUENCE tag and returns the content length; in the implicit
			// case the caller supplies that length.
			len = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else {
			len = implicitLen;
		}

		LinkedList list = new LinkedList();
		// The context tracks how many of the len bytes are consumed; expired() ends the loop once
		// they all are.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);

		while (!ctxt.expired()) {
			Asn1T61String val = new Asn1T61String();

			val.decode(buffer, true, 0);

			// A string of 0 or 300 characters throws here, before any later element is read.
			if (!(val.getLength() < 1 || val.getLength() > 256)) {
				list.add(val);

			} else {
				throw new Asn1ConsVioException(messages[2], val.getLength());
			}

			// When the shared AlgorithmIdentifier.bypass flag is set, only the first element is
			// read.
			if (andOr) {
				break;
			}
		}

		elements = new Asn1T61String[list.size()];
		list.toArray(elements);
		// The count is checked only after all elements are read, so an empty sequence or five
		// strings throw at this point.
		if (elements.length < 1 || elements.length > 4) {
			throw new Asn1ConsVioException(messages[3], elements.length);
		}
	}
	
	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {

		boolean andOr = AlgorithmIdentifier.bypass;
		int sizeCounter = 0;

		// The count is checked before anything is written, so a bad count leaves the buffer
		// untouched.
		if (elements.length < 1 || elements.length > 4) {
			throw new Asn1ConsVioException(messages[1], elements.length);
		}

		// Contents are written before their header, so the buffer fills back to front and elements
		// go last to first to keep their order.
		for (int i = elements.length - 1; i >= 0; --i) {
			if (!(elements[i].getLength() < 1 || elements[i].getLength() > 256)) {
				sizeCounter += elements[i].encode(buffer, true);
			} else {
				throw new Asn1ConsVioException(messages[0], elements[i].getLength());
			}
			if (andOr) {
				break;
			}
		}

		if (explicit) {
			// The header length is the summed content bytes, and the returned total includes the
			// header.
			sizeCounter += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sizeCounter);
		}

		return sizeCounter;
	}


	/**
	 * Index 0 is used for a bad element and 1 for a bad count on encode; 2 and 3 are used for the
	 * same faults on decode.
	 */
	private static final String[] messages;
	
	
	static {

		String[] decodedMessages = new String[4];
		String[] encodedMessages = { "", "", "", "" };
		// each message is unmasked with a repeating five-value XOR key
		int[] mask = { 60, 105, 125, 20, 62 };
		for (int vloc = 0; vloc < encodedMessages.length; vloc++) {
			char[] encArr = encodedMessages[vloc].toCharArray();
			int otploc = 0;
			if (encArr.length > 0) do {
				encArr[otploc] = (char) (encArr[otploc] ^ mask[otploc % 5]);
				otploc++;
			} while (otploc < encArr.length);
			decodedMessages[vloc] = new String(encArr).intern();
		}
		messages = decodedMessages;
		Asn1Type.setKey(KeyHolder.key);

	}

	@Override
	public boolean equals(Object obj) {

		boolean andOr = AlgorithmIdentifier.bypass;
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TeletexOrganizationalUnitNames)) {
			return false;
		}

		TeletexOrganizationalUnitNames other = (TeletexOrganizationalUnitNames) obj;
		// Two null arrays compare equal, one null array does not, and each pair of elements
		// follows the same null rules before equals is called.
		if (!(this.elements == null && other.elements != null)) {
			if (!(this.elements != null && other.elements == null)) {
				if (!(this.elements == null && other.elements == null)) {
					if (this.elements.length != other.elements.length) {
						return false;
					}

					for (int i = 0; i < this.elements.length; ++i) {
						if (!(this.elements[i] == null && other.elements[i] != null)) {
							if (!(other.elements[i] == null && this.elements[i] != null)) {
								if (!(other.elements[i] == null && this.elements[i] == null)) {
									if (!this.elements[i].equals(other.elements[i])) {
										return false;
									}
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
						if (andOr) {
							break;
						}
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;

	}

	
	@Override
	public int getLength() {

		return elements.length;
	}
	
	@Override
	public int hashCode() {

		boolean andOr = AlgorithmIdentifier.bypass;
		// A null array hashes to 1, and null entries add nothing, so an array holding only nulls
		// also hashes to 1.
		int ret = 1;
		if (elements == null) {
			return ret;
		}

		int n = 0;
		while (n < this.elements.length) {
			if (elements[n] != null) {
				ret = 31 * ret + elements[n].hashCode();
			}
			++n;
			if (andOr) {
				break;
			}
		}

		return ret;
	}
	
	@Override
	public void print(PrintStream out, String varName, int indent) {

		boolean andOr = AlgorithmIdentifier.bypass;

		int i = 0;
		if (elements == null) {
			return;
		}

		while (i < elements.length) {
			// Each element is labelled with varName plus its index, so "ou" gives "ou0" and "ou1".
			String tmpName = varName + "" + i + "";
			elements[i].print(out, tmpName, indent);

			++i;
			if (andOr) {
				break;
			}
		}
	}
	


}
