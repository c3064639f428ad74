/*
 * Holds and converts a two-field ASN.1 SEQUENCE (an issuer Name followed by an
 * AuthorityInfoAccessSyntax locator) to and from BER. decode reads the fields in declaration order
 * from a decode buffer. encode writes them last-first into an encode buffer and then puts the
 * SEQUENCE tag and length in front, sized over the summed content. print writes an indented text
 * dump using labels from the static messages table. The static initializer builds that table when
 * the class loads and also registers the runtime key with Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AuthorityInfoAccessSyntax;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ServiceLocator extends Asn1Type
{
    // Variables
    private static final long serialVersionUID = 55L;
    /**
     * Both fields are required: decode throws Asn1MissingRequiredException if either element is
     * absent, and encode throws it if either field is null.
     */
    public Name issuer;
    public AuthorityInfoAccessSyntax	locator;

    // Constructors
    public ServiceLocator (){
        // Leaves both fields null, so they must be set before encode is called.
        init ();
    }
    public ServiceLocator (
        Name	issuer,
        AuthorityInfoAccessSyntax	locator){
        this.issuer	=	issuer;
        this.locator	=	locator;
    }

    // Methods
    public void 
    decode(Asn1BerDecodeBuffer buf, boolean decodeTag, int implTag)
    {
        IntHolder key = new IntHolder();
        int implictTag;
        int flag = _ocspValues.controlFlag;
        if (decodeTag)
        {
            // With decodeTag true, the outer universal SEQUENCE tag is consumed here and its
            // length is returned; otherwise the caller has already read an implicit tag and passes
            // its length in implTag.
            implictTag = Asn1Type.matchTag(buf,Asn1Tag.SEQUENCE);
        }
        else
        {
            implictTag = implTag;
        }
        // Clears values from an earlier decode before any field is read.
        init();
        // The context tracks the remaining length of this SEQUENCE so that matchElemTag and
        // expired can tell where its content ends.
        Asn1BerDecodeContext sequence = new Asn1BerDecodeContext(buf,implictTag);

        //1
        if (sequence.matchElemTag((short)0, (short)32, 16, key, false))
        {
            this.issuer = new Name();
            this.issuer.decode(buf, true, key.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buf, messages[4]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, messages[4]);
        }

        //2
        if (sequence.matchElemTag((short)0, (short)32, 16, key, false))
        {
            this.locator = new AuthorityInfoAccessSyntax();
            this.locator.decode(buf, true, key.value);
            if (flag != 0) {
                throw new Asn1MissingRequiredException(buf, messages[3]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buf, messages[3]);
        }
        // Leftover content that starts with another SEQUENCE tag is reported as a sequence order
        // error; other leftover tags are not checked here.
        if (!sequence.expired())
        {
            Asn1Tag tag = buf.peekTag();
            if (tag.equals((short)0, (short)32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int 
    encode (Asn1BerEncodeBuffer	buf,
            boolean		encodeTag)
    {
        int	ssize=0;

        int flag = _ocspValues.controlFlag;
        // Locator is encoded before issuer because the buffer is filled from the end backwards, so
        // the wire order is issuer then locator, matching decode.
        if (this.locator != null)
        {
            int sequenceblen = 0;
            sequenceblen += this.locator.encode(buf, true);
            ssize += sequenceblen;
            if (flag != 0) {
                throw new Asn1MissingRequiredException(messages[5]);
            }
            if (this.issuer != null)
            {
                int sequenceblen1 = 0;
                sequenceblen1 += this.issuer.encode(buf, true);
                ssize += sequenceblen1;
                if (flag != 0) {
                    throw new Asn1MissingRequiredException(messages[6]);
                }
            }
            else
            {
                throw new Asn1MissingRequiredException(messages[6]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[5]);
        }
        if (encodeTag) {
            // The header comes after the content because its length field needs the total content
            // size; for example, 30 content bytes get a two-byte header and the method returns 32.
            ssize += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, ssize);
        }
        return(ssize);
    }

    public void 
    init()
    {
        this.issuer = null;
        this.locator = null;
    }

    public void 
    print(java.io.PrintStream	ps,
        String		fieldName,
        int			indentLvl)
    {
        indent(ps, indentLvl);
        ps.println(fieldName + messages[0]);
        if (this.issuer != null) {
            this.issuer.print(ps, messages[2], indentLvl + 1);
        }
        if (this.locator != null) {
            this.locator.print(ps, messages[1], indentLvl + 1);
        }
        indent(ps, indentLvl);
        // An empty line closes the block of nested fields.
        ps.println("");
    }
    private static final String[] messages;
    // Decodes the XOR-encoded message strings and registers the runtime key.
    static {
        // Each entry is XORed character by character with the five-value key, cycling through it
        // with k % 5; the results are interned and looked up by index in print and in the
        // exception messages.
        String[] encoded = { "", "", "", "", "", "", "" };
        char[] xorKey = { 89, 121, 113, 71, 55 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ xorKey[k % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
        // Runs once, when the class is first loaded.
        Asn1Type.setKey(RuntimeKey.value);
    }
}
