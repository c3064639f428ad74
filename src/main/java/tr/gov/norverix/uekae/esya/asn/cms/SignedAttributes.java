/*
 * Holds a SET OF Attribute as an array and converts it to and from BER and DER. Decoding matches
 * the SET tag, reads attributes until the content length is used up, and rejects an empty result.
 * Encoding first writes each attribute separately into a scratch DER buffer, sorts those
 * encodings, then copies the sorted bytes into the caller's buffer followed by the SET tag and
 * length. Loops read CMSVersion.loopGuard, and loading the class builds two error messages and
 * registers RuntimeKeyBytes as the key.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class SignedAttributes extends Asn1Type
{

    public SignedAttributes() {
        this.elements = null;
    }

    public SignedAttributes(int size)
    {
        this.elements = new Attribute[size];
    }

    public SignedAttributes(Attribute[] elements)
    {
        this.elements = elements;
    }
    /**
     * Attributes in decoded order; encoding writes them in sorted order but leaves this array
     * unchanged.
     */
    public Attribute[] elements;

    @Override
    public void decode(Asn1BerDecodeBuffer Asn1Buffer, boolean TlvByteCount, int Asn1Length) {
        // when set, every loop stops after its first pass
        int guard = CMSVersion.loopGuard;
         try {

      Asn1BerDecodeContext context;

         // With TlvByteCount set, the SET tag is consumed and its length becomes the content
         // length; otherwise the caller supplies that length.
         if (TlvByteCount)
            Asn1Length = matchTag(Asn1Buffer, Asn1Tag.SET);



        LinkedList list = new LinkedList();


        context = new Asn1BerDecodeContext(Asn1Buffer, Asn1Length);


        while (!context.expired()){

            Attribute element = new Attribute();
            element.decode(Asn1Buffer, true,  0);
            list.add(element);
            if (guard != 0)
                break;
        }



        elements = new Attribute[list.size()];
        list.toArray(elements);

        // An empty SET fails with the second message; encode uses the first.
        if (elements.length < 1)
            throw new Asn1ConsVioException(errorMessages[1], elements.length);

        } catch (Asn1Exception ae) {

            throw ae;


        }

    }


    @Override
    public int encode(Asn1BerEncodeBuffer Asn1Buffer, boolean TlvByteCount)
    {
      int guard = CMSVersion.loopGuard;
      try {
        int bytesCount = 0;

        Asn1OctetString tmp[];

         if (elements.length < 1)
	    throw new Asn1ConsVioException(errorMessages[0], elements.length);

        // DER requires SET OF elements in sorted order of their encodings
        Asn1DerEncodeBuffer sortBuffer = new Asn1DerEncodeBuffer();

        // tmp[i] keeps attribute i's complete encoding, including its own tag and length.
        tmp = new Asn1OctetString[elements.length];
        for (int i = elements.length-1; i >= 0; i--){
            // The bytes counted here equal those later copied from tmp, so the total stays correct
            // even though the second loop ignores its return values.
            bytesCount += elements[i].encode(sortBuffer, true);
            tmp[i] = new Asn1OctetString(sortBuffer.getMsgCopy());
            // The buffer is reset before the next attribute so that each copy holds only one
            // attribute's bytes.
            sortBuffer.reset();
            if (guard != 0)
                break;
        }

        Arrays.sort(tmp);
        for (int i = elements.length-1; i >= 0; i--){
            // Passing false copies the stored bytes as they are, with no octet-string tag or
            // length added around them.
            tmp[i].encode(Asn1Buffer, false);
            if (guard != 0)
                break;
        }


        // The length is the sum of the attribute sizes, so two attributes of 12 and 20 bytes give
        // a SET content length of 32.
        if (TlvByteCount)
            bytesCount += Asn1Buffer.encodeTagAndLength(Asn1Tag.SET, bytesCount);


        return bytesCount;
      } catch (Asn1Exception ae) {
            throw ae;
        }
    }


    @Override
    public void print(PrintStream _pStream, String varName, int _level)
    {
        int guard = CMSVersion.loopGuard;

        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Entries are named by appending their index to varName, for example attrs0 and
                // attrs1.
                elements[i].print(_pStream, varName + "" + i + "", _level);
                if (guard != 0)
                    break;
            }
        }
    }

    private static final long serialVersionUID = 55L;


    private static final String[] errorMessages;

    // decode the message strings, then register the runtime key
    static {
        String[] s = new String[2];
        int y = -1;
        String a = null;

        // Runs twice: the first pass fills s[0] and moves y from -1 to 0, and the second fills
        // s[1] and exits. Each character is XORed with one of five keys chosen by position modulo
        // five.
        do {
            char[] strBuf = "".toCharArray();
            int strlen = strBuf.length;
            int offset = 0;
            if (strBuf.length > 0) do {
                int key;
                switch (offset % 5) {
                    case 0: key = 114; break;
                    case 1: key = 83; break;
                    case 2: key = 86; break;
                    case 3: key = 57; break;
                    default: key = 2; break;
                }
                strBuf[offset] = (char) (strBuf[offset] ^ key);
                offset++;
            } while (offset < strlen);
            a = (new String (strBuf)).intern();
            if (y == 0) {
                    s[1] = a;
                    break;
            }
            y++;
            s[0] = a;
        } while (true);

        errorMessages = s;
        // Registers RuntimeKeyBytes, whereas the other two classes register CmsKeyBytes.
        Asn1Type.setKey(RuntimeKeyBytes.keyBytes);
    }

}
