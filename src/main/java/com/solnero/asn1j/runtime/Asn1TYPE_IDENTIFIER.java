/*
 * Pairs an object identifier with an arbitrary Type object; the no-argument constructor leaves
 * both null.
 */
package com.solnero.asn1j.runtime;

public class Asn1TYPE_IDENTIFIER {

	public Asn1ObjectIdentifier id;
	public Object Type;

	public Asn1TYPE_IDENTIFIER() {
		id = null;
		Type = null;
	}

	public Asn1TYPE_IDENTIFIER(Asn1ObjectIdentifier i, Object t) {
		id = i;
		Type = t;
	}
}
