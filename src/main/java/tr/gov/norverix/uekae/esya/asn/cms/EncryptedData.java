/*
 * Maps a BER SEQUENCE of three elements onto public fields: a version integer, a constructed
 * SEQUENCE held as EncryptedContentInfo, and an optional [1] context-specific constructed element
 * held as UnprotectedAttributes. decode reads them in that order, passing each to the child's own
 * decode, and then rejects a repeated or misplaced field tag. encode walks the same fields
 * last-to-first and sums their byte counts, so the outer header can carry the total length. print
 * writes an indented tree using the label table that the static initializer fills once, when the
 * class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Fields are public and can be set directly or through the constructors; version and
 * encryptedContentInfo must be non-null before encode, while unprotectedAttrs may stay null.
 */
public class EncryptedData extends Asn1Type
{

    public EncryptedData()
    {
        init();
    }

    /**
     * Wraps the raw number in a new CMSVersion; leaving unprotectedAttrs at its default null makes
     * encode omit the [1] element.
     */
    public EncryptedData(long l, EncryptedContentInfo encryptedcontentinfo)
    {
        version = new CMSVersion(l);
        encryptedContentInfo = encryptedcontentinfo;
    }

    public EncryptedData(long l, EncryptedContentInfo encryptedcontentinfo, UnprotectedAttributes unprotectedattributes)
    {
        version = new CMSVersion(l);
        encryptedContentInfo = encryptedcontentinfo;
        unprotectedAttrs = unprotectedattributes;
    }

    public EncryptedData(CMSVersion cmsversion, EncryptedContentInfo encryptedcontentinfo)
    {
        version = cmsversion;
        encryptedContentInfo = encryptedcontentinfo;
    }

