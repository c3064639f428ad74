/*
 * Models the OCSP responder identifier as a two-way choice: a Name under context tag [1] or a key
 * hash octet string under [2]. decode reads one tag and length, chooses the option by tag number
 * and stores it with setElement, then checks that the option consumed exactly the declared length.
 * encode dispatches on choiceID, writing the stored element and then its explicit context tag. The
 * chosen id and element live in the Asn1Choice base, which print and getElemName read.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * This class corresponds to
 * <code>
 * ResponderID ::= CHOICE {
        byName               [1] Name,
        byKey                [2] KeyHash }
 * </code>
 */
public class ResponderID extends Asn1Choice {


    private static final long serialVersionUID = 55L;

    /**
     * choiceID values; they match the context tag numbers 1 and 2 used on the wire.
     */
    public static final byte _BYNAME = (byte)1;

    public static final byte _BYKEY = (byte)2;

    /** Creates a new ResponderID */
    public ResponderID() {
        super();
    }


    /** Creates a new ResponderID using given values */
    public ResponderID(byte id, Asn1Type data) {
        // id should be _BYNAME or _BYKEY; encode throws an invalid-choice error for any other id.
        setElement (id, data);
    }


    /** Decodes this ResponderID from the given decode buffer */
    @Override
    public void decode(Asn1BerDecodeBuffer berBuf, boolean explicit, int implLen)
            {
        // Read once; when nonzero, a matched option does not leave the block, so control falls on
        // to the next test and finally to the invalid-choice exception.
        int state = _ocspValues.flowFlag;
        Asn1Tag tag;
        int decodeLen;

        tag = new Asn1Tag();
        berBuf.mark(8);
        // A choice always reads its own tag here, whatever explicit says; decodeLen is the length
        // that follows that tag.
        decodeLen = berBuf.decodeTagAndLength(tag);
        // Byte count just after the header; subtracting it later gives the content bytes the
        // option consumed.
        int actualLen = berBuf.getByteCount();

        try {
            decoded: {
                // Both options use constructed context tags, so the inner Name is decoded with its
                // own header as explicit.
                if (tag.equals((short)0x80, (short)0x20, 0x01)) {
                    Name byName = new Name();
                    byName.decode(berBuf, true, decodeLen);
                    setElement(_BYNAME, byName);
                    if (state == 0)
                        break decoded;
                }

                if (tag.equals((short)0x80, (short)0x20, 0x02)) {
                    // The key hash is read as a universal OCTET STRING inside the [2] wrapper.
                    Asn1OctetString byKey = new Asn1OctetString();
                    byKey.decode(berBuf, true, decodeLen);
                    setElement(_BYKEY, byKey);
                    if (state == 0)
                        break decoded;
                }
                // Reached for any tag other than [1] or [2].
                throw new Asn1InvalidChoiceOptionException (berBuf, tag);
            }

            // Example: a [2] wrapper declaring 22 bytes must be followed by exactly 22 bytes of
            // octet string encoding, otherwise the length error is thrown.
            actualLen = berBuf.getByteCount() - actualLen;
            // -9999 marks an indefinite length
            if (decodeLen != -9999 &&
                  decodeLen != actualLen)
              throw new Asn1InvalidLengthException ();
        } catch (Asn1Exception e) {
            throw e;
        }
    }


    /** Encodes this ResponderID to the given encode buffer */
    @Override
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            {
        int state = _ocspValues.flowFlag;
        int encodeLen = 0;
        int len;

        // Each case encodes the element first and then adds the context tag whose length covers
        // it, e.g. a 20-byte key hash encodes as 22 bytes and gets a [2] header with length 22.
        switch (choiceID) {
        case _BYNAME:
                len = ((Name) getElement()).encode(berBuf, true);
                    encodeLen += len + berBuf.encodeTagAndLength((short)0x80, (short)0x20, 0x1, len);
            if (state == 0)
              break;
        case _BYKEY:
                len = ((Asn1OctetString) getElement()).encode(berBuf, true);
                    encodeLen += len + berBuf.encodeTagAndLength((short)0x80, (short)0x20, 0x2, len);
            if (state == 0)
              break;
        default:
  // An unset or unknown choiceID has nothing to encode, so encoding fails.
  try {
    throw new Asn1InvalidChoiceOptionException ();
  }
  catch (Asn1Exception ae) {
    throw ae;
  }
        }

        return encodeLen;
    }


    /** Prints this ResponderID's contents to the given print stream */
    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        try {

            indent (out, indent);
            out.println(fieldName + labels[0]);
            // element stays null until an option is set; then only the header line and a blank
            // line are printed.
            if (element != null) {
                element.print(out, getElemName(), indent + 1);
            }
        }
        catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
        indent (out, indent);
        out.println("");
    }


    public void set_byName(Name value) { setElement (_BYNAME, value); }

    public void set_byKey(Asn1OctetString value) { setElement (_BYKEY, value); }

    // returns the name corresponding to the chosen option
    @Override
    public String getElemName() {
        // Returns the label for the chosen option, or a fallback label when neither option is
        // chosen.
        switch (choiceID) {
          case 0x1: return labels[2];
          case 0x2: return labels[3];
        }
        return labels[1];
    }
    // labels used by print and getElemName
    private static final String[] labels;
    static {
      String[] encoded = { "", "", "", "" };
      String[] s = new String[4];
      for (int j = 0; j < s.length; j++) {
        char[] chars = encoded[j].toCharArray ();
        int k = 0;
        // each label is XOR-masked with a five-character repeating key
        if (chars.length > 0) do {
          int m = k % 5;
          chars[k] ^= (m == 0 ? 24 : m == 1 ? 53 : m == 2 ? 45 : m == 3 ? 90 : 43);
          k++;
        } while (k < chars.length);
        s[j] = new String (chars).intern ();
      }
      labels = s;
      Asn1Type.setKey (AsnKeyHolder.key);
    }
}
