/*
 * ExtendedNetworkAddress is a BER CHOICE between two alternatives, held through the inherited
 * choiceID and element. Alternative 1 is encoded as a universal SEQUENCE, and alternative 2 is a
 * PresentationAddress under an implicit context tag [0], constructed. Decoding peeks at the first
 * tag to choose the alternative, then checks that the alternative used exactly the declared number
 * of bytes. A static initializer fills a four-entry text table that print and getElemName read
 * from.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ExtendedNetworkAddress extends Asn1Choice {
    /**
     * Values stored in choiceID; encode and getElemName switch on these numbers.
     */
    public static final byte _E163_4_ADDRESS = (byte) 1;
    public static final byte _PSAP_ADDRESS = (byte) 2;
    private static final long serialVersionUID = 55L;
    /**
     * Entry 0 is the heading print writes, and entries 1 to 3 are the element names for choice 1,
     * choice 2 and any other choice.
     */
    private static final String[] errorMessages;

    // Decodes the XOR-masked string table and registers the runtime key
    static {
        // Works like the other tables, but uses a four-step state sequence and its own five masks.
        String[] strings = new String[4];
        String str = "";
        int state = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length == 1;
            while (true) {
                if (xorPending) {
                    int counter = position;
                    while (true) {
                        char c = chars[position];
                        int mask;
                        switch (counter % 5) {
                            case 0:
                                mask = 22;
                                break;
                            case 1:
                                mask = 84;
                                break;
                            case 2:
                                mask = 107;
                                break;
                            case 3:
                                mask = 9;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        chars[position] = (char) (c ^ mask);
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = counter;
                    xorPending = false;
                    continue;
                }
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    // State moves from -1 to 0, 1 and then 2, filling slots 0 to 3 in order; the
                    // last step publishes the table and leaves the loop.
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            str = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            strings[index] = decoded;
                            str = "";
                            state = 2;
                            index = 3;
                            break;
                        case 2:
                            strings[index] = decoded;
                            errorMessages = strings;
                            // The key is registered only once all four slots are filled.
                            Asn1Type.setKey(KeyGenerator.key);
                            break decoding;
                        default:
                            strings[index] = decoded;
                            str = "";
                            state = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                xorPending = true;
            }
        }
    }

    /**
     * Leaves no choice selected, so encode throws until one of the setters is called.
     */
    public ExtendedNetworkAddress() {
    }

    public ExtendedNetworkAddress(byte b, Asn1Type asn1Type) {
        setElement(b, asn1Type);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        // A CHOICE has no tag of its own, so explicit and implicitLength are not read.
        boolean bypass = AlgorithmIdentifier.bypass;
        Asn1Tag asn1Tag = new Asn1Tag();
        // Marks the position so the tag that was just peeked at can be read again by alternative
        // 1.
        asn1BerDecodeBuffer.mark(8);
        int decodeTagAndLength = asn1BerDecodeBuffer.decodeTagAndLength(asn1Tag);
        int byteCount = asn1BerDecodeBuffer.getByteCount();
        decoded:
        {
            // Universal class, constructed, tag 16 is the SEQUENCE header of the E.163.4
            // alternative.
            if (asn1Tag.equals((short) 0, (short) 32, 16)) {
                // Rewinds so that the alternative's own decode reads its SEQUENCE tag itself.
                asn1BerDecodeBuffer.reset();
                ExtendedNetworkAddress_e163_4_address extendedNetworkAddress_e163_4_address = new ExtendedNetworkAddress_e163_4_address();
                try {
                    extendedNetworkAddress_e163_4_address.decode(asn1BerDecodeBuffer, true, decodeTagAndLength);
                    setElement((byte) 1, extendedNetworkAddress_e163_4_address);
                    if (!bypass) {
                        break decoded;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            // Context class, constructed, tag 0 selects the presentation address; its tag stays
            // consumed because it replaces the inner type's tag.
            if (asn1Tag.equals((short) 128, (short) 32, 0)) {
                PresentationAddress presentationAddress = new PresentationAddress();
                try {
                    // Decoded with explicit false, using the length taken from the [0] header.
                    presentationAddress.decode(asn1BerDecodeBuffer, false, decodeTagAndLength);
                    setElement((byte) 2, presentationAddress);
                    if (!bypass) {
                        break decoded;
                    }
                } catch (Asn1Exception e) {
                    throw e;
                }
            }
            // Any other tag is not a valid option and is reported together with the tag that was
            // read.
            throw new Asn1InvalidChoiceOptionException(asn1BerDecodeBuffer, asn1Tag);
        }
        // Byte count consumed by the chosen alternative, measured from just after the first
        // header.
        int consumed = asn1BerDecodeBuffer.getByteCount() - byteCount;
        // Unless the header read returned -9999, the alternative must consume exactly the declared
        // length.
        if (decodeTagAndLength != -9999 && decodeTagAndLength != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        int encode;
        int total;
        switch (this.choiceID) {
            case (byte) 1:
                // The SEQUENCE alternative writes its own tag, so its total is returned as it is.
                total = ((ExtendedNetworkAddress_e163_4_address) getElement()).encode(asn1BerEncodeBuffer, true) + 0;
                if (!bypass) {
                    return total;
                }
                break;
            // Falls through to the shared code below, which writes the [0] header.
            case (byte) 2:
                total = 0;
                break;
            default:
                // Raised when no choice has been set, or when choiceID holds any other value.
                throw new Asn1InvalidChoiceOptionException();
        }
        encode = ((PresentationAddress) getElement()).encode(asn1BerEncodeBuffer, false);
        // The inner value is written first and its header is then added before it; 30 content
        // bytes and a 2-byte header return 32.
        total += encode + asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode);
        if (!bypass) {
            return total;
        }
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public String getElemName() {
        // Selects an element name from the table by choiceID, with entry 3 covering any other
        // value.
        switch (this.choiceID) {
            case (byte) 1:
                return errorMessages[1];
            case (byte) 2:
                return errorMessages[2];
            default:
                return errorMessages[3];
        }
    }

    @Override
    public void print(PrintStream printStream, String str, int indentLevel) {
        try {
            indent(printStream, indentLevel);
            // Prints the table's heading after the caller's prefix, and the chosen element one
            // indent level deeper.
            printStream.println(str + errorMessages[0]);
            if (this.element != null) {
                this.element.print(printStream, getElemName(), indentLevel + 1);
            }
            indent(printStream, indentLevel);
            printStream.println("");
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    /**
     * Selects choice 1 and stores the given value as the element.
     */
    public void set_e163_4_address(ExtendedNetworkAddress_e163_4_address extendedNetworkAddress_e163_4_address) {
        setElement((byte) 1, extendedNetworkAddress_e163_4_address);
    }

    /**
     * Selects choice 2, which encode wraps in the [0] tag.
     */
    public void set_psap_address(PresentationAddress presentationAddress) {
        setElement((byte) 2, presentationAddress);
    }
}
