/*
 * Encodes and decodes, under BER, an ASN.1 CHOICE among five universal string types: UTF8String,
 * PrintableString, TeletexString, UniversalString and BMPString, numbered 1 to 5. The only
 * constraint kept on each is a length of at least one. Unlike a tagged choice it has no tag of its
 * own, so decode always looks at the alternative's header directly and encode returns only the
 * alternative's bytes. The static initializer fills stringTable once, and decode, encode,
 * getElemName and print read messages and names from it by fixed slot. Values stored through the
 * constructor or the set_ methods are checked only when encode runs.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

public class DirectoryString extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Seventeen strings, read by slot: 0 to 4 for encode length failures, 6 to 10 for decode
     * length failures, 11 to 16 for element names and 5 for the suffix print appends to the field
     * name.
     */
    private static final String[] stringTable = new String[17];

    static {
        // Each pass of parsingLoop builds one entry: it copies serializedStrings into a char
        // array, XORs every character with a key chosen by its index, interns the result and
        // stores it at stringTableIndex.
        int stringTableIndex = 0;
        // stage begins at -1, so the first pass takes the default branch and fills slot 0. Stages
        // 0 to 15 then fill slots 1 to 16 in order, and stage 15 leaves the loop after writing
        // slot 16.
        int stage = -1;
        String serializedStrings = "";

        // XOR-decodes each masked entry of the string table in turn
        parsingLoop:
        while (true) {
            char[] chars = serializedStrings.toCharArray();
            int length = chars.length;
            int position = 0;
            // A single character is XORed at once. Longer entries reach the XOR through the end
            // test below, which sets decodeNext while characters remain.
            boolean decodeNext = length == 1;

            while (true) {
                if (decodeNext) {
                    int keyIndex = position;
                    while (true) {
                        char c = chars[position];
                        // The key repeats every 5 characters: index 0 uses 14, 1 uses 6, 2 uses
                        // 42, 3 uses 60 and 4 uses 120. So index 6 (6 % 5 = 1) is XORed with 6.
                        int keySlot = keyIndex % 5;
                        chars[position] = (char) (c ^ (keySlot != 0 ?
                                keySlot != 1 ?
                                        keySlot != 2 ?
                                                keySlot != 3 ?
                                                        120 :
                                                        60 :
                                                42 :
                                        6 :
                                14));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    // keyIndex is now one past the character just changed, so each XOR advances
                    // position by exactly one.
                    position = keyIndex;
                    decodeNext = false;
                    continue;
                }

                // Reached once every character has been XORed. The switch stores the entry and
                // then either prepares the next slot or ends the loop.
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 1;
                            stringTableIndex = 2;
                            continue parsingLoop;
                        case 1:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 2;
                            stringTableIndex = 3;
                            continue parsingLoop;
                        case 2:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 3;
                            stringTableIndex = 4;
                            continue parsingLoop;
                        case 3:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 4;
                            stringTableIndex = 5;
                            continue parsingLoop;
                        case 4:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 5;
                            stringTableIndex = 6;
                            continue parsingLoop;
                        case 5:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 6;
                            stringTableIndex = 7;
                            continue parsingLoop;
                        case 6:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 7;
                            stringTableIndex = 8;
                            continue parsingLoop;
                        case 7:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 9;
                            serializedStrings = "";
                            stage = 8;
                            continue parsingLoop;
                        case 8:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 10;
                            serializedStrings = "";
                            stage = 9;
                            continue parsingLoop;
                        case 9:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 11;
                            serializedStrings = "";
                            stage = 10;
                            continue parsingLoop;
                        case 10:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 12;
                            serializedStrings = "";
                            stage = 11;
                            continue parsingLoop;
                        case 11:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 13;
                            serializedStrings = "";
                            stage = 12;
                            continue parsingLoop;
                        case 12:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 13;
                            stringTableIndex = 14;
                            continue parsingLoop;
                        case 13:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 15;
                            serializedStrings = "";
                            stage = 14;
                            continue parsingLoop;
                        case 14:
                            stringTable[stringTableIndex] = decoded;
                            stringTableIndex = 16;
                            serializedStrings = "";
                            stage = 15;
                            continue parsingLoop;
                        case 15:
                            stringTable[stringTableIndex] = decoded;
                            break parsingLoop;
                        default:
                            stringTable[stringTableIndex] = decoded;
                            serializedStrings = "";
                            stage = 0;
                            stringTableIndex = 1;
                            continue parsingLoop;
                    }
                }
                decodeNext = true;
            }
        }

        // Runs once, at class load, after all seventeen entries are stored. No outer tag is built
        // here, unlike a tagged choice.
        Asn1Type.setKey(KeyHolder.key);
    }

    /**
     * Values passed to setElement and compared against choiceID. encode and getElemName handle
     * only 1 to 5; encode throws for any other choiceID.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;


    public DirectoryString() {
        super();
    }

    /**
     * encode casts value by tag, so the value's type must match: for example _UTF8STRING needs an
     * Asn1UTF8String and _BMPSTRING an Asn1BMPString.
     */
    public DirectoryString(byte tag, Asn1Type value) {
        setElement(tag, value);
    }

    /**
     * explicit and implLen are never read. With no tag of its own, the header peeked here is
     * always the string alternative's.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicit, int implLen)
            throws Asn1Exception {
        // While fallThrough is false, the first branch that matches sets terminated and the later
        // branches are skipped.
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        int choiceLen;
        boolean terminated = false;
        Asn1Tag classAndTag = new Asn1Tag();
        // The tag and length are read only to choose a branch. mark lets reset rewind, so the
        // chosen string type decodes its own header again.
        berDecBuf.mark(8);
        int lenCount = berDecBuf.decodeTagAndLength(classAndTag);
        int origCount = berDecBuf.getByteCount();
        // Universal class, primitive form, tag 12 is UTF8String. Each branch compares class, form
        // and number, so a constructed encoding with the same number matches no branch and ends in
        // Asn1InvalidChoiceOptionException.
        if (classAndTag.equals((short) 0, (short) 0, 12)) {
            berDecBuf.reset();
            Asn1UTF8String element0_1 = new Asn1UTF8String();
            try {
                element0_1.decode(berDecBuf, true, lenCount);
                // Every alternative needs at least one character. An empty value of length 0
                // raises Asn1ConsVioException carrying the slot's message and 0.
                if (element0_1.getLength() < 1) {
                    throw new Asn1ConsVioException(stringTable[8], element0_1.getLength());
                }
            } catch (Asn1Exception firstChance) {
                throw firstChance;
            }
            try {
                setElement(_UTF8STRING, element0_1);
            } catch (Asn1Exception ogdenNashHack$) {
                throw ogdenNashHack$;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Tag 19 is PrintableString; its empty-value message is stringTable[6].
        if (!terminated && classAndTag.equals((short) 0, (short) 0, 19)) {
            berDecBuf.reset();
            Asn1PrintableString element0_2 = new Asn1PrintableString();
            try {
                element0_2.decode(berDecBuf, true, lenCount);
                if (element0_2.getLength() < 1) {
                    throw new Asn1ConsVioException(stringTable[6], element0_2.getLength());
                }
            } catch (Asn1Exception newObj) {
                throw newObj;
            }
            try {
                setElement(_PRINTABLESTRING, element0_2);
            } catch (Asn1Exception localAsn1Exception2) {
                throw localAsn1Exception2;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Tag 20 is TeletexString, decoded as Asn1T61String; its empty-value message is
        // stringTable[9].
        if (!terminated && classAndTag.equals((short) 0, (short) 0, 20)) {
            berDecBuf.reset();
            Asn1T61String element0_3 = new Asn1T61String();
            try {
                element0_3.decode(berDecBuf, true, lenCount);
                if (element0_3.getLength() < 1) {
                    throw new Asn1ConsVioException(stringTable[9], element0_3.getLength());
                }
            } catch (Asn1Exception newObj) {
                throw newObj;
            }
            try {
                setElement(_TELETEXSTRING, element0_3);
            } catch (Asn1Exception localAsn1Exception3) {
                throw localAsn1Exception3;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Tag 28 is UniversalString; its empty-value message is stringTable[10].
        if (!terminated && classAndTag.equals((short) 0, (short) 0, 28)) {
            berDecBuf.reset();
            Asn1UniversalString element0_4 = new Asn1UniversalString();
            try {
                element0_4.decode(berDecBuf, true, lenCount);
                if (element0_4.getLength() < 1) {
                    throw new Asn1ConsVioException(stringTable[10], element0_4.getLength());
                }
            } catch (Asn1Exception newObj) {
                throw newObj;
            }
            try {
                setElement(_UNIVERSALSTRING, element0_4);
            } catch (Asn1Exception localAsn1Exception4) {
                throw localAsn1Exception4;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Tag 30 is BMPString; its empty-value message is stringTable[7].
        if (!terminated && classAndTag.equals((short) 0, (short) 0, 30)) {
            berDecBuf.reset();
            Asn1BMPString element0_5 = new Asn1BMPString();
            try {
                element0_5.decode(berDecBuf, true, lenCount);
                if (element0_5.getLength() < 1) {
                    throw new Asn1ConsVioException(stringTable[7], element0_5.getLength());
                }
            } catch (Asn1Exception newObj) {
                throw newObj;
            }
            try {
                setElement(_BMPSTRING, element0_5);
            } catch (Asn1Exception localAsn1Exception5) {
                throw localAsn1Exception5;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // None of the five universal tags matched, so the input holds an alternative this choice
        // does not define.
        if (!terminated) {
            try {
                throw new Asn1InvalidChoiceOptionException(berDecBuf, classAndTag);
            } catch (Asn1Exception lEx) {
                throw lEx;
            }
        }
        // Counts the bytes consumed since the peeked header. If lenCount is not -9999 and differs
        // from this count, the input is rejected.
        choiceLen = berDecBuf.getByteCount() - origCount;
        if ((lenCount != -9999) && (lenCount != choiceLen)) {
            try {
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception lEx) {
                throw lEx;
            }
        }

    }

    /**
     * Writes the chosen alternative and returns its byte count. explicit is ignored because there
     * is no outer tag to add. A UTF8String holding "abc" takes a tag byte, a length byte and three
     * content bytes, so 5 is returned.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicit)
            throws Asn1Exception {
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        boolean terminated = false;
        int implVrsnLen;
        int tmpLen;

        implVrsnLen = 0;
        // Each case casts getElement() to the type its constant stands for. choiceID values
        // outside 1 to 5 reach default and end in Asn1InvalidChoiceOptionException.
        switch (choiceID) {
            case _UTF8STRING: {
                Asn1UTF8String _elmnt = (Asn1UTF8String) getElement();
                try {
                    // Repeats decode's non-empty rule, because the setters store empty values
                    // unchecked. Each alternative uses its own message slot, here stringTable[4].
                    if (_elmnt.getLength() < 1) {
                        throw new Asn1ConsVioException(stringTable[4], _elmnt.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            case _PRINTABLESTRING: {
                Asn1PrintableString _elmnt = (Asn1PrintableString) getElement();
                try {
                    if (_elmnt.getLength() < 1) {
                        // Same rule for PrintableString, reported with stringTable[2].
                        throw new Asn1ConsVioException(stringTable[2], _elmnt.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            case _TELETEXSTRING: {
                Asn1T61String _elmnt = (Asn1T61String) getElement();
                try {
                    if (_elmnt.getLength() < 1) {
                        // Same rule for TeletexString, reported with stringTable[0].
                        throw new Asn1ConsVioException(stringTable[0], _elmnt.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            case _UNIVERSALSTRING: {
                Asn1UniversalString _elmnt = (Asn1UniversalString) getElement();
                try {
                    if (_elmnt.getLength() < 1) {
                        // Same rule for UniversalString, reported with stringTable[3].
                        throw new Asn1ConsVioException(stringTable[3], _elmnt.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            case _BMPSTRING: {
                Asn1BMPString _elmnt = (Asn1BMPString) getElement();
                try {
                    if (_elmnt.getLength() < 1) {
                        // Same rule for BMPString, reported with stringTable[1].
                        throw new Asn1ConsVioException(stringTable[1], _elmnt.getLength());
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            default:
                terminated = false;
        }
        if (!terminated) {
            try {
                throw new Asn1InvalidChoiceOptionException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // Only the alternative's own tag, length and content bytes are counted; nothing wraps
        // them.
        return implVrsnLen;
    }

    /**
     * Maps choices 1 to 5 to slots 14, 15, 12, 16 and 11, and any other value to slot 13. print
     * uses the result as the nested element's field name.
     */
    @Override
    public String getElemName() {
        switch (choiceID) {
            case _UTF8STRING:
                return stringTable[14];
            case _PRINTABLESTRING:
                return stringTable[15];
            case _TELETEXSTRING:
                return stringTable[12];
            case _UNIVERSALSTRING:
                return stringTable[16];
            case _BMPSTRING:
                return stringTable[11];
            default:
                return stringTable[13];
        }
    }

    /**
     * Prints the field name plus stringTable[5] at the given indent, then the element one level
     * deeper under getElemName, then an indented blank line. With no element, only the two outer
     * lines appear.
     */
    @Override
    public void print(java.io.PrintStream _ps, String _fldName, int level) {
        indent(_ps, level);
        _ps.println(_fldName + stringTable[5]);
        if (element != null) {
            element.print(_ps, getElemName(), level + 1);
        }
        indent(_ps, level);
        _ps.println("");
    }

    /**
     * Stores the value without a length check; encode rejects an empty value.
     */
    public void set_bmpString(Asn1BMPString value) {
        setElement(_BMPSTRING, value);
    }

    /**
     * Stores the value without a length check; encode rejects an empty value.
     */
    public void set_printableString(Asn1PrintableString value) {
        setElement(_PRINTABLESTRING, value);
    }

    /**
     * Stores the value without a length check; encode rejects an empty value.
     */
    public void set_teletexString(Asn1T61String value) {
        setElement(_TELETEXSTRING, value);
    }

    /**
     * Stores the value without a length check; encode rejects an empty value.
     */
    public void set_universalString(Asn1UniversalString value) {
        setElement(_UNIVERSALSTRING, value);
    }

    /**
     * Stores the value without a length check; encode rejects an empty value.
     */
    public void set_utf8String(Asn1UTF8String value) {
        setElement(_UTF8STRING, value);
    }
}
