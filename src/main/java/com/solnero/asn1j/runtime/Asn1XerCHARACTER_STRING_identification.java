/*
 * CHOICE with six alternatives; choiceID is one more than the context tag number. BER wraps each
 * alternative in its context tag, except syntaxes and context-negotiation, which carry their own
 * tags, and then wraps everything in constructed [0]. decode reads the inner tag to pick the
 * alternative. PER writes an index out of six, and XER writes one element named after the
 * alternative inside the outer element.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * The identification CHOICE of CHARACTER STRING and EMBEDDED PDV, for XER: syntaxes [0],
 * syntax [1], presentation-context-id [2], context-negotiation [3], transfer-syntax [4] and
 * fixed [5], the whole wrapped in its own tag [0].
 */
public class Asn1XerCHARACTER_STRING_identification extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Each ID equals the context tag number plus one, so tag [2] is _PRESENTATION_CONTEXT_ID.
	 */
	public static final byte _SYNTAXES = 1;
	public static final byte _SYNTAX = 2;
	public static final byte _PRESENTATION_CONTEXT_ID = 3;
	public static final byte _CONTEXT_NEGOTIATION = 4;
	public static final byte _TRANSFER_SYNTAX = 5;
	public static final byte _FIXED = 6;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.CTXT, Asn1Tag.CONS, 0);

	/**
	 * Indexed by choiceID; slot 0 is unused.
	 */
	private static final String[] XML_NAMES = { null, "syntaxes", "syntax", "presentation-context-id", "context-negotiation", "transfer-syntax", "fixed" };

	private transient Asn1XerSaxHandler saxHandler;

	public Asn1XerCHARACTER_STRING_identification () {
	}

	public String getElemName () {
		return (choiceID >= 1 && choiceID <= 6) ? XML_NAMES[choiceID] : "UNDEFINED";
	}

	public void set_syntaxes (Asn1XerCHARACTER_STRING_identification_syntaxes value) {
		setElement (_SYNTAXES, value);
	}

	public void set_syntax (Asn1ObjectIdentifier value) {
		setElement (_SYNTAX, value);
	}

	public void set_presentation_context_id (Asn1Integer value) {
		setElement (_PRESENTATION_CONTEXT_ID, value);
	}

	public void set_context_negotiation (Asn1XerCHARACTER_STRING_identification_context_negotiation value) {
		setElement (_CONTEXT_NEGOTIATION, value);
	}

	public void set_transfer_syntax (Asn1ObjectIdentifier value) {
		setElement (_TRANSFER_SYNTAX, value);
	}

	public void set_fixed () {
		setElement (_FIXED, Asn1Null.NULL_VALUE);
	}

	/**
	 * The handler is created once per instance and re-initialised on each call.
	 */
	public Asn1XerSaxHandler getSaxHandler () {
		if (saxHandler == null) saxHandler = new CharacterStringIdentificationSaxHandler (this);
		saxHandler.init (0);
		return saxHandler;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;
		switch (choiceID) {
		// These two alternatives encode their own tags, so no context tag is added here.
		case _SYNTAXES:
		case _CONTEXT_NEGOTIATION:
			len = element.encode (buffer, true);
			break;
		case _SYNTAX:
		case _PRESENTATION_CONTEXT_ID:
		case _TRANSFER_SYNTAX:
		case _FIXED:
			// The other alternatives drop their universal tag and get the primitive context tag
			// choiceID - 1; presentation-context-id (3) gets [2].
			len = element.encode (buffer, false);
			len += buffer.encodeTagAndLength (Asn1Tag.CTXT, Asn1Tag.PRIM, choiceID - 1, len);
			break;
		default:
			throw new Asn1InvalidChoiceOptionException ();
		}
		// The outer constructed [0] wraps whichever alternative was encoded.
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int outerLen = explicit ? matchTag (buffer, TAG) : implicitLength;
		// The mark lets the two self-tagged alternatives rewind and read their own tag again.
		buffer.mark (8);
		Asn1Tag tag = new Asn1Tag ();
		int len = buffer.decodeTagAndLength (tag);
		// Only context tags 0 to 5 are accepted; anything else is an invalid choice.
		if (tag.mClass != Asn1Tag.CTXT || tag.mIDCode > 5) throw new Asn1InvalidChoiceOptionException (buffer, tag);
		switch (tag.mIDCode + 1) {
		case _SYNTAXES:
			buffer.reset ();
			Asn1XerCHARACTER_STRING_identification_syntaxes syntaxes = new Asn1XerCHARACTER_STRING_identification_syntaxes ();
			syntaxes.decode (buffer, true, len);
			set_syntaxes (syntaxes);
			break;
		case _CONTEXT_NEGOTIATION:
			buffer.reset ();
			Asn1XerCHARACTER_STRING_identification_context_negotiation negotiation = new Asn1XerCHARACTER_STRING_identification_context_negotiation ();
			negotiation.decode (buffer, true, len);
			set_context_negotiation (negotiation);
			break;
		case _PRESENTATION_CONTEXT_ID:
			Asn1Integer id = new Asn1Integer ();
			id.decode (buffer, false, len);
			set_presentation_context_id (id);
			break;
		case _FIXED:
			// The contents are read through the shared NULL instance, since the fixed alternative
			// has no value of its own.
			Asn1Null.NULL_VALUE.decode (buffer, false, len);
			set_fixed ();
			break;
		// Tags 1 and 4 remain, so the OID is stored as syntax (2) or transfer-syntax (5).
		default:
			Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier ();
			oid.decode (buffer, false, len);
			setElement (tag.mIDCode + 1, oid);
		}
		// An indefinite outer length must be closed by an end-of-contents tag.
		if (explicit && outerLen == INDEFINITE_LENGTH) matchTag (buffer, Asn1Tag.EOC);
	}

	public void encode (Asn1BerOutputStream out, boolean explicit) {
		Asn1BerEncodeBuffer buffer = out.isBER () ? new Asn1BerEncodeBuffer () : new Asn1DerEncodeBuffer ();
		encode (buffer, explicit);
		out.write (buffer.getMsgCopy ());
	}

	/** PER: the alternative's index out of six, then the alternative. */
	public void encode (Asn1PerEncodeBuffer buffer) {
		if (choiceID < 1 || choiceID > 6) throw new Asn1InvalidChoiceOptionException ();
		// The index is choiceID - 1 in a range of six values; for example syntax (2) goes as 1.
		buffer.encodeConsWholeNumber (choiceID - 1, 6L, "index");
		element.encode (buffer);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		int index = (int) buffer.decodeConsWholeNumber (6L, "index");
		Asn1Type value;
		switch (index + 1) {
		case _SYNTAXES: value = new Asn1XerCHARACTER_STRING_identification_syntaxes (); break;
		case _CONTEXT_NEGOTIATION: value = new Asn1XerCHARACTER_STRING_identification_context_negotiation (); break;
		case _PRESENTATION_CONTEXT_ID: value = new Asn1Integer (); break;
		case _FIXED: value = Asn1Null.NULL_VALUE; break;
		default: value = new Asn1ObjectIdentifier ();
		}
		// IOException from the alternative is rethrown as Asn1Exception, so this method declares
		// no checked exception.
		try {
			value.decode (buffer);
		}
		catch (java.io.IOException e) {
			throw new Asn1Exception (e.toString ());
		}
		setElement (index + 1, value);
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		if (choiceID < 1 || choiceID > 6) throw new Asn1InvalidChoiceOptionException ();
		// Without a name, the element is called "identification"; the alternative is nested inside
		// it, named from XML_NAMES.
		String name = elemName == null ? "identification" : elemName;
		encoder.encodeStartElement (name);
		encoder.incrLevel ();
		try {
			element.encode (encoder, XML_NAMES[choiceID]);
		}
		catch (java.io.IOException e) {
			throw new Asn1Exception (e.toString ());
		}
		encoder.decrLevel ();
		encoder.encodeEndElement (name);
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " {");
		// With no alternative set, only the empty braces are printed.
		if (element != null) element.print (out, getElemName (), level + 1);
		indent (out, level);
		out.println ("}");
	}
}
