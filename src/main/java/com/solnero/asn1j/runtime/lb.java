/*
 * Decodes an Asn1XmlExternal from SAX events. It counts nesting depth in mLevel and tracks
 * progress in mCurrState: 1 after a start tag, 2 once text arrives, 3 after an end tag. At depth 0
 * it checks the outer element, and at depth 1 getElementID maps each child to an ID in a fixed
 * order. Text of children 1 to 3 is decoded into direct_reference, indirect_reference or
 * data_value_descriptor when the child closes. Child 4, the encoding, is parsed by a nested
 * handler that receives the deeper events.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class lb extends Asn1XerSaxHandler {

	/**
	 * Looked up by index, not by ID: ID 1 uses index 3, ID 2 index 1, ID 3 index 2 and ID 4 index
	 * 0, which endGroup also reports when the encoding is missing.
	 */
	private static final String[] elementNames;
	static {
		String[] strings = new String[4];
		strings[0] = "".intern();
		strings[1] = "".intern();
		strings[2] = "".intern();
		strings[3] = "".intern();
		elementNames = strings;
	}
	private static final byte DIRECT_REFERENCE_ID = (byte) 1;

	private static final byte encodingID = (byte) 4;

	private static final byte DATA_VALUE_DESCRIPTOR_ID = (byte) 3;

	private final Asn1XmlExternal external;

	/**
	 * Non-null only while the encoding element is being parsed; deeper events are offered to it
	 * first.
	 */
	Asn1XerSaxHandler childHandler = null;

	/**
	 * Cleared on each nested start tag, so at a child's end it holds only that child's text.
	 */
	StringBuffer textBuffer = new StringBuffer();

	private static final byte INDIRECT_REFERENCE_ID = (byte) 2;

	/**
	 * Table index of the last matched child; the search resumes after it, so each child may occur
	 * once and only in table order.
	 */
	private int lastElemIndex = -1;

	public lb(Asn1XmlExternal external) {
		this.external = external;
	}

	@Override
	public void characters(char[] chars, int start, int length) throws SAXException {
		// Text directly under the outer element (depth 1) or after an end tag is ignored.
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
				// A child that held nested elements ends with state 3, so its buffered text is not
				// decoded.
				switch (mCurrElemID) {
				case DIRECT_REFERENCE_ID:
					if ( mCurrState != 1 && mCurrState != 2 )
						break;
					external.direct_reference = new Asn1ObjectIdentifier();
					external.direct_reference
							.decodeXML(textBuffer.toString(), null);
					if ( !fallThrough )
						break;
				case INDIRECT_REFERENCE_ID:
					if ( mCurrState != 1 && mCurrState != 2 )
						break;
					external.indirect_reference = new Asn1Integer();
					external.indirect_reference
							.decodeXML(textBuffer.toString(), null);
					if ( !fallThrough )
						break;
				case DATA_VALUE_DESCRIPTOR_ID:
					if ( mCurrState == 1 || mCurrState == 2 ) {
						external.data_value_descriptor = new Asn1ObjectDescriptor();
						external.data_value_descriptor
								.decodeXML(textBuffer.toString(), null);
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
	public void endGroup() throws Asn1XmlSaxMisReqElemExc {
		// Only the encoding entry is non-optional, so a group without it is rejected.
		if ( external.encoding == null )
			throw new Asn1XmlSaxMisReqElemExc(elementNames[0]);
		Asn1XmlExternal.a(external, null);
	}

	protected int getElementID(String uri, String localName, String qName) {
		boolean fallThrough = Asn1Exception.z;
		Asn1XerElemInfo[] asn1xereleminfos = { new Asn1XerElemInfo(
				new String[] { elementNames[3] }, true, (byte) 1),
				new Asn1XerElemInfo(new String[] { elementNames[1] }, true,
						(byte) 2),
				new Asn1XerElemInfo(new String[] { elementNames[2] }, true,
						(byte) 3),
				new Asn1XerElemInfo(new String[] { elementNames[0] }, false,
						(byte) 4) };
		int i = lastElemIndex + 1;
		// Example: with lastElemIndex -1 and a name matching entry 2, the optional entries 0 and 1
		// are passed over, ID 3 is returned and the next search starts at entry 3; a non-matching
		// non-optional entry stops the search.
		for ( /**/; i < asn1xereleminfos.length; i++) {
			if ( asn1xereleminfos[i].matches(localName) ) {
				lastElemIndex = i;
				return asn1xereleminfos[i].getID();
			}
			if ( !asn1xereleminfos[i].isOptional() && !fallThrough )
				break;
			if ( fallThrough )
				break;
		}
		return -1;
	}

	@Override
	public void init(int i) {
		super.init(i);
		// Clears all four fields so a reused handler keeps nothing from an earlier decode.
		childHandler = null;
		external.direct_reference = null;
		external.indirect_reference = null;
		external.data_value_descriptor = null;
		external.encoding = null;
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
						// When decoding as a group, an unknown element is left unconsumed and
						// mLevel is not raised.
						if ( !isDecodingAsGroup() )
							throw new Asn1XmlSaxUnexpElemExc(localName);
						mConsumedStartElement = false;
						return;
					}
					mCurrElemID = i;
					if ( mCurrElemID == encodingID ) {
						external.encoding = new Asn1XmlExternal_encoding();
						childHandler = external.encoding.getSaxHandler();
						// The new handler starts at depth 0 and is then given this same start tag,
						// so it checks the encoding element's own name.
						childHandler.init(0);
					}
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
