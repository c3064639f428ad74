/*
 * Holds one PKI message as a BER-coded ASN.1 SEQUENCE: a required header and body, then an
 * optional protection bit string tagged [0] and an optional extraCerts list tagged [1]. decode
 * reads the members front to back and rejects leftover content that repeats one of them. encode
 * works from the last member to the first and adds the SEQUENCE tag only once the total length is
 * known. The static table supplies the member labels used by the exceptions and by print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PKIMessage extends Asn1Type {

	/**
	 * Labels picked by index: 0 to 4 name members in missing-member exceptions and 5 to 9 are
	 * print labels. Entries with equal source text decode to the same string, so indices 0, 3, 7
	 * and 8 match, and so do 1, 2 and 9.
	 */
	private static final String[] decodedStrings;
	private static final long serialVersionUID = 55;

	// Builds the string table by XOR-ing each character with a position-dependent key
	static {
		String a[] = new String[10];
		String[] encoded = {
			"\"02c^8",
			"(:7~",
			"(:7~",
			"\"02c^8",
			"j.",
			"/-'uZ\t0!sH",
			":'<s^)!:hU",
			"\"02c^8",
			"\"02c^8",
			"(:7~"
		};
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			for (int j = 0; j < ac.length; j++) {
				// The key repeats every five characters, giving 74, 85, 83, 7, 59 for k = 0 to 4;
				// the character at j = 6 has k = 1 and is XOR-ed with 85.
				int k = j % 5;
				ac[j] = (char) (ac[j] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 59 : 7 : 83 : 85 : 74));
			}
			// Interning makes the repeated labels share one String instance.
			a[i] = new String(ac).intern();
		}
		decodedStrings = a;
		// Runs once at class load, so the runtime has this key before any instance is coded.
		Asn1Type.setKey(KeyHolder.key);
	}

	/**
	 * header and body are required by both encode and decode; protection and extraCerts stay null
	 * when absent.
	 */
	public PKIHeader header;
	public PKIBody body;
	public Asn1BitString protection;
	public PKIMessage_extraCerts extraCerts;

	public PKIMessage() {
		init();
	}

	/**
	 * The optional members stay null here, so encode writes only header and body.
	 */
	public PKIMessage(PKIHeader _header, PKIBody _body) {
		header = _header;
		body = _body;
	}

	public PKIMessage(PKIHeader _header, PKIBody _body, Asn1BitString _protection, PKIMessage_extraCerts _extraCerts) {
		header = _header;
		body = _body;
		protection = _protection;
		extraCerts = _extraCerts;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
		// When this shared flag is set, decode throws a missing-member exception right after the
		// header, and encode does the same after the body.
		boolean flag1 = PKIStatusInfo.controlFlag;
		if (flag) {
			try {
				i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}  catch (Asn1Exception _ex) {
				throw _ex ;
			}
		}
		// Clears all members so optional ones missing from this input keep nothing from an earlier
		// decode into the same object.
		init();
		// The context is bounded by length i, and expired() reports when that much content has
		// been used.
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		IntHolder intholder = new IntHolder();
		try {
			// Class 0 (universal), form 32 (constructed), tag 16 (SEQUENCE); on a match intholder
			// holds the header's length.
			if (asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false)) {
				header = new PKIHeader();
				header.decode(asn1berdecodebuffer, true, intholder.value);
			} else {
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodedStrings[4]);
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		if (flag1) {
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodedStrings[4]);
		}
		// Content that ends right after the header means the body is missing.
		if (asn1berdecodecontext.expired())
		{
			try {
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodedStrings[2]);
			}catch (Asn1Exception _ex) {
				throw _ex ;
			}
		}
		// The body must carry one of the context-specific tags [0] to [27]
		boolean flag2 = false;
		// peekTag does not consume the tag, so PKIBody.decode can still read it. Class 128 with
		// form 32 is a constructed context tag: identifier byte 0xA3 is 128 | 32 | 3, which
		// matches tag 3.
		Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
		try{
			if (asn1tag.equals((short)128, (short)32, 0)) {
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try{
			if (asn1tag.equals((short)128, (short)32, 1)) {
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try{
			if (asn1tag.equals((short)128, (short)32, 2)) {
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 3))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 4))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 5))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 6))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 7))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 8))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 9))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 10))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 11))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 12))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 13))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 14))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 15))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 16))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 17))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 18))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 19))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 20))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 21))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 22))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 23))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 24))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 25))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 26))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (asn1tag.equals((short)128, (short)32, 27))
			{
				flag2 = true;
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			if (!flag2) {
				throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodedStrings[3]);
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}
		try {
			body = new PKIBody();
			body.decode(asn1berdecodebuffer, true, intholder.value);
		}catch (Asn1Exception _ex) {
			throw  _ex;
		}
		if (flag1) {
			throw new Asn1MissingRequiredException(asn1berdecodebuffer, decodedStrings[3]);
		}

		try{
			// A missing [0] makes matchElemTag return false, so protection keeps the null set by
			// init.
			if (asn1berdecodecontext.matchElemTag((short)128, (short)32, 0, intholder, true))
			{
				protection = new Asn1BitString();
				protection.decode(asn1berdecodebuffer, true, intholder.value);
			}
		}catch (Asn1Exception _ex) {
			throw _ex ;
		}

		try {
			if (asn1berdecodecontext.matchElemTag((short)128, (short)32, 1, intholder, true))
			{
				extraCerts = new PKIMessage_extraCerts();
				extraCerts.decode(asn1berdecodebuffer, true, intholder.value);
			}
		} catch (Asn1Exception _ex) {
			throw _ex ;
		}

		// Leftover content is an error only if its next tag is SEQUENCE, [0] or [1]. For header,
		// body, [1], [0], the [0] test fails, [1] is read, and the [0] still left throws
		// Asn1SeqOrderException; other trailing tags are left unread.
		if (!asn1berdecodecontext.expired()) {
			boolean flag3 = false;
			try {
				asn1tag = asn1berdecodebuffer.peekTag();
				if (asn1tag.equals((short)0, (short)32, 16)
						|| asn1tag.equals((short)128, (short)32, 0)
						|| asn1tag.equals((short)128, (short)32, 1))
				{
					flag3 = true;
				}
			}catch (Asn1Exception _ex) {
				throw _ex ;
			}

			try {
				if (flag3){throw new Asn1SeqOrderException(); }
			}catch (Asn1Exception _ex) {
				throw _ex ;
			}
		}
	}

	@Override
	public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)	{
		int i;
        int j;
        boolean flag1;
        flag1 = PKIStatusInfo.controlFlag;
        j = 0;
        // The [1] tag and length wrap the list's own encoding, and i grows by the header bytes
        // that encodeTagAndLength reports.
        if(extraCerts != null)
        {
        	i = extraCerts.encode(asn1berencodebuffer, true);
            i += asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 1, i);
            j = 0 + i;
        }
        try {
        	if(protection != null)
            {
        		i = protection.encode(asn1berencodebuffer, true);
                // For example, a 10-byte protection encoding gets a one-byte [0] tag and a
                // one-byte short length, so j grows by 12.
                j += i + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 0, i);
            }
        } catch (Asn1Exception _ex) {
			throw _ex ;
		}


        try {
        	// The body writes its own tag, so no wrapper is added; a null body stops encoding with
        	// a missing-member exception.
        	if(body != null)
            {
        		i = body.encode(asn1berencodebuffer, true);
                j += i;
            } else
            {
            	 throw new Asn1MissingRequiredException(decodedStrings[1]);
            }
            
            if(flag1)
                throw new Asn1MissingRequiredException(decodedStrings[1]);
            if(header != null)
            {
            	i = header.encode(asn1berencodebuffer, true);
                j += i;
            } else
            {
                 throw new Asn1MissingRequiredException(decodedStrings[0]);
            }
            // The SEQUENCE header covers all j bytes written so far. With flag false the caller
            // must add its own tag.
            if(flag){
            	j += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
            }
        } catch (Asn1Exception _ex) {
			throw _ex ;
		}
        
        return j;
		
	}


	/**
	 * Shared by the no-argument constructor and decode, which both need every member set to null.
	 */
	public void init() {
		header = null;
		body = null;
		protection = null;
		extraCerts = null;
	}

	@Override
	public void print(java.io.PrintStream printstream, String s, int i) {
		try {
			indent(printstream, i);
			printstream.println(s + decodedStrings[5]);
			if (header != null)
			{
				header.print(printstream, decodedStrings[8], i + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex ;
		}
		
		try {
			if (body != null)
			{
				body.print(printstream, decodedStrings[9], i + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex ;
		}
		
		try {
			if (protection != null)
			{
				protection.print(printstream, decodedStrings[7], i + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex ;
		}
		try {
			if (extraCerts != null)
			{
				extraCerts.print(printstream, decodedStrings[6], i + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex ;
		}
		indent(printstream, i);
		printstream.println("}");
	}
}
