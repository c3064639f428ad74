package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Shared logic of the SAX handlers for SEQUENCE and CHOICE types: at level 1 each element names
 * a component (in the order given for a SEQUENCE, one of them for a CHOICE). A component is read
 * from its text, or by the child handler startComponent returns for a constructed component.
 */
abstract class Asn1XerComponentSaxHandler extends Asn1XerSaxHandler {

	private final String[] names;
	private final boolean choice;
	private final StringBuffer text = new StringBuffer ();
	private Asn1XerSaxHandler childHandler;
	private int lastIndex;

	/** names[i] is the element name of component i + 1. */
	protected Asn1XerComponentSaxHandler (String[] names, boolean choice) {
		this.names = names;
		this.choice = choice;
	}

	/** Component id starts: a child handler for a constructed component, or null to collect its text. */
	protected abstract Asn1XerSaxHandler startComponent (int id);

	/** Text component id ends with the given text. */
	protected void endComponent (int id, String text) {
	}

	/** The value's element ends (or its group): required components are checked here. */
	protected void checkComplete () throws SAXException {
	}

	public void init (int level) {
		super.init (level);
		childHandler = null;
		lastIndex = -1;
		text.setLength (0);
	}

	private int elementID (String localName) {
		if (choice && lastIndex >= 0) return -1;
		for (int i = choice ? 0 : lastIndex + 1; i < names.length; i++) {
			if (names[i].equals (localName)) {
				lastIndex = i;
				return i + 1;
			}
		}
		return -1;
	}

	public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (mLevel == 0) {
			if (!matchXMLElemName (localName)) throw new Asn1XmlSaxUnexpElemExc (localName);
		}
		else {
			if (childHandler == null || childHandler.isComplete ()
					|| !childHandler.consumeStartElement (uri, localName, qName, attributes)) {
				childHandler = null;
				if (mLevel == 1) {
					int id = elementID (localName);
					if (id < 0) {
						if (!isDecodingAsGroup ()) throw new Asn1XmlSaxUnexpElemExc (localName);
						mConsumedStartElement = false;
						return;
					}
					mCurrElemID = id;
					try {
						childHandler = startComponent (id);
					}
					catch (Asn1Exception e) {
						throw new SAXException (e.getMessage ());
					}
					if (childHandler != null) {
						childHandler.init (0);
						childHandler.startElement (uri, localName, qName, attributes);
					}
				}
			}
			text.setLength (0);
		}
		mCurrState = 1;
		mLevel++;
	}

	public void characters (char[] chars, int start, int length) throws SAXException {
		if ((mCurrState == 1 || mCurrState == 2) && mLevel >= 2) {
			if (childHandler != null) {
				childHandler.characters (chars, start, length);
				return;
			}
			mCurrState = 2;
			text.append (chars, start, length);
		}
	}

	public void endElement (String uri, String localName, String qName) throws SAXException {
		mLevel--;
		if (mLevel == 0) {
			checkComplete ();
			setComplete ();
		}
		else if (childHandler != null) {
			childHandler.endElement (uri, localName, qName);
			if (childHandler.isComplete ()) childHandler = null;
		}
		else if (mLevel == 1) {
			try {
				endComponent (mCurrElemID, text.toString ());
			}
			catch (Asn1Exception e) {
				throw new SAXException (e.getMessage ());
			}
		}
		mCurrState = 3;
	}

	public void endGroup () throws SAXException {
		checkComplete ();
	}
}
