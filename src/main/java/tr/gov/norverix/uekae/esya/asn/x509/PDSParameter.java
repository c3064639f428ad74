/*
 * Holds an ASN.1 SET with two optional members, a PrintableString and a T61String, each limited to
 * 1 to 30 characters. decode reads the members in any order and rejects duplicates, unknown tags
 * and out-of-range lengths. encode checks the same limits before writing, and adds the SET header
 * only when explicit. The static initializer fills the message table that the errors and print
 * use.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PDSParameter
  extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public Asn1PrintableString printable_string;
    public Asn1T61String teletex_string;
    
    /**
     * Message and label text: decode uses entries 0 and 1, print uses 2 to 4, and encode uses 5
     * and 6.
     */
    private static final String[] stringTable;

    
    /**
     * Leaves both members null, so encoding an untouched instance writes at most the SET header.
     */
    public PDSParameter() {
        init();
    }
    
    public PDSParameter(Asn1PrintableString printable, Asn1T61String teletex) {
        printable_string = printable;
        teletex_string = teletex;
    }

    public PDSParameter(String printable, String teletex) {
        printable_string = new Asn1PrintableString(printable);
        teletex_string = new Asn1T61String(teletex);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception
    {
        // When the shared AlgorithmIdentifier.bypass flag is set, the loop stops after the first
        // member and leaves any later bytes of the SET unread.
        boolean bypass = AlgorithmIdentifier.bypass;
        if (explicit) {
            // Explicit decoding consumes the SET tag and takes the content length from it;
            // otherwise the caller supplies that length.
            implicitLength = matchTag(buffer, Asn1Tag.SET);
        }
        init();
        Asn1BerDecodeContext buff = new Asn1BerDecodeContext(buffer, implicitLength);
        Asn1Tag tag = new Asn1Tag();
        while (!buff.expired())
        {
            // Peeks at the next tag and length, and reset returns to the mark so the member's own
            // decode reads its tag again with explicit set to true.
            buffer.mark(8);
            int length = buffer.decodeTagAndLength(tag);
            // Universal tag 19 is PrintableString; the context's record of decoded tags makes a
            // second one in the same SET an error.
            if (tag.equals((short)0, (short)0, 19))
            {
                if (buff.hasDecoded(tag)) {
                    throw new Asn1SetDuplicateException(buffer, tag);
                }
                buff.addTag(tag);
                buffer.reset();
                printable_string = new Asn1PrintableString();
                printable_string.decode(buffer, true, length);
                // Size constraint: an empty string or one of 31 characters throws.
                if (!((printable_string.getLength() >= 1) && (printable_string.getLength() <= 30))) {
                    throw new Asn1ConsVioException(stringTable[1], printable_string.getLength());
                }
            }
            else if (tag.equals((short)0, (short)0, 20))
            {
                if (buff.hasDecoded(tag)) {
                    throw new Asn1SetDuplicateException(buffer, tag);
                }
                buff.addTag(tag);
                buffer.reset();
                teletex_string = new Asn1T61String();
                teletex_string.decode(buffer, true, length);
                if (!((teletex_string.getLength() >= 1) && (teletex_string.getLength() <= 30))) {
                    throw new Asn1ConsVioException(stringTable[0], teletex_string.getLength());
                }
            }
            else
            {
                throw new Asn1NotInSetException(buffer, tag);
            }
            if (bypass) {
                break;
            }
        }
    }
    
    @Override
    public int encode(Asn1BerEncodeBuffer buff, boolean explicit)
        throws Asn1Exception
    {
        int totallen = 0;
        // Teletex is encoded before printable, and each encode returns the bytes it wrote, which
        // are summed into totallen.
        if (teletex_string != null)
        {
            if (!((teletex_string.getLength() >= 1) && (teletex_string.getLength() <= 30))) {
                throw new Asn1ConsVioException(stringTable[5], teletex_string.getLength());
            }
            totallen += teletex_string.encode(buff, true);
        }
        if (printable_string != null)
        {
            if (!((printable_string.getLength() >= 1) && (printable_string.getLength() <= 30))) {
                throw new Asn1ConsVioException(stringTable[6], printable_string.getLength());
            }
            totallen += printable_string.encode(buff, true);
        }
        if (explicit) {
            // The header comes last because its length needs the content total: members writing 5
            // and 7 bytes give a SET length of 12.
            totallen += buff.encodeTagAndLength(Asn1Tag.SET, totallen);
        }
        return totallen;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PDSParameter)) {
            return false;
        }
        PDSParameter other = (PDSParameter)obj;
        if (printable_string == null)
        {
            if (other.printable_string != null) {
                return false;
            }
        }
        else if (!printable_string.equals(other.printable_string)) {
            return false;
        }
        if (teletex_string == null) {
            return other.teletex_string == null;
        }
        return teletex_string.equals(other.teletex_string);
    }
    
    @Override
    public int hashCode()
    {
        // Absent fields are skipped. Printable hash 2 and teletex hash 5 give 31*(31+2)+5 = 1028.
        // Teletex hash 5 alone gives 31*1+5 = 36, and both null give 1.
        int hash = 1;
        int temp_as_c = 31;
        if (printable_string != null) {
            hash = 31 + printable_string.hashCode();
        }
        if (teletex_string != null) {
            hash = temp_as_c * hash + teletex_string.hashCode();
        }
        return hash;
    }
    
    public void init()
    {
        printable_string = null;
        teletex_string = null;
    }
    
    @Override
    public void print(PrintStream out, String name, int level)
    {
        indent(out, level);
        // Members print one level deeper, and absent ones are omitted.
        out.println(name + stringTable[2]);
        if (printable_string != null) {
            printable_string.print(out, stringTable[4], level + 1);
        }
        if (teletex_string != null)
        {
            teletex_string.print(out, stringTable[3], level + 1);
        }
        indent(out, level);
        out.println("");
    }

    // Decodes the XOR-masked string table, then registers the runtime key
    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] table = new String[7];
        for (int counter = 0; counter < table.length; counter++)
        {
            char[] decodedChars = encoded[counter].toCharArray();
            int offset = 0;
            if (decodedChars.length > 0) do
            {
                // The mask value cycles with the position modulo 5, so position 7 uses the value
                // for index 2.
                int keyIndex = offset % 5;
                decodedChars[offset] = (char)(decodedChars[offset] ^ (keyIndex == 0 ? 99 : keyIndex == 1 ? 85 : keyIndex == 2 ? 50 : keyIndex == 3 ? 113 : 53));
                offset++;
            } while (offset < decodedChars.length);
            table[counter] = new String(decodedChars).intern();
        }
        stringTable = table;
        // Runs once at class load, after stringTable is assigned, and passes KeyHolder.key to the
        // inherited setKey.
        setKey(KeyHolder.key);
    }
}
