/*
 * Reads and writes a passport card-verifiable certificate as a BER sequence of two required
 * elements: a certificate body under application constructed tag 78, then a signature octet string
 * under application primitive tag 55, the whole wrapped in application constructed tag 33 when
 * explicit. Decode reads the elements in that fixed order, checks each is present and that the
 * signature's length matches its header, and rejects a repeated element. Encode writes the
 * signature before the body, the reverse of the order decode expects, which fits a buffer filled
 * from its end. The static message table supplies the texts for missing-element errors and the
 * labels used when printing.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class PassportCVCerticate extends Asn1Type
{
	private static final long serialVersionUID = 55L;

    private static final String[] messages;

    // Decodes the obfuscated message strings, then sets up the tag and the runtime key
    static {
        String[] strings = new String[7];
        int index = 0;
        // The state picks which slot the next string goes into: -1 fills slot 0, each later state
        // fills the next slot, and state 5 fills slot 6 and leaves the outer loop.
        int state = -1;
        String encoded = "";

        int len, pos;
        char ch, key;
        char[] val;
        boolean loop;
        outer:
        for (;;) {
        	val = encoded.toCharArray();
            pos = 0;
            len = val.length;
            loop = (len == 1);
            
            for (;;) {
                if (loop) {
                    int i = pos;
                    for (;;) {
                        key = val[pos];
                        // Each character is XORed with one of five constants, chosen by its
                        // position modulo 5.
                        switch (i % 5) {
                            case 0 : ch = 62; break;
                            case 1 : ch = 106; break;
                            case 2 : ch = 66; break;
                            case 3 : ch = 19; break;
                            default : ch = 89;
                        }

                        val[pos] = (char) (key ^ ch);
                        ch = (char) ++i;
                        if (len != 0)
                            break;
                        pos = len;
                    }

                    loop = false;
                    pos = i;
                    continue;
                }
                
               if (len <=  pos) {
                    
                	 String out = new String(val).intern();
                	 
                     switch(state) {
                     	case 0 : strings[index] = out; encoded = ""; state=1; index=2; break;
                     	case 1 : strings[index] = out; encoded = ""; state=2; index=3; break;
                     	case 2 : strings[index] = out; encoded = ""; state=3; index=4; break;
                     	case 3 : strings[index] = out; encoded = ""; state=4; index=5; break;
                     	case 4 : strings[index] = out; encoded = ""; state=5; index=6; break;
                     	case 5 : strings[index] = out; break outer;
                     	default: strings[index] = out; encoded = ""; state=0; index=1; 
                     }
                    break;
                }
               
                loop = true;           
            }
        }
        messages = strings;
        // Class 64 and flag 32 are the BER application class and constructed bit, so this is the
        // outer tag [APPLICATION 33].
        TAG = new Asn1Tag((short) 64, (short) 32, 33);
        Asn1Type.setKey(RuntimeLicense.key);
    }
	
	
	public static final Asn1Tag TAG;

	
	public PassportCVCertificateBody certificateBody;
	
	public Asn1OctetString signature;

	
	/**
	 * Only this constructor calls init; the other two set both fields directly.
	 */
	public PassportCVCerticate () {
		init();
	}
	
	public PassportCVCerticate (PassportCVCertificateBody certificateBody, Asn1OctetString signature) {
		this.certificateBody = certificateBody;
		this.signature = signature;
	}
	
	public PassportCVCerticate (PassportCVCertificateBody certificateBody, byte[] signature) {
		this.certificateBody = certificateBody;
		this.signature = new Asn1OctetString(signature);
	}
	
	/**
	 * When explicit is false the caller has already read the outer tag and passes its length in
	 * implicitLen; -9999 there means indefinite length.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {
		boolean done[] = new boolean[2];
		Asn1Tag matchedTag;
		int dec_0, dec_1;

		if (explicit) {
			implicitLen = matchTag(buffer,TAG);
		}
		// Clears both fields first, so a failed decode never leaves values from an earlier decode.
		init();
	 	Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer,implicitLen);
	 	IntHolder lenHolder = new IntHolder();

	 	// The body must come first; if this tag is not next, the missing-element error below is
	 	// thrown.
	 	if (_context.matchElemTag((short) 64, (short) 32, 78, lenHolder, false)) {
	        certificateBody = new PassportCVCertificateBody();
	        certificateBody.decode(buffer,true,lenHolder.value);
			done[0] = true;
		}
		if (!done[0]) {
			throw new Asn1MissingRequiredException(buffer, messages[6]);
		}

	 	if (_context.matchElemTag((short) 64, (short) 0, 55, lenHolder, true)) { 
            // Byte counts taken before and after the read check that the signature used exactly
            // the length in its header, a check skipped for indefinite length.
            dec_0 = buffer.getByteCount();
			signature = new Asn1OctetString();
			signature.decode(buffer, false, lenHolder.value);
            dec_1 = buffer.getByteCount();
             if (dec_1-dec_0 != lenHolder.value && lenHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
			done[1] = true;
		}
		if (!done[1]) {
			throw new Asn1MissingRequiredException(buffer, messages[5]);
		};


		// If bytes remain in this sequence and the next tag repeats either element, the order is
		// wrong; any other trailing tag is left unread.
		if (!_context.expired()) {
			matchedTag = buffer.peekTag();
			if (matchedTag.equals((short) 64, (short) 32, 78) || matchedTag.equals((short) 64, (short) 0, 55)) {
				throw new Asn1SeqOrderException();
			}
		}

		/* Check for terminating 0 0  for indefinite length */
		if (explicit && implicitLen == -9999) {
			// An indefinite-length outer encoding ends with an end-of-contents marker, which must
			// be consumed here.
			matchTag (buffer, Asn1Tag.EOC);
		}
		return;
	}

	public int encode(Asn1BerEncodeBuffer _buffer, boolean _explicit) {
		int	_totalLen = 0;
		int _signatureLen;
	

 		if (signature == null) {
			throw new Asn1MissingRequiredException(messages[1]);
		}
		// The signature is encoded without its own tag, so its tag and length are added by hand on
		// the next lines, using the content length it returned.
		_signatureLen = signature.encode (_buffer, false);
		_totalLen += _signatureLen;
		_totalLen += _buffer.encodeTagAndLength ((short) 64, (short) 0, 55, _signatureLen);

 		if (certificateBody == null) {
			throw new Asn1MissingRequiredException(messages[0]);
		}
		// The body writes its own tag and length, since it is encoded explicitly.
		_totalLen += certificateBody.encode (_buffer, true);


		if ( _explicit ) {
			// The outer tag's length covers both elements already written; the return value counts
			// this header too.
			_totalLen += _buffer.encodeTagAndLength (TAG, _totalLen);
		}

		return _totalLen;
	}

	
	public void init() {
		certificateBody = null;
		signature = null;
	}



	/**
	 * Prints the variable name with a label, then each non-null element one indent deeper, and a
	 * closing line at the original indent.
	 */
	public void print(java.io.PrintStream ps, String varName, int indentLevel) {

		indent(ps,indentLevel);
		ps.println (varName + messages[2]);
		try {
			if (certificateBody != null) {
				certificateBody.print(ps,messages[4],indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }
		try {
			 if (signature != null) {
				signature.print(ps,messages[3],indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException e) { throw e; }

		indent(ps,indentLevel);
		ps.println("");
	}

}
