/*
 * Encodes and decodes in BER an ASN.1 SEQUENCE holding an elliptic-curve private key. Its elements
 * are a version INTEGER that must be 1, the private key octets, an optional [0] parameters element
 * and an optional [1] public key bit string. decode reads the elements front to back through a
 * context bounded by the sequence length, and throws when a required element is absent. encode
 * visits the elements last to first and writes each tag after its contents, which fits a buffer
 * filled from the end. print writes an indented dump of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ECPrivateKey extends Asn1Type {
    private static final long serialVersionUID = 55L;

    public ECPrivateKey_version version;
    public Asn1OctetString privateKey;
    public Asn1OpenType parameters; // OPTIONAL
    public Asn1BitString publicKey; // OPTIONAL

	/** No-arg constructor */
    public ECPrivateKey () {
        init ();
    }

    /**
     * Wraps the raw version number and key bytes, leaving the optional fields null so encode omits
     * them; the version is not checked until encode.
     */
    public ECPrivateKey
    (
        long version,
        byte[] privateKey
    )
    {
        this.version = new ECPrivateKey_version (version);
        this.privateKey = new Asn1OctetString (privateKey);
    }

    public ECPrivateKey
    (
        long version,
        byte[] privateKey,
        Asn1OpenType parameters,
        Asn1BitString publicKey
    )
    {
        this.version = new ECPrivateKey_version (version);
        this.privateKey = new Asn1OctetString (privateKey);
        this.parameters = parameters;
        this.publicKey = publicKey;
    }

    public ECPrivateKey
    (
        ECPrivateKey_version version,
        Asn1OctetString privateKey
    )
    {
        this.version = version;
        this.privateKey = privateKey;
    }

    public ECPrivateKey
    (
        ECPrivateKey_version version,
        Asn1OctetString privateKey,
        Asn1OpenType parameters,
        Asn1BitString publicKey
    )
    {
        this.version = version;
        this.privateKey = privateKey;
        this.parameters = parameters;
        this.publicKey = publicKey;
    }

    /**
     * With explicit true the SEQUENCE tag is still in the buffer and is matched here to get the
     * content length; otherwise implicitLen is the length the caller already read.
     */
    @Override
    public void decode
    (Asn1BerDecodeBuffer _bb, boolean explicit, int implicitLen)
    {
        int elemLen;

        if (explicit)
        {
    //      check the tag for the type we're decoding (0x10)
            implicitLen = Asn1Type.matchTag (_bb, Asn1Tag.SEQUENCE);
        }

    //  initialize the object
        this.init ();

        // The fields were just cleared, so parameters and publicKey stay null unless their tags
        // appear, and a reused object keeps nothing from an earlier decode; the context tracks
        // implicitLen so expired() can tell when the contents are used up.
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext (_bb, implicitLen);
        IntHolder l = new IntHolder();

    //  version: universal, primitive, INTEGER (2)
        if (_bc.matchElemTag ((short) 0, (short) 0, 2, l, false)) {
            version = new ECPrivateKey_version();
            version.decode(_bb, true, l.value);

            // Only ecPrivkeyVer1 (1) is accepted; any other value raises a constraint violation
            // that carries the decoded number.
            if (version.value!=ECPrivateKey_version.ecPrivkeyVer1)
                throw new Asn1ConsVioException(decodedStrings[6], version.value);
        }
        else {
            throw new Asn1MissingRequiredException(_bb, decodedStrings[7]);
        }

    //  privateKey: universal, primitive, OCTET STRING (4)
        if (_bc.matchElemTag ((short) 0, (short) 0, 4, l, false)) {
            privateKey = new Asn1OctetString();
            privateKey.decode(_bb, true, l.value);
        }
        else {
            throw new Asn1MissingRequiredException(_bb, decodedStrings[5]);
        }

        if (PrivateKeyInfo.bypass)
        {
            throw new Asn1MissingRequiredException(_bb, decodedStrings[5]);
        }

    //  parameters: context-specific, constructed, [0]
        if (_bc.matchElemTag ((short) 128, (short) 32, 0, l, true)) {
            // Reached only when the [0] tag is present, because the last matchElemTag argument is
            // true for both OPTIONAL fields, so a missing tag is skipped.
            parameters = new Asn1OpenType();
            // The parameters are held as an open type, so no particular parameters structure is
            // imposed here.
            parameters.decode(_bb, true, 0);
        }

    //  publicKey: context-specific, primitive, [1]
        if (_bc.matchElemTag ((short) 128, (short) 0, 1, l, true)) {
            // The byte count taken before decoding lets the check below compare the bytes consumed
            // with the [1] length; for a length of 66 the count must rise by exactly 66, e.g. from
            // 40 to 106.
            elemLen = _bb.getByteCount ();
            publicKey = new Asn1BitString();
            publicKey.decode(_bb, false, l.value);

    //      the consumed byte count must match the element length, unless the length is -9999
            if (((_bb.getByteCount() - elemLen) != l.value) && (l.value != -9999))
            {
                throw new Asn1InvalidLengthException ();
            }
        }

        // Only the three tags below are rejected, and any other trailing element is left unread.
        if (!_bc.expired()) {
            Asn1Tag curtag = _bb.peekTag();

    //      a repeated version, privateKey or publicKey element is out of order
            if (curtag.equals((short) 0, (short) 0, 2) || curtag.equals((short) 0, (short) 0, 4)
                    || curtag.equals((short) 128, (short) 0, 1))
            {
                throw new Asn1SeqOrderException ();
            }

        }
    }

    /**
     * Returns the number of bytes written, with publicKey encoded first and version last; each
     * context tag and its length come after the contents, because only then is the length known.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
    {
        boolean ber = PrivateKeyInfo.bypass;

        int _totallen = 0;

        if(publicKey != null) {
            int _len = publicKey.encode(_b, false);
            _totallen = _totallen + _len;
            // The primitive [1] tag stands in for the BIT STRING's own tag, which is why publicKey
            // was encoded with explicit false.
            _totallen = _totallen + _b.encodeTagAndLength((short) 128, (short) 0, 1, _len);
        }

        if(parameters != null) {
            int _len = parameters.encode(_b, false);
            _totallen = _totallen + _len;
            _totallen = _totallen + _b.encodeTagAndLength((short) 128, (short) 32, 0, _len);
        }

        if(privateKey != null) {
            _totallen = _totallen + privateKey.encode(_b, true);
        }
        else {
            throw new Asn1MissingRequiredException (decodedStrings[10]);
        }

        if (ber)
        {
            throw new Asn1MissingRequiredException (decodedStrings[10]);
        }

        if(version != null) {
            // Any version other than 1 is rejected before any of its bytes are written.
            if(version.value == (ECPrivateKey_version.ecPrivkeyVer1)) {
                _totallen = _totallen + version.encode(_b, true);
            }
            else {
                throw new Asn1ConsVioException(decodedStrings[9], version.value);
            }
        }
        else {
            throw new Asn1MissingRequiredException (decodedStrings[8]);
        }

        if (explicit)
        {
            // Example: a 32-byte key takes 34 bytes and version 1 takes 3, so _totallen is 37; the
            // SEQUENCE tag and its one-byte length add 2, and 39 is returned.
            _totallen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
        }

        return _totallen;
    }


//    Message and print strings, each stored XORed with a five-character rolling key
    private static final String[] decodedStrings;
static {
	// Each entry is XORed one character at a time with the key character at position k mod 5 and
	// then interned; the exception and print calls above use the array by index.
	String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "", "" };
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
				case 0:  chars[k] = (char)(chars[k] ^ 'f');break;
				case 1:  chars[k] = (char)(chars[k] ^ '?');
						 break;
				case 2:  chars[k] = (char)(chars[k] ^ '&');break;
				case 3:  chars[k] = (char)(chars[k] ^ '\002');
						 break;
				default: chars[k] = (char)(chars[k] ^ 'H');break;
			}
			k++;
		} while (k < chars.length);
		initStrings[i] = new String(chars).intern();
	}
	decodedStrings = initStrings;
	Asn1Type.setKey(DecodeKeys.key);
} // static

    /**
     * Resets every field to null; the no-arg constructor and decode depend on this so that absent
     * optional elements read as null.
     */
    public void init () {
        version = null;
        privateKey = null;
        parameters = null;
        publicKey = null;
    }

    @Override
    public void print (PrintStream _ps, String _title, int _indent)
    {
        // Prints the title line, then each set field one indent level deeper, skipping null
        // fields, and ends with an indented empty line.
        indent (_ps, _indent);
        _ps.println (_title + decodedStrings[2]);
        if(version != null)
            version.print (_ps, decodedStrings[3], _indent + 1);
        if(privateKey != null)
            privateKey.print (_ps, decodedStrings[1], _indent + 1);
        if(parameters != null)
            parameters.print (_ps, decodedStrings[0], _indent + 1);
        if(publicKey != null)
            publicKey.print (_ps, decodedStrings[4], _indent + 1);
        indent (_ps, _indent);
        _ps.println ("");
    }
}
