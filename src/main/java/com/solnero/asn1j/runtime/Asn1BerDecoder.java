package com.solnero.asn1j.runtime;

/**
 * Decodes a value of some type from a BER buffer; the enumerated types' DECODER objects implement it.
 */
public interface Asn1BerDecoder {

	Asn1Type decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength);
}
