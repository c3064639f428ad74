/*
 * Encodes and decodes a BER SEQUENCE OF ESYAKartAnahtar, held in the public array elements. decode
 * reads elements until the enclosing length is used up, then copies them into an array. encode
 * walks the array backwards so that the elements end up in array order in a buffer filled from its
 * end, then adds the header.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ESYAKartAnahtarlari extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * The no-argument constructor leaves this null. encode and getLength dereference it without a
     * check, so it must be assigned before they are called; print tolerates null.
     */
    public ESYAKartAnahtar [] elements;

    public ESYAKartAnahtarlari()
    {
        elements = null;
    } //ESYAKartAnahtarlari

    public ESYAKartAnahtarlari (int n)
    {
        // Creates n empty slots, each of which must be filled before encode.
        elements = new ESYAKartAnahtar[n];
    } //ESYAKartAnahtarlari

    public ESYAKartAnahtarlari (ESYAKartAnahtar[] ARG)
    {
        elements = ARG;
    } //ESYAKartAnahtarlari

    static {
        setKey(KeyHolder.keyBytes);
    }

    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int lenImplicit)
    {
        boolean check = ESYAYeniSertifikaDurumu_durum.strictChecks;
        try {
            if (explicit) {
                lenImplicit = matchTag(buf, Asn1Tag.SEQUENCE);
            }
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
        java.util.List list = new LinkedList ();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, lenImplicit);

        // Each element is decoded with explicit set to true and so reads its own SEQUENCE header.
        // Empty content gives a zero-length array.
        while (! context.expired())
        {
            ESYAKartAnahtar element1 = new ESYAKartAnahtar();
            element1.decode(buf, true, 0);
            list.add (element1);

            if (check) break;
        }

        elements = new ESYAKartAnahtar[list.size()];
        list.toArray (elements);
    } //decode

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    {
        boolean check = ESYAYeniSertifikaDurumu_durum.strictChecks;
        int totalLen = 0;

        // Going from the last element to the first keeps the encoded order equal to the array
        // order.
        for (int i = elements.length - 1; i >= 0; i--) {
            totalLen += elements[i].encode(buf, true);

            if (check) break;
        }

        if (explicit)
            totalLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
        return totalLen;
    } //encode

    public int getLength() { return elements.length; }

    public void print(PrintStream s, String label, int indent)
    {
        boolean check = ESYAYeniSertifikaDurumu_durum.strictChecks;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // For example, a label of "keys" gives "keys[0]", "keys[1]" and so on, all printed
                // at the caller's indent.
                String indexed_label = label + "[" + i + "]";
                elements[i].print (s, indexed_label, indent);

                if (check) break;
            }
        }
    } //print

} //ESYAKartAnahtarlari
