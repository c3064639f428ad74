/*
 * Encodes and decodes, under BER, an ASN.1 CHOICE between a three-character NumericString (choice
 * 1) and a two-character PrintableString (choice 2), optionally wrapped in an application-class
 * outer tag. The static initializer fills stringTable once, and every method reads it for error
 * messages, element names and the print suffix. decode peeks the alternative's tag to pick a
 * branch, enforces the fixed length and stores the value with setElement. encode reads choiceID
 * and the stored element, enforces the same length, writes the value and then the outer header
 * when asked.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CountryName extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Eight strings, read by slot: 0 and 1 for decode length failures, 3 and 4 for encode length
     * failures, 5 to 7 for element names and 2 for the suffix print appends to the field name.
     */
    private static final String[] stringTable = new String[8];

    static {
        // Each pass of parsingLoop builds one entry: it copies serializedStrings into a char
        // array, XORs every character with a key chosen by its index, interns the result and
        // stores it at stringTableIndex.
        int stringTableIndex = 0;
        // stage begins at -1, so the first pass takes the default branch and fills slot 0. Each
        // later stage fills the next slot, so slots 0 through 7 are written in order, and stage 6
        // leaves the loop after writing slot 7.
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
                        // The key repeats every 5 characters: index 0 uses 13, 1 uses 73, 2 uses
                        // 41, 3 uses 79 and 4 uses 117. So index 7 (7 % 5 = 2) is XORed with 41.
                        int keySlot = keyIndex % 5;
                        chars[position] = (char) (c ^ (keySlot != 0 ?
                                keySlot != 1 ?
                                        keySlot != 2 ?
                                                keySlot != 3 ?
                                                        117 :
                                                        79 :
                                                41 :
                                        73 :
                                13));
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
                            stringTableIndex = 7;
                            serializedStrings = "";
                            stage = 6;
                            continue parsingLoop;
                        case 6:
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

        // Application class (64), constructed form (32), tag number 1. decode matches it and
        // encode writes it only when explicit is true.
        TAG = new Asn1Tag((short) 64, (short) 32, 1);
        // Runs once, at class load, after the string table is complete.
        Asn1Type.setKey(KeyHolder.key);
    }

    /**
     * Values passed to setElement and compared against choiceID in encode and getElemName. Any
     * other choiceID makes encode throw.
     */
    public static final byte _X121_DCC_CODE = 1;
    public static final byte _ISO_3166_ALPHA2_CODE = 2;

    public static final Asn1Tag TAG;

    public CountryName() {
        super();
    }

    /**
     * encode accepts only the two constants above as tag. It casts value to the matching string
     * type, so an Asn1NumericString must go with _X121_DCC_CODE and an Asn1PrintableString with
     * _ISO_3166_ALPHA2_CODE.
     */
    public CountryName(byte tag, Asn1Type value) {
        setElement(tag, value);
    }

    /**
     * Reads one alternative from berDecBuf into this choice. implLen is not used; the length check
     * relies on the length in the alternative's own header.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer berDecBuf, boolean explicit, int implLen)
            throws Asn1Exception {
        // While fallThrough is false, the first matching branch sets terminated and the later
        // branches are skipped.
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        boolean terminated = false;
        if (explicit) {
            // The outer application tag must precede the alternative; matchTag consumes it before
            // the inner header is peeked.
            Asn1Type.matchTag(berDecBuf, TAG);
        }
        Asn1Tag classAndTag = new Asn1Tag();
        // The alternative's tag and length are read only to choose a branch. mark lets reset
        // rewind, so the chosen string type decodes its own tag and length again.
        berDecBuf.mark(8);
        int lenCount = berDecBuf.decodeTagAndLength(classAndTag);
        int origCount = berDecBuf.getByteCount();
        // Universal class, primitive form, tag 18 is NumericString. It must be exactly three
        // characters: "123" is accepted, while "12" raises Asn1ConsVioException with
        // stringTable[0] and length 2.
        if (classAndTag.equals((short) 0, (short) 0, 18)) {
            berDecBuf.reset();
            Asn1NumericString element0_1 = new Asn1NumericString();
            try {
                element0_1.decode(berDecBuf, true, lenCount);
                if (element0_1.getLength() != 3) {
                    throw new Asn1ConsVioException(stringTable[0], element0_1.getLength());
                }
            } catch (Asn1Exception firstChance) {
                throw firstChance;
            }
            try {
                setElement(_X121_DCC_CODE, element0_1);
            } catch (Asn1Exception ogdenNashHack$) {
                throw ogdenNashHack$;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Tag 19 is PrintableString and must be exactly two characters. "AB" passes; a
        // three-letter value fails with stringTable[1] and length 3.
        if (!terminated && classAndTag.equals((short) 0, (short) 0, 19)) {
            berDecBuf.reset();
            Asn1PrintableString element0_2 = new Asn1PrintableString();
            try {
                element0_2.decode(berDecBuf, true, lenCount);
                if (element0_2.getLength() != 2) {
                    throw new Asn1ConsVioException(stringTable[1], element0_2.getLength());
                }
            } catch (Asn1Exception newObj) {
                throw newObj;
            }
            try {
                setElement(_ISO_3166_ALPHA2_CODE, element0_2);
            } catch (Asn1Exception localAsn1Exception2) {
                throw localAsn1Exception2;
            }
            if (!fallThrough) {
                terminated = true;
            }
        }
        // Neither tag matched, so the input holds an alternative this choice does not define.
        if (!terminated) {
            try {
                throw new Asn1InvalidChoiceOptionException(berDecBuf, classAndTag);
            } catch (Asn1Exception lEx) {
                throw lEx;
            }
        }
        // Counts the bytes consumed since the peeked header. If lenCount is not -9999 and differs
        // from this count, the input is rejected.
        int choiceLen = berDecBuf.getByteCount() - origCount;
        if ((lenCount != -9999) && (lenCount != choiceLen)) {
            try {
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception lEx) {
                throw lEx;
            }
        }
    }

    /**
     * Writes the chosen alternative and then, when explicit, the outer header over its length. The
     * return value is the total number of bytes added. For choice 2 holding "AB", the
     * PrintableString takes 4 bytes (tag, length, two characters); explicit adds a tag byte and a
     * one-byte length, so 6 is returned.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer berEncBuf, boolean explicit)
            throws Asn1Exception {
        boolean fallThrough = AlgorithmIdentifier.fallThrough;
        boolean terminated = false;
        int implVrsnLen;
        int tmpLen;

        implVrsnLen = 0;
        // An unset or unknown choiceID reaches default, which leaves terminated false and leads to
        // Asn1InvalidChoiceOptionException.
        switch (choiceID) {
            case _X121_DCC_CODE: {
                Asn1NumericString _elmnt = (Asn1NumericString) getElement();
                try {
                    // Repeats decode's three-character rule, because set_x121_dcc_code and the
                    // constructor store values of any length. The message comes from
                    // stringTable[4].
                    if (_elmnt.getLength() != 3) {
                        throw new Asn1ConsVioException(stringTable[4], _elmnt.getLength());
                    }
                } catch (Asn1Exception genName) {
                    throw genName;
                }
                tmpLen = _elmnt.encode(berEncBuf, true);
                implVrsnLen += tmpLen;
                if (!fallThrough) {
                    terminated = true;
                    break;
                }
            }
            case _ISO_3166_ALPHA2_CODE: {
                Asn1PrintableString _elmnt = (Asn1PrintableString) getElement();
                try {
                    // Same two-character rule as decode, reported with stringTable[3].
                    if (_elmnt.getLength() != 2) {
                        throw new Asn1ConsVioException(stringTable[3], _elmnt.getLength());
                    }
                } catch (Asn1Exception genName) {
                    throw genName;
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
            } catch (Asn1Exception genName) {
                throw genName;
            }
        }
        // implVrsnLen is the content length at this point, which the outer header must state
        // before its own bytes are added.
        if (explicit) {
            tmpLen = berEncBuf.encodeTagAndLength(TAG, implVrsnLen);
            implVrsnLen += tmpLen;
        }

        return implVrsnLen;
    }

    /**
     * Returns stringTable[6] or [7] for the two alternatives and stringTable[5] otherwise. print
     * uses the result as the nested element's field name.
     */
    @Override
    public String getElemName() {
        switch (choiceID) {
            case _X121_DCC_CODE:
                return stringTable[6];
            case _ISO_3166_ALPHA2_CODE:
                return stringTable[7];
            default:
                return stringTable[5];
        }
    }

    /**
     * Prints the field name plus stringTable[2] at the given indent, then the element one level
     * deeper, then an indented blank line. With no element, only the two outer lines appear.
     */
    @Override
    public void print(PrintStream _ps, String _fldName, int level) {
        indent(_ps, level);
        _ps.println(_fldName + stringTable[2]);
        if (element != null) {
            element.print(_ps, getElemName(), level + 1);
        }
        indent(_ps, level);
        _ps.println("");
    }

    /**
     * Stores the value without a length check; encode rejects anything other than two characters.
     */
    public void set_iso_3166_alpha2_code(Asn1PrintableString value) {
        setElement(_ISO_3166_ALPHA2_CODE, value);
    }

    /**
     * Stores the value without a length check; encode rejects anything other than three
     * characters.
     */
    public void set_x121_dcc_code(Asn1NumericString value) {
        setElement(_X121_DCC_CODE, value);
    }
}
