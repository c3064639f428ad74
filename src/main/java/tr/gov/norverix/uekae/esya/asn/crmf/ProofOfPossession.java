/*
 * Encodes and decodes the CRMF ProofOfPossession CHOICE in BER, holding one of four alternatives
 * as the current element of an Asn1Choice. decode reads one tag-and-length header and compares it
 * against the four context-specific tags in turn. It then decodes the matching alternative with
 * its own tag suppressed and checks that the alternative used exactly the header's length. encode
 * writes the selected element and then its header. print and getElemName label the element through
 * choiceNames, which the static initializer fills through unmask when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ProofOfPossession extends Asn1Choice {
    /**
     * Choice IDs are the context tag number plus one: keyAgreement is tag [3] and ID 4, and
     * raVerified is tag [0] and ID 1. decode, encode and the setters all use these numbers.
     */
    public static final byte _KEYAGREEMENT = 4;
    public static final byte _KEYENCIPHERMENT = 3;
    public static final byte _RAVERIFIED = 1;
    public static final byte _SIGNATURE = 2;

    /**
     * Display labels indexed by choice: slot 0 heads print output, slots 1 to 4 name the
     * alternatives by choice ID, and slot 5 is returned for any other ID.
     */
    private static final String[] choiceNames;

    private static final long serialVersionUID = 55L;

    public ProofOfPossession() {
    }

    /**
     * The pair is stored as given, but encode casts the element by its ID, so an element of
     * another type fails there with a ClassCastException.
     */
    public ProofOfPossession(byte choiceID, Asn1Type element) {
        setElement(choiceID, element);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berdecodebuffer, boolean flag, int i)
    {
        int guardFlag = CertId.guardFlag;
        // The flag and length arguments are not read: a CHOICE has no tag of its own, so the
        // header read here belongs to the chosen alternative.
        Asn1Tag asn1tag = new Asn1Tag();
        berdecodebuffer.mark(8);
        // j is the content length from the header and k the byte count just after it; the check at
        // the end of the method uses both to measure what the alternative consumed.
        int j = berdecodebuffer.decodeTagAndLength(asn1tag);
        int k = berdecodebuffer.getByteCount();
        boolean flag1 = false;
        // Tag class 128 is context-specific and form 0 is primitive, so [0] carries the raVerified
        // NULL. It is decoded with false, so its own NULL tag is not expected, and with length j.
        if(asn1tag.equals((short)128, (short)0, 0))
        {
            try {
                Asn1Null asn1null = new Asn1Null();
                asn1null.decode(berdecodebuffer, false, j);
                setElement((byte)1, asn1null);
                // The match counts as done only while CertId.guardFlag is zero; otherwise the
                // later tag tests run and the method ends in the invalid-choice exception.
                if(guardFlag == 0)
                    flag1 = true;
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        if(!flag1)
        {
            boolean flag2 = false;
            // Form 32 marks a constructed encoding: [1] holds the POPOSigningKey of the signature
            // alternative.
            if(asn1tag.equals((short)128, (short)32, 1))
            {
                try {
                    POPOSigningKey popsigningkey = new POPOSigningKey();
                    popsigningkey.decode(berdecodebuffer, false, j);
                    setElement((byte)2, popsigningkey);
                    if(guardFlag == 0)
                        flag2 = true;
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            if(!flag2)
            {
                boolean flag3 = false;
                // Tags [2] and [3] both carry a POPOPrivKey; only the tag number tells
                // keyEncipherment (ID 3) from keyAgreement (ID 4).
                if(asn1tag.equals((short)128, (short)32, 2))
                {
                    try {
                        POPOPrivKey popoprivkey = new POPOPrivKey();
                        popoprivkey.decode(berdecodebuffer, false, j);
                        setElement((byte)3, popoprivkey);
                        if(guardFlag == 0)
                            flag3 = true;
                    } catch (Asn1Exception e) {
                        throw e;
                    }
                }
                if(!flag3)
                {
                    boolean flag4 = false;
                    if(asn1tag.equals((short)128, (short)32, 3))
                    {
                        try {
                            POPOPrivKey popoprivkey1 = new POPOPrivKey();
                            popoprivkey1.decode(berdecodebuffer, false, j);
                            setElement((byte)4, popoprivkey1);
                            if(guardFlag == 0)
                                flag4 = true;
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                    }
                    // No tag matched, so the exception reports the header tag together with the
                    // buffer.
                    if(!flag4)
                        try {
                            throw new Asn1InvalidChoiceOptionException(berdecodebuffer, asn1tag);
                        } catch (Asn1Exception e) {
                            throw e;
                        }
                }
            }
        }
        // l is how many content bytes the alternative consumed. For a header length of 5 the
        // element must consume exactly 5, or an invalid-length exception is thrown; a header
        // length of -9999 skips the check.
        int l = berdecodebuffer.getByteCount() - k;
        if(j != -9999 && j != l)
            try {
                throw new Asn1InvalidLengthException();
            } catch (Asn1Exception e) {
                throw e;
            }
    }

    /**
     * The flag argument is not read. Each case casts getElement() to the type its choice ID
     * implies and encodes it with false, because the context tag replaces its own tag. It then
     * writes that tag with the content length, which is known only after the content is encoded,
     * and adds both byte counts to j.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer berencodebuffer, boolean flag)
    {
        int i = CertId.guardFlag;
        int j = 0;
        switch(choiceID)
        {
        // Leaving the switch here depends on CertId.guardFlag being zero.
        case 1: // '\001'
            int k = ((Asn1Null)getElement()).encode(berencodebuffer, false);
            j += k;
            j += berencodebuffer.encodeTagAndLength((short)128, (short)0, 0, k);
            if(i == 0)
                break;

        case 2: // '\002'
            int l = ((POPOSigningKey)getElement()).encode(berencodebuffer, false);
            j += l;
            j += berencodebuffer.encodeTagAndLength((short)128, (short)32, 1, l);
            if(i == 0)
                break;

        case 3: // '\003'
            int i1 = ((POPOPrivKey)getElement()).encode(berencodebuffer, false);
            j += i1;
            j += berencodebuffer.encodeTagAndLength((short)128, (short)32, 2, i1);
            if(i == 0)
                break;

        case 4: // '\004'
            int j1 = ((POPOPrivKey)getElement()).encode(berencodebuffer, false);
            j += j1;
            j += berencodebuffer.encodeTagAndLength((short)128, (short)32, 3, j1);
            if(i == 0)
                break;

        // A choiceID outside 1 to 4 raises the invalid-choice exception.
        default:
            try {
                throw new Asn1InvalidChoiceOptionException();
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        return j;
    }

    /**
     * IDs 1 to 4 index choiceNames directly, so ID 3 gives choiceNames[3]; any other ID gets slot
     * 5 instead of an exception.
     */
    @Override
    public String getElemName() {
        try {
            switch(choiceID)
            {
            default:
                return choiceNames[5];

            case 1: // '\001'
                return choiceNames[1];

            case 2: // '\002'
                return choiceNames[2];

            case 3: // '\003'
                return choiceNames[3];

            case 4: // '\004'
                return choiceNames[4];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    /**
     * Writes s and the heading at indent i, lets the element print itself one level deeper under
     * its choice label, and closes with an indented empty line. A choice with no element prints
     * only the heading and the closing line.
     */
    @Override
    public void print(PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);
            printstream.println(s + choiceNames[0]);
            if(element != null)
                element.print(printstream, getElemName(), i + 1);
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Each setter stores the choice ID that matches its alternative so that encode takes the right
     * branch: keyAgreement uses ID 4 and keyEncipherment uses ID 3.
     */
    public void set_keyAgreement(POPOPrivKey popoprivkey)
    {
        setElement((byte)4, popoprivkey);
    }

    public void set_keyEncipherment(POPOPrivKey popoprivkey)
    {
        setElement((byte)3, popoprivkey);
    }

    /**
     * raVerified carries no data, so the static Asn1Null.NULL_VALUE is stored instead of a new
     * NULL object.
     */
    public void set_raVerified()
    {
        setElement((byte)1, Asn1Null.NULL_VALUE);
    }

    public void set_signature(POPOSigningKey popsigningkey)
    {
        setElement((byte)2, popsigningkey);
    }

    // Reveals a masked string: each character is XORed with a key chosen by its position.
    private static String unmask(String s)
    {
        // The key cycles every five characters: position 0 uses 99, position 7 uses 42 because 7 %
        // 5 is 2, and position 9 uses 121.
        char[] ac = s.toCharArray();
        int k = 0;
        // The length test keeps the do-while from indexing an empty array.
        if (ac.length > 0) do {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 99;
                break;
            case 1:
                key = 75;
                break;
            case 2:
                key = 42;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 121;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
            k++;
        } while(k < ac.length);
        // Interning returns the pooled canonical instance of the result.
        return (new String(ac)).intern();
    }

    /**
     * Runs once at class initialization, filling choiceNames before any instance can print, then
     * hands DecodeKeys.key to Asn1Type.setKey.
     */
    static
    {
        String[] names = new String[6];
        names[0] = unmask("");
        names[1] = unmask("");
        names[2] = unmask("");
        names[3] = unmask("");
        names[4] = unmask("");
        names[5] = unmask("");
        choiceNames = names;
        Asn1Type.setKey(DecodeKeys.key);
    }
}
