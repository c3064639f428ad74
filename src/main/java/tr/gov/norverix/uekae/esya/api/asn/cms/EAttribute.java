/*
 * Wraps an attribute as a type identifier plus a set of values, each kept as already-encoded
 * bytes, so values are read, built and appended without being decoded.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Attribute ::= SEQUENCE { attrType OBJECT IDENTIFIER, attrValues SET OF AttributeValue }
 */
public class EAttribute extends BaseASNWrapper<Attribute> {

	public EAttribute(Attribute aObject) {
		super(aObject);
	}

	public EAttribute(byte[] aBytes) {
		super(aBytes, new Attribute());
	}

	/**
	 * @param aValues the encoded values
	 */
	public EAttribute(Asn1ObjectIdentifier aType, byte[]... aValues) {
		// Each byte array becomes one open-type value, in the order given; calling with no values
		// gives an empty value set.
		super(new Attribute(aType, new _SetOfAttributeValue(openTypes(aValues))));
	}

	private static Asn1OpenType[] openTypes(byte[][] aValues) {
		Asn1OpenType[] values = new Asn1OpenType[aValues.length];
		for (int i = 0; i < aValues.length; i++)
			values[i] = new Asn1OpenType(aValues[i]);
		return values;
	}

	public Asn1ObjectIdentifier getType() {
		return mObject.type;
	}

	public int getValueCount() {
		// Reports 0 when either the value set or its element array is absent.
		return mObject.values == null || mObject.values.elements == null ? 0 : mObject.values.elements.length;
	}

	/**
	 * @return the encoding of the value at the index
	 */
	public byte[] getValue(int aIndex) {
		return mObject.values.elements[aIndex].value;
	}

	public void addValue(byte[] aValue) {
		// A new array one slot longer replaces the old one, so an attribute with two values has
		// three afterwards, and arrays fetched earlier keep their old contents.
		Asn1OpenType[] old = mObject.values.elements == null ? new Asn1OpenType[0] : mObject.values.elements;
		Asn1OpenType[] values = new Asn1OpenType[old.length + 1];
		System.arraycopy(old, 0, values, 0, old.length);
		values[old.length] = new Asn1OpenType(aValue);
		mObject.values.elements = values;
	}
}
