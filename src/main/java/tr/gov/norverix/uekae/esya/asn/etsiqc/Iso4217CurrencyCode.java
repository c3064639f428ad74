/*
 * Decodes and encodes a currency CHOICE that holds either an INTEGER from 1 to 999 or a
 * PrintableString of exactly three characters. decode reads one tag and length, rewinds, decodes
 * the alternative that matches, checks its range or length and stores it with setElement. encode
 * checks the same limits on the stored element before writing it. Both read the static
 * MonetaryValue.decodeCount, and decode raises it when BaseASNWrapper.flowCount is nonzero, so
 * behaviour depends on counters shared with those classes.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class Iso4217CurrencyCode extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * These IDs are the values setElement stores in choiceID, and encode and getElemName switch on
     * them.
     */
    public static final byte _NUMERIC = 1;
    public static final byte _ALPHABETIC = 2;

    /**
     * Index 0 is the header in print, 1 to 4 are constraint messages, and 5 to 7 are element
     * names.
     */
    private static final String[] _labels_;
    static {
        // labels are stored XOR-masked and unmasked when the class loads
        String[] masked = { "", "", "", "", "", "", "", "" };
        String[] ls = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] cs = masked[n].toCharArray();
            int pos = 0;
            if (cs.length > 0) do {
                int mask;
                // Only the position decides the mask: position 7 gives 7 % 5 = 2, so that
                // character is XORed with 39, and positions 1 and 4 fall to the default.
                switch (pos % 5) {
                    case 0: mask = 126;
                        break;
                    case 2: mask = 39;
                        break;
                    case 3: mask = 65;
                        break;
                    default: mask = 21;
                        break;
                }
                cs[pos] = (char) (cs[pos] ^ mask);
                pos++;
            } while (pos < cs.length);
            // Interned, so equal labels share one String instance.
            ls[n] = new String(cs).intern();
        }
        _labels_ = ls;
    }




    public Iso4217CurrencyCode() {
    }

    /**
     * encode accepts only _NUMERIC or _ALPHABETIC as choiceID.
     */
    public Iso4217CurrencyCode(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    public void set_numeric(Asn1Integer element) {
        setElement(_NUMERIC, element);
    }

    public void set_alphabetic(Asn1PrintableString element) {
        setElement(_ALPHABETIC, element);
    }



    public void decode(Asn1BerDecodeBuffer ba, boolean lenImplicit, int berTLen) {
        int count = MonetaryValue.decodeCount;
        // decodeCount is shared and can be changed by earlier calls, so expl can differ between
        // calls.
        boolean expl = count == 0;
        Asn1Tag tag = new Asn1Tag();
        int tlenSaved = 0;

        try {
            {
                // The mark lets reset return to the start of the tag, so the chosen alternative
                // decodes with its own tag included.
                ba.mark(8);
                berTLen=ba.decodeTagAndLength(tag);
                // The byte count after the header is kept so the bytes read can later be measured
                // against berTLen.
                tlenSaved=ba.getByteCount();
                decoded: {
                    // Universal class, primitive form, number 2 is INTEGER.
                    if (tag.equals((short) 0, (short) 0, 2)) {
                        ba.reset(); {
                            Asn1Integer lde = new Asn1Integer();
                            lde.decode(ba, true, berTLen);
                            // For example, 0 and 1000 are rejected, and 978 is accepted.
                            if (lde.value < 1 || lde.value > 999) {
                                throw new Asn1ConsVioException(_labels_[4],lde.value);
                            }

                            setElement(_NUMERIC, lde);
                        }
                        // If expl is false, a matched INTEGER does not leave the block: the
                        // PrintableString test runs next and, failing that, the choice exception
                        // is thrown.
                        if (expl) break decoded;
                    }
                    // Universal number 19 is PrintableString.
                    if (tag.equals((short) 0, (short) 0, 19)) {
                        ba.reset(); {
                            Asn1PrintableString lde = new Asn1PrintableString();
                            lde.decode(ba, true, berTLen);
                            // The length must be exactly 3: "EUR" passes, "EU" or "EURO" is
                            // rejected.
                            if (lde.getLength() != 3) {
                                throw new Asn1ConsVioException(_labels_[3],lde.getLength());
                            }

                            setElement(_ALPHABETIC, lde);
                        }
                        if (expl) break decoded;
                    }

                    // Reached when neither tag matched, or when a match did not break out because
                    // expl was false.
                    throw new Asn1InvalidChoiceOptionException(ba, tag);
                }
            }
        } catch (Asn1Exception ae) {
            throw ae;
        }

        // A berTLen of -9999 skips the length check.
        if (berTLen==-9999) {
        } else {
            // The header length must equal the bytes read since tlenSaved; for example, berTLen 2
            // passes only if 2 bytes were consumed after it.
            if (berTLen!=(ba.getByteCount() - tlenSaved)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // While flowCount is nonzero, each decode adds one to decodeCount; once it is nonzero,
        // later decode and encode calls here and in MonetaryValue take the expl-false paths.
        if (BaseASNWrapper.flowCount != 0) {
            MonetaryValue.decodeCount = count + 1;
        }
    }

    public int encode(Asn1BerEncodeBuffer ba, boolean lenImplicit) {
        boolean expl=MonetaryValue.decodeCount == 0;
        int encodeLen=0;

        {
            {
                // When expl is false, a case does not return and runs on into the next case with
                // the same stored element.
                switch (choiceID) {
                    case _NUMERIC: {
                        {
                            Asn1Integer lde = (Asn1Integer) getElement();
                            if (lde.value < 1 || lde.value > 999) {
                                throw new Asn1ConsVioException(_labels_[2],lde.value);
                            }
                        }
                        encodeLen += ((Asn1Integer) getElement()).encode(ba, true);
                        if (expl) return encodeLen;
                    }
                    case _ALPHABETIC: {
                        {
                            Asn1PrintableString lde = (Asn1PrintableString) getElement();
                            if (lde.getLength() != 3) {
                                throw new Asn1ConsVioException(_labels_[1],lde.getLength());
                            }
                        }
                        encodeLen += ((Asn1PrintableString) getElement()).encode(ba, true);
                        if (expl) return encodeLen;
                    }
                }
            }
            // Reached for a choiceID other than the two IDs, or after the cases run through
            // without returning.
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Prints a header line, then the chosen element one level deeper under its name, then an empty
     * line; an unset element is skipped.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + _labels_[0]);
        if (element != null)
            element.print(out, getElemName(), level+1);
        indent(out, level);
        out.println("");
    }

    /**
     * Maps choiceID to its label, and any other value gives label 7.
     */
    public String getElemName() {
        switch (choiceID) {
            case _NUMERIC:
                return _labels_[6];
            case _ALPHABETIC:
                return _labels_[5];
            default:
                return _labels_[7];
        }
    } // getElemName()

    static {
        // Passes this package's DecodeKeys.KEY to Asn1Type.setKey when the class loads.
        com.solnero.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.etsiqc.DecodeKeys.KEY);
    }
}
