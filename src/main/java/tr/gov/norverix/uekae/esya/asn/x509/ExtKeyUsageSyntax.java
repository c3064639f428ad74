/*
 * ExtKeyUsageSyntax models a non-empty ASN.1 SEQUENCE OF object identifiers and carries it through
 * BER decoding, BER encoding, equality, hashing and printing. Decoding gathers identifiers until
 * the enclosing length is used up, stores them in the public elements array, and rejects an empty
 * result. Encoding walks elements from last to first and writes the SEQUENCE header after the
 * contents, which suits a buffer that is filled from its end. A static initializer must fill the
 * shared message table before any of the size checks can report an error.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ExtKeyUsageSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Two-entry table: entry 0 is the message encode raises for an empty array, and entry 1 is the
     * one decode raises.
     */
    private static final String[] errorMessages;
    /**
     * Public and mutable; it is null after the no-argument constructor until decode or a caller
     * assigns it.
     */
    public Asn1ObjectIdentifier[] elements;

    // Decodes the XOR-masked string table and registers the runtime key
    static {
        // Each character is XORed with one of five masks picked by its position mod 5; position 7,
        // for example, gives 7 % 5 = 2 and so mask 29.
        String[] strings = new String[2];
        int state = -1;
        int index = 0;
        decoding:
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int position = 0;
            boolean xorPending = length == 1;
            while (true) {
                if (xorPending) {
                    int counter = position;
                    while (true) {
                        // One character is masked per pass, after which counter becomes the next
                        // position to process.
                        char c = chars[position];
                        int mask;
                        switch (counter % 5) {
                            case 0:
                                mask = 26;
                                break;
                            case 1:
                                mask = 126;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 19;
                                break;
                            default:
                                mask = 93;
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
                // A string is finished once position reaches its length; an empty array skips
                // masking entirely.
                if (length <= position) {
                    String decoded = new String(chars).intern();
                    // On the first pass state is -1, so the result goes to slot 0 and the outer
                    // loop starts over for slot 1; the second pass fills slot 1 and leaves the
                    // loop.
                    if (state != 0) {
                        strings[index] = decoded;
                        state = 0;
                        index = 1;
                        break;
                    }
                    strings[index] = decoded;
                    errorMessages = strings;
                    // The key is registered only after the message table has been published.
                    Asn1Type.setKey(KeyHolder.key);
                    break decoding;
                }
                xorPending = true;
            }
        }
    }

    /**
     * Leaves elements null, so encode and getLength need it assigned before use.
     */
    public ExtKeyUsageSyntax() {
        this.elements = null;
    }

    /**
     * Creates size null slots that the caller must fill before encoding.
     */
    public ExtKeyUsageSyntax(int size) {
        this.elements = new Asn1ObjectIdentifier[size];
    }

    /**
     * Keeps the caller's array as it is, so later changes to that array show through here.
     */
    public ExtKeyUsageSyntax(Asn1ObjectIdentifier[] elements) {
        this.elements = elements;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        // With implicit tagging, the caller has already read the header and passes the content
        // length in.
        int length = implicitLength;
        boolean bypass = AlgorithmIdentifier.bypass;
        if (explicit) {
            try {
                // matchTag consumes the SEQUENCE tag and returns the content length, which then
                // bounds the loop below.
                length = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        LinkedList<Asn1ObjectIdentifier> linkedList = new LinkedList<>();
        // The context reports expired once length bytes have been read past the current point.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, length);
        while (!asn1BerDecodeContext.expired()) {
            Asn1ObjectIdentifier identifier = new Asn1ObjectIdentifier();
            // Each identifier reads its own OBJECT IDENTIFIER tag, so it is decoded with explicit
            // true.
            identifier.decode(asn1BerDecodeBuffer, true, 0);
            linkedList.add(identifier);
            if (bypass) {
                break;
            }
        }
        try {
            this.elements = new Asn1ObjectIdentifier[linkedList.size()];
            linkedList.toArray(this.elements);
            // Enforces the size constraint of at least one element; zero identifiers raise a
            // constraint error that carries the count 0.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        int total = 0;
        try {
            // Checked before anything is written, so an empty value leaves the buffer unchanged.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
        // Writing from the last element to the first keeps them in their original order in the
        // finished output.
        for (int index = this.elements.length - 1; index >= 0; index--) {
            total += this.elements[index].encode(asn1BerEncodeBuffer, true);
            if (bypass) {
                break;
            }
        }
        // With explicit set, the header length is added to the contents; 20 content bytes and a
        // 2-byte header return 22.
        return explicit ? total + asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, total) : total;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        boolean bypass = AlgorithmIdentifier.bypass;
        // The same reference returns true straight away.
        if (this != obj) {
            try {
                if (!(obj instanceof ExtKeyUsageSyntax)) {
                    return false;
                }
                Asn1ObjectIdentifier[] otherElements = ((ExtKeyUsageSyntax) obj).elements;
                // Two null arrays are equal, while a null array never equals a non-null one.
                if (this.elements == null && otherElements != null) {
                    return false;
                }
                if (this.elements != null && otherElements == null) {
                    return false;
                }
                if (this.elements == null && otherElements == null) {
                    return true;
                }
                // Arrays are compared element by element, so the same identifiers in a different
                // order are not equal.
                if (this.elements.length != otherElements.length) {
                    return false;
                }
                int i = 0;
                while (i < this.elements.length) {
                    if (this.elements[i] == null && otherElements[i] != null) {
                        return false;
                    }
                    if (otherElements[i] == null && this.elements[i] != null) {
                        return false;
                    }
                    // Reached only when both slots are null or both are set; equals is called only
                    // in the second case.
                    if (otherElements[i] != null || this.elements[i] != null) {
                        if (!this.elements[i].equals(otherElements[i])) {
                            return false;
                        }
                    }
                    i++;
                    if (bypass) {
                        break;
                    }
                }
            } catch (Asn1ConsVioException e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public int getLength() {
        // Returns the number of identifiers, not a byte length, and throws NullPointerException
        // while elements is null.
        return this.elements.length;
    }

    @Override
    public int hashCode() {
        boolean bypass = AlgorithmIdentifier.bypass;
        // Null slots are skipped entirely, so a single identifier with hash h gives 31 + h.
        int hash = 1;
        if (this.elements != null) {
            int index = 0;
            while (true) {
                Asn1ObjectIdentifier[] currentElements = this.elements;
                if (index >= currentElements.length) {
                    break;
                }
                if (currentElements[index] != null) {
                    hash = (hash * 31) + currentElements[index].hashCode();
                }
                index++;
                if (bypass) {
                    break;
                }
            }
        }
        return hash;
    }

    @Override
    public void print(PrintStream printStream, String str, int indentLevel) {
        boolean bypass = AlgorithmIdentifier.bypass;
        if (this.elements != null) {
            for (int index = 0; index < this.elements.length; index++) {
                // Each identifier is labelled by str followed by its index.
                this.elements[index].print(printStream, str + "" + index + "", indentLevel);
                if (bypass) {
                    return;
                }
            }
        }
    }
}
