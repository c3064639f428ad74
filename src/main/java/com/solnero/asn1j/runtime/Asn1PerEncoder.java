/*
 * Declares the operations a PER encoder offers: lengths, constrained and unconstrained integers,
 * single bits and bit runs, octet strings, character strings, open types and object identifiers.
 * Several methods come in pairs where the second form adds a trace string, and every method
 * declares IOException.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public interface Asn1PerEncoder {

    /**
     * Bounded length form taking lb and ub; unlike the single-argument overload, it returns
     * nothing.
     */
    public abstract void encodeLength(long lb, long ub, long value) throws IOException;

    public abstract void encodeInt(long key, boolean isSigned, boolean isPos) throws IOException;

    public abstract void encodeInt(long key, boolean isSigned, boolean isPos, String trace) throws IOException;

    public abstract void encodeLengthEOM(long length) throws IOException;

    /**
     * Unlike the bounded form, this overload returns a long to the caller.
     */
    public abstract long encodeLength(long value) throws IOException;

    public abstract void encodeSmallLength(int value) throws IOException;

    public abstract void encodeSmallNonNegWholeNumber(int value) throws IOException;

    public abstract void encodeConsWholeNumber(long value, long rangeValue) throws IOException;

    public abstract void encodeConsWholeNumber(long value, long rangeValue, String trace) throws IOException;

    public abstract void encodeOctetString(byte[] data, int offset, int length) throws IOException;

    public abstract void encodeBit(boolean value) throws IOException;

    public abstract void encodeBit(boolean value, String trace) throws IOException;

    /**
     * nbits counts bits, not bytes, unlike the length argument of encodeOctetString.
     */
    public abstract void encodeBits(byte[] data, int offset, int nbits) throws IOException;

    public abstract void encodeBits(byte[] data, int offset, int nbits, String trace) throws IOException;

    public abstract void encodeCharString(String value, int lowerBound, int upperBound, int alignedBitsPerChar, int unalignedBitsPerChar, Asn1CharSet charSet) throws IOException;

    public abstract void encodeOpenType(byte[] data, int offset, int length) throws IOException;

    public abstract void encodeOIDLengthAndValue(int[] oid) throws IOException;

    public abstract void encodeRelOIDLengthAndValue(int[] oid) throws IOException;

    public abstract void encodeInt(long value, int nBits) throws IOException;

    public abstract void encodeInt(long value, int nBits, String trace) throws IOException;

    /**
     * Writes nbits taken from a single byte key rather than from an array.
     */
    public abstract void encodeBits(byte key, int nbits) throws IOException;
}
