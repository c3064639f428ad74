/*
 * Decodes the identification part of an embedded PDV from XER XML into pdvIdentification, driven
 * by SAX callbacks. mLevel counts open elements. Depth 0 must be this handler's own element, and
 * at depth 1 one child is picked by name. The two sequence-type children get a nested object whose
 * own handler (delegate) receives all further events until it completes. Scalar children collect
 * their characters in text, and endElement converts that text into an object identifier, integer
 * or null value when the child closes. mCurrState moves through 1 (started), 2 (reading text) and
 * 3 (ended) and decides which callbacks act.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class PdvIdentificationHandler extends Asn1XerSaxHandler {
    /**
     * The target is filled through its set_ methods as children are decoded; the handler keeps the
     * same target for its whole life.
     */
    public PdvIdentificationHandler(
        Asn1XmlEmbeddedPDV_identification pdvIdentification) {
        this.pdvIdentification = pdvIdentification;
    }
    public void characters (char[] ch, int start, int length) throws SAXException {
        // State 1: element started, 2: reading characters
        if (mCurrState != 1 && mCurrState != 2)
            return;

        // mLevel is 1 while only the outer element is open, so text counts only inside a child
        // (depth 2 or more).
        if (mLevel < 2) {
            // Ignore text outside of child elements
            return;
        }

        // While a sequence child is active its text belongs to the delegate; with controlFlowFlag
        // false the text is not also appended here.
        if (delegate != null) {
            delegate.characters (ch, start, length);
            if (!Asn1Exception.controlFlowFlag)
                return;
        }

        mCurrState = 2;
        text.append (ch, start, length);
    }

    public void endElement (String uri, String name, String qName) throws SAXException {
        // The flag is read once so every branch of this call sees the same value.
        boolean altFlow = Asn1Exception.controlFlowFlag;
        // After the decrement, 0 means the outer element closed and 1 means a direct child closed.
        mLevel--;
        if (mLevel == 0) {
            // NOTE: Current handler is responsible for consuming its end elements
            if (delegate != null) {
                delegate.endElement(uri, name, qName);
                if (delegate.isComplete())
                    delegate = null;
            }
            // Completion lets the enclosing handler drop this one; it is set even if a delegate is
            // still open.
            setComplete();
            if (!altFlow) {
                mCurrState = 3;
                return;
            }
        }
        if (mLevel == 1) {
            try {
                // States 1 and 2 mean nothing nested closed since this child started. Nested
                // content leaves state 3 from its own end, so no scalar conversion happens for it.
                // With altFlow false each case handles only its own element.
                switch (mCurrElemID) {
                case ELEM_SYNTAXES:
                case ELEM_CONTEXT_NEGOTIATION:
                    // Do nothing - delegates should return immediately
                    break;
                case ELEM_IDENTIFICATION_SYNTAX:
                    // Element compiled as ObjectIdentifier
                    if (mCurrState != 1 && mCurrState != 2)
                        break;
                    // The value is attached before decodeXML runs, so a failed decode still leaves
                    // it set on the target.
                    Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
                    pdvIdentification.set_syntax(syntax);
                    syntax.decodeXML(text.toString(), null);
                    if (!altFlow)
                        break;
                    // fall through
                case ELEM_IDENTIFICATION_PRESENTATION_CONTEXT_ID:
                    if (mCurrState != 1 && mCurrState != 2)
                        break;
                    Asn1Integer presentation_context_id = new Asn1Integer();
                    pdvIdentification.set_presentation_context_id(presentation_context_id);
                    presentation_context_id.decodeXML(text.toString(), null);
                    if (!altFlow)
                        break;
                    // fall through
                case ELEM_IDENTIFICATION_TRANSFER_SYNTAX:
                    if (mCurrState != 1 && mCurrState != 2)
                        break;
                    Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
                    pdvIdentification.set_transfer_syntax(transfer_syntax);
                    transfer_syntax.decodeXML(text.toString(), null);
                    if (!altFlow)
                        break;
                    // fall through
                case ELEM_IDENTIFICATION_FIXED:
                    // Element compiled as NULL
                    if (mCurrState == 1 || mCurrState == 2) {
                        new Asn1Null();
                        pdvIdentification.set_fixed();
                    }
                    break;
                default:
                    break;
                }
            }
            catch (Asn1Exception e) {
                // Only the message is kept, so SAX callers see a plain SAXException.
                throw new SAXException(e.getMessage());
            }
            // Let the delegate handle the end element.
            if (delegate == null) {
                mCurrState = 3;
                return;
            }
            // The sequence child's own end tag brings its handler back to depth 0, where it
            // completes and is dropped.
            delegate.endElement(uri, name, qName);
            if (!delegate.isComplete()) {
                mCurrState = 3;
                return;
            }
            delegate = null;
            if (!altFlow) {
                mCurrState = 3;
                return;
            }
        }
        // Deeper closes belong to the active sequence child.
        if (mLevel >= 2 && delegate != null) {
            // Nested element: forward it to the delegate
            delegate.endElement(uri, name, qName);
            if (delegate.isComplete())
                delegate = null;
        }
        mCurrState = 3;
    }

    public void endGroup() {
        // Only the delegate is cleared; no required-element check is made here.
        delegate = null;
    }

    /**
     * Returns the ID of the matching child element, or -1
     */
    protected int getElementID(String uri, String name, String qName) {
        boolean altFlow = Asn1Exception.controlFlowFlag;
        // The table is rebuilt on every call and searched in its own order. Each entry pairs one
        // name from strings with an element ID.
        Asn1XerElemInfo[] info = new Asn1XerElemInfo[6];
        info[0] = new Asn1XerElemInfo(new String[] {
            strings[2]
        }, false, ELEM_SYNTAXES);
        info[1] = new Asn1XerElemInfo(new String[] {
            strings[3]
        }, false, ELEM_IDENTIFICATION_SYNTAX);
        info[2] = new Asn1XerElemInfo(new String[] {
            strings[5]
        }, false, ELEM_IDENTIFICATION_PRESENTATION_CONTEXT_ID);
        info[3] = new Asn1XerElemInfo(new String[] {
            strings[4]
        }, false, ELEM_CONTEXT_NEGOTIATION);
        info[4] = new Asn1XerElemInfo(new String[] {
            strings[1]
        }, false, ELEM_IDENTIFICATION_TRANSFER_SYNTAX);
        info[5] = new Asn1XerElemInfo(new String[] {
            strings[0]
        }, false, ELEM_IDENTIFICATION_FIXED);

        // IDs start at 1, so a positive mCurrElemID means a child was already chosen. Every later
        // child then gets -1, so the element accepts a single child.
        boolean lastElemFound = (mCurrElemID > 0);
        int elemLen = info.length;
        for (int i = 0; i < elemLen; i++) {
            if (lastElemFound == true) {
                // An alternative was already chosen
                return -1;
            }
            if (info[i].matches(name) == true) {
                return info[i].getID();
            }
            // With controlFlowFlag set, only the first table entry is tried.
            if (altFlow)
                break;
        }
        return -1;
    }

    public void init(int startLevel) {
        super.init(startLevel);
        // Clearing the delegate keeps a reused handler from forwarding into a handler left over
        // from a previous decode.
        delegate = null;
    }

    public void startElement (String uri, String name, String qName, Attributes attributes) throws SAXException {
        if (mLevel == 0) {
            // Reality check: is this what we expect ?
            if (matchXMLElemName(name) == false) {
                throw new Asn1XmlSaxUnexpElemExc(name);
            }
        }
        else {
            // Pass the start element to an active delegate first
            if (delegate == null || delegate.isComplete() || delegate.consumeStartElement(uri, name, qName, attributes) == false) {
                // NOTE: if the delegated handler didn't handle the start element
                // (hence, "false" was returned from the above)
                // we need to reset the delegate
                delegate = null;

                // We have no delegate
                if (mLevel == 1) {
                    // Children are looked up by name only at depth 1; deeper elements stay inside
                    // the chosen child.
                    int elemID = getElementID(uri, name, qName);
                    if (elemID == -1) {
                        // Unknown element: leave it to the enclosing handler when decoding as a group
                        if (isDecodingAsGroup() == true) {
                            // A false value tells the enclosing group handler that this start
                            // element was not used here.
                            mConsumedStartElement = false;
                            return;
                        }
                        throw  new Asn1XmlSaxUnexpElemExc(name);
                    }
                    else {
                        mCurrElemID = elemID;
                        // Now, create the appropriate delegate
                        switch (mCurrElemID) {
                        case ELEM_SYNTAXES:
                            // NOTE: element maps to SEQUENCE TYPE
                            Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
                            pdvIdentification.set_syntaxes(syntaxes);
                            // The new handler is initialised at level 0 and then receives this
                            // same start element, so it first sees its own element name at depth
                            // 0.
                            delegate = syntaxes.getSaxHandler();
                            delegate.init(0);
                            if (!Asn1Exception.controlFlowFlag)
                                break;
                            // fall through
                        case ELEM_CONTEXT_NEGOTIATION:
                            // NOTE: element maps to SEQUENCE TYPE
                            Asn1XmlCHARACTER_STRING_identification_context_negotiation contextNegotiation = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
                            pdvIdentification.set_context_negotiation(contextNegotiation);
                            delegate = contextNegotiation.getSaxHandler();
                            delegate.init(0);
                            break;

                        case ELEM_IDENTIFICATION_SYNTAX:
                            // Do nothing - delegate the start element and process the variable contents
                        case ELEM_IDENTIFICATION_PRESENTATION_CONTEXT_ID:
                            // Do nothing - delegate the start element and process the variable contents
                        case ELEM_IDENTIFICATION_TRANSFER_SYNTAX:
                        // Scalar children need no object yet; the value is created when the
                        // element ends.
                        case ELEM_IDENTIFICATION_FIXED:
                            // Do nothing - delegate the start element and process the variable contents
                            break;
                        }
                    }
                }
                // Now, just delegate the start element
                if (delegate != null)
                    delegate.startElement (uri, name, qName, attributes);
            }
            // Ignore inter-element whitespace
            text.setLength (0);
        }
        // State and depth change for every start element, including those passed to a delegate, so
        // mLevel tracks the full nesting.
        mCurrState = 1;
        mLevel++;
    }

    /** Decodes an obfuscated string by XOR-ing each character with a five-value key. */
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        do {
            int key;
            // Keys cycle by index mod 5; for example index 7 gives 7 % 5 = 2 and uses k2.
            switch (i % 5) {
            case 0:
                key = k0;
                break;
            case 1:
                key = k1;
                break;
            case 2:
                key = k2;
                break;
            case 3:
                key = k3;
                break;
            default:
                key = k4;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (length > i);
        return new String(cs).intern();
    }

    /**
     * These IDs are stored in mCurrElemID and select the case in startElement and endElement.
     */
    private static final int ELEM_SYNTAXES = 1;
    private static final int ELEM_IDENTIFICATION_SYNTAX = 2;
    private static final int ELEM_IDENTIFICATION_PRESENTATION_CONTEXT_ID = 3;
    private static final int ELEM_CONTEXT_NEGOTIATION = 4;
    private static final int ELEM_IDENTIFICATION_TRANSFER_SYNTAX = 5;
    private static final int ELEM_IDENTIFICATION_FIXED = 6;

    final Asn1XmlEmbeddedPDV_identification pdvIdentification;
    /**
     * Set only while a sequence child is being decoded; null for scalar children.
     */
    Asn1XerSaxHandler delegate = null;
    /**
     * Cleared at every start element, so it holds only the text since the latest one.
     */
    StringBuffer text = new StringBuffer();

    static private final String[] strings = new String[] {
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
        decode(decode("", 58, 93, 84, 74, 85), 34, 117, 75, 48, 116),
    };
}
