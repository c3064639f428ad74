/*
 * Maps a BER SEQUENCE holding an object identifier followed by one element of any type, which is
 * kept unparsed as an open type. decode matches the identifier by its tag, then takes whatever
 * single element follows as the value, failing if the sequence content is already exhausted.
 * encode writes the value before the identifier and prepends the SEQUENCE header sized from their
 * summed lengths. print uses the label table that the static initializer fills once, when the
 * class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Both public fields are required for encode; after the no-argument constructor, both are null
 * until set.
 */
public class EncryptionInfo extends Asn1Type
{

    public EncryptionInfo()
    {
        init();
    }

    /**
     * ai holds the identifier's component numbers, which are passed straight to
     * Asn1ObjectIdentifier.
     */
    public EncryptionInfo(int ai[], Asn1OpenType asn1opentype)
    {
        encryptionInfoType = new Asn1ObjectIdentifier(ai);
        encryptionInfoValue = asn1opentype;
    }

    public EncryptionInfo(Asn1ObjectIdentifier asn1objectidentifier, Asn1OpenType asn1opentype)
    {
        encryptionInfoType = asn1objectidentifier;
        encryptionInfoValue = asn1opentype;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    {
        int flag1 = CMSVersion.controlFlag;
        if(flag)
            try
            {
                i = Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception asn1exception)
            {
                throw asn1exception;
            }
        // Clears both fields so that nothing from an earlier decode on this object survives.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        try
        {
            // Universal primitive tag 6 (OBJECT IDENTIFIER) must open the sequence; its length
            // passes through intholder to the identifier's decode.
            if(!asn1berdecodecontext.matchElemTag((short)0, (short)0, 6, intholder, false))
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[3]);
            encryptionInfoType = new Asn1ObjectIdentifier();
            encryptionInfoType.decode(asn1berdecodebuffer, true, intholder.value);
            if(flag1 != 0)
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[3]);
        }
        catch(Asn1Exception asn1exception1)
        {
            throw asn1exception1;
        }
        try
        {
            // The value has no fixed tag, so the only possible check is that content remains; an
            // exhausted context means the value is missing.
            if(asn1berdecodecontext.expired())
                throw new Asn1MissingRequiredException(asn1berdecodebuffer);
            encryptionInfoValue = new Asn1OpenType();
            // Decoded with explicit true and length 0, so the open type reads the next element's
            // own tag and length and keeps the element whole.
            encryptionInfoValue.decode(asn1berdecodebuffer, true, 0);
            if(flag1 != 0)
                throw new Asn1MissingRequiredException(asn1berdecodebuffer);
        }
        catch(Asn1Exception asn1exception2)
        {
            throw asn1exception2;
        }
        // Another identifier tag after the value means the elements are out of order; any other
        // trailing tag is not rejected here.
        if(!asn1berdecodecontext.expired())
        {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            try
            {
                if(asn1tag.equals((short)0, (short)0, 6))
                    throw new Asn1SeqOrderException();
            }
            catch(Asn1Exception asn1exception2)
            {
                throw asn1exception2;
            }
        }
        // Consumes the end-of-contents marker of an indefinite-length outer SEQUENCE, but only
        // when this call matched its tag.
        if(flag && i == -9999)
            Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        int flag1 = CMSVersion.controlFlag;
        int i = 0;
        if(encryptionInfoValue != null)
        {
            i += encryptionInfoValue.encode(asn1berencodebuffer, true);
            if(flag1 == 0)
            {
                if(encryptionInfoType != null)
                {
                    i += encryptionInfoType.encode(asn1berencodebuffer, true);
                    if(flag1 == 0)
                    {
                        if(flag)
                            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        return i;
                    }
                }
                try
                {
                    throw new Asn1MissingRequiredException(labels[4]);
                }
                catch(Asn1Exception asn1exception1)
                {
                    throw asn1exception1;
                }
            }
        }
        try
        {
            throw new Asn1MissingRequiredException(labels[5]);
        }
        catch(Asn1Exception asn1exception1)
        {
            throw asn1exception1;
        }
    }

    /**
     * Resets both fields to null; decode calls it before reading.
     */
    public void init()
    {
        encryptionInfoType = null;
        encryptionInfoValue = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        try
        {
            indent(printstream, i);
            printstream.println((new StringBuilder()).append(s).append(labels[1]).toString());
            if(encryptionInfoType != null)
                encryptionInfoType.print(printstream, labels[0], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        try
        {
            if(encryptionInfoValue != null)
                encryptionInfoValue.print(printstream, labels[2], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        indent(printstream, i);
        printstream.println("");
    }

    private static final long serialVersionUID = 55L;
    public Asn1ObjectIdentifier encryptionInfoType;
    public Asn1OpenType encryptionInfoValue;
    /**
     * Six entries: indexes 0 to 2 are print headings, and indexes 3 to 5 name fields in
     * missing-required errors.
     */
    private static final String labels[];

    // Decodes the label strings with a rotating XOR key, then registers the runtime key
    static 
    {
        // Passes run through the byte0 states default, 0, 1, 2, 3 and 4, storing indexes 0 through
        // 5; case 4 publishes the array and registers SecondaryRuntimeKey.key, not the RuntimeKey
        // used by EncryptedData.
        String as[] = new String[6];
        byte byte0 = -1;
        Object obj = "";
        int i = 0;
outer:
        do
        {
            char ac[] = ((String) (obj)).toCharArray();
            int j = ac.length;
            int k = 0;
            boolean flag = j == 1;
            do
            {
                if(flag)
                    do
                    {
                        char c = ac[k];
                        switch(k % 5)
                        {
                        case 0:
                            c ^= 0x6d;
                            break;

                        case 1:
                            c ^= 0x4a;
                            break;

                        case 2:
                            c ^= 0x79;
                            break;

                        case 3:
                            c ^= 0x68;
                            break;

                        default:
                            c ^= 0x4e;
                            break;
                        }
                        ac[k] = c;
                        k++;
                    } while(j == 0);
                if(j > k)
                {
                    flag = true;
                    continue;
                }
                String s = (new String(ac)).intern();
                switch(byte0)
                {
                case 0:
                    as[i] = s;
                    obj = "";
                    byte0 = 1;
                    i = 2;
                    break;

                case 1:
                    as[i] = s;
                    obj = "";
                    byte0 = 2;
                    i = 3;
                    break;

                case 2:
                    as[i] = s;
                    obj = "";
                    byte0 = 3;
                    i = 4;
                    break;

                case 3:
                    as[i] = s;
                    obj = "";
                    byte0 = 4;
                    i = 5;
                    break;

                case 4:
                    as[i] = s;
                    labels = as;
                    setKey(SecondaryRuntimeKey.key);
                    break outer;

                default:
                    as[i] = s;
                    obj = "";
                    byte0 = 0;
                    i = 1;
                    break;
                }
                continue outer;
            } while(true);
        } while(true);
    }
}
