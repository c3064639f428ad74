/*
 * Represents an ASN.1 SEQUENCE of nine optional elements and converts it to and from BER through
 * the runtime's decode and encode buffers. Decode first resets every field to null. It then reads
 * the elements in a fixed tag order, checks string size ranges and the lengths of constructed
 * elements, and rejects a known tag that turns up out of order. Encode walks the same fields in
 * reverse, writing each present element's content before its tag, and runs the same size checks
 * before that element is written. Equality and hashing go field by field with null meaning absent,
 * and the static block fills the label table used by print and by the size exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class BuiltInStandardAttributes extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Every element field is public and null when the element is absent; decode and init reset all
	 * of them to null.
	 */
	public CountryName country_name;
	public AdministrationDomainName administration_domain_name;
	public Asn1NumericString network_address;
	public Asn1PrintableString terminal_identifier;
	public PrivateDomainName private_domain_name;
	public Asn1PrintableString organization_name;
	public Asn1NumericString numeric_user_identifier;
	public PersonalName personal_name;
	public OrganizationalUnitNames organizational_unit_names;
	public BuiltInStandardAttributes () {
		init ();
	}
	/**
	 * Stores the given references as they are; no size ranges are checked here, only later in
	 * encode.
	 */
	public BuiltInStandardAttributes 
		(CountryName country_name,
		 AdministrationDomainName administration_domain_name,
		 Asn1NumericString network_address,
		 Asn1PrintableString terminal_identifier,
		 PrivateDomainName private_domain_name,
		 Asn1PrintableString organization_name,
		 Asn1NumericString numeric_user_identifier,
		 PersonalName personal_name,
		 OrganizationalUnitNames organizational_unit_names) {
		this.country_name = country_name;
		this.administration_domain_name = administration_domain_name;
		this.network_address = network_address;
		this.terminal_identifier = terminal_identifier;
		this.private_domain_name = private_domain_name;
		this.organization_name = organization_name;
		this.numeric_user_identifier = numeric_user_identifier;
		this.personal_name = personal_name;
		this.organizational_unit_names = organizational_unit_names;
	}
	
	/**
	 * Wraps four of the plain strings in the runtime's numeric and printable string types; their
	 * size ranges are likewise checked only when encode runs.
	 */
	public BuiltInStandardAttributes (
		 CountryName country_name,
		 AdministrationDomainName administration_domain_name,
		 String networkAddress,
		 String terminalIdentifier,
		 PrivateDomainName private_domain_name,
		 String organizationName,
		 String numericUserIdentifier,
		 PersonalName personal_name,
		 OrganizationalUnitNames organizational_unit_names) {
		this.country_name = country_name;
		this.administration_domain_name = administration_domain_name;
		this.network_address = new Asn1NumericString(networkAddress);
		this.terminal_identifier = new Asn1PrintableString(terminalIdentifier);
		this.private_domain_name = private_domain_name;
		this.organization_name = new Asn1PrintableString(organizationName);
		this.numeric_user_identifier = new Asn1NumericString(numericUserIdentifier);
		this.personal_name = personal_name;
		this.organizational_unit_names = organizational_unit_names;
	}	 
	 
	
	@Override
	public void decode (Asn1BerDecodeBuffer _dcbuf, boolean _explicit, int _tlvByteCount) {
		// When explicit, matchTag consumes the outer SEQUENCE tag and yields the content length;
		// otherwise the caller has already read the tag and passes that length in.
		int _bytesDecoded = _explicit ? Asn1Type.matchTag (_dcbuf, Asn1Tag.SEQUENCE) : _tlvByteCount;
		// Resetting first means an element missing from the input stays null instead of keeping a
		// value left over from an earlier decode into the same object.
		init ();
		IntHolder _len = new IntHolder();
		// The context limits element matching to the _bytesDecoded content bytes of this sequence.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_dcbuf, _bytesDecoded);
		// Class 64 with the constructed bit 32 is an application-class tag; these two elements are
		// decoded with explicit set to true, unlike the context-tagged strings below.
		if (_context.matchElemTag ((short) 64, (short) 32, 1, _len, false)) {
			country_name = new CountryName (); 
			country_name.decode (_dcbuf, true, _len.value);
		}

		if (_context.matchElemTag ((short) 64, (short) 32, 2, _len, false)) {
			administration_domain_name = new AdministrationDomainName ();
			administration_domain_name.decode (_dcbuf, true, _len.value);
		}

		// Class 128 is context-specific and 0 is primitive, so [0] carries the numeric string's
		// content directly and it is decoded implicitly with the length found here.
		if (_context.matchElemTag ((short) 128, (short) 0, 0, _len, true)) {
			network_address = new Asn1NumericString ();
			network_address.decode (_dcbuf, false, _len.value);
			// The allowed size is 1 to 16 characters; a 17-digit address throws
			// Asn1ConsVioException carrying the length 17.
			if (network_address.getLength() < 1 || network_address.getLength() > 16) {
				throw new Asn1ConsVioException (
					stringTable[7], network_address.getLength());
			}
		}

		if (_context.matchElemTag ((short) 128, (short) 0, 1, _len, true)) {
			terminal_identifier = new Asn1PrintableString ();
			terminal_identifier.decode (_dcbuf, false, _len.value);
			if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) {
				throw new Asn1ConsVioException (
					stringTable[6], terminal_identifier.getLength());
			}
		}

		if (_context.matchElemTag ((short) 128, (short) 32, 2, _len, true)) {
			// Saving the buffer's byte count lets the bytes the child actually consumed be
			// compared with the length declared in the [2] header.
			int _before = _dcbuf.getByteCount ();

			private_domain_name = new PrivateDomainName ();
			private_domain_name.decode (_dcbuf, true, _len.value);

			// For example, if the header declares 10 bytes but the child decode reads only 8,
			// _temp_len is 8 and the length exception is thrown.
			int _temp_len = _dcbuf.getByteCount () - _before;
			// -9999 marks an indefinite length
			if ((_temp_len == _len.value) || (_len.value == -9999))
			{
			}
			else
			{
				throw new Asn1InvalidLengthException ();
			}
		}

		// Organization name must be 1 to 256 printable characters.
		if (_context.matchElemTag ((short) 128, (short) 0, 3, _len, true)) {
			organization_name = new Asn1PrintableString ();
			organization_name.decode (_dcbuf, false, _len.value);
			if (organization_name.getLength() < 1 || organization_name.getLength() > 256) {
				throw new Asn1ConsVioException (
					stringTable[4], organization_name.getLength());
			}
		}

		// Numeric user identifier must be 1 to 32 digits.
		if (_context.matchElemTag ((short) 128, (short) 0, 4, _len, true)) {
			numeric_user_identifier = new Asn1NumericString ();
			numeric_user_identifier.decode (_dcbuf, false, _len.value);
			if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) {
				throw new Asn1ConsVioException (
					stringTable[5], numeric_user_identifier.getLength());
			}
		}

		if (_context.matchElemTag ((short) 128, (short) 32, 5, _len, true)) {
			int _before = _dcbuf.getByteCount ();

			personal_name = new PersonalName ();
			// Personal name is decoded with explicit set to false inside [5], whereas private
			// domain name above is decoded explicitly inside [2].
			personal_name.decode (_dcbuf, false, _len.value);

			int _temp_len = _dcbuf.getByteCount () - _before;
			if ((_temp_len == _len.value) || (_len.value == -9999))
			{
			}
			else
			{
				throw new Asn1InvalidLengthException ();
			}
		}

		if (_context.matchElemTag ((short) 128, (short) 32, 6, _len, true)) {
			int _before = _dcbuf.getByteCount ();

			organizational_unit_names = new OrganizationalUnitNames ();
			organizational_unit_names.decode (_dcbuf, false, _len.value);

			int _temp_len = _dcbuf.getByteCount () - _before;
			if ((_temp_len == _len.value) || (_len.value == -9999))
			{
			}
			else
			{
				throw new Asn1InvalidLengthException ();
			}
		}

		// Elements are tried only in ascending order, so an earlier tag that appears after a later
		// one is left unread; for example, [0] placed after [1] is still pending here and raises
		// Asn1SeqOrderException.
		if (!_context.expired ())
		{
			// A known element tag after the sequence content means the elements were out of order
			Asn1Tag _tag = _dcbuf.peekTag ();
			if (_tag.equals ((short) 64, (short) 32, 1) ||
				_tag.equals ((short) 64, (short) 32, 2) ||
				_tag.equals ((short) 128, (short) 0, 0) ||
				_tag.equals ((short) 128, (short) 0, 1) ||
				_tag.equals ((short) 128, (short) 32, 2) ||
				_tag.equals ((short) 128, (short) 0, 3) ||
				_tag.equals ((short) 128, (short) 0, 4) ||
				_tag.equals ((short) 128, (short) 32, 5) ||
				_tag.equals ((short) 128, (short) 32, 6))
			{
				throw new Asn1SeqOrderException (); 
			}
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _enbuf,
		boolean _explicit) {
		// Fields are encoded last to first, and each tag goes after its content, because the
		// encode buffer is filled from the back.
		int _totalLen = 0;
		int _child_len = 0;

		if (organizational_unit_names != null) {
			_child_len = organizational_unit_names.encode(_enbuf, false);

			// The header size is added to the content size; for example, a 3-byte network address
			// under [0] gets a 1-byte tag and a 1-byte length, so the total grows by 5.
			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 32, 6, _child_len);
		}


		if (personal_name != null) {
			_child_len = personal_name.encode(_enbuf, false);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 32, 5, _child_len);
		}


		if (numeric_user_identifier != null) {
			if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) {
				throw new Asn1ConsVioException (
					stringTable[2], numeric_user_identifier.getLength());
			}
			_child_len = numeric_user_identifier.encode(_enbuf, false);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 0, 4, _child_len);
		}


		if (organization_name != null) {
			if (organization_name.getLength() < 1 || organization_name.getLength() > 256) {
				throw new Asn1ConsVioException (
					stringTable[0], organization_name.getLength());
			}
			_child_len = organization_name.encode(_enbuf, false);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 0, 3, _child_len);
		}


		if (private_domain_name != null) {
			// Explicit true makes the private domain name write its own tag inside the [2]
			// wrapper, which mirrors the explicit decode.
			_child_len = private_domain_name.encode(_enbuf, true);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 32, 2, _child_len);
		}


		if (terminal_identifier != null) {
			if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) {
				throw new Asn1ConsVioException (
					stringTable[1], terminal_identifier.getLength());
			}
			_child_len = terminal_identifier.encode(_enbuf, false);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 0, 1, _child_len);
		}


		if (network_address != null) {
			if (network_address.getLength() < 1 || network_address.getLength() > 16) {
				throw new Asn1ConsVioException (
					stringTable[3], network_address.getLength());
			}
			_child_len = network_address.encode(_enbuf, false);

			_totalLen += _child_len + _enbuf.encodeTagAndLength ((short) 128, (short) 0, 0, _child_len);
		}


		if (administration_domain_name != null) {
			// No wrapper tag is written here; the element's own explicit encoding supplies it,
			// matching the application-tag match in decode.
			_child_len = administration_domain_name.encode(_enbuf, true);
			_totalLen += _child_len;
		}


		if (country_name != null) {
			_child_len = country_name.encode(_enbuf, true);
			_totalLen += _child_len;
		}

		if (_explicit) {
			// The SEQUENCE header is added only when explicit; the returned count always includes
			// every header written for the elements.
			_totalLen += _enbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
		}
		return _totalLen;
	}

	@Override
	public boolean equals (Object obj) {
		// Each field pair is equal when both are null or when the field's equals says so; a null
		// field on only one side makes the objects unequal.
		if (this == obj) return true;
		if (!(obj instanceof BuiltInStandardAttributes)) return false;
		BuiltInStandardAttributes typedObj = (BuiltInStandardAttributes) obj;

		if (country_name == null) {
			if (typedObj.country_name != null) return false;
		}
		else if (!country_name.equals(typedObj.country_name)) return false;

		if (administration_domain_name == null) {
			if (typedObj.administration_domain_name != null) return false;
		}
		else if (!administration_domain_name.equals(typedObj.administration_domain_name)) return false;

		if (network_address == null) {
			if (typedObj.network_address != null) return false;
		}
		else if (!network_address.equals(typedObj.network_address)) return false;

		if (terminal_identifier == null) {
			if (typedObj.terminal_identifier != null) return false;
		}
		else if (!terminal_identifier.equals(typedObj.terminal_identifier)) return false;

		if (private_domain_name == null) {
			if (typedObj.private_domain_name != null) return false;
		}
		else if (!private_domain_name.equals(typedObj.private_domain_name)) return false;

		if (organization_name == null) {
			if (typedObj.organization_name != null) return false;
		}
		else if (!organization_name.equals(typedObj.organization_name)) return false;

		if (numeric_user_identifier == null) {
			if (typedObj.numeric_user_identifier != null) return false;
		}
		else if (!numeric_user_identifier.equals(typedObj.numeric_user_identifier)) return false;

		if (personal_name == null) {
			if (typedObj.personal_name != null) return false;
		}
		else if (!personal_name.equals(typedObj.personal_name)) return false;

		if (organizational_unit_names == null) {
			if (typedObj.organizational_unit_names != null) return false;
		}
		else if (!organizational_unit_names.equals(typedObj.organizational_unit_names)) return false;
		return true;
	}

	@Override
	public int hashCode () {
		// Null fields are skipped; with only country_name set to a value hashing to h, the result
		// is 31 * 1 + h, and with all fields null it is 1.
		int _hashCode = 1;
		if (null != country_name) { _hashCode = 31 * _hashCode + country_name.hashCode (); }
		if (null != administration_domain_name) { _hashCode = 31 * _hashCode + administration_domain_name.hashCode (); }
		if (null != network_address) { _hashCode = 31 * _hashCode + network_address.hashCode (); }
		if (null != terminal_identifier) { _hashCode = 31 * _hashCode + terminal_identifier.hashCode (); }
		if (null != private_domain_name) { _hashCode = 31 * _hashCode + private_domain_name.hashCode (); }
		if (null != organization_name) { _hashCode = 31 * _hashCode + organization_name.hashCode (); }
		if (null != numeric_user_identifier) { _hashCode = 31 * _hashCode + numeric_user_identifier.hashCode (); }
		if (null != personal_name) { _hashCode = 31 * _hashCode + personal_name.hashCode (); }
		if (null != organizational_unit_names) { _hashCode = 31 * _hashCode + organizational_unit_names.hashCode (); }
		return _hashCode;
	}

	/**
	 * Clears every element to absent; decode depends on this before it reads.
	 */
	public void init () {
		country_name = null;
		administration_domain_name = null;
		network_address = null;
		terminal_identifier = null;
		private_domain_name = null;
		organization_name = null;
		numeric_user_identifier = null;
		personal_name = null;
		organizational_unit_names = null;
	}

	@Override
	public void print (PrintStream _ps, String _varName, int _level) {
		indent (_ps, _level);
		// Prints the variable name with a table label, then each present element one level deeper.
		_ps.println (_varName + stringTable[13]);
		if (country_name != null)
			country_name.print (_ps, stringTable[16], _level + 1);
		if (administration_domain_name != null)
			administration_domain_name.print (_ps, stringTable[12], _level + 1);
		if (network_address != null)
			network_address.print (_ps, stringTable[14], _level + 1);
		if (terminal_identifier != null)
			terminal_identifier.print (_ps, stringTable[8], _level + 1);
		if (private_domain_name != null)
			private_domain_name.print (_ps, stringTable[9], _level + 1);
		if (organization_name != null)
			organization_name.print (_ps, stringTable[10], _level + 1);
		if (numeric_user_identifier != null)
			numeric_user_identifier.print (_ps, stringTable[17], _level + 1);
		if (personal_name != null)
			personal_name.print (_ps, stringTable[11], _level + 1);
		if (organizational_unit_names != null)
			organizational_unit_names.print (_ps, stringTable[15], _level + 1);
		indent (_ps, _level);
		// Ends the block with an indented blank line.
		_ps.println ("");
	}
	/**
	 * Labels used by print and by the size-range exceptions, filled once when the class loads.
	 */
	private static final String[] stringTable;

	static {
		// Each character of the encoded strings is XOR-masked depending on its position
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The mask depends on pos % 5 and repeats every five characters; for example,
				// position 7 gives 2 and uses mask 60.
				switch (pos % 5) {
					case 0: mask = 48; break;
					case 1: mask = 112; break;
					case 2: mask = 60; break;
					case 3: mask = 117; break;
					default: mask = 78; break;
				}
				// Each character is XORed with its mask exactly once.
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			// Interning lets equal labels share one String instance.
			decoded[index] = new String(chars).intern();
		}
		stringTable = decoded;
		// Passes KeyHolder.key to Asn1Type.setKey when the class loads, after the table is set.
		Asn1Type.setKey(KeyHolder.key);
	}
}