    public EncryptedData(CMSVersion cmsversion, EncryptedContentInfo encryptedcontentinfo, UnprotectedAttributes unprotectedattributes)
    {
        version = cmsversion;
        encryptedContentInfo = encryptedcontentinfo;
        unprotectedAttrs = unprotectedattributes;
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
        // Clears all fields first so that a value decoded earlier on this object leaves nothing
        // behind, for example an unprotectedAttrs that the new input omits.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        try
        {
            // Universal primitive tag 2 (INTEGER) must come first; matchElemTag stores the
            // element's length in intholder, and the child's decode then uses it as its own
            // length.
            if(!asn1berdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false))
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[0]);
            version = new CMSVersion();
            version.decode(asn1berdecodebuffer, true, intholder.value);
            if(flag1 != 0)
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[0]);
        }
        catch(Asn1Exception asn1exception1)
        {
            throw asn1exception1;
        }
        try
        {
            // Tag class 0 with the constructed bit 32 and number 16 is a universal SEQUENCE,
            // required second.
            if(!asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[1]);
            encryptedContentInfo = new EncryptedContentInfo();
            encryptedContentInfo.decode(asn1berdecodebuffer, true, intholder.value);
            if(flag1 != 0)
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, labels[1]);
        }
        catch(Asn1Exception asn1exception1)
        {
            throw asn1exception1;
        }
        // Optional field with class 128 (context-specific), constructed, number 1; when it is
        // absent, unprotectedAttrs stays null from init.
        if(asn1berdecodecontext.matchElemTag((short)128, (short)32, 1, intholder, true))
        {
            int j = asn1berdecodebuffer.getByteCount();
            unprotectedAttrs = new UnprotectedAttributes();
            // Passes false because the [1] tag stands in place of the attribute type's own tag, so
            // only the content is read here.
            unprotectedAttrs.decode(asn1berdecodebuffer, false, intholder.value);
            // k is the count of bytes the child actually consumed; with a declared length of 20
            // and only 18 bytes consumed, the lengths disagree and decoding fails.
            int k = asn1berdecodebuffer.getByteCount() - j;
            // -9999 marks indefinite length
            if(k != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
            // For an indefinite [1] element, the child stops before its end-of-contents marker, so
            // the marker is matched here.
            if(intholder.value == -9999)
                Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
        }
        // Leftover content whose tag equals one of the three field tags means a field is repeated
        // or out of order; other tags are not rejected here.
        if(!asn1berdecodecontext.expired())
        {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            try
            {
                if(asn1tag.equals((short)0, (short)0, 2) || asn1tag.equals((short)0, (short)32, 16) || asn1tag.equals((short)128, (short)32, 1))
                    throw new Asn1SeqOrderException();
            }
            catch(Asn1Exception asn1exception1)
            {
                throw asn1exception1;
            }
        }
        // An indefinite-length outer SEQUENCE ends with its own end-of-contents marker, which is
        // read only when this call matched the outer tag.
        if(flag && i == -9999)
        {
            try
            {
                Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
            }
            catch(Asn1Exception asn1exception1)
            {
                throw asn1exception1;
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        int flag1 = CMSVersion.controlFlag;
        int i = 0;
        if(unprotectedAttrs != null)
        {
            // The attributes are encoded without their own tag, then the [1] constructed tag and
            // length k are added, so k covers both header and content.
            int k = unprotectedAttrs.encode(asn1berencodebuffer, false);
            k += asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 1, k);
            i += k;
        }
        if(encryptedContentInfo != null)
        {
            i += encryptedContentInfo.encode(asn1berencodebuffer, true);
            if(flag1 == 0)
            {
                if(version != null)
                {
                    i += version.encode(asn1berencodebuffer, true);
                    if(flag1 == 0)
                    {
                        if(flag)
                            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                        return i;
                    }
                }
                // Reached when version is null, failing with the field name held in labels[7].
                try
                {
                    throw new Asn1MissingRequiredException(labels[7]);
                }
                catch(Asn1Exception asn1exception2)
                {
                    throw asn1exception2;
                }
            }
        }
        // Reached when encryptedContentInfo is null, failing with the field name held in
        // labels[6].
        try
        {
            throw new Asn1MissingRequiredException(labels[6]);
        }
        catch(Asn1Exception asn1exception2)
        {
            throw asn1exception2;
        }
    }

    /**
     * Resets every field to null; decode calls it before reading, and the argument constructors
     * rely on the fields' default null instead.
     */
    public void init()
    {
        version = null;
        encryptedContentInfo = null;
        unprotectedAttrs = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        try
        {
            indent(printstream, i);
            printstream.println((new StringBuilder()).append(s).append(labels[5]).toString());
            if(version != null)
                version.print(printstream, labels[2], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        try
        {
            if(encryptedContentInfo != null)
                encryptedContentInfo.print(printstream, labels[4], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        try
        {
            if(unprotectedAttrs != null)
                unprotectedAttrs.print(printstream, labels[3], i + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        indent(printstream, i);
        printstream.println("");
    }

    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public EncryptedContentInfo encryptedContentInfo;
    public UnprotectedAttributes unprotectedAttrs;
    /**
     * Filled once by the static initializer; decode and encode use entries as field names in
     * missing-required errors, and print uses them as headings.
     */
    private static final String labels[];

    // Decodes the label strings with a rotating XOR key, then registers the runtime key
    static 
    {
        // Each pass builds one string and stores it at index i, and the byte0 state picks the next
        // index: the default case handles the first pass at index 0, cases 0 to 5 move through
        // indexes 1 to 6, and case 6 stores index 7, publishes the array and leaves the outer
        // loop.
        String as[] = new String[8];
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
                            c ^= 0x78;
                            break;

                        case 1:
                            c ^= 0x12;
                            break;

                        case 2:
                            c ^= 0x42;
                            break;

                        case 3:
                            c ^= 0x6c;
                            break;

                        default:
                            c ^= 0xa;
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
                    obj = "";
                    byte0 = 5;
                    i = 6;
                    break;

                case 5:
                    as[i] = s;
                    obj = "";
                    byte0 = 6;
                    i = 7;
                    break;

                case 6:
                    as[i] = s;
                    labels = as;
                    // setKey runs only after labels is assigned, with the class-wide key taken
                    // from RuntimeKey.
                    setKey(RuntimeKey.key);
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
