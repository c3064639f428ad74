/*
 * Handles a SEQUENCE made of a currency choice, an amount INTEGER and an exponent INTEGER. decode
 * reads the three fields in that order inside a context bounded by the sequence length. encode
 * writes them in reverse order and can then add the SEQUENCE header. The public static decodeCount
 * is shared with Iso4217CurrencyCode: while it is zero every field is accepted, and when it is
 * nonzero each method throws a missing-required error right after handling its first field.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Index 7 is the print header, 8 to 10 name the printed fields, and the others are used in
     * missing-field messages.
     */
    private static final String[] _labels_;

    static {
        // labels are stored XOR-masked and unmasked when the class loads
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] ls = new String[masked.length];
        for (int n = 0; n < masked.length; n++) {
            char[] cs = masked[n].toCharArray();
            int pos = 0;
            if (cs.length > 0) do {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 114;
                        break;
                    case 1: mask = 7;
                        break;
                    case 2: mask = 94;
                        break;
                    case 3: mask = 70;
                        break;
                    default: mask = 118;
                        break;
                }
                cs[pos] = (char) (cs[pos] ^ mask);
                pos++;
            } while (pos < cs.length);
            ls[n] = new String(cs).intern();
        }
        _labels_ = ls;
    }


    /**
     * Both this class and Iso4217CurrencyCode read it, and Iso4217CurrencyCode.decode raises it.
     */
    public static int decodeCount;

    public tr.gov.norverix.uekae.esya.asn.etsiqc.Iso4217CurrencyCode currency;
    public Asn1Integer amount;
    public Asn1Integer exponent;

    /**
     * All three fields start null, and encode throws unless each is set.
     */
    public MonetaryValue() {
        init();
    }

    /**
     * The two longs are wrapped in new Asn1Integer objects, and currency is kept as given.
     */
    public MonetaryValue(Iso4217CurrencyCode currency, long amount, long exponent) {
        this.currency = currency;
        this.amount = new Asn1Integer(amount);
        this.exponent = new Asn1Integer(exponent);
    }

    public MonetaryValue(Iso4217CurrencyCode currency, Asn1Integer amount, Asn1Integer exponent) {
        this.currency = currency;
        this.amount = amount;
        this.exponent = exponent;
    }

    public void decode(Asn1BerDecodeBuffer ba, boolean lenImplicit, int berTLen) {
        boolean expl=(decodeCount == 0);

        if (lenImplicit) {
            berTLen = matchTag(ba, Asn1Tag.SEQUENCE);
        }
        // Clears fields left by an earlier decode, so a failed decode does not leave values from a
        // previous decode behind.
        init();
        // The context tracks how much of berTLen remains, which sets where the sequence ends.
        Asn1BerDecodeContext cxt = new Asn1BerDecodeContext(ba, berTLen);
        Asn1Tag tag;
        IntHolder itemTLen = new IntHolder();


        if (!cxt.expired()) {

            // The tag is only peeked, because the currency decode reads the tag and length itself.
            tag = ba.peekTag();

            // The currency is a CHOICE, so either of its two alternative tags is accepted here
            // instead of one fixed tag.
            if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 0, 19)) {
                currency = new Iso4217CurrencyCode();
                // itemTLen.value is still 0 here; the choice decode reads its own length.
                currency.decode(ba, true, itemTLen.value);
                if (!expl) {
                    // flowCount is raised before the throw, and Iso4217CurrencyCode.decode checks
                    // it when deciding whether to raise decodeCount.
                    BaseASNWrapper.flowCount++;
                    throw new Asn1MissingRequiredException(ba, _labels_[4]);
                }
            } else  throw new Asn1MissingRequiredException(ba, _labels_[4]);


        }
        else throw new Asn1MissingRequiredException(ba, _labels_[6]);

        // amount and exponent have the same INTEGER tag, so only their order separates them: the
        // first INTEGER is amount and the second is exponent.
        if (cxt.matchElemTag((short) 0, (short) 0, 2, itemTLen, false)) {
            amount = new Asn1Integer();
            amount.decode(ba, true, itemTLen.value);
            if (!expl) {
                throw new Asn1MissingRequiredException(ba, _labels_[3]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(ba, _labels_[3]);
        }

        if (cxt.matchElemTag((short) 0, (short) 0, 2, itemTLen, false)) {
            exponent = new Asn1Integer();
            exponent.decode(ba, true, itemTLen.value);
            if (!expl) {
                throw new Asn1MissingRequiredException(ba, _labels_[5]);
            }
        }
        else {
            throw new Asn1MissingRequiredException(ba, _labels_[5]);
        }


        // After the three fields, another INTEGER left in the sequence raises an order error,
        // while a trailing element with another tag is not read.
        if (!cxt.expired()) {
            tag = ba.peekTag();
            if (tag.equals((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer ba, boolean lenImplicit) {
        boolean expl=(decodeCount == 0);
        int encodeLen=0;

        // Fields go in reverse order (exponent, then amount, then currency) because the header is
        // written last, so the output reads currency, amount, exponent.
        if (exponent != null) {
            encodeLen += exponent.encode(ba, true);
            if (!expl) {
                throw new Asn1MissingRequiredException(_labels_[0]);
            }
        } else {
            throw new Asn1MissingRequiredException(_labels_[0]);
        }

        if (amount != null) {
            encodeLen += amount.encode(ba, true);
            if (!expl) {
                throw new Asn1MissingRequiredException(_labels_[2]);
            }
        } else {
            throw new Asn1MissingRequiredException(_labels_[2]);
        }

        if (currency != null) {

            encodeLen += currency.encode(ba, true);
            if (!expl) {
                throw new Asn1MissingRequiredException(_labels_[1]);
            }

        } else {
            throw new Asn1MissingRequiredException(_labels_[1]);
        }

        // The header is added only when lenImplicit is true; for example, fields encoding to 5, 3
        // and 3 bytes give a length of 11.
        if (lenImplicit)
            encodeLen += ba.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);

        return encodeLen;
    }

    public void init() {
        currency = null;
        amount = null;
        exponent = null;
    }

    /**
     * Prints a header line, then each set field one level deeper under its label, and skips null
     * fields.
     */
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + _labels_[7]);

        // Any missing-required error from a field's print is rethrown unchanged.
        try {
            if (currency != null)
                currency.print(out, _labels_[10], level+1);
        } catch (Asn1MissingRequiredException merr) {
            throw merr;
        }

        try {
            if (amount != null)
                amount.print(out, _labels_[9], level+1);
        } catch (Asn1MissingRequiredException merr) {
            throw merr;
        }

        try {
            if (exponent != null)
                exponent.print(out, _labels_[8], level+1);
        } catch (Asn1MissingRequiredException merr) {
            throw merr;
        }

        indent(out, level);
        out.println("");
    }

    static {
        // Passes DecodeKeys.KEY to Asn1Type.setKey when the class loads.
        com.solnero.asn1j.runtime.Asn1Type.setKey(DecodeKeys.KEY);
    }
}
