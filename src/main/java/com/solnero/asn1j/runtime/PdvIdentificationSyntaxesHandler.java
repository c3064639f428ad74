/*
 * Decodes the syntaxes sequence from XER XML into the abstract_ and transfer object identifiers of
 * syntaxes. startElement matches the two children at depth 1 strictly in table order through
 * getElementID, and characters collects their text. endElement decodes that text when a child
 * closes, and endGroup then checks that both values were found. init must run before decoding,
 * because it resets lastElemIndex and nulls both fields, and endGroup relies on those nulls to
 * detect a missing child.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class PdvIdentificationSyntaxesHandler extends Asn1XerSaxHandler {

    public PdvIdentificationSyntaxesHandler (Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes) {
        this.syntaxes = syntaxes;
    }

    public void characters (char[] ch, int start, int length) {
        // State 1: element started, 2: reading characters
        if (mCurrState != 1 && mCurrState != 2)
            return;

        // Only text inside a child (depth 2 or more) is kept.
        if (mLevel < 2) {
            // Ignore text outside of child elements
            return;
        }

        mCurrState = 2;
        text.append(ch, start, length);
    }

    public void endElement (String uri, String name, String qName) throws SAXException {
        boolean altFlow = Asn1Exception.controlFlowFlag;
        mLevel--;
        // Closing the sequence element itself marks the handler complete.
        if (mLevel == 0) {
            setComplete();
            if (!altFlow) {
                mCurrState = 3;
                return;
            }
        }
        if (mLevel == 1) {
            try {
                // A child that contained nested elements leaves state 3, so no value is decoded
                // for it.
                switch (mCurrElemID) {
                case ABSTRACT_ID:
                    // Element compiled as ObjectIdentifier
                    if (mCurrState != 1 && mCurrState != 2)
                        break;
                    // No earlier value can be replaced, because getElementID never returns the
                    // same child twice.
                    syntaxes.abstract_ = new Asn1ObjectIdentifier();
                    syntaxes.abstract_.decodeXML(text.toString(), null);
                    if (!altFlow)
                        break;
                    // fall through
                case TRANSFER_ID:
                    // Element compiled as ObjectIdentifier
                    if (mCurrState == 1 || mCurrState == 2) {
                        syntaxes.transfer = new Asn1ObjectIdentifier();
                        syntaxes.transfer.decodeXML(text.toString(), null);
                    }
                    break;

                default:
                    break;
                }
            }
            catch (Asn1Exception e) {
                throw new SAXException(e.getMessage());
            }
        }
        mCurrState = 3;
    }

    public void endGroup () throws Asn1XmlSaxMisReqElemExc {
        // Make sure all required elements were found
        if (syntaxes.abstract_ == null)
            throw new Asn1XmlSaxMisReqElemExc(strings[0]);

        if (syntaxes.transfer == null)
            throw new Asn1XmlSaxMisReqElemExc(strings[1]);

        // Clears the handler stored on the syntaxes object once both values are present.
        Asn1XmlEmbeddedPDV_identification_syntaxes.setSaxHandler(syntaxes, null);
    }

    /**
     * Returns the ID of the matching child element, or -1
     */
    protected int getElementID(String uri, String name, String qName) {
        boolean altFlow = Asn1Exception.controlFlowFlag;
        // Both entries are required, and the order abstract then transfer is the order children
        // must appear in.
        Asn1XerElemInfo info[] = {
            new Asn1XerElemInfo(new String[] {
                                strings[2]
        }, false, ABSTRACT_ID), new Asn1XerElemInfo(new String[] {
                                strings[1]
        }, false, TRANSFER_ID)
        };

        // Look forward only from the last matched element
        int i = lastElemIndex + 1;
        // With lastElemIndex -1 and a transfer element first, info[0] does not match and is
        // required, so -1 is returned. After abstract matches, lastElemIndex is 0 and the search
        // starts at 1. After transfer, it starts at 2 and nothing matches.
        int elemLen = info.length;
        for (; i < elemLen; i++) {
            if (info[i].matches(name)) {
                lastElemIndex = i;
                return info[i].getID();
            }
            if (info[i].isOptional() == false || altFlow)
                return -1;
        }

        return -1;
    }

    public void init(int startLevel) {
        super.init(startLevel);
        // Resets ordering and values so a reused handler starts a fresh sequence.
        lastElemIndex = -1;
        syntaxes.abstract_ = null;
        syntaxes.transfer = null;
    }

    public void startElement (String uri, String name, String qName, Attributes attributes) throws Asn1XmlSaxUnexpElemExc {
        if (mLevel == 0) {
            // Reality check: is this what we expect ?
            if (matchXMLElemName(name) == false) {
                throw new Asn1XmlSaxUnexpElemExc(name);
            }
        } else {
            if (mLevel == 1) {
                // Only direct children are looked up; deeper elements just adjust depth and text.
                int elemID = getElementID(uri, name, qName);
                if (elemID == -1) {
                    // Unknown element: leave it to the enclosing handler when decoding as a group
                    if (isDecodingAsGroup() == true) {
                        // A false value hands the unmatched element back to the enclosing group
                        // handler.
                        mConsumedStartElement = false;
                        return;
                    }
                    throw new Asn1XmlSaxUnexpElemExc(name);
                } else {
                    mCurrElemID = elemID;
                }
            }
            // Ignore inter-element whitespace
            text.setLength(0);
        }
        // Every start element advances the depth, matching the decrement in endElement.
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
            // The key rotates by index mod 5, so index 5 uses k0 again.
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

    final Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes;
    /**
     * -1 means no child has matched yet, so the next search begins at the first entry.
     */
    private int lastElemIndex = -1;
    StringBuffer text = new StringBuffer();
    private final static byte ABSTRACT_ID = 1;
    private final static byte TRANSFER_ID = 2;

    static private final String[] strings = new String[] {
        decode(decode("", 94, 95, 93, 92, 53), 24, 11, 45, 41, 84),
        decode(decode("", 94, 95, 93, 92, 53), 24, 11, 45, 41, 84),
        decode(decode("", 94, 95, 93, 92, 53), 24, 11, 45, 41, 84),
    };
}
