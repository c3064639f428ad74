/*
 * Encodes and decodes a BER CHOICE between a NumericString (universal tag 0x12) and a
 * PrintableString (universal tag 0x13), each limited to 1 to 16 characters. decode reads the tag
 * and length, rewinds, and lets the matching string type decode its own header, then compares the
 * declared length with the bytes consumed. encode writes the alternative selected by choiceID
 * under the same size limits. getElemName and print report that alternative through the labels
 * table, and the setters select it by number: 1 for numeric, 2 for printable.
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

import java.io.PrintStream;

public class PrivateDomainName extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _NUMERIC = 1;
    public static final byte _PRINTABLE = 2;
    private static final String[] labels;
    public PrivateDomainName() {
        super();
    }
    public PrivateDomainName(byte code, Asn1Type value) {
        super();
        setElement(code, value);
    }
    @Override
    public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit, int implicitLen) {
        int llen = 0;
        boolean found = false;
        int dataLen = 0;
        Asn1Tag lexttag = null;
        int ldatalen = 0;
        lexttag = new Asn1Tag();
        // Marks the start so the chosen string decoder can re-read the header after reset; the
        // header is read here only to pick the alternative and learn its length.
        aBuf.mark (8);
        llen = aBuf.decodeTagAndLength (lexttag);
        // dataLen is the offset just past the header, so the count after the element decode minus
        // this value gives the content size.
        dataLen = aBuf.getByteCount ();
        if (lexttag.equals ((short)0x00, (short)0x00, 0x12)) {
            aBuf.reset ();
            Asn1NumericString a0 = new Asn1NumericString ();
            try {
                // Decoded with explicit set, so the NumericString reads the universal header that
                // reset put back in front of it.
                a0.decode (aBuf, true, llen);
                // Sizes outside 1 to 16 fail with a constraint violation; for example, a
                // 17-character value is rejected after it has been read.
                if ((a0.getLength () < 1) || (a0.getLength () > 16)) {
                    throw new Asn1ConsVioException(labels[4],
                            a0.getLength ());
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
            setElement (1, a0);
            // found is set only when AlgorithmIdentifier.bypass is false.
            found = !AlgorithmIdentifier.bypass;
        }
        if (lexttag.equals ((short)0x00, (short)0x00, 0x13)) {
            aBuf.reset ();
            Asn1PrintableString a1 = new Asn1PrintableString ();
            try {
                a1.decode (aBuf, true, llen);
                if ((a1.getLength () < 1) || (a1.getLength () > 16)) {
                    throw new Asn1ConsVioException(labels[3],
                            a1.getLength ());
                }
            }
            catch (Asn1Exception ex) {
                throw ex;
            }
            setElement (2, a1);
            found = !AlgorithmIdentifier.bypass;
        }
        try {
            // Any tag other than 0x12 or 0x13 leaves found false and is reported together with
            // that tag.
            if (!found) {
                throw new Asn1InvalidChoiceOptionException(aBuf, lexttag);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        // Example: a PrintableString header 13 05 is 2 bytes. After reset, decode reads those 2
        // plus 5 content bytes and ends 5 bytes past dataLen, so ldatalen is 5 and matches llen. A
        // length of -9999 skips the comparison.
        ldatalen = aBuf.getByteCount () - dataLen;
        try {
            if ((llen != -9999) && (llen != ldatalen)) {
                throw new Asn1InvalidLengthException();
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        return;
    }
    @Override
    public int encode(Asn1BerEncodeBuffer aBuf, boolean explicit) {
        int dataLen = 0;
        // choiceID was set through setElement by decode or a setter, and getElement's value is
        // cast to the string type that matches it.
        switch (choiceID) {
            case 1: {
                Asn1NumericString a1 = (Asn1NumericString)getElement ();
                try {
                    // Size is checked again here because set_numeric and the two-argument
                    // constructor accept values of any length.
                    if ((a1.getLength () < 1) || (a1.getLength () > 16)) {
                        throw new Asn1ConsVioException(labels[1],
                                a1.getLength ());
                    }
                }
                catch (Asn1Exception ex) {
                    throw ex;
                }
                // The string writes its own universal tag and length, so no extra header is added;
                // the explicit argument is not used by this method.
                dataLen += a1.encode (aBuf, true);
                if (!AlgorithmIdentifier.bypass) {
                    break;
                }
            }
            case 2: {
                Asn1PrintableString a2 = (Asn1PrintableString)getElement ();
                try {
                    if ((a2.getLength () < 1) || (a2.getLength () > 16)) {
                        throw new Asn1ConsVioException(labels[0],
                                a2.getLength ());
                    }
                }
                catch (Asn1Exception ex) {
                    throw ex;
                }
                dataLen += a2.encode (aBuf, true);
                if (!AlgorithmIdentifier.bypass) {
                    break;
                }
            }
            // An unset choiceID, or any value other than 1 or 2, throws an invalid-choice
            // exception.
            default: {
                try {
                    throw new Asn1InvalidChoiceOptionException();
                }
                catch (Asn1Exception ex) {
                    throw ex;
                }
            }
        }
        return dataLen;
    }
    @Override
    public String getElemName() {
        switch (choiceID) {
            case 1: {
                return labels[7];
            }
            case 2: {
                return labels[5];
            }
            default: {
                return labels[6];
            }
        }
    }
    @Override
    public void print(PrintStream ps, String label, int level) {
        try {
            indent(ps, level);
            ps.println(label + labels[2] );
            // Only a set element is printed, one level deeper and named by getElemName.
            if (element != null) {
                this.element.print(ps, getElemName(), level + 1);
            }
        }
        catch (Asn1ConsVioException ex) {
            throw ex;
        }
        indent(ps, level);
        ps.println("");
    }
    /**
     * Selects alternative 1; the 1 to 16 size limit is enforced later by encode, not here.
     */
    public void set_numeric(Asn1NumericString value) {
        setElement (1, value);
    }
    public void set_printable(Asn1PrintableString value) {
        setElement (2, value);
    }

    static {
        // Applies the same per-character XOR scheme as the PrincipalName label table, with its own
        // five constants cycled by position modulo 5.
        String[] tmpLabels = new String[8];
        String[] encoded = {"", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] cur = encoded[index].toCharArray();
            int len = cur.length;
            int pos = 0;
            // the first char is decoded before the length is checked
            if (cur.length > 0) do {
                int key = pos % 5;
                cur[pos] ^= (char) (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 111 : 66 : 54 : 104 : 92);
                pos++;
            } while (pos < len);
            tmpLabels[index] = new String(cur).intern();
        }
        labels = tmpLabels;
        setKey(RuntimeKeyTable.key);
    }
}
