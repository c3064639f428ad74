/*
 * Holds an ASN.1 SEQUENCE of an optional role authority and a required role name, and converts it
 * to and from BER. decode reads context tag [0] and then [1] into the public fields. encode writes
 * them back last-field-first and returns the byte count, and print dumps them as an indented tree.
 * init clears both fields and runs before each decode, so a field absent from the input stays
 * null. The labels table filled by the static initializer names the fields in print and in
 * missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class RoleSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Built once by the static initializer; print reads indexes 0 to 2, decode's missing-field
     * error uses 3 and encode's uses 4.
     */
    private static final String[] labels;
    /**
     * Required element carried under constructed context tag [1]; encode throws if it is null.
     */
    public GeneralName roleName;
    /**
     * Optional element under constructed context tag [0]; when null it is left out on encode.
     */
    public GeneralNames roleAuthority;

    // Decodes the string table and registers the runtime key.
    static {
        String[] strings = new String[5];
        String encoded = "";
        // Five passes: state -1 fills slot 0, states 0 to 2 fill slots 1 to 3, and state 3 fills
        // slot 4, then publishes the table and exits both loops.
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] charArray = encoded.toCharArray();
            int length = charArray.length;
            int pos = 0;
            boolean decodeNext = length == 1;
            inner:
            while (true) {
                if (decodeNext) {
                    int counter = pos;
                    while (true) {
                        char c = charArray[pos];
                        int mod = counter % 5;
                        // The position modulo 5 picks which of five constants each char is XORed
                        // with.
                        charArray[pos] = (char) ((mod != 0 ? mod != 1 ? mod != 2 && mod != 3 ? 15 : '?' : '%' : 'o') ^ c);
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    decodeNext = false;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(charArray).intern();
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break inner;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            state = 2;
                            index = 3;
                            break inner;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            state = 3;
                            index = 4;
                            break inner;
                        case 3:
                            strings[index] = decoded;
                            labels = strings;
                            Asn1Type.setKey(DecodeKeys.key);
                            break outer;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            break inner;
                    }
                }
                decodeNext = true;
            }
        }
    }

    public RoleSyntax() {
        init();
    }

    /**
     * roleAuthority keeps its default null, so encode omits the [0] element.
     */
    public RoleSyntax(GeneralName generalName) {
        this.roleName = generalName;
    }

    public RoleSyntax(GeneralNames generalNames, GeneralName generalName) {
        this.roleAuthority = generalNames;
        this.roleName = generalName;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        // With explicit set, the outer SEQUENCE tag is consumed here and its length bounds the
        // context; otherwise the caller has already read the tag and passes the length.
        int elemLength = explicit ? Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears values from any earlier decode, so an absent optional [0] leaves roleAuthority
        // null.
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, elemLength);
        IntHolder intHolder = new IntHolder();
        // Optional roleAuthority: decoded implicitly under constructed [0] only if that tag comes
        // next.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.roleAuthority = new GeneralNames();
            this.roleAuthority.decode(asn1BerDecodeBuffer, false, intHolder.value);
            // Bytes consumed by the inner decode must equal the declared length; a holder value of
            // -9999 skips the comparison.
            boolean lengthMatches = asn1BerDecodeBuffer.getByteCount() - byteCount == intHolder.value;
            if (!lengthMatches && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Required roleName under constructed [1]; if this tag is absent, control falls through to
        // the missing-field error at the end.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.roleName = new GeneralName();
            this.roleName.decode(asn1BerDecodeBuffer, false, intHolder.value);
            boolean lengthMatches = asn1BerDecodeBuffer.getByteCount() - byteCount == intHolder.value;
            if (lengthMatches || intHolder.value == -9999) {
                if (!IssuerSerial.disableChecks) {
                    if (!asn1BerDecodeContext.expired()) {
                        // If the context still has bytes, a further [0] or [1] tag means an
                        // element is repeated or out of order, so decoding is rejected.
                        Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                        if (peekTag.equals((short) 128, (short) 32, 0) || peekTag.equals((short) 128, (short) 32, 1)) {
                            throw new Asn1SeqOrderException();
                        }
                    }
                    return;
                }
            } else {
                throw new Asn1InvalidLengthException();
            }
        }
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[3]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        // Fields are written in reverse of decode order: roleName first, then roleAuthority, and
        // each header length comes from that value's own byte count.
        GeneralName generalName = this.roleName;
        if (generalName != null) {
            int encode = generalName.encode(asn1BerEncodeBuffer, false);
            // Example: a 10-byte roleName plus a 2-byte [1] header gives 12; a 20-byte
            // roleAuthority with a 2-byte [0] header adds 22 for 34, and explicit adds the
            // SEQUENCE header, say 2 more for 36.
            int encodeTagAndLength = encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, encode) + 0;
            if (!IssuerSerial.disableChecks) {
                GeneralNames generalNames = this.roleAuthority;
                if (generalNames != null) {
                    int encode2 = generalNames.encode(asn1BerEncodeBuffer, false);
                    encodeTagAndLength += encode2 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode2);
                }
                return explicit ? encodeTagAndLength + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeTagAndLength) : encodeTagAndLength;
            }
        }
        // A null roleName ends here with a missing-field error.
        throw new Asn1MissingRequiredException(labels[4]);
    }

    /**
     * Resets both fields to null; called by the no-argument constructor and at the start of
     * decode.
     */
    public void init() {
        this.roleAuthority = null;
        this.roleName = null;
    }

    @Override
    public void print(PrintStream printStream, String name, int level) {
        indent(printStream, level);
        // Header line first, then each field that is set one level deeper, then a blank indented
        // line that closes the block.
        printStream.println(name + labels[2]);
        if (this.roleAuthority != null) {
            this.roleAuthority.print(printStream, labels[1], level + 1);
        }
        if (this.roleName != null) {
            this.roleName.print(printStream, labels[0], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
}
