/*
 * Holds a SEQUENCE OF AccessDescription and converts it to and from BER through the decode and
 * encode overrides of Asn1Type. decode reads entries until its length-bounded context is used up
 * and then requires at least one. encode refuses an empty array and writes the entries last to
 * first, then the optional SEQUENCE header. equals, hashCode and print all walk the same public
 * elements array. The static block fills the messages table used for the size errors and calls
 * Asn1Type.setKey when the class is loaded.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AuthorityInfoAccessSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Two strings filled by the static block: index 0 goes with the decode size error and index 1
     * with the encode size error.
     */
    private static final String[] messages;
    /**
     * Public, so callers may set or replace it directly; encode and getLength read its length and
     * expect it to be non-null.
     */
    public AccessDescription[] elements;

    /**
     * Leaves elements null, so decode or the caller must set it before encode or getLength is
     * used.
     */
    public AuthorityInfoAccessSyntax() {
        this.elements = null;
    }

    /**
     * Creates numElements null slots that the caller must fill before encoding, since encode calls
     * encode on each entry.
     */
    public AuthorityInfoAccessSyntax(int numElements) {
        this.elements = new AccessDescription[numElements];
    }

    /**
     * Stores the given array reference as is, so later changes through either reference are
     * shared.
     */
    public AuthorityInfoAccessSyntax(AccessDescription[] initValue) {
        this.elements = initValue;
    }

    /**
     * When explicit is true, the SEQUENCE tag and length are read here and numBytes is replaced by
     * the value matchTag returns; otherwise the caller passes the content length taken from an
     * outer implicit tag.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __b__, boolean explicit, int numBytes) {
        // When AlgorithmIdentifier.bypass is true, the loop below ends after one entry; otherwise
        // it reads until the context expires.
        boolean bypass = AlgorithmIdentifier.bypass;
        try {
            if (explicit) {
                numBytes = Asn1Type.matchTag(__b__, Asn1Tag.SEQUENCE);
            }
            LinkedList tempArray = new LinkedList();
            // The context bounds reading to numBytes from the current position, so expired() turns
            // true once every entry of this SEQUENCE has been consumed.
            Asn1BerDecodeContext context = new Asn1BerDecodeContext(__b__, numBytes);
            while (!context.expired()) {
                AccessDescription item = new AccessDescription();
                // With explicit set to true, each item reads its own tag and length, as this
                // class's decode does, so 0 is passed for numBytes.
                item.decode(__b__, true, 0);
                tempArray.add(item);
                if (bypass) {
                    break;
                }
            }
            try {
                // The array is built before the size check, so an empty SEQUENCE leaves elements
                // as a zero-length array when the exception is thrown.
                this.elements = new AccessDescription[tempArray.size()];
                tempArray.toArray(this.elements);
                if (this.elements.length < 1) {
                    // Enforces at least one entry; for an empty SEQUENCE the count passed with the
                    // message is 0.
                    throw new Asn1ConsVioException(messages[0], this.elements.length);
                }
            } catch (Asn1Exception __e__) {
                throw __e__;
            }
        } catch (Asn1Exception __e__) {
            throw __e__;
        }
    }

    /**
     * Returns the number of bytes written: the sum of the entries' encodings plus, when explicit
     * is true, the SEQUENCE tag-and-length bytes.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __b__, boolean explicit) {
        boolean bypass = AlgorithmIdentifier.bypass;
        try {
            // Rejects an empty array before anything is written, so the buffer is left untouched
            // on this error.
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(messages[1], this.elements.length);
            }
        } catch (Asn1Exception __e__) {
            throw __e__;
        }
        int arrayLength = this.elements.length;
        int idx = arrayLength - 1;
        int totalLength = 0;
        // Entries go last to first and the header comes after them, because the header needs
        // totalLength, which is only known once all content is written.
        for (int i = idx; i >= 0; --i) {
            totalLength += this.elements[i].encode(__b__, true);
            if (bypass) {
                break;
            }
        }
        // For example, two entries of 20 and 30 bytes give a totalLength of 50; with explicit
        // true, the result is 50 plus the header bytes that encodeTagAndLength reports.
        return !explicit ? totalLength : totalLength + __b__.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    }

    /**
     * Two instances are equal when both arrays are null, or when the arrays have the same length
     * and each position holds equal entries or null on both sides. The catch blocks only rethrow.
     */
    @Override
    public boolean equals(Object obj) {
        boolean bypass = AlgorithmIdentifier.bypass;
        try {
            if (this == obj) {
                return true;
            }
        } catch (Asn1ConsVioException __e__) {
            throw __e__;
        }
        try {
            if (!(obj instanceof AuthorityInfoAccessSyntax)) {
                return false;
            }
        } catch (Asn1ConsVioException __e__) {
            throw __e__;
        }
        AuthorityInfoAccessSyntax rhs = (AuthorityInfoAccessSyntax)obj;
        AccessDescription[] rhsElements = rhs.elements;
        try {
            if (this.elements == null && rhsElements != null) {
                return false;
            }
        } catch (Asn1ConsVioException __e__) {
            try {
                throw __e__;
            } catch (Asn1ConsVioException __e__2) {
                throw __e__2;
            }
        }
        try {
            if (this.elements != null && rhsElements == null) {
                return false;
            }
        } catch (Asn1ConsVioException __e__) {
            try {
                throw __e__;
            } catch (Asn1ConsVioException __e__2) {
                throw __e__2;
            }
        }
        try {
            if (this.elements == null && rhsElements == null) {
                return true;
            }
        } catch (Asn1ConsVioException __e__) {
            try {
                throw __e__;
            } catch (Asn1ConsVioException __e__2) {
                throw __e__2;
            }
        }
        try {
            // By this point both arrays are non-null.
            if (this.elements.length != rhsElements.length) {
                return false;
            }
        } catch (Asn1ConsVioException __e__) {
            throw __e__;
        }
        int numElements = this.elements.length;
        int i = 0;
        do {
            try {
                if (i >= numElements) return true;
            } catch (Asn1ConsVioException __e__) {
                throw __e__;
            }
            try {
                if (this.elements[i] == null && rhsElements[i] != null) {
                    return false;
                }
            } catch (Asn1ConsVioException __e__) {
                try {
                    throw __e__;
                } catch (Asn1ConsVioException __e__2) {
                    throw __e__2;
                }
            }
            try {
                if (rhsElements[i] == null && this.elements[i] != null) {
                    return false;
                }
            } catch (Asn1ConsVioException __e__) {
                try {
                    throw __e__;
                } catch (Asn1ConsVioException __e__2) {
                    throw __e__2;
                }
            }
            boolean bothNull;
            try {
                bothNull = rhsElements[i] == null && this.elements[i] == null;
            } catch (Asn1ConsVioException __e__) {
                try {
                    throw __e__;
                } catch (Asn1ConsVioException __e__2) {
                    throw __e__2;
                }
            }
            // two missing entries at the same position count as equal
            if (!bothNull) {
                try {
                    if (!this.elements[i].equals(rhsElements[i])) {
                        return false;
                    }
                } catch (Asn1ConsVioException __e__) {
                    throw __e__;
                }
            }
            ++i;
        } while (!bypass);
        return true;
    }

    /**
     * Returns the number of entries, not an encoded byte length, and needs elements to be
     * non-null.
     */
    @Override
    public int getLength() {
        return this.elements.length;
    }

    /**
     * Starts at 1 and folds in each non-null entry as seed * 31 + hash. Null entries are skipped,
     * so [a, null] and [a] both give 31 + a.hashCode(), while equals still tells them apart by
     * length.
     */
    @Override
    public int hashCode() {
        int seed = 1;
        boolean bypass = AlgorithmIdentifier.bypass;
        AccessDescription[] tmpArrayField = this.elements;
        if (tmpArrayField != null) {
            int i = 0;
            do {
                if (i >= this.elements.length) break;
                if (this.elements[i] != null) {
                    seed = seed * 31 + this.elements[i].hashCode();
                }
                ++i;
            } while (!bypass);
        }
        return seed;
    }

    /**
     * Prints each entry at the same level lvl, labelled by tab joined with its index; a null array
     * prints nothing.
     */
    @Override
    public void print(PrintStream os, String tab, int lvl) {
        boolean bypass = AlgorithmIdentifier.bypass;
        if (this.elements != null) {
            int i = 0;
            do {
                if (i >= this.elements.length) break;
                String prefix = tab + "" + i + "";
                this.elements[i].print(os, prefix, lvl);
                ++i;
            } while (!bypass);
        }
    }

    // Decodes the message table and registers the runtime key.
    static {
        // The loop runs once per slot: the default branch stores slot 0 and moves on to slot 1,
        // and case 0 stores slot 1 and leaves the labelled loop.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            if (chars.length > 0) do {
                int mask;
                switch (position % 5) {
                    case 0: {
                        mask = 9;
                        break;
                    }
                    case 1: {
                        mask = 105;
                        break;
                    }
                    case 2: {
                        mask = 65;
                        break;
                    }
                    case 3: {
                        mask = 108;
                        break;
                    }
                    default: {
                        mask = 119;
                    }
                }
                chars[position] = (char)(chars[position] ^ mask);
                position++;
            } while (position < length);
            String value = new String(chars).intern();
            switch (step) {
                case 0: {
                    decoded[slot] = value;
                    break decoding;
                }
                default: {
                    decoded[slot] = value;
                    step = 0;
                    slot = 1;
                    encoded = "";
                }
            }
        }
        // messages is final and assigned only here, so it is set before any decode or encode can
        // raise a size error.
        messages = decoded;
        Asn1Type.setKey(CrlDistributionKeys.key);
    }
}
