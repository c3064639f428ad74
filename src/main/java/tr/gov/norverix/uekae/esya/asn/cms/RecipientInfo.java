/*
 * Encodes and decodes the CMS RecipientInfo CHOICE, which holds exactly one of five recipient
 * kinds. The decoder reads a single tag and length to pick the kind. An untagged SEQUENCE is a
 * key-transport recipient, and context-specific constructed tags [1] to [4] are key-agree, KEK,
 * password and other recipients. The value is stored through setElement with a choice id, and
 * encode, getElemName and the set_ methods all rely on that same id. A definite length is checked
 * against the bytes actually consumed, and an indefinite length has its end-of-contents marker
 * matched here.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class RecipientInfo extends Asn1Choice
{
    // _CHOICE_KEYS class variables
    public static final byte _KARI  = (byte) 2;
    public static final byte _KEKRI  = (byte) 3;
    /**
     * _KTRI is 1 and each tagged option's id is its tag number plus one: kari [1] is 2, kekri [2]
     * is 3, pwri [3] is 4 and ori [4] is 5.
     */
    public static final byte _KTRI  = (byte) 1;
    public static final byte _ORI  = (byte) 5;
    public static final byte _PWRI  = (byte) 4;

    // Serial Version UID for serialization support
    private static final long serialVersionUID = 55L;

    // Choice Alternative Names Constant
    private static final String[] choiceNames;
    /**
     * Fills the seven choiceNames entries by xoring each character with one of five masks picked
     * by its position modulo 5, interning each result. It then passes CmsKeys.key to
     * Asn1Type.setKey when the class loads.
     */
    static
    {
        String[] s = new String[7];
        String s2 = "";
        int j = 0;
        while(true)
        {
            // each character is xored with a mask picked by its position
            char ac[] = s2.toCharArray();
            int k = ac.length;
            int l = 0;
            if (ac.length > 0) do
            {
                int mask;
                switch(l % 5)
                {
                case 0:
                    mask = 90;
                    break;

                case 1:
                    mask = 16;
                    break;

                case 2:
                    mask = 39;
                    break;

                case 3:
                    mask = 19;
                    break;

                default:
                    mask = 106;
                    break;
                }
                ac[l] = (char)(ac[l] ^ mask);
                l++;
            } while(l < k);
            s[j] = (new String(ac)).intern();
            if(j == 6)
                break;
            s2 = "";
            j++;
        }
        choiceNames = s;
        Asn1Type.setKey(CmsKeys.key);
    }

    // Constructor  
    public RecipientInfo()
    {
        super();
    }

    /**
     * valueChoiceID must be the constant that matches element's class, because encode casts
     * getElement() according to choiceID.
     */
    public RecipientInfo(byte valueChoiceID, Asn1Type element)
    {
        setElement(valueChoiceID, element);
    }

    // Decode method
    public void decode(Asn1BerDecodeBuffer b, boolean explicit, int implLen)
    {
        Asn1Tag v_parsedTag = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to the start of the tag after the tag and
        // length below have already been read.
        b.mark(8);
        int v_len_origin;
        // v_len is the content length from the header, with -9999 meaning indefinite-length form.
        int v_len = b.decodeTagAndLength(v_parsedTag);
        // The byte count after the header is the starting point for the length check at the end.
        v_len_origin = b.getByteCount();
        do
            try
            {
                // A universal constructed tag 16 (SEQUENCE) is the untagged ktri option. The
                // buffer is rewound and decoded with explicit true so KeyTransRecipientInfo reads
                // its own SEQUENCE header.
                if(v_parsedTag.equals((short)0, (short)32, 16))
                {
                    b.reset();
                    KeyTransRecipientInfo v_value1 = new KeyTransRecipientInfo();
                    v_value1.decode(b, true, v_len);
                    setElement(1, v_value1);
                    if(CMSVersion.flag == 0)
                        break;
                }
                // The context tags are implicit, so the header is already consumed and the element
                // decodes only its contents, with explicit false and length v_len. For example,
                // header byte 0xA1 is class 128 plus constructed 32 plus number 1, which selects
                // kari and gives choice id 2.
                if(v_parsedTag.equals((short)128, (short)32, 1))
                {
                    KeyAgreeRecipientInfo v_value2 = new KeyAgreeRecipientInfo();
                    v_value2.decode(b, false, v_len);
                    setElement(2, v_value2);
                    // With indefinite length the contents end in an end-of-contents marker that
                    // the element does not consume, so it is matched here.
                    if(v_len == -9999)
                        Asn1Type.matchTag(b, Asn1Tag.EOC);
                    if(CMSVersion.flag == 0)
                        break;
                }
                if(v_parsedTag.equals((short)128, (short)32, 2))
                {
                    KEKRecipientInfo v_value3 = new KEKRecipientInfo();
                    v_value3.decode(b, false, v_len);
                    setElement(3, v_value3);
                    if(v_len == -9999)
                        Asn1Type.matchTag(b, Asn1Tag.EOC);
                    if(CMSVersion.flag == 0)
                        break;
                }
                if(v_parsedTag.equals((short)128, (short)32, 3))
                {
                    PasswordRecipientInfo v_value4 = new PasswordRecipientInfo();
                    v_value4.decode(b, false, v_len);
                    setElement(4, v_value4);
                    if(v_len == -9999)
                        Asn1Type.matchTag(b, Asn1Tag.EOC);
                    if(CMSVersion.flag == 0)
                        break;
                }
                if(v_parsedTag.equals((short)128, (short)32, 4))
                {
                    OtherRecipientInfo v_value5 = new OtherRecipientInfo();
                    v_value5.decode(b, false, v_len);
                    setElement(5, v_value5);
                    if(v_len == -9999)
                        Asn1Type.matchTag(b, Asn1Tag.EOC);
                    if(CMSVersion.flag == 0)
                        break;
                }
                // Any tag outside the five options is rejected.
                throw new Asn1InvalidChoiceOptionException(b, v_parsedTag);
            }
            catch(Asn1Exception e)
            {
                throw e;
            }
        while(false);
        {
            // For a definite length, the bytes consumed since the header must equal v_len exactly.
            // A header saying 30 after which only 28 bytes were read raises
            // Asn1InvalidLengthException. Indefinite length skips this check.
            int v_diff = b.getByteCount() - v_len_origin;
            if(v_len != -9999 && v_len != v_diff)
                try
                {
                    throw new Asn1InvalidLengthException();
                }
                catch(Asn1Exception e2)
                {
                    throw e2;
                }
            else
                return;
        }
    }

    // Encode method
    public int encode(Asn1BerEncodeBuffer b, boolean explicit)
    {
        // The result is the total number of bytes written. A 20-byte kari body plus a one-byte [1]
        // tag and a one-byte length returns 22.
        int v_total_len = 0;
        switch(choiceID)
        {
        // A choiceID outside 1 to 5, such as an element never set, cannot be encoded.
        default:
            throw new Asn1InvalidChoiceOptionException();

        // ktri encodes with explicit true so the element writes its own SEQUENCE header, and no
        // outer tag is added.
        case 1: // '\001'
            KeyTransRecipientInfo v_value1 = (KeyTransRecipientInfo)getElement();
            v_total_len += v_value1.encode(b, true);
            if(CMSVersion.flag == 0)
                return v_total_len;

        case 2: // '\002'
            KeyAgreeRecipientInfo v_value2 = (KeyAgreeRecipientInfo)getElement();
            int v_content_len = v_value2.encode(b, false);
            // The implicit context tag and length are written after the contents, using the
            // content length just returned.
            int v_tag_len = b.encodeTagAndLength((short)128, (short)32, 1, v_content_len);
            v_total_len += v_content_len + v_tag_len;
            if(CMSVersion.flag == 0)
                return v_total_len;

        case 3: // '\003'
            KEKRecipientInfo v_value3 = (KEKRecipientInfo)getElement();
            int v_content_len2 = v_value3.encode(b, false);
            int v_tag_len2 = b.encodeTagAndLength((short)128, (short)32, 2, v_content_len2);
            v_total_len += v_content_len2 + v_tag_len2;
            if(CMSVersion.flag == 0)
                return v_total_len;

        case 4: // '\004'
            PasswordRecipientInfo v_value4 = (PasswordRecipientInfo)getElement();
            int v_content_len3 = v_value4.encode(b, false);
            int v_tag_len3 = b.encodeTagAndLength((short)128, (short)32, 3, v_content_len3);
            v_total_len += v_content_len3 + v_tag_len3;
            if(CMSVersion.flag == 0)
                return v_total_len;

        case 5: // '\005'
            OtherRecipientInfo v_value5 = (OtherRecipientInfo)getElement();
            int v_content_len4 = v_value5.encode(b, false);
            int v_tag_len4 = b.encodeTagAndLength((short)128, (short)32, 4, v_content_len4);
            v_total_len += v_content_len4 + v_tag_len4;
            if(CMSVersion.flag == 0)
                return v_total_len;
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    /**
     * Choice ids map to choiceNames indices in a different order: 1 to 3, 2 to 0, 3 to 4, 4 to 5
     * and 5 to 1. Any other id falls back to index 2.
     */
    public String getElemName()
    {
        switch(choiceID)
        {
        case 1:
            return choiceNames[3];

        case 2:
            return choiceNames[0];

        case 3:
            return choiceNames[4];

        case 4:
            return choiceNames[5];

        case 5:
            return choiceNames[1];

        default:
            return choiceNames[2];
        }
    }

    /**
     * Prints fieldname followed by choiceNames[6] at the given indent, then the held element one
     * level deeper under its choice name, then an indented empty line. A null element prints only
     * the header and the closing line.
     */
    public void print(PrintStream out, String fieldname, int indent)
    {
        try
        {
            indent(out, indent);
            out.println(fieldname + choiceNames[6]);
            if(element != null)
                element.print(out, getElemName(), indent + 1);
        }
        catch(Asn1InvalidChoiceOptionException e)
        {
            throw e;
        }
        indent(out, indent);
        out.println("");
    }

    /**
     * Each setter pairs its element with that option's fixed choice id and replaces whatever
     * option was held before.
     */
    public void set_kari(KeyAgreeRecipientInfo value)
    {
        setElement(2, value);
    }

    public void set_kekri(KEKRecipientInfo value)
    {
        setElement(3, value);
    }

    public void set_ktri(KeyTransRecipientInfo value)
    {
        setElement(1, value);
    }

    public void set_ori(OtherRecipientInfo value)
    {
        setElement(5, value);
    }

    public void set_pwri(PasswordRecipientInfo value)
    {
        setElement(4, value);
    }
}
