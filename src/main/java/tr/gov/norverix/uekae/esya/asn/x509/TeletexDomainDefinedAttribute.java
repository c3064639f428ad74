/*
 * Models a pair of Teletex (T61) strings, a type of 1 to 8 characters and a value of 1 to 128,
 * carried as a BER SEQUENCE. decode reads the two strings in order from a length-bounded context
 * and checks both ranges. encode checks the same ranges and writes value before type, because each
 * tag and length is written after its content, so output is built back to front. equals and
 * hashCode compare the two fields null-safely, and print writes them one level below a header
 * line. Exception and print labels come from a table filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class TeletexDomainDefinedAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1T61String type;
    public Asn1T61String value;

    /**
     * Leaves both fields null; they must be set before encode, which throws when either is null.
     */
    public TeletexDomainDefinedAttribute() {
        init();
    }

    public TeletexDomainDefinedAttribute(Asn1T61String type, Asn1T61String value) {
        this.type = type;
        this.value = value;
    }

    public TeletexDomainDefinedAttribute(String s, String s1) {
        type = new Asn1T61String(s);
        value = new Asn1T61String(s1);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int i) {
        int j = 0;
        // With flag set, the outer SEQUENCE tag is read here and its length replaces i; otherwise
        // the caller has already consumed the tag and i is the content length.
        if (flag) {
            try {
                i = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        // Clears both fields first, so a decode that throws part way does not leave values from an
        // earlier decode mixed in.
        init();
        // The context limits reading to the i content bytes, which is how expired later tells
        // whether anything follows the two strings.
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(buffer, i);
        IntHolder intholder = new IntHolder();
        try {

            // Tag class 0, form 0, number 20 is the universal primitive tag for T61String; if the
            // first tag is missing or different, decoding ends in the missing-type exception
            // below.
            if (asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 20, intholder, false)) {
				type = new Asn1T61String();
				type.decode(buffer, true, intholder.value);
				j = type.getLength();
				// The range checks run after the string is decoded, so the buffer has already
				// moved past an out-of-range type when the exception is raised.
				if (j < 1) {
					throw new Asn1ConsVioException(teletexAttributeStrings[5], type.getLength());
				}

				if (type.getLength() > 8) {
					throw new Asn1ConsVioException(teletexAttributeStrings[5], type.getLength());
				}

			    // The second T61String is also required; without it decoding fails even though the
			    // type decoded cleanly.
			    if (asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 20, intholder, false)) {
                
                    value = new Asn1T61String();
                    value.decode(buffer, true, intholder.value);
                    j = value.getLength();
                    if (j < 1) {
						throw new Asn1ConsVioException(teletexAttributeStrings[6], value.getLength());
                    }

					if (value.getLength() > 128) {
						throw new Asn1ConsVioException(teletexAttributeStrings[6], value.getLength());
					}
			    } else {
					throw new Asn1MissingRequiredException(buffer, teletexAttributeStrings[7]);
			    }
            } else {
                    throw new Asn1MissingRequiredException(buffer, teletexAttributeStrings[4]);
            }

            // Trailing content is rejected only when it starts with another T61String tag; any
            // other trailing element passes without error.
            if (!asn1berdecodecontext.expired()) {
				Asn1Tag asn1tag = buffer.peekTag();
				if (asn1tag.equals((short) 0, (short) 0, 20)) {
					throw new Asn1SeqOrderException();
				}

            }
        } catch (Asn1Exception ex1) {
            throw ex1;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean flag) {
        boolean ld = AlgorithmIdentifier.stopFlag;
        try {

            // Value is checked and written before type because the buffer fills from the end, so
            // writing value first leaves type first in the output.
            if (value == null) {
                throw new Asn1MissingRequiredException(teletexAttributeStrings[0]);
            }
            if (value.getLength() < 1) {
				throw new Asn1ConsVioException(teletexAttributeStrings[2], value.getLength());
            }
            if (value.getLength() > 128) {
				throw new Asn1ConsVioException(teletexAttributeStrings[2], value.getLength());
            }
            // Example: a 3-character value and a 2-character type, at one byte per character with
            // short-form lengths, give 5 + 4 = 9 content bytes, and 11 with the SEQUENCE header.
            int totalLen = 0;
            totalLen += value.encode(buffer, true);
            if (ld) {
                throw new Asn1MissingRequiredException(teletexAttributeStrings[0]);
            }

            if(type==null)
            {
                throw new Asn1MissingRequiredException(teletexAttributeStrings[3]);
            }
			if (type.getLength() < 1) {
				throw new Asn1ConsVioException(teletexAttributeStrings[1], type.getLength());
			}

			if (type.getLength() > 8) {
				throw new Asn1ConsVioException(teletexAttributeStrings[1], type.getLength());
			}
            totalLen += type.encode(buffer, true);
            if (!ld) {
                // With flag false only the two strings are written, and the caller must supply the
                // enclosing tag and length.
                if (flag) {
                    totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
                }
                return totalLen;
            }
            throw new Asn1MissingRequiredException(teletexAttributeStrings[3]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        try {
            if (!(obj instanceof TeletexDomainDefinedAttribute)) {
                return false;
            }

            TeletexDomainDefinedAttribute teletexdomaindefinedattribute = (TeletexDomainDefinedAttribute) obj;

            // Two null fields count as equal, so two freshly constructed empty instances are
            // equal.
            if (type == null) {
                if (teletexdomaindefinedattribute.type != null) {
                    return false;
                }
            } else {
                if (!type.equals(teletexdomaindefinedattribute.type)) {
                    return false;
                }
            }

            if (value == null) {
                if (teletexdomaindefinedattribute.value != null) {
                    return false;
                }
            } else {
                if (!value.equals(teletexdomaindefinedattribute.value)) {
                    return false;
                }
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields are skipped rather than mixed in as zero, so type null with value v and type
        // v with value null both hash to 31 + v.hashCode(); equals still tells them apart.
        int i = 1;

        if (type != null) {
            i = 31 * i + type.hashCode();
        }

        if (value != null) {
            i = 31 * i + value.hashCode();
        }
        return i;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        type = null;
        value = null;
    }

    @Override
    public void print(java.io.PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);

            // Writes a header line with the prefix s, then each non-null field one indent deeper,
            // then a blank line at the original indent.
            printstream.println((new StringBuilder()).append(s).append(teletexAttributeStrings[9]).toString());

            if (type != null) {
                type.print(printstream, teletexAttributeStrings[10], i + 1);
            }

            if (value != null) {
                value.print(printstream, teletexAttributeStrings[8], i + 1);
            }
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }


        indent(printstream, i);
        printstream.println("");
    }

    /**
     * Labels for exception messages and print output, looked up by position; the static block
     * fills it once at class load and also passes KeyHolder.key to Asn1Type.setKey.
     */
    private static final String teletexAttributeStrings[];

    static {
        String as[] = new String[11];
        String encoded[] = {"", "", "", "", "", "", "", "", "", "", ""};
        // Each entry is XOR-masked with a repeating five-value key.
        for (int j = 0; j < as.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int c = 0; c < ac.length; c++) {
                int k = c % 5;
                ac[c] = (char) (ac[c] ^ (k == 0 ? 89 : k == 1 ? 74 : k == 2 ? 64 : k == 3 ? 26 : 103));
            }
            as[j] = new String(ac).intern();
        }
        teletexAttributeStrings = as;
        Asn1Type.setKey(KeyHolder.key);
    }
}
