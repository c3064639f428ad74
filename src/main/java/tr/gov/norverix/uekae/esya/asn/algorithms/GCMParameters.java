package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/** Parameters of Galois/Counter Mode (GCM) for AES symmetric encryption.
    <pre>
    GCMParameters ::= SEQUENCE {
        aes-nonce        OCTET STRING,
        aes-ICVlen       AES-GCM-ICVlen DEFAULT 12 }
    </pre>
    aes-ICVlen must be between 12 and 16.
    @see Asn1Type
*/
public class GCMParameters
    extends Asn1Type
{
/**
   Serialization version ID.
*/
    private static final long serialVersionUID = (long) 55L;

    public Asn1OctetString aes_nonce;
    public Asn1Integer aes_ICVlen;

/**
   Default constructor.
   @see Asn1OctetString
   @see Asn1Integer
*/
    public GCMParameters()
    {
        super();
        init();
    }
/**
   Constructor, taking an <code>Asn1OctetString</code> instance to be assigned to variable 
   {@link #aes_nonce}.<br>
   @param aes_nonce Asn1OctetString instance to be assigned to {@link #aes_nonce}.<br>
   @see Asn1Integer
   @see Asn1OctetString
*/
    public GCMParameters(Asn1OctetString aes_nonce)
    {
        this.aes_nonce = aes_nonce;
        aes_ICVlen = new Asn1Integer((long)12);
    }

/**
   Constructor, taking an <code>Asn1OctetString</code> and <code>Asn1Integer</code> instances 
   to be assigned to variables {@link #aes_nonce} and {@link #aes_ICVlen}.<br>
   @param aes_nonce Asn1OctetString instance to be assigned to {@link #aes_nonce}.<br>
   @param aes_ICVlen Asn1Integer instance to be assigned to {@link #aes_ICVlen}.<br>
   @see Asn1Integer
   @see Asn1OctetString
*/
    public GCMParameters(Asn1OctetString aes_nonce, Asn1Integer aes_ICVlen)
    {
        this.aes_nonce = aes_nonce;
        this.aes_ICVlen = aes_ICVlen;
    }

/**
   Constructor, taking an <code>byte</code> array parameter.
   @param buf Byte array to be put inside nonce.<br>
   @see Asn1Integer
   @see Asn1OctetString
*/
	public GCMParameters( byte buf[] )
	{
		this.aes_nonce = new Asn1OctetString(buf);
		this.aes_ICVlen = new Asn1Integer((long)12);
	}    
    
/**
   Constructor, taking an <code>byte</code> array parameter.
   @param buf Byte array to be put inside nonce.<br>
   @param len ICVlen<br>
   @see Asn1Integer
   @see Asn1OctetString
*/
	public GCMParameters( byte buf[], long len)
	{
		this.aes_nonce = new Asn1OctetString(buf);
		this.aes_ICVlen = new Asn1Integer((long)len);
	}   	
/**
   Decoder to be used to decode elements stored in this BER structure.
   @param buffer Buffer that stores the elements
   @param explicit If this element is an explicitly tagged
   @param len This is the length of the expected element.
   @see com.solnero.asn1j.runtime.Asn1BerDecodeBuffer
   @exception Asn1Exception Asn1Exception is raised if the nonce is missing, the ICV length
   is out of range, elements are out of order or decoding fails
*/
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
    throws Asn1Exception
    {
        Asn1Tag nextTag;
        IntHolder lenHolder = new IntHolder();
        Asn1BerDecodeContext context;

        if (explicit)
            try {
                len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        
        init();
        context = new Asn1BerDecodeContext(buffer, len);

        try {
            if (context.matchElemTag((short)0, (short)0,(int)4, lenHolder, false)){
                aes_nonce = new Asn1OctetString();
                aes_nonce.decode(buffer, true, lenHolder.value);
                if (_algorithmsValues.index != 0) {
                    throw new Asn1MissingRequiredException(buffer, errorMessages[3]);
                }
            } else {
                throw new Asn1MissingRequiredException(buffer, errorMessages[3]);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (context.matchElemTag((short)0, (short)0,(int)2, lenHolder, false)) {
                aes_ICVlen = new Asn1Integer();
                aes_ICVlen.decode(buffer, true, lenHolder.value);
                
                if (aes_ICVlen.value != 12 && aes_ICVlen.value != 13 &&
                aes_ICVlen.value != 14 && aes_ICVlen.value != 15 &&
                aes_ICVlen.value != 16) {
				
                throw new Asn1ConsVioException(errorMessages[4]
                , aes_ICVlen.value);
				}
            }  
        }
        catch (Asn1Exception e) {
            throw e;
        }
        try {
            if (!context.expired()){
                nextTag = buffer.peekTag();
                if (nextTag.equals((short)0, (short)0,(int)4) ||
                    nextTag.equals((short)0, (short)0,(int)2)) {
                    throw new Asn1SeqOrderException();
                }
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

/**
   Encoding method for GCMParameters. These elements are encoded in reverse order.<br>
   The ICV length is left out when it equals the default of 12.<br>
   @param buffer The buffer where encoded bytes will be stored
   @param explicit What kind of tagging should be applied implicitly or explicitly.
   @exception Asn1MissingRequiredException Exception occures if the nonce is not specified
   @return length of written bytes
   @see com.solnero.asn1j.runtime.Asn1BerEncodeBuffer#encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag, int)
*/
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
    {
        int bytesWritten = 0;

        try {
	        if (aes_ICVlen != null){
			
			if (!aes_ICVlen.equals((long)12)) {
				if (aes_ICVlen.value != 12 && aes_ICVlen.value != 13 &&
				aes_ICVlen.value != 14 && aes_ICVlen.value != 15 &&
				aes_ICVlen.value != 16) {
				throw new Asn1ConsVioException(errorMessages[6]
				, aes_ICVlen.value);
				}
				bytesWritten += aes_ICVlen.encode(buffer, true);
			}}
        }
        catch (Asn1Exception e) {
            throw e;
        }

	if (aes_nonce != null){
	        bytesWritten += aes_nonce.encode(buffer, true);
		if (_algorithmsValues.index == 0){
			if (explicit) {
                    bytesWritten += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,bytesWritten);
                }
                return bytesWritten;
		}
        }
        

        throw new Asn1MissingRequiredException(errorMessages[5]);
    }

    public void init()
    {
        aes_nonce = null;
        aes_ICVlen = new Asn1Integer((long)12);
    }

/**
   Printing method to the stream specified by <code> PrintStream out </code>.<br>
   @param out PrintStream to write the data
   @param varName Name printed before the structure.
   @param level an integer showing the inner level of the structure.
*/
    public void print(PrintStream out, String varName, int level)
    {
        try {
            indent(out, level); out.println(varName + errorMessages[1]);
            if (aes_nonce != null)
                aes_nonce.print(out, errorMessages[2], level+1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (aes_ICVlen != null)
                aes_ICVlen.print(out, errorMessages[0], level+1);
        }
        catch (Asn1MissingRequiredException e) {
            throw e;
        }
           indent(out, level); out.println("");
    }
    
/**
   String array holding error messages and printed labels
*/
    static private final String[] errorMessages;

    static { String[] msgs = new String[7];
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int j = 0; j < msgs.length; j++) {
            char[] b = encoded[j].toCharArray();
            // each char is XORed with a key that repeats every five positions
            int i = 0;
            if (b.length > 0) do {
                int k = i % 5;
                b[i] = (char) (b[i] ^ (k == 0 ? 74 : (k == 1 || k == 2) ? 49 : k == 3 ? 120 : 94));
                i++;
            } while (i < b.length);
            msgs[j] = new String(b).intern();
        }
        errorMessages = msgs;
        Asn1Type.setKey(AlgorithmData.empty);
    }
    
 }
