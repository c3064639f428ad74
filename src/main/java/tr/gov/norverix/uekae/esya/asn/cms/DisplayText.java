/*
 * Holds one of three string options, a UTF8String, a VisibleString or a BMPString, as the current
 * element, identified by choice id 1, 2 or 3. decode reads the universal tag to pick the option
 * and lets that string type decode itself from the same position. Both decode and encode require
 * the string's getLength() to be between 1 and 200. The messages table, filled once when the class
 * loads, supplies exception texts and the element names that print uses.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;

import java.io.PrintStream;

public class DisplayText extends Asn1Choice
{
    private static final long serialVersionUID = 55L;

    /**
     * getElemName switches on the literal ids 2, 3 and 1 rather than on these constants, so
     * changing a value here means changing it there too.
     */
    public static final byte _VISIBLESTRING = 2;
    public static final byte _BMPSTRING = 3;
    public static final byte _UTF8STRING = 1;

    public DisplayText ()
    {
    }

    /**
     * The value must be the string type that matches choiceId, because encode casts getElement()
     * to the type named by choiceID.
     */
    public DisplayText (byte choiceId, Asn1Type value)
    {
        setElement (choiceId, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
            int implicitLen)
    {
        int controlFlag=CMSVersion.controlFlag;
        Asn1Tag tag = new Asn1Tag();
        int len;

        /* decode tag */
        buffer.mark (8);  /* max tag length */
        // The mark set on the line above lets each branch reset to the start of the tag, so the
        // chosen string type reads its own tag and length with explicit set to true.
        len = buffer.decodeTagAndLength (tag);

        int start1 = buffer.getByteCount ();
        {
            // Universal primitive tag 12 is UTF8String; tags 26 and 30 below are VisibleString and
            // BMPString.
            if (tag.equals ((short) 0, (short) 0, 12))
            {
                buffer.reset ();
                Asn1UTF8String element1 = new Asn1UTF8String ();
                element1.decode (buffer, true, len);

                {
                    // A getLength() of 0 or 201 throws Asn1ConsVioException, while 1 and 200 pass;
                    // the other two branches apply the same bounds with their own message.
                    if (element1.getLength() < 1)
                    {
                    	throw new Asn1ConsVioException (messages[0], element1.getLength ());
                    }
                    if (element1.getLength() > 200)
                    {
                    	throw new Asn1ConsVioException (messages[0], element1.getLength ());
                    }
                }

                setElement (_UTF8STRING, element1);
            }
            else if (tag.equals ((short) 0, (short) 0, 26))
            {
                buffer.reset ();
                Asn1VisibleString element2 = new Asn1VisibleString ();
                element2.decode (buffer, true, len);

                {
                    if (element2.getLength() < 1)
                    {
                    	throw new Asn1ConsVioException (messages[1], element2.getLength ());
                    }
                    if (element2.getLength() > 200)
                    {
                    	throw new Asn1ConsVioException (messages[1], element2.getLength ());
                    }
                }

                setElement (_VISIBLESTRING, element2);
            }
            else if (tag.equals ((short) 0, (short) 0, 30))
            {
                buffer.reset ();
                Asn1BMPString element3 = new Asn1BMPString ();
                element3.decode (buffer, true, len);

                {
                    if (element3.getLength() < 1)
                    {
                    	throw new Asn1ConsVioException (messages[2], element3.getLength ());
                    }
                    if (element3.getLength() > 200)
                    {
                    	throw new Asn1ConsVioException (messages[2], element3.getLength ());
                    }
                }

                setElement (_BMPSTRING, element3);
            }
            else
                throw new Asn1InvalidChoiceOptionException (buffer, tag);

            // a set control flag rejects every decoded option
            if(controlFlag!=0)
                throw new Asn1InvalidChoiceOptionException (buffer, tag);
        }

        // Requires the bytes counted since start1 to equal len from the tag header, and skips the
        // check when len is -9999.
        int lenOfCode = buffer.getByteCount () - start1;
        if (len == -9999 || len == lenOfCode)
        {
        	return;
        }
        throw new Asn1InvalidLengthException ();

    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        // len adds up the bytes written by the selected option, including the tag and length that
        // the element writes itself because explicit is true.
        int len = 0;
        int controlFlag=CMSVersion.controlFlag;

        // a set control flag falls through to the next option
        switch (choiceID)
        {

        // Each case checks the same 1 to 200 bound as decode before writing, so an out-of-range
        // value given through a setter fails here instead of being encoded.
        case _UTF8STRING:
        {
            Asn1UTF8String element = (Asn1UTF8String) getElement ();

            {
                if (element.getLength() < 1)
                {
                	throw new Asn1ConsVioException (messages[5], element.getLength ());
                }
                if (element.getLength() > 200)
                {
                	throw new Asn1ConsVioException (messages[5], element.getLength ());
                }
            }

            len += element.encode (buffer, true);
            if(controlFlag==0)
                return len;
        }
        case _VISIBLESTRING:
        {
            Asn1VisibleString element = (Asn1VisibleString) getElement ();

            {
                if (element.getLength() < 1)
                {
                	throw new Asn1ConsVioException (messages[4], element.getLength ());
                }
                if (element.getLength() > 200)
                {
                	throw new Asn1ConsVioException (messages[4], element.getLength ());
                }
            }

            len += element.encode (buffer, true);
            if(controlFlag==0)
                return len;
        }
        case _BMPSTRING:
        {
            Asn1BMPString element = (Asn1BMPString) getElement ();

            {
                if (element.getLength() < 1)
                {
                	throw new Asn1ConsVioException (messages[3], element.getLength ());
                }
                if (element.getLength() > 200)
                {
                	throw new Asn1ConsVioException (messages[3], element.getLength ());
                }
            }

            len += element.encode (buffer, true);
            if(controlFlag==0)
                return len;
        }
        // Reached when choiceID is none of the three ids, for example when no element has been
        // set.
        default:
            throw new Asn1InvalidChoiceOptionException ();

        }

    }

    @Override
    public String getElemName()
    {
        // Any id outside 1 to 3 gets messages[7].
        switch (choiceID)
        {

        case 2:
        return messages[6];
        case 3:
        return messages[9];
        case 1:
        return messages[8];
        default:
        return messages[7];
        }
    }

    /**
     * Prints varName, then the current element one level deeper under its option name; when no
     * element is set, only the header and the closing line appear.
     */
    @Override
    public void print(PrintStream ps, java.lang.String varName, int indent)
    {
        indent (ps, indent);
        ps.println (varName + messages[10]);
        if (element != null)
        {
            element.print (ps, getElemName (), indent + 1);
        }
        indent (ps, indent);
        ps.println ("");
    }

    /**
     * Each setter replaces any current option and sets the matching choice id.
     */
    public void set_visibleString(Asn1VisibleString val)
    {
        setElement (_VISIBLESTRING, val);
    }

    public void set_bmpString(Asn1BMPString val)
    {
        setElement (_BMPSTRING, val);
    }

    public void set_utf8String(Asn1UTF8String val)
    {
        setElement (_UTF8STRING, val);
    }
    private static final String[] messages;

    // strings are stored XOR-masked and unmasked when the class loads
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        char[] mask = { 10, 108, 122, 64, 56 };
        messages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray ();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] ^= mask[pos % 5];
            }
            messages[index] = new String (chars).intern ();
        }
        // Registers CmsRuntimeKey.key with Asn1Type when the class is first initialized, before
        // any instance exists.
        Asn1Type.setKey (CmsRuntimeKey.key);
    }

}
