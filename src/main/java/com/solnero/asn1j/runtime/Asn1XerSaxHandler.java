package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that decode XER/XML into a type. mLevel counts the open elements,
 * mCurrState is 0 (initial), 1 (element started), 2 (reading text) or 3 (element ended), and
 * mCurrElemID names the component being read. A handler started at level 1 decodes its
 * components as a group inside the parent's element, without an element of its own.
 */
public abstract class Asn1XerSaxHandler extends DefaultHandler {

	protected int mCurrState;
	protected int mLevel;
	protected int mCurrElemID;
	protected boolean mConsumedStartElement;

	private boolean mComplete;
	private boolean mDecodingAsGroup;
	private String mXMLElemName;

	/** Prepares the handler for a new value, starting at the given element level. */
	public void init (int level) {
		mLevel = level;
		mCurrState = 0;
		mCurrElemID = 0;
		mComplete = false;
		mConsumedStartElement = true;
		mDecodingAsGroup = level > 0;
	}

	public boolean isComplete () {
		return mComplete;
	}

	protected void setComplete () {
		mComplete = true;
	}

	/** Element name the value must have; null accepts any name. */
	public void setXMLElemName (String name) {
		mXMLElemName = name;
	}

	protected boolean matchXMLElemName (String localName) {
		return mXMLElemName == null || mXMLElemName.equals (localName);
	}

	protected boolean isDecodingAsGroup () {
		return mDecodingAsGroup;
	}

	/** Called when a group ends; handlers check their required components here. */
	public void endGroup () throws SAXException {
	}

	/**
	 * Offers a start tag to this handler. A group handler that does not take it ends its group
	 * and reports false, so that the parent handles the element.
	 */
	public boolean consumeStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
		mConsumedStartElement = true;
		startElement (uri, localName, qName, attributes);
		if (!mConsumedStartElement) {
			endGroup ();
			setComplete ();
		}
		return mConsumedStartElement;
	}
}
