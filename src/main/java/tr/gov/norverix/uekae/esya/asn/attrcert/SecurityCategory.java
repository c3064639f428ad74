/*
 * Maps an ASN.1 SEQUENCE of an object identifier and an open-type value to two public fields, and
 * converts it to and from BER. decode reads the identifier under primitive context tag [0] and
 * then the value under constructed tag [1]. encode writes them in the opposite order and returns
 * the total byte count, and print shows both as an indented tree. Both elements are required, so
 * decode and encode throw a missing-field error when either is absent. init nulls the fields
 * before each decode, and the labels table filled by the static initializer names the fields in
 * print and in errors.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SecurityCategory extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Filled once by the static initializer; print uses indexes 0 to 2, decode's
     * missing-identifier error uses 3, and encode uses 4 and 5 for a missing value or identifier.
     */
    private static final String[] labels;
    /**
     * Required identifier, carried implicitly under primitive context tag [0].
     */
    public Asn1ObjectIdentifier type;
    /**
     * Required value; its own inner tag is kept inside the constructed [1] wrapper.
     */
    public Asn1OpenType value;

    // Decodes the string table and registers the runtime key.
    static {
        String[] strings = new String[6];
        String encoded = "";
        // Six passes: state -1 fills slot 0, states 0 to 3 fill slots 1 to 4, and state 4 fills
        // slot 5, then publishes the table and leaves both loops.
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
                        charArray[pos] = (char) ((mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 'q' : '0' : '\r' : 1 : '\n') ^ c);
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
                            encoded = "";
                            state = 4;
                            index = 5;
                            break inner;
                        case 4:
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

    public SecurityCategory() {
        init();
    }

    public SecurityCategory(Asn1ObjectIdentifier asn1ObjectIdentifier, Asn1OpenType asn1OpenType) {
        this.type = asn1ObjectIdentifier;
        this.value = asn1OpenType;
    }

    /**
     * Builds the identifier from an array of arc numbers instead of a ready Asn1ObjectIdentifier.
     */
    public SecurityCategory(int[] oid, Asn1OpenType asn1OpenType) {
        this.type = new Asn1ObjectIdentifier(oid);
        this.value = asn1OpenType;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        // Read once, so every check in this call sees the same setting.
        boolean checksDisabled = IssuerSerial.disableChecks;
        if (explicit) {
            // With explicit set, the SEQUENCE tag is consumed here and its length replaces the one
            // passed in.
            implicitLength = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        }
        init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        IntHolder intHolder = new IntHolder();
        // type comes first under primitive [0] (the 0 form flag) and is decoded implicitly, using
        // the length matched from that tag.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 0, intHolder, true)) {
            int byteCount = asn1BerDecodeBuffer.getByteCount();
            this.type = new Asn1ObjectIdentifier();
            this.type.decode(asn1BerDecodeBuffer, false, intHolder.value);
            // Consumed bytes must equal the declared length unless the holder reports -9999.
            boolean lengthMatches = asn1BerDecodeBuffer.getByteCount() - byteCount == intHolder.value;
            if (!lengthMatches && intHolder.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            if (!checksDisabled) {
                // value sits under constructed [1] and is decoded with explicit true, so the inner
                // tag the open type carries is read as well.
                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 1, intHolder, true)) {
                    this.value = new Asn1OpenType();
                    this.value.decode(asn1BerDecodeBuffer, true, 0);
                    if (!checksDisabled) {
                        if (!asn1BerDecodeContext.expired()) {
                            // If bytes remain in the sequence and the next tag is [0] again, the
                            // identifier is repeated or out of order, so decoding stops.
                            Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
                            if (peekTag.equals((short) 128, (short) 0, 0)) {
                                throw new Asn1SeqOrderException();
                            }
                        }
                        return;
                    }
                }
                // The identifier was decoded but no [1] tag followed; this error carries no field
                // label.
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
            }
        }
        // The sequence did not start with the [0] identifier.
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[3]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        boolean checksDisabled = IssuerSerial.disableChecks;
        Asn1OpenType asn1OpenType = this.value;
        if (asn1OpenType != null) {
            // The value is written first with its own tag, then wrapped in [1], because fields are
            // emitted last-to-first.
            int encode = asn1OpenType.encode(asn1BerEncodeBuffer, true);
            // Example: a value whose tagged encoding is 15 bytes gets a 2-byte [1] header for 17;
            // a 3-byte identifier plus its 2-byte [0] header adds 5 for 22, and explicit adds the
            // SEQUENCE header, say 2 more for 24.
            int encodeTagAndLength = encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 1, encode) + 0;
            if (!checksDisabled) {
                Asn1ObjectIdentifier asn1ObjectIdentifier = this.type;
                if (asn1ObjectIdentifier != null) {
                    int encode2 = asn1ObjectIdentifier.encode(asn1BerEncodeBuffer, false);
                    // The identifier is encoded without its own tag and placed under primitive
                    // [0].
                    encodeTagAndLength += encode2 + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 0, encode2);
                    if (!checksDisabled) {
                        return explicit ? encodeTagAndLength + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeTagAndLength) : encodeTagAndLength;
                    }
                }
                // Reached with a value present but the identifier null.
                throw new Asn1MissingRequiredException(labels[5]);
            }
        }
        // Reached when the value is null.
        throw new Asn1MissingRequiredException(labels[4]);
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.type = null;
        this.value = null;
    }

    @Override
    public void print(PrintStream printStream, String name, int level) {
        indent(printStream, level);
        // Header line first, then the identifier and the value one level deeper if set, then a
        // blank indented line.
        printStream.println(name + labels[1]);
        if (this.type != null) {
            this.type.print(printStream, labels[0], level + 1);
        }
        if (this.value != null) {
            this.value.print(printStream, labels[2], level + 1);
        }
        indent(printStream, level);
        printStream.println("");
    }
}
