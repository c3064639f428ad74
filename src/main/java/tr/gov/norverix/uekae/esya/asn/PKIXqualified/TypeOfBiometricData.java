/*
 * Models a BER CHOICE between two alternatives told apart by their universal tag: an INTEGER
 * decoded as PredefinedBiometricType and limited to 0 or 1, or an OBJECT IDENTIFIER. decode reads
 * the tag and length, rewinds, and lets the chosen type decode itself including its tag. It then
 * stores that type with setElement as choice 1 or 2 and checks the bytes consumed against the
 * declared length. encode dispatches on choiceID to the stored element and repeats the 0-or-1
 * check, while getElemName and print map choiceID to a label from messages.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TypeOfBiometricData extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /**
     * Choice numbers passed to setElement; encode and getElemName switch on these values of
     * choiceID.
     */
    public static final byte _PREDEFINEDBIOMETRICTYPE = 1;
    public static final byte _BIOMETRICDATAOID = 2;

    /**
     * Labels: index 0 is the print heading, indices 1 to 3 are the names returned by getElemName,
     * and indices 4 and 5 are the constraint-error texts for decode and encode.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeString(encoded[n]);
        }
        messages = decoded;
        Asn1Type.setKey(RuntimeKey.key);
    }


    /**
     * No alternative is selected until decode or one of the setters runs.
     */
    public TypeOfBiometricData() {
    }

    /**
     * Only choice numbers 1 and 2 are recognised by encode and getElemName.
     */
    public TypeOfBiometricData(byte byte0, Asn1Type aSN11)
    {
        setElement(byte0, aSN11);
    }

    // XORs each character with a repeating five-value mask
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask cycles by pos modulo 5; position 8 uses case 3 and is XORed with 9.
            switch (pos % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }


    public void decode(Asn1BerDecodeBuffer aSN1BerDecodeBuffer, boolean flag, int i)
    {
        int k = 0;
        int off = QCStatement.flowFlag;
        boolean decoded = false;
        Asn1Tag asn1tag = new Asn1Tag();

        // The mark lets the header be read to pick an alternative and then rewound with reset, so
        // the chosen type decodes its own tag; k holds the content length from that header.
        aSN1BerDecodeBuffer.mark(8);
        k = aSN1BerDecodeBuffer.decodeTagAndLength(asn1tag);
        int l = aSN1BerDecodeBuffer.getByteCount();

        // Universal primitive tag 2 (INTEGER) selects the PredefinedBiometricType alternative.
        if (asn1tag.equals((short)0, (short)0, 2))
        {
            aSN1BerDecodeBuffer.reset();

            PredefinedBiometricType predefinedbiometrictype = new PredefinedBiometricType();

            predefinedbiometrictype.decode(aSN1BerDecodeBuffer, true, k);

            // Only 0 and 1 are accepted; an encoded INTEGER 2, for instance, raises a
            // constraint-violation error that carries the value 2.
            if (predefinedbiometrictype.value != 0L && predefinedbiometrictype.value != 1L)
            {
                throw new Asn1ConsVioException(messages[4], predefinedbiometrictype.value);
            }

            setElement((byte)1, predefinedbiometrictype);
            decoded = off == 0;
        }

        // Universal primitive tag 6 (OBJECT IDENTIFIER) selects the second alternative, tried only
        // when the first did not already match.
        if (!decoded && asn1tag.equals((short)0, (short)0, 6))
        {
            aSN1BerDecodeBuffer.reset();
            Asn1ObjectIdentifier asn1objectidentifier = new Asn1ObjectIdentifier();

            try
            {
                asn1objectidentifier.decode(aSN1BerDecodeBuffer, true, k);
                setElement((byte)2, asn1objectidentifier);
                decoded = off == 0;
            }
            catch (Asn1Exception asn1exception1)
            {
                throw asn1exception1;
            }
        }

        // Any other tag, such as a SEQUENCE, matches neither alternative and is reported as an
        // invalid choice option together with the tag that was read.
        if (!decoded)
        {
            throw new Asn1InvalidChoiceOptionException(aSN1BerDecodeBuffer, asn1tag);
        }

        // Compares the bytes counted since the header was first read with the header's length k;
        // the check is skipped when k is -9999.
        int i1 = aSN1BerDecodeBuffer.getByteCount() - l;
        if (k != -9999 && k != i1)
        {
            try
            {
                throw new Asn1InvalidLengthException();
            }
            catch (Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        }
        try
        {
            if (BaseASNWrapper.flowFlag != 0)
                QCStatement.flowFlag = off + 1;
        }
        catch (Asn1Exception asn1exception2)
        {
            throw asn1exception2;
        }
    }


    /**
     * Each alternative is encoded with its own tag included, so the returned length covers the
     * whole element; flag is not used here and no extra header is added.
     */
    public int encode(Asn1BerEncodeBuffer aSN1BerEncodeBuffer, boolean flag)
    {
        int i = 0;
        int j = 0;

        j = QCStatement.flowFlag;
        switch (choiceID)
        {
            case 1:
                PredefinedBiometricType s = (PredefinedBiometricType)getElement();

                // Repeats the 0-or-1 check from decode, so an out-of-range value set directly on
                // the object is rejected before anything is written.
                if (s.value != 0L && s.value != 1L)
                    throw new Asn1ConsVioException(messages[5], s.value);
                i += s.encode(aSN1BerEncodeBuffer, true);
                if (j == 0)
                    break;
            case 2:
                i += ((Asn1ObjectIdentifier)getElement()).encode(aSN1BerEncodeBuffer, true);
                if (j == 0)
                    break;
            // A choiceID other than 1 or 2 reaches this case and throws an invalid-choice error.
            default:
                throw new Asn1InvalidChoiceOptionException();
        }

        return i;
    }


    public String getElemName()
    {
        try
        {
            // Maps choiceID 2 to messages[1], choiceID 1 to messages[3], and any other value to
            // messages[2]; print uses the result as the element's label.
            switch (choiceID)
            {
                case 2:
                    return messages[1];
                case 1:
                    return messages[3];

                default:
                    return messages[2];
            }
        }
        catch (Asn1ConsVioException e)
        {
            throw e;
        }
    }


    public void print(PrintStream printStream, String name, int indentLevel)
    {
        indent(printStream, indentLevel);
        printStream.println(name + messages[0]);
        try
        {
            // With no element selected, only the heading and the closing blank line are printed.
            if (element != null)
            {
                element.print(printStream, getElemName(), indentLevel + 1);
            }
        }
        catch (Asn1ConsVioException e)
        {
            throw e;
        }
        indent(printStream, indentLevel);
        printStream.println("");
    }


    public void set_biometricDataOid(Asn1ObjectIdentifier aSN1)
    {
        // Selects the identifier alternative as choice 2; no check on the value is made here.
        setElement((byte)2, aSN1);
    }

    public void set_predefinedBiometricType(PredefinedBiometricType predefinedbiometrictype)
    {
        // Selects choice 1 without a range check; a value outside 0 and 1 is rejected only when
        // encode runs.
        setElement((byte)1, predefinedbiometrictype);
    }

}
