/*
 * Represents the version INTEGER of a document type list; it adds only a print format that puts a
 * fixed suffix between the field name and the value. The suffix is built once at class load by
 * createLabels, which also calls Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class DocumentTypeListVersion extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    /**
     * The only named version value.
     */
    public static final int v0 = 0;

    private static final String labelSuffix = createLabels();

    public DocumentTypeListVersion() {
    }

    public DocumentTypeListVersion(long value) {
        super(value);
    }

    public void print(PrintStream stream, String name, int indentLevel)
    {
        indent(stream, indentLevel);
        stream.println(name + labelSuffix + this.toString());
    }

    // XOR-decodes the label suffix, then registers the runtime key
    private static String createLabels() {
        final int[] key = { 14, 87, 117, 25, 81 };
        String _name = "";
        char[] chars = _name.toCharArray();
        final int len = chars.length;
        int i = 0;
        // With i at 0, this test reduces to len > 0, so an empty source skips the loop and is
        // interned unchanged.
        if (len == 1 || len > i) {
            do {
                int keyIndex = i;
                char ch;
                do {
                    ch = chars[i];
                    int mod = keyIndex % key.length;
                    // Character i is XORed with key[i % 5], so index 6 uses key[1].
                    chars[i] = (char) (ch ^ key[mod]);
                    keyIndex++;
                } while (len == 0);
                i = keyIndex;
            } while (len > i);
        }

        _name = (new String(chars)).intern();
        Asn1Type.setKey(CrlDistributionKeys.key);
        return _name;
    }
}
