package com.solnero.asn1j.runtime;

/**
 * The NumericString character set: space and the ten digits.
 */
class NumericCharSet extends Asn1CharSet {

	NumericCharSet () {
		super (" 0123456789");
	}
}
