/*
 * Wraps an object identifier as an int array, and OIDUtil builds its dotted text form once in the
 * constructor. The fromURN and parse factories convert strings to arrays through OIDUtil first,
 * and toString, hashCode and equals all work from the stored text.
 */
package tr.gov.norverix.uekae.esya.api.common;

import tr.gov.norverix.uekae.esya.api.common.util.OIDUtil;

public class OID {

	private int[] value;
	private String text;

	public OID(int[] value) {
		this.value = value;
		this.text = OIDUtil.concat(value);
	}
	
	public static OID fromURN(String urn) {
		return new OID(OIDUtil.fromURN(urn));
	}
	
	public static OID parse(String text) {
		return new OID(OIDUtil.parse(text));
	}

	public String toString() {
		return text;
	}
	
	public int[] getValue() {
		return value;
	}

	public int hashCode() {
		return text.hashCode();
	}

	public boolean equals(Object obj) {
		if ((obj != null) && (obj instanceof OID)) {
			// Two OID instances built from the same arcs compare equal, because only their text
			// forms are compared.
			return text.equals(obj.toString());
		}
		else {
			return super.equals(obj);
		}
	}
}
