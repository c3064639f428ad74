/*
 * Represents a CHOICE between a CMPCertificate and an EncryptedValue, distinguished in BER by the
 * context-specific constructed tags [0] and [1]. decode reads one tag and length, picks the
 * alternative by tag, decodes it with that length and stores it through setElement, then checks
 * the consumed byte count against the declared length. encode switches on choiceID, writes the
 * chosen value and then the matching context tag. The static initializer builds the names table
 * that print and getElemName use for labels.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;

public class CertOrEncCert extends Asn1Choice
{
    private static final long serialVersionUID = 0x37L;

    /**
     * Choice identifiers that setElement stores in choiceID; encode and getElemName switch on
     * them.
     */
    public static final byte _CERTIFICATE = 1;
    public static final byte _ENCRYPTEDCERT = 2;

    public CertOrEncCert() {
    }

    /**
     * type must match the class of val, because encode casts getElement() according to choiceID.
     */
    public CertOrEncCert(byte type, Asn1Type val) {
        setElement(type, val);
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen) {
          	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        Asn1Tag tag = new Asn1Tag();
        Asn1Type elem = null;
        int elemLen;

        buffer.mark(8);
        elemLen = buffer.decodeTagAndLength(tag);
        // start is the byte count just after the header, so the difference computed later is the
        // content size the alternative consumed.
        int start = buffer.getByteCount();

        decoded: {
            // Tag class 128 is context-specific and [0] constructed selects the certificate. The
            // inner decode runs with explicit true, so the certificate reads its own tag inside
            // the [0] wrapper.
            if (tag.equals((short) 128, Asn1Tag.CONS,  0)) {
                elem = new CMPCertificate();
                try {
                    elem.decode(buffer, true, elemLen);
                    setElement(_CERTIFICATE,  elem);
                  	if(!cleanerNotEffective)
                 		break decoded;
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
            if (tag.equals((short) 128, Asn1Tag.CONS,  1)) {
                elem = new EncryptedValue();
                try {
                    elem.decode(buffer, true, elemLen);
                    setElement(_ENCRYPTEDCERT,  elem);
                  	if(!cleanerNotEffective)
                 		break decoded;
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
            // A tag other than [0] or [1] reaches this throw.
            throw new Asn1InvalidChoiceOptionException(buffer, tag);
        }

        int numDecoded = buffer.getByteCount() - start;

        // Unless elemLen equals -9999, the alternative must consume exactly the declared length.
        // For example, a header declaring 300 bytes with 298 read throws
        // Asn1InvalidLengthException.
        if (elemLen != -9999 && elemLen != numDecoded) {
            throw new Asn1InvalidLengthException();
        }

    }


     public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
       	boolean cleanerNotEffective = PKIStatusInfo.breakLoops;        
        int encodeLen = 0;
        int len = 0;

        // Each value is written before its tag because the buffer is filled from the end. The
        // result adds the context header bytes to the inner length.
        switch (choiceID) {
            case    _CERTIFICATE    :
                len = ((CMPCertificate)getElement()).encode(buffer, true);
                encodeLen += len + buffer.encodeTagAndLength((short) 128, Asn1Tag.CONS,  0, len);
              	if(!cleanerNotEffective)
             		break;
            
            case    _ENCRYPTEDCERT  :
                len = ((EncryptedValue)getElement()).encode(buffer, true);
                encodeLen += len + buffer.encodeTagAndLength((short) 128, Asn1Tag.CONS,  1, len);
              	if(!cleanerNotEffective)
             		break;
            
            // A choiceID other than the two constants is rejected here.
            default :
                throw new Asn1InvalidChoiceOptionException();
        }

        return encodeLen;
    }

    
    public void set_certificate(CMPCertificate value) {
        setElement(_CERTIFICATE, value);
    }

    
    public void set_encryptedCert(EncryptedValue value) {
        setElement(_ENCRYPTEDCERT, value);
    }


    /**
     * Returns the label print uses for the current alternative. The names indexes do not follow
     * the choice ids: _CERTIFICATE reads names[2] and _ENCRYPTEDCERT reads names[1].
     */
    public String getElemName() {

        String name = null;

        try {
            switch (choiceID) {
                case    _CERTIFICATE :
                    name = names[2];
                    break;
                case    _ENCRYPTEDCERT :
                    name = names[1];
                    break;
                default :
                    name = names[3];
            }

        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        return name;
    }


    /**
     * Prints a header line, then the chosen element one level deeper under its label, then an
     * indented blank line. The element is skipped while none is set.
     */
    public void print(PrintStream stream, String tagname, int level) {

        try {
            indent(stream, level);
            stream.println(tagname + names[0]);
            if (element != null)
                element.print(stream, getElemName(), level + 1);
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        indent(stream, level);
        stream.println("");
    }

    /**
     * Four labels set once by the static initializer: the header at index 0, the alternative
     * labels at 1 and 2, and a fallback at 3.
     */
    private static final String names[];

    static {
        // On each of four passes, pass running from 0 to 3, the loop XORs the characters of str
        // with a key that cycles every five positions and stores the interned result in
        // names[pass].
        int pass = -1;
        StringBuffer buf = null;
        char elems[] = null;
        char c = 0;
        int mod = -1;
        int index = 0;
        String str = "";
        names = new String[4];
        do {
        pass++;
        buf = new StringBuffer();
        elems = str.toCharArray();
        for (index = 0; index < elems.length; index++) {
            c = elems[index];
            mod = (index % 5);
            switch (mod) {
                 case 0: c ^= 59; break;
                 case 1: c ^= 100; break;
                 case 2: c ^= 65; break;
                 case 3: c ^= 75; break;
                 default : c ^= 57; break;
            }
            buf.append(c);
        }
        switch (pass) {
            case 0: names[0] = buf.toString().intern(); str = ""; break;
            case 1: names[1] = buf.toString().intern(); str = ""; break;
            case 2: names[2] = buf.toString().intern(); str = ""; break;
            default : names[3] = buf.toString().intern(); str = ""; break;
        }    } while(pass<3);
        // Passes AsnKeys.key to setKey when the class is initialized.
        setKey(AsnKeys.key);
    }

}
