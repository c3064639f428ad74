/*
 * Restricts a PrintableString to exactly two characters on both BER paths and leaves the actual
 * encoding and decoding to Asn1PrintableString. The static block fills a two-entry message table
 * and sets the runtime key. encode reports a wrong length with entry 0, decode with entry 1.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Type;

public class X520countryName extends Asn1PrintableString {

	private static final long serialVersionUID = 0x37L;
	private static final String lengthMessages[];
	
	static {
		// The first pass takes the default case and stores index 0, then state 0 stores index 1
		// and leaves the loop.
		String _tempArray[] = new String[2];
		int _tempStatic = -1;
		int _tempPre = 0;
		outer:
		while (true) {
			char[] _tempChars = "".toCharArray();
			int _tempLength = _tempChars.length;
			boolean _tempBool = false;
			int _tempLoop = 0;
			if (_tempLength == 1)
				_tempBool = true;
			while (true) {
				if(_tempBool) {
					for (int _tempI = _tempLoop; true; _tempI++) {
						char _tempC = _tempChars [_tempI];
						switch(_tempI % 5) {
						case 0: 
							_tempC = (char)( _tempC ^ 102);
							break;
						case 1: 
							_tempC = (char)( _tempC ^ 18);
							break;
						case 2: 
							_tempC = (char)( _tempC ^ 57);
							break;
						case 3: 
							_tempC = (char)( _tempC ^ 119);
							break;
						case 4: 
							_tempC = (char)( _tempC ^ 37);
							break;
						}
						_tempChars [_tempI] = _tempC;
						_tempLoop++;
						if (_tempLength != 0)
							break;
						_tempI = _tempLength;
						_tempBool = false;
					}

				}
				if (_tempLength  > _tempLoop) {
					_tempBool = true;
				}
				else {
					break;
				}
			}
			String _tempString = new String(_tempChars);
			_tempString = _tempString.intern();
			switch (_tempStatic) {
			case 0: 
				_tempArray [_tempPre] = _tempString;
				break outer;
			default:
				_tempArray [_tempPre] = _tempString;
				_tempPre++;
				_tempStatic = 0;
				break;
			}
		}
		lengthMessages = _tempArray;
		Asn1Type.setKey(KeyHolder.key);
	}

	
	public X520countryName () {
		super();
	}
    
    public X520countryName (String value) {
	super (value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
	{			
			// The length is checked only after the full decode, so a wrong-sized value has already
			// been read from the buffer when the exception is thrown; a three-character value
			// decodes and then fails.
			super.decode (asn1berdecodebuffer, flag, i);
			if (this.getLength() != 2)
				throw new Asn1ConsVioException (lengthMessages [1], this.getLength());
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
	{
			// Checked before super.encode, so nothing is written for a value whose length is not
			// 2.
			if (this.getLength() != 2)
				throw new Asn1ConsVioException(lengthMessages[0], this.getLength());
			else
				return super.encode(asn1berencodebuffer, flag);
	}
}
