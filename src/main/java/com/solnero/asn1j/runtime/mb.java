/*
 * Decodes the choice inside an Asn1XmlExternal_encoding. At depth 1 exactly one child element
 * selects an open type, an octet string or a bit string. The text collected inside that child is
 * decoded into a new object, which is stored on the encoding before decoding. Nesting depth lives
 * in mLevel and progress in mCurrState: 1 after a start tag, 2 after text, 3 after an end tag.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class mb extends Asn1XerSaxHandler {

	/**
	 * Looked up by index: ID 1 uses index 1, ID 2 index 0, ID 3 index 2.
	 */
	private static final String[] elementNames;
	static {
		String[] strings = new String[3];
		strings[0] = "".intern();
		strings[1] = "".intern();
		strings[2] = "".intern();
		elementNames = strings;
	}
	private final Asn1XmlExternal_encoding encoding;

	Asn1XerSaxHandler childHandler = null;

	StringBuffer textBuffer = new StringBuffer();

	public mb(Asn1XmlExternal_encoding encoding) {
		this.encoding = encoding;
	}

	@Override
	public void characters(char[] chars, int start, int length) throws SAXException {
		// Only text inside the chosen alternative while it is still open is buffered.
		if ( (mCurrState == 1 || mCurrState == 2) && mLevel >= 2 ) {
			if ( childHandler != null ) {
				childHandler.characters(chars, start, length);
				if ( !Asn1Exception.z )
					return;
			}
			mCurrState = 2;
			textBuffer.append(chars, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		boolean fallThrough = Asn1Exception.z;
		// Returning to depth 0 means the encoding element itself closed, so the whole choice is
		// marked complete.
		if ( --mLevel == 0 ) {
			if ( childHandler != null ) {
				childHandler.endElement(uri, localName, qName);
				if ( childHandler.isComplete() ) {
					childHandler = null;
				}
			}
			setComplete();
			if ( !fallThrough ) {
				mCurrState = 3;
				return;
			}
		}
		if ( mLevel == 1 ) {
			try {
				// Each value is attached to the encoding before decodeXML runs, so if decoding
				// throws, the encoding still holds the new, partly filled object.
				switch (mCurrElemID) {
				case 1:
					if ( mCurrState != 1 && mCurrState != 2 )
						break;
					Asn1OpenType asn1opentype = new Asn1OpenType();
					encoding.set_single_ASN1_type(asn1opentype);
					asn1opentype.decodeXML(textBuffer.toString(), null);
					if ( !fallThrough )
						break;
				case 2:
					if ( mCurrState != 1 && mCurrState != 2 )
						break;
					Asn1OctetString asn1octetstring = new Asn1OctetString();
					encoding.set_octet_aligned(asn1octetstring);
					asn1octetstring.decodeXML(textBuffer.toString(), null);
					if ( !fallThrough )
						break;
				case 3:
					if ( mCurrState == 1 || mCurrState == 2 ) {
						Asn1BitString asn1bitstring = new Asn1BitString();
						encoding.set_arbitrary(asn1bitstring);
						asn1bitstring.decodeXML(textBuffer.toString(), null);
					}
				}
			} catch (Asn1Exception exception) {
				throw new SAXException(exception.getMessage());
			}
			if ( childHandler == null ) {
				mCurrState = 3;
				return;
			}
			childHandler.endElement(uri, localName, qName);
			if ( !childHandler.isComplete() ) {
				mCurrState = 3;
				return;
			}
			childHandler = null;
			if ( !fallThrough ) {
				mCurrState = 3;
				return;
			}
		}
		if ( mLevel >= 2 ) {
			if ( childHandler != null ) {
				childHandler.endElement(uri, localName, qName);
				if ( childHandler.isComplete() ) {
					childHandler = null;
				}
			}
		}
		mCurrState = 3;
	}

	@Override
	public void endGroup() {
		// Only drops the child handler; no alternative is checked as required at group end.
		childHandler = null;
	}

	protected int getElementID(String uri, String localName, String qName) {
		boolean fallThrough = Asn1Exception.z;
		Asn1XerElemInfo[] asn1xereleminfos = {
				new Asn1XerElemInfo(new String[] { elementNames[1] }, false,
						(byte) 1),
				new Asn1XerElemInfo(new String[] { elementNames[0] }, false,
						(byte) 2),
				new Asn1XerElemInfo(new String[] { elementNames[2] }, false,
						(byte) 3) };
		// only one alternative may be chosen
		if ( mCurrElemID > 0 )
			return -1;
		// The loop keeps going past non-matches, so any one alternative matches regardless of
		// table order; a name matching entry 2 returns ID 3.
		for (int i = 0; i < asn1xereleminfos.length; i++) {
			if ( asn1xereleminfos[i].matches(localName) ) {
				return asn1xereleminfos[i].getID();
			}
			if ( fallThrough )
				break;
		}
		return -1;
	}

	@Override
	public void init(int i) {
		// Only the child handler is reset here; the fields of encoding are not cleared.
		super.init(i);
		childHandler = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ( mLevel == 0 ) {
			if ( !matchXMLElemName(localName) )
				throw new Asn1XmlSaxUnexpElemExc(localName);
		} else {
			if ( childHandler == null
					|| childHandler.isComplete()
					|| !childHandler.consumeStartElement(uri, localName,
							qName, attributes) ) {
				childHandler = null;
				if ( mLevel == 1 ) {
					int i = getElementID(uri, localName, qName);
					if ( i == -1 ) {
						// Outside group decoding, a second or unknown alternative is an error; in
						// a group it is left unconsumed without raising mLevel.
						if ( !isDecodingAsGroup() )
							throw new Asn1XmlSaxUnexpElemExc(localName);
						mConsumedStartElement = false;
						return;
					}
					// While mCurrElemID stays above 0, getElementID returns -1 for any later
					// sibling.
					mCurrElemID = i;
				}
				if ( childHandler != null ) {
					childHandler.startElement(uri, localName, qName,
							attributes);
				}
			}
			textBuffer.setLength(0);
		}
		mCurrState = 1;
		mLevel++;
	}
}
