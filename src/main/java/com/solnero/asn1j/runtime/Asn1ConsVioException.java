package com.solnero.asn1j.runtime;

/**
 * Thrown when an element's value breaks its defined constraint. The message names the element and
 * shows the value.
 */
public class Asn1ConsVioException extends Asn1Exception {

	/**
	 * Creates an exception for an element whose value violates a constraint.
	 * @param errMsg Name of the offending element.
	 *
	 */
	public Asn1ConsVioException (String errMsg, long value)
	{
		super("Element " + errMsg + " with value " + Long.toString(value) + " violates defined constraint.");
	}

	/**
	 * A null value string shows up as "null" in the message.
	 */
	public Asn1ConsVioException (String errMsg, String value)
	{
		super("Element " + errMsg + " with value " + value + " violates defined constraint.");
	}

	public Asn1ConsVioException (String errMsg, double value)
	{
		super("Element " + errMsg + " with value " + Double.toString(value) + " violates defined constraint.");
	}

}
