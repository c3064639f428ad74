/*
 * Encodes and decodes in BER a two-element ASN.1 SEQUENCE: an AlgorithmIdentifier for the
 * encryption algorithm, followed by an OCTET STRING of encrypted bytes. Both elements are
 * required. decode matches them in that order within the sequence length and throws if either is
 * missing. encode writes them in reverse, into a buffer filled from the end. No encryption or
 * decryption happens here, and the bytes are carried as given.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedPrivateKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public AlgorithmIdentifier encryptionAlgorithm;
    public Asn1OctetString encryptedData;

	/** No-arg constructor */
    public EncryptedPrivateKeyInfo () {
        init ();
    }

    /**
     * Stores both objects as given; encode throws if either is null.
     */
    public EncryptedPrivateKeyInfo
    (
        AlgorithmIdentifier encryptionAlgorithm,
        Asn1OctetString encryptedData
    )
    {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = encryptedData;
    }

    public EncryptedPrivateKeyInfo
    (
        AlgorithmIdentifier encryptionAlgorithm,
        byte[] encryptedData
    )
    {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = new Asn1OctetString (encryptedData);
    }

    /**
     * With explicit true the SEQUENCE tag is matched first and gives the content length; otherwise
     * implicitLen is the length the caller already read.
     */
    @Override
    public void decode
    (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)
    {
    	boolean ber = PrivateKeyInfo.bypass;

        if (explicit)
        {
    //      check the tag for the type we're decoding (0x10)
            implicitLen = Asn1Type.matchTag (_bb, Asn1Tag.SEQUENCE);
        }

    //  initialize the object
        this.init ();

        // The fields were cleared just above, so nothing from an earlier decode survives; the
        // context bounds matching to the sequence contents.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_bb, implicitLen);
        IntHolder l = new IntHolder();

    //  encryptionAlgorithm: universal, constructed, SEQUENCE (16)
        if (_bc.matchElemTag ((short) 0, (short) 32, 16, l, false)) {
            encryptionAlgorithm = new AlgorithmIdentifier();
            encryptionAlgorithm.decode(_bb, true, l.value);
        } else {
            throw new Asn1MissingRequiredException (_bb, decodedStrings[0]);
        }

        if (ber) {
            throw new Asn1MissingRequiredException (_bb, decodedStrings[0]);
        }

    //  encryptedData: universal, primitive, OCTET STRING (4)
        if (_bc.matchElemTag ((short) 0, (short) 0, 4, l, false)) {
            encryptedData = new Asn1OctetString();
            encryptedData.decode(_bb, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(_bb, decodedStrings[1]);
        }

        if (ber) {
            throw new Asn1MissingRequiredException(_bb, decodedStrings[1]);
        }

        // Only the two tags below are rejected, and trailing elements with any other tag are left
        // unread.
        if (!_bc.expired()) {
            Asn1Tag curtag = _bb.peekTag();

    //      a repeated element is out of order
            if (curtag.equals((short) 0, (short) 32, 16) || curtag.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * Returns the bytes written. encryptedData is encoded before encryptionAlgorithm, each with
     * its own tag, so the finished encoding reads algorithm first, then data.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
    {
        boolean ber = PrivateKeyInfo.bypass;

        int _totallen = 0;

        if(encryptedData != null) {
            _totallen = _totallen + encryptedData.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException (decodedStrings[5]);
        }

        if (ber) {
            throw new Asn1MissingRequiredException (decodedStrings[5]);
        }

        if(encryptionAlgorithm != null) {
            _totallen = _totallen + encryptionAlgorithm.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException (decodedStrings[6]);
        }

        if (explicit)
        {
            // Example: 100 data bytes take 102 with their tag and length, and a 15-byte
            // AlgorithmIdentifier brings the total to 117; the SEQUENCE tag plus a one-byte length
            // (117 < 128) make 119.
            _totallen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;
    }


//    Message and print strings, each stored XORed with a five-character rolling key
    private static final String[] decodedStrings;
static {
	// Decoded like the other tables here, with its own five key characters; indexes 0, 1, 5 and 6
	// hold the exception messages and 2 to 4 the print labels.
	String[] encodedStrings = { "", "", "", "", "", "", "" };
	String[] initStrings = new String[encodedStrings.length];
	for (int i = 0; i < encodedStrings.length; i++)
	{
		char[] chars = encodedStrings[i].toCharArray();
		int k = 0;
		// the first character is always decoded
		if (chars.length > 0) do
		{
			switch (k % 5)
			{
				case 0:  chars[k] = (char)(chars[k] ^ '^');break;
				case 1:  chars[k] = (char)(chars[k] ^ 'c');
						 break;
				case 2:  chars[k] = (char)(chars[k] ^ '\020');break;
				case 3:  chars[k] = (char)(chars[k] ^ '#');
						 break;
				default: chars[k] = (char)(chars[k] ^ 'K');break;
			}
			k++;
		} while (k < chars.length);
		initStrings[i] = new String(chars).intern();
	}
	decodedStrings = initStrings;
	Asn1Type.setKey(DecodeKeys.key);
} // static

    /**
     * Nulls both fields; the no-arg constructor calls it, and so does decode before reading
     * anything.
     */
    public void init () {
        encryptionAlgorithm = null;
        encryptedData = null;
    }

    @Override
    public void print (PrintStream _ps, String _title, int _indent) {
            // Prints the title, then the algorithm and the data one level deeper when they are
            // set, and ends with an indented empty line.
            indent (_ps, _indent);
            _ps.println (_title + decodedStrings[2]);
            if(encryptionAlgorithm != null)
                    encryptionAlgorithm.print (_ps, decodedStrings[3], _indent + 1);
            if(encryptedData != null)
                    encryptedData.print (_ps, decodedStrings[4], _indent + 1);
            indent (_ps, _indent);
            _ps.println ("");
    }
}
