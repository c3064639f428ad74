/*
 * Maps an ASN.1 SEQUENCE of an object identifier followed by a value of any type to Java, with BER
 * decode and encode, equality, hashing and a text dump. The value is held as an open type, so
 * decode matches no tag for it and takes whatever element follows the identifier. After init
 * clears both fields, decode fills type and then value. encode writes them in reverse order and
 * needs both to be non-null. Labels and error texts come from the messages table, which is built
 * once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AttributeTypeAndValue extends Asn1Type {

	private static final long serialVersionUID = 55;
	
	public Asn1ObjectIdentifier type;
	/**
	 * Both fields may be null after init, and encode throws rather than write a sequence that
	 * lacks either one.
	 */
	public Asn1OpenType value;

	public AttributeTypeAndValue() {
		init();
	}
	
    /**
     * Builds the identifier from its arc numbers, e.g. {1, 2, 3}. The open-type value is stored as
     * given, not copied.
     */
    public AttributeTypeAndValue(int[] is, Asn1OpenType asn1opentype) {
        type = new Asn1ObjectIdentifier(is);
        value = asn1opentype;
    }
	
    public AttributeTypeAndValue(Asn1ObjectIdentifier _type, Asn1OpenType _value) {
        type = _type;
        value = _value;
    }
	/**
	 * When explicit is true, the SEQUENCE tag is matched and its content length becomes the bound
	 * of the context. When it is false, implTag is taken as that length.
	 */
	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implTag)  {
		
		int i = implTag;
		int j = 0;
		if (explicit) {
		    try {
				i = Asn1Type.matchTag(binBuf, Asn1Tag.SEQUENCE);
		    } catch(Asn1Exception e){
		    	throw e;
		    }
		}
		
        init();
        Asn1BerDecodeContext berdecodecontext = new Asn1BerDecodeContext(binBuf, i);
        IntHolder intholder = new IntHolder();
        try {
			// Requires the first element to carry universal primitive tag 6 (OBJECT IDENTIFIER).
			// Anything else raises a missing-required error with messages[0].
			if (berdecodecontext.matchElemTag((short)0, (short)0, 6, intholder, false)) {
			    type = new Asn1ObjectIdentifier();
			    type.decode(binBuf, true, intholder.value);
			}
			else {
			    throw new Asn1MissingRequiredException(binBuf, (messages[j+0] != null) ? messages[j+0] : null);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
        try {
			// An empty remainder means the mandatory value is absent. This emptiness check
			// replaces a tag match, because the value may carry any tag.
			if (berdecodecontext.expired()) {
				try {
					throw new Asn1MissingRequiredException(binBuf);
				} catch (Asn1Exception e) {
					throw e;
				}
			}
			value = new Asn1OpenType();
			// The open type is decoded from the current buffer position, and no length is passed
			// in.
			value.decode(binBuf, true, 0);
		} catch (Asn1Exception e) {
			throw e;
		}
        // A finished context ends the decode. Otherwise only another OBJECT IDENTIFIER is treated
        // as out of order, and other trailing tags are left in the buffer.
        if (berdecodecontext.expired())  return;
        Asn1Tag asn1tag = binBuf.peekTag();
        try {
			if (asn1tag.equals((short)0, (short)0, 6)) {
			    try {
					throw new Asn1SeqOrderException();
				} catch (Asn1Exception e) {
					throw e;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
    }

    /**
     * Encodes the value first and the type second, the reverse of decode order, and writes the
     * SEQUENCE header last because its length is the running total i. For example, a 7-byte value
     * and a 5-byte type give i = 12, and with explicit true the short-form header brings the
     * result to 14.
     */
    public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) {
        int i = 0;
        int j = 0;
        if (value == null) {
        	try {
				throw new Asn1MissingRequiredException((messages[j+1] != null) ? messages[j+1] : null);
			} catch (Asn1Exception e) {
				throw e;
			}
        }
        i += value.encode(binBuf, true);
        if (type == null) {
        	try {
				throw new Asn1MissingRequiredException((messages[j+2] != null) ? messages[j+2] : null);
			} catch (Asn1Exception e) {
				throw e;
			}
        }
        i += type.encode(binBuf, true);
        if (explicit) {
            i += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }
    
    /**
     * Two nulls in a field count as equal. Once the types have matched, a null value returns at
     * once whether the other value is also null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        try {
			if (!(obj instanceof AttributeTypeAndValue)) {
			    return false;
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
        
        AttributeTypeAndValue attributetypeandvalue = (AttributeTypeAndValue)obj;
        if (type == null) {
        	try {
				if (attributetypeandvalue.type != null) {
				    return false;
				}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}
        }
        else {
        	try {
				if (!type.equals(attributetypeandvalue.type)) {
				    return false;
				}
			} catch (Asn1MissingRequiredException e) {
				throw e;
			}

        }
        try {
			if (value == null) {
				return attributetypeandvalue.value == null;
			}
			if (!value.equals(attributetypeandvalue.value)) {
			    return false;
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
        
        return true;
    }

    /**
     * Mixes the two hashes with 31. Type hash 4 and value hash 0 give (31+4)*31+0 = 1085, and a
     * null type with value hash 9 gives 31+9 = 40.
     */
    public int hashCode() {
        int i = 1;
        if (type != null) {
            i = 31 + type.hashCode();
        }
        return (value != null) ? i * 31 + value.hashCode() : i;
    }

    public void init() {
        type = null;
        value = null;
    }
	
    /**
     * Writes the header at indent i, each present field at i+1, and a closing indented blank line.
     * The labels come from messages entries 4, 3 and 5.
     */
    public void print(PrintStream printstream, String s, int i) {
        int j = 0;
        try {
			indent(printstream, i);
			printstream.println(s + ((messages[j+4] != null) ? messages[j+4] : null));
		} catch (Asn1Exception e) {
			throw e;
		}
        try {
			
			if (type != null) {
			    type.print(printstream, (messages[j+3] != null) ? messages[j+3] : null, i + 1);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
        try {
			if (value != null) {
			    value.print(printstream, (messages[j+5] != null) ? messages[j+5] : null, i + 1);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
        indent(printstream, i);
        printstream.println("");
    }

    private static final String messages[];
    
    static {
        char ckey[] = null;
        short ckeyi = 0;
        
        String strings[] = new String[6];
        String tempStr = "";
        int stringsi = 0;
        
        decrypt:
        for (;;) {
            ckey = tempStr.toCharArray();
            ckeyi = 0;
            char ch;
            int ckeys = ckey.length;
            // every char is xored with a key picked by its position modulo 5
            if (ckey.length > 0) do {
                ch = ckey[ckeyi];
                switch (ckeyi % 5) {
                    case 0: ckey[ckeyi] = (char)(ch ^ 0x3A); break;
                    case 1: ckey[ckeyi] = (char)(ch ^ 0x36); break;
                    case 2: ckey[ckeyi] = (char)(ch ^ 0x11); break;
                    case 3: ckey[ckeyi] = (char)(ch ^ 0x6C); break;
                    default: ckey[ckeyi] = (char)(ch ^ 0x6);
                }
                ckeyi++;
            } while (ckeyi < ckeys);
            tempStr = new String(ckey).intern();
            strings[stringsi] = tempStr;
            
            switch (stringsi++) {
                case 0:  tempStr = ""; break;
                case 1:  tempStr = ""; break;
                case 2:  tempStr = ""; break;
                case 3:  tempStr = ""; break;
                case 4:  tempStr = ""; break;
                default:
                    break decrypt;
            }
        }
        messages = strings;
        setKey(KeyHolder.key);
    }
}
