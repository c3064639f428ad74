/*
 * Holds a BER-encoded CHOICE with three alternatives, each under its own context-specific
 * constructed tag: [0] and [1] hold a GeneralName, and [2] holds a TargetCert. decode reads the
 * outer tag and length, builds the matching alternative and checks that it consumed exactly that
 * length. encode writes the chosen element and then puts the alternative's tag in front of it. The
 * selected alternative lives in the inherited choiceID and element, which the constructor, the
 * setters or decode fill through setElement. getElemName and print read that selection to label
 * the output, and Targets decodes and encodes lists of these.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice
{

    public Target()
    {
    }

    /**
     * id must be _TARGETNAME, _TARGETGROUP or _TARGETCERT, and element must have the matching
     * type, because encode casts getElement() to GeneralName or TargetCert according to that id.
     */
    public Target(byte id, Asn1Type element)
    {
        setElement(id, element);
    }

    public void decode(Asn1BerDecodeBuffer decbuf, boolean explicit, int implicitLen)
    {

        boolean expired = IssuerSerial.flag;


        Asn1Tag tag = new Asn1Tag();

        decbuf.mark(8);


        // The returned content length also becomes the implicit length passed to the alternative's
        // decoder.
        int decodedTag = decbuf.decodeTagAndLength(tag);


        int impliedLen = decodedTag;


        // Byte count before the content; it is compared with the count after decoding to verify
        // the length.
        int start = decbuf.getByteCount();

        decoded:
        {
        // Class 128 is context-specific and form 32 is constructed, so this matches [0]; numbers 1
        // and 2 below select targetGroup and targetCert.
        if(tag.equals((short) 128, (short) 32, 0))
            {

            GeneralName elem = new GeneralName();
            // false because the outer tag is already consumed, so the element decodes only its
            // content, using the length from the outer header.
            elem.decode(decbuf, false, impliedLen);
            setElement(_TARGETNAME, elem);
            if (!expired)
            break decoded;
            }

        if(tag.equals((short) 128, (short) 32, 1))
            {

            GeneralName elem = new GeneralName();
            elem.decode(decbuf, false, impliedLen);
            setElement(_TARGETGROUP, elem);
            if (!expired)
            break decoded;
            }

        if(tag.equals((short) 128, (short) 32, 2))
            {

            TargetCert elem = new TargetCert();
            elem.decode(decbuf, false, impliedLen);
            setElement(_TARGETCERT, elem);
            if (!expired)
            break decoded;
            }
        // Reached when none of the three tags matched; a matched tag leaves the block through
        // break decoded while IssuerSerial.flag is false.
        throw new Asn1InvalidChoiceOptionException(decbuf, tag);
        }


        // -9999 marks an indefinite length
        if (decodedTag != -9999)
        {

            // Example: a header length of 12 whose content consumed only 10 bytes fails here.
            if(impliedLen != decbuf.getByteCount() - start)
            throw new Asn1InvalidLengthException ();
        }
    }


    public int encode(Asn1BerEncodeBuffer encbuf, boolean explicit)
    {

        boolean expired = IssuerSerial.flag;


        int size = 0;

        // The element is encoded before its tag and length because the encode buffer is filled
        // from the end, so the returned size covers both header and content.
        switch(choiceID)
        {

        case _TARGETNAME:

            int length_12 = ((GeneralName)getElement()).encode(encbuf, false);
            size += length_12;
            size += encbuf.encodeTagAndLength(
            (short) 128, (short) 32, 0, length_12);
            if (!expired)
            return size;

        case _TARGETGROUP:

            int length_13 = ((GeneralName)getElement()).encode(encbuf, false);
            size += length_13;
            size += encbuf.encodeTagAndLength(
            (short) 128, (short) 32, 1, length_13);
            if (!expired)
            return size;

        case _TARGETCERT:

            int length_14 = ((TargetCert)getElement()).encode(encbuf, false);
            size += length_14;
            size += encbuf.encodeTagAndLength(
            (short) 128, (short) 32, 2, length_14);
            if (!expired)
            return size;

        default:
            // Any choiceID outside 1 to 3 ends here, as does a choice with nothing selected.
            throw new Asn1InvalidChoiceOptionException();
        }
    }


    /**
     * Name indexes do not follow choiceID order: targetName uses 0, targetGroup 3 and targetCert
     * 2, and any other id falls back to 1.
     */
    public String getElemName()
    {

        switch(choiceID)
        {
        case _TARGETNAME:
            return elementNames[0];
        case _TARGETGROUP:
            return elementNames[3];
        case _TARGETCERT:
            return elementNames[2];
        }

        return elementNames[1];
    }


    /**
     * Prints the header name, then the selected element one level deeper under the name from
     * getElemName, then a blank line at the outer indent.
     */
    public void print(java.io.PrintStream ps, String lead, int indent)
    {
        indent(ps, indent);
        ps.println(lead + elementNames[4]);
        if (element != null)
            element.print(ps, getElemName(), indent+1);

        indent(ps, indent);
        ps.println(""); //$NON-NLS-1$
    }


    public void set_targetName(GeneralName value)
    {
        setElement(_TARGETNAME, value);
    }


    public void set_targetGroup(GeneralName value)
    {
        setElement(_TARGETGROUP, value);
    }


    public void set_targetCert(TargetCert value)
    {
        setElement(_TARGETCERT, value);
    }


    /**
     * Choice ids start at 1; encode and getElemName send any other value to their default
     * branches.
     */
    public static final byte _TARGETNAME = 1;
    public static final byte _TARGETGROUP = 2;
    public static final byte _TARGETCERT = 3;
    private static final long serialVersionUID = 55L;
    private static final String[] elementNames;


    // element names are stored XOR-masked and unmasked here
    static
    {
    // Each character is XORed with one of five key values chosen by its position modulo 5, and the
    // result is interned before elementNames is assigned.
    String[] encoded = {"", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
          char[] ac = encoded[k].toCharArray();
          for (int i1 = 0; i1 < ac.length; i1++)
          {
                  char c1=ac[i1];
                  char c=39;
                  switch(i1%5)
                  {
                  case 0: // '\0'
                      c = 68;
                      break;

                  case 1: // '\001'
                      c = 39;
                      break;

                  case 2:
                      c = 107;
                      break;

                  case 3:
                      c = 79;
                      break;

                  case 4:
                      c = 39;
                      break;
                  }
                  ac[i1] = (char)(c1 ^ c);
          }
          decoded[k] = (new String(ac)).intern();
    }
    elementNames = decoded;
        setKey(KeyConstants.key);
    }

}
