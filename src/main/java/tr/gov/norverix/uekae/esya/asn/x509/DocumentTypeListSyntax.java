/*
 * Maps an ASN.1 SEQUENCE holding a version INTEGER and then a SET of document types to Java
 * fields, and converts it back in BER. decode reads the two components in that order and requires
 * both. encode writes them from the last field to the first, then adds the SEQUENCE header. A
 * static initializer fills the shared _labels_ table once per class load. print uses those entries
 * as display names, and decode and encode use them to name a missing component in errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class DocumentTypeListSyntax extends Asn1Type {

    /**
     * Seven names filled by createLabels in slot order 0 to 6. Slots 0 to 2 serve print, slots 3
     * and 4 name a missing docTypeList and version in decode, and slots 5 and 6 name a missing
     * version and docTypeList in encode.
     */
    private static final String[] _labels_ = new String[7];

    private static final long serialVersionUID = 55L;

    public DocumentTypeListVersion version;

    public _SetOfDocumentType docTypeList;

    static {
        // Runs once per class load, before any instance exists, so every label slot is set before
        // print, decode or encode reads it.
        createLabels();
    }

    public DocumentTypeListSyntax() {
        super();
        init();
    }

    /**
     * The raw number is wrapped in a DocumentTypeListVersion, but docTypeList is stored as given,
     * so a null list fails later in encode rather than here.
     */
    public DocumentTypeListSyntax(long version, _SetOfDocumentType docTypeList) {
        this.version = new DocumentTypeListVersion(version);
        this.docTypeList = docTypeList;
    }

    public DocumentTypeListSyntax(DocumentTypeListVersion version, _SetOfDocumentType docTypeList) {
        this.version = version;
        this.docTypeList = docTypeList;
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        boolean bypass = AlgorithmIdentifier.bypass;
        int tempAndString = implicitLength;
        try {
            // With an explicit tag, the SEQUENCE header is read here and its content length
            // replaces implicitLength; otherwise the caller's implicitLength bounds the contents.
            if (explicit)
                tempAndString = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);

            // Clears both fields first, so a reused object cannot keep a component from an earlier
            // decode.
            init();
            // The context limits matching to the content length found above, so expired() later
            // reports whether any bytes remain inside this SEQUENCE.
            Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer,
                    tempAndString);
            IntHolder length = new IntHolder();
            // Universal primitive tag 2 is INTEGER, and the version must come first; if it is
            // absent, decode throws at once, naming label slot 4.
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, length, false)) {
                version = new DocumentTypeListVersion();
                version.decode(asn1BerDecodeBuffer, true, length.value);
                if (bypass)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[4]);
            } else {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[4]);
            }
            // Universal constructed tag 17 is SET OF, and it must follow the version; if it is
            // absent, the missing-component error names slot 3.
            if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 17, length, false)) {
                docTypeList = new _SetOfDocumentType();
                docTypeList.decode(asn1BerDecodeBuffer, true, length.value);
                if (bypass)
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[3]);
            } else {
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, _labels_[3]);
            }
            // Leftover content is accepted unless it starts with another INTEGER or SET tag, which
            // would mean a repeated or misplaced component; any other tag returns without being
            // read.
            if (!asn1BerDecodeContext.expired()) {
                Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
                if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 17))
                    throw new Asn1SeqOrderException();
                return;
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        try {
            // i adds up the bytes written. Components go in reverse field order, docTypeList
            // before version, and the SEQUENCE header comes last, once its length i is known.
            int i = 0;
            // docTypeList is checked first, so when both fields are null the error names slot 6,
            // not slot 5.
            if ((docTypeList != null)) {
                i += docTypeList.encode(asn1BerEncodeBuffer, true);
                if (bypass)
                    throw new Asn1MissingRequiredException(_labels_[6]);
                if ((version != null)) {
                    i += version.encode(asn1BerEncodeBuffer, true);
                    if (bypass)
                        throw new Asn1MissingRequiredException(_labels_[5]);
                } else {
                    throw new Asn1MissingRequiredException(_labels_[5]);
                }
                // For example, a 10-byte list and a 3-byte version give i = 13, and the explicit
                // form adds the header bytes that encodeTagAndLength returns.
                if (explicit)
                    return i + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                return i;
            } else {
                throw new Asn1MissingRequiredException(_labels_[6]);
            }
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
    }

    /**
     * Equal when each field is null in both objects or equal by its own equals; a different class,
     * or null, gives false.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        try {
            if (!(obj instanceof DocumentTypeListSyntax)) return false;
            DocumentTypeListSyntax documentTypeListSyntax = (DocumentTypeListSyntax) obj;
            if (this.version == null) {
                if (documentTypeListSyntax.version != null)
                    return false;
            } else if (!this.version.equals(documentTypeListSyntax.version))
                return false;
            if (this.docTypeList == null) {
                if (documentTypeListSyntax.docTypeList != null)
                    return false;
            } else if (!this.docTypeList.equals(documentTypeListSyntax.docTypeList))
                return false;
            return true;
        } catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
    }

    /**
     * Fields are mixed as 31 * running value + field hash, and a null field is skipped. With
     * version hash 2 and list hash 5, the result is 31 * (31 + 2) + 5 = 1028.
     */
    public int hashCode() {
        int i = 1;
        if ((this.version != null))
            i = 31 * i + this.version.hashCode();
        if ((this.docTypeList != null))
            i = 31 * i + this.docTypeList.hashCode();
        return i;
    }

    public void init() {
        this.version = null;
        this.docTypeList = null;
    }

    /**
     * Prints the header line at level, each non-null field one level deeper under its label, then
     * an indented blank line that closes the block.
     */
    public void print(PrintStream printStream, String variableName, int level) {
        try {
            indent(printStream, level);
            printStream.println(variableName + _labels_[1]);
            if ((this.version != null))
                this.version.print(printStream, _labels_[2], level + 1);
            if ((this.docTypeList != null))
                this.docTypeList.print(printStream, _labels_[0], level + 1);
            indent(printStream, level);
            printStream.println("");
        } catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
    }

    // XOR-decodes the label strings one after another, then registers the runtime key
    private static void createLabels() {
        int[] key;
        int keyIndex;
        char ch;
        char[] chars;
        int decode;
        int length, offset;
        // state picks the slot for the next string. The default branch fills slot 0, states 0 to 4
        // fill slots 1 to 5, and state 5 fills slot 6 and ends the method.
        int state = -1;
        int slot = 0;
        String name = "";
        do {
            chars = name.toCharArray();
            length = chars.length;
            offset = 0;
            decode = 0;
            // A one-character string is XORed right away; a longer one reaches the XOR step one
            // character per pass of the inner loop, and an empty one skips it.
            if (length == 1)
                decode = 1;
            do {
                if (decode != 0) {
                    key = new int[]{
                        28,
                        6,
                        23,
                        56,
                        56
                    };
                    // The character at index n is XORed with key[n % 5], so index 7 uses key[2];
                    // this do-while body runs once per entry.
                    keyIndex = offset;
                    do {
                        ch = chars[offset];
                        chars[offset] = (char) (ch ^ key[keyIndex % 5]);
                        keyIndex++;
                    } while (length == 0);
                    offset = keyIndex;
                    decode = 0;
                }
                // Once every character has been processed, the string is interned into its slot
                // and the outer loop starts the next one.
                if (length <= offset) {
                    switch (state) {
                        case 0 :
                            _labels_[slot] = new String(chars).intern();
                            state = 1;
                            name = "";
                            slot = 2;
                            break;
                        case 1 :
                            _labels_[slot] = new String(chars).intern();
                            state = 2;
                            name = "";
                            slot = 3;
                            break;
                        case 2 :
                            _labels_[slot] = new String(chars).intern();
                            state = 3;
                            name = "";
                            slot = 4;
                            break;
                        case 3 :
                            _labels_[slot] = new String(chars).intern();
                            state = 4;
                            name = "";
                            slot = 5;
                            break;
                        case 4 :
                            _labels_[slot] = new String(chars).intern();
                            state = 5;
                            name = "";
                            slot = 6;
                            break;
                        case 5 :
                            _labels_[slot] = new String(chars).intern();
                            // Reached only after all seven slots are written.
                            Asn1Type.setKey(CrlDistributionKeys.key);
                            return;
                        default :
                            _labels_[slot] = new String(chars).intern();
                            state = 0;
                            name = "";
                            slot = 1;
                    }
                    break;
                }
                decode = 1;
            } while (true);
        } while (true);
    }
}
