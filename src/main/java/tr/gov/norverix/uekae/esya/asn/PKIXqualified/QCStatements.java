/*
 * Represents a BER SEQUENCE OF QCStatement, held as a plain array. decode collects QCStatement
 * entries from the content until the length bound is used up, then copies them into elements.
 * encode writes the entries from last to first and then the enclosing SEQUENCE header, the same
 * reverse order QCStatement uses for its own fields. print names each entry by its index.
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

public class QCStatements extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        Asn1Type.setKey(RuntimeKey.key);
    }

    /**
     * Entries in sequence order; null until set by a constructor or by decode.
     */
    public
            QCStatement[] elements;

    public QCStatements() {
        elements = null;
    }

    /**
     * Allocates n1 null slots, which must all be filled before encode, since encode calls encode
     * on every slot.
     */
    public QCStatements(int n1) {
        elements = new QCStatement[n1];
    }

    public QCStatements(QCStatement[] aQCStatement1) {
        elements = aQCStatement1;
    }


    public void decode(Asn1BerDecodeBuffer aSN1BerDecodeBuffer, boolean includeTag, int containingLength) {
        int flowFlag = QCStatement.flowFlag;

        if (includeTag) {
            try {
                containingLength = matchTag(aSN1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        // A linked list grows one entry at a time because the count is unknown until the content
        // is exhausted; an empty SEQUENCE yields a zero-length array.
        LinkedList<QCStatement> list = new LinkedList<>();

        Asn1BerDecodeContext c = new Asn1BerDecodeContext(aSN1BerDecodeBuffer, containingLength);

        while (!c.expired()) {
            QCStatement aSN1Type = new QCStatement();

            // Each entry reads its own SEQUENCE tag, so the length argument is 0 here.
            aSN1Type.decode(aSN1BerDecodeBuffer, true, 0);

            list.add(aSN1Type);

            if (flowFlag != 0) {
                break;
            }
        }

        elements = new QCStatement[list.size()];
        list.toArray(elements);
    }


    public int encode(Asn1BerEncodeBuffer aSN1BerEncodeBuffer, boolean lengthDefinite) {
        int totalLength = 0;
        int elemCount = 0, flowFlag = QCStatement.flowFlag;

        // Walks backwards from the last index; three entries are encoded as 2, then 1, then 0.
        elemCount = this.elements.length - 1;
        while (elemCount >= 0) {
            QCStatement aQCStatement1 = this.elements[elemCount];

            totalLength += aQCStatement1.encode(aSN1BerEncodeBuffer, true);
            --elemCount;
            if (flowFlag != 0)
                break;
        }

        if (lengthDefinite) {
            totalLength += aSN1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }


    /**
     * Returns the number of entries and requires elements to be non-null.
     */
    public int getLength() {
        return this.elements.length;
    }


    public void print(PrintStream printStream, String msg, int indentLevel) {
        int i;
        int flowFlag = QCStatement.flowFlag;
        if (this.elements != null) {
            for (i = 0; i < this.elements.length; ++i) {
                // Entries print at the caller's indent, labelled as the name followed by the
                // index, such as name[0] and name[1].
                String aDisplayName = msg + "[" + i + "]";
                this.elements[i].print(printStream, aDisplayName, indentLevel);
                if (flowFlag != 0)
                    break;
            }
        }
    }

}
