/*
 * Holds a list of BiometricData records and converts it to and from a BER SEQUENCE OF. decode
 * reads records until the enclosing length runs out and stores them as an array. encode writes
 * them in reverse order and optionally prepends the SEQUENCE header, and print hands each record
 * its own indexed label.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class BiometricSyntax extends Asn1Type {

    public BiometricSyntax() {
        this.elements = null;
    }

    public BiometricSyntax(BiometricData[] elements) {
        this.elements = elements;
    }

    /**
     * Creates size empty slots; each one must be set before encode, which calls encode on every
     * element.
     */
    public BiometricSyntax(int size) {
        this.elements = new BiometricData[size];
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length) {
        LinkedList list;
        int skipFlag = QCStatement.skipFlag;
        if (explicit) {
            try {
                length = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // A LinkedList collects the records because their count is not known until the content is
        // used up; zero records give an empty array.
        list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

        do {
            if (context.expired()) {
                break;
            }

            BiometricData data = new BiometricData();
            // Each record reads its own SEQUENCE header, so the length argument is zero.
            data.decode(buffer, true, 0);
            list.add(data);
        } while (skipFlag == 0);

        this.elements = new BiometricData[list.size()];
        list.toArray(this.elements);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int length = 0;
        int skipFlag = QCStatement.skipFlag;

        // Elements go last to first to match the backward-filled encode buffer; elements and every
        // entry must be non-null here.
        for (int index = this.elements.length - 1; index >= 0; --index) {
            length += this.elements[index].encode(buffer, true);
            if (skipFlag != 0) {
                break;
            }
        }

        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    @Override
    public int getLength() {
        // Returns the element count, not an encoded byte length.
        return this.elements.length;
    }

    @Override
    public void print(PrintStream out, String name, int indentLevel) {
        int skipFlag = QCStatement.skipFlag;
        if (this.elements != null) {
            int index = 0;

            do {
                if (index >= this.elements.length) {
                    break;
                }

                // Each record is labelled with the name and its index, for example name[0], and
                // printed at the same indent level.
                String elementName = name + "[" + index + "]";
                this.elements[index].print(out, elementName, indentLevel);
                ++index;
            } while (skipFlag == 0);
        }

    }

    private static final long serialVersionUID = 55L;
    public BiometricData elements[];

    static {
        setKey(DecodeKeys.key);
    }
}
