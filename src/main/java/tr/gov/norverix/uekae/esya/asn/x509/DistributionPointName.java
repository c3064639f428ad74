/*
 * Holds a choice between a full name, kept as GeneralNames, and a name relative to the CRL issuer,
 * kept as a RelativeDistinguishedName, and converts it to and from BER. decode reads one tag,
 * constructed [0] or [1], builds the matching value and stores it with its choice ID through
 * setElement. encode switches on that ID to write the element back under the same tag. getElemName
 * and print turn the ID into a caption from the masked label table.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * The name of a distribution point: either a full name (a sequence of
 * GeneralName values) or a name relative to the CRL issuer.
 */
public class DistributionPointName extends Asn1Choice {
    /**
     * Choice IDs stored by setElement and switched on by encode and getElemName: _FULLNAME pairs
     * with tag [0] and _NAMERELATIVETOCRLISSUER with tag [1].
     */
    public static final byte _FULLNAME = (byte) 1;
    public static final byte _NAMERELATIVETOCRLISSUER = (byte) 2;
    private static final long serialVersionUID = 55L;

    /**
     * print uses index 3 for its header line; getElemName uses 1 for the full name, 0 for the
     * relative name and 2 when neither ID is set.
     */
    private static final String[] labels = new String[4];
    static {
        labels[0]      = unmask("");
        labels[1]      = unmask("");
        labels[2]      = unmask("");
        labels[3]      = unmask("");
        setKey(CrlDistributionKeys.KEY);
    }

    // Labels are stored masked; each char is XORed with a five-value cycling key.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Same cycling scheme as in DistributionPoint, but with this class's own five mask
            // values.
            switch (i % 5) {
            case 0:
                mask = 104;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 73;
                break;
            case 3:
                mask = 24;
                break;
            default:
                mask = 122;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public DistributionPointName() {
    } //--- DistributionPointName

    public DistributionPointName(byte choiceID, Asn1Type element) {
        // The element's type must fit choiceID, because encode casts it by ID.
        setElement(choiceID, element);
    } //--- DistributionPointName

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
        {
        // The choice has no tag of its own, so explicit and len are not consulted; the
        // alternative's tag is read directly and selects the branch.
        Asn1Tag elementTag = new Asn1Tag();

        buffer.mark(8);
        int elemLen = buffer.decodeTagAndLength(elementTag);
        // The count is taken after the tag and length, so the later difference measures only the
        // content bytes.
        int sublen = buffer.getByteCount();
        if (elementTag.equals((short)128, (short)32, 0)) {
            GeneralNames _fullNameValue = new GeneralNames() ;
            _fullNameValue.decode(buffer, false, elemLen);
            setElement(_FULLNAME, _fullNameValue);
        }
        else if (elementTag.equals((short)128, (short)32, 1)) {
            RelativeDistinguishedName _nameRelativeToCRLIssuerValue = new RelativeDistinguishedName() ;
            _nameRelativeToCRLIssuerValue.decode(buffer, false, elemLen);
            setElement(_NAMERELATIVETOCRLISSUER,
                _nameRelativeToCRLIssuerValue);
        }
        else {
            // Any other tag, including a primitive [0] or [1], is not a valid alternative and ends
            // decoding.
            throw new Asn1InvalidChoiceOptionException(buffer, elementTag);
        }
        sublen = buffer.getByteCount() - sublen;
        // A length of -9999 is exempt. Otherwise, for example, a 12-byte [0] whose GeneralNames
        // consumes only 10 bytes fails.
        if (elemLen != -9999 && elemLen != sublen) {
            throw new Asn1InvalidLengthException();
        }
    } //--- decode

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        {
        int size = 0;
        int elemLen;

        // The element is cast according to the choice ID, so an element of the wrong type for its
        // ID fails here with a ClassCastException.
        switch (this.choiceID) {
        case _FULLNAME:
            elemLen = ((GeneralNames)getElement()).encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 0,
                elemLen);
            break;

        case _NAMERELATIVETOCRLISSUER:
            elemLen = ((RelativeDistinguishedName)getElement()).encode(buffer, false);
            size += elemLen + buffer.encodeTagAndLength((short)128, (short)32, 1,
                elemLen);
            break;

        // An ID outside the two alternatives has nothing to encode.
        default:
            throw new Asn1InvalidChoiceOptionException();

        }
        return (size);
    } //- encode

    @Override
    public String getElemName() {
        switch (this.choiceID) {
        case _FULLNAME:
            return labels[1];
        case _NAMERELATIVETOCRLISSUER:
            return labels[0];
        }
        // Fallback caption when the ID matches neither alternative.
        return labels[2];
    } //--- getElemName

    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + labels[3]);
        // Without an element, only the header and the closing blank line are printed.
        if (this.element != null)
            this.element.print(out, this.getElemName(), level + 1);
        indent(out, level);
        out.println("");
    } //--- print

    /**
     * Replaces any earlier alternative and its ID; the value is stored as given.
     */
    public void set_fullName(GeneralNames value) {
        setElement(_FULLNAME, value);
    }

    public void set_nameRelativeToCRLIssuer(RelativeDistinguishedName value) {
        setElement(_NAMERELATIVETOCRLISSUER, value);
    }

} //--- DistributionPointName
