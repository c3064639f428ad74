/*
 * A BER codec for the CMS KeyTransRecipientInfo SEQUENCE, whose four required fields are held in
 * public members. decode resets the fields, then reads version, rid, keyEncryptionAlgorithm and
 * encryptedKey in that order, throwing Asn1MissingRequiredException when one is absent. encode
 * works the other way round: it writes the fields last to first, then adds the outer tag once the
 * content length is known. The static labels array names the fields in exceptions and in print,
 * and it must be filled before either of those uses it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/*
    KeyTransRecipientInfo ::= SEQUENCE
{
    version                    CMSVersion  ,
    rid                        RecipientIdentifier  ,
    keyEncryptionAlgorithm     KeyEncryptionAlgorithmIdentifier  ,
    encryptedKey               EncryptedKey  }
EncryptedKey ::= OCTET STRING
*/

public class KeyTransRecipientInfo extends Asn1Type {

    public CMSVersion version;
    public RecipientIdentifier rid;
    public AlgorithmIdentifier keyEncryptionAlgorithm;
    public Asn1OctetString encryptedKey;


	/**
	 * Leaves every field null, so the object must be filled by decode or by assigning the public
	 * fields before encode will succeed.
	 */
	public KeyTransRecipientInfo() {
		init();
	}

    public KeyTransRecipientInfo(CMSVersion version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey) {
        this.version = version;
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Convenience form that wraps the raw version number in a CMSVersion and the key bytes in an
     * Asn1OctetString.
     */
    public KeyTransRecipientInfo(long version, RecipientIdentifier rid, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
        this.version = new CMSVersion(version);
        this.rid = rid;
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
        this.encryptedKey = new Asn1OctetString(encryptedKey);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean b, int i) {
        Asn1BerDecodeContext decodeContext;
        IntHolder lenHolder = new IntHolder();
        try {
            // When b is set, the outer SEQUENCE tag is read here and i becomes its content length.
            // Otherwise the caller has already consumed the tag and passes the length in i.
            if (b)
                i = Asn1Type.matchTag( decodeBuffer, Asn1Tag.SEQUENCE );

            // Clears any earlier content, so a reused object never mixes fields from two decodes.
            init();
            decodeContext = new Asn1BerDecodeContext(decodeBuffer, i);

            // Version must come first as a universal primitive tag 2, which is INTEGER.
            if (decodeContext.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
                version = new CMSVersion();
                version.decode(decodeBuffer, true, lenHolder.value);
            } else
                throw new Asn1MissingRequiredException(decodeBuffer, labels[10]);

            if (!decodeContext.expired()) {
                Asn1Tag tag = decodeBuffer.peekTag();
                // rid is a CHOICE, so its first tag is only peeked. Either a constructed SEQUENCE
                // or a primitive context tag [0] is accepted, and rid.decode itself consumes the
                // tag.
                if (tag.equals((short)0, (short)0x20, 16) || tag.equals((short)0x80, (short)0, 0)) {
                    rid = new RecipientIdentifier();
                    rid.decode(decodeBuffer, true, lenHolder.value);

                    // keyEncryptionAlgorithm is an AlgorithmIdentifier, so it must carry a
                    // constructed universal SEQUENCE tag 16.
                    if (decodeContext.matchElemTag((short)0, (short)0x20, 16, lenHolder, false)) {
                        keyEncryptionAlgorithm = new AlgorithmIdentifier();
                        keyEncryptionAlgorithm.decode(decodeBuffer, true, lenHolder.value);

                        // encryptedKey is a universal primitive tag 4, which is OCTET STRING.
                        if (decodeContext.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
                            encryptedKey = new Asn1OctetString();
                            encryptedKey.decode(decodeBuffer, true, lenHolder.value);

                            // If bytes remain and the next tag repeats one of this type's field
                            // tags, the order is wrong and decoding fails. Any other trailing tag
                            // is left in the buffer unread.
                            if (!decodeContext.expired()) {
                                tag = decodeBuffer.peekTag();
                                if (tag.equals((short)0, (short)0, 2) ||
                                        tag.equals((short)0, (short)0x20, 16) ||
                                            tag.equals((short)0, (short)0, 4))
                                    throw new Asn1SeqOrderException();
                            }
                        } else
                            throw new Asn1MissingRequiredException(decodeBuffer, labels[12]);
                    } else
                        throw new Asn1MissingRequiredException(decodeBuffer, labels[13]);
                } else
                    throw new Asn1MissingRequiredException(decodeBuffer, labels[11]);
            } else
                throw new Asn1MissingRequiredException(decodeBuffer, labels[9]);

            // If matchTag returned the -9999 marker for the outer length, the closing EOC tag is
            // consumed here, after the fields.
            if (b && i == -9999)
                Asn1Type.matchTag( decodeBuffer, Asn1Tag.EOC );
            return;
        } catch (Asn1Exception asn1exception) {
            throw asn1exception;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean encodeTag) {


        int bytes = 0;

        // Fields are encoded in reverse order. A null field throws at once, so with every field
        // null the error reports encryptedKey.
        if (encryptedKey != null) {
            bytes += encryptedKey.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[3]);
        }

        if (keyEncryptionAlgorithm != null) {
            bytes += keyEncryptionAlgorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        if (rid != null) {
            bytes += rid.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[2]);
        }

        if (version != null) {
            bytes+= version.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(labels[0]);
        }

        if (encodeTag) {
            // The tag and length wrap the summed content. For example, field encodings of 12, 15,
            // 20 and 3 bytes give 50, and with a short-form length the one-byte tag plus one-byte
            // length make 52.
            bytes += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);
        }

        return bytes;
    }

	public void init() {
        version = null;
        rid = null;
        keyEncryptionAlgorithm = null;
        encryptedKey = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i) {
        try {
            indent(printstream, i);
            printstream.println(s + labels[5]);

            if (version != null) {
                version.print(printstream, labels[6], i + 1);
            }

            if (rid != null) {
                rid.print(printstream, labels[8], i + 1);
            }

            if (keyEncryptionAlgorithm != null) {
                keyEncryptionAlgorithm.print(printstream, labels[4], i + 1);
            }
            
            if (encryptedKey != null) {
                encryptedKey.print(printstream, labels[7], i + 1);
            }            
        } catch (Asn1MissingRequiredException asn1missingrequiredexception) {
            throw asn1missingrequiredexception;
        }
        indent(printstream, i);
        printstream.println("");
    }
    
    /**
     * Fourteen names filled once by the static block. Indexes 0 to 8 serve encode and print, and
     * indexes 9 to 13 serve decode's errors.
     */
    private static final String[] labels;

	private static final long serialVersionUID = 55L;


    // Builds the element labels and registers the runtime key.
    static {
        // Each outer pass turns s into one entry. The state i starts at -1, and slot j starts at
        // 0.
        String strings[] = new String[14];
		int i = -1;
		String s = "";
		int j = 0;
		outer:
		do {
			char chars[] = s.toCharArray();
			int k = chars.length;
			int l = 0;
			// A one-character string is transformed on the first pass. Longer strings reach the
			// xorPending assignment below and are transformed one character per pass.
			boolean xorPending = k == 1;
			while (true) {
				if (xorPending) {
					int m = l;
					do {
						char ch = chars[l];
						// Each character is XORed with one of five constants, chosen by its
						// position modulo 5.
						switch (m % 5) {
						default:
							chars[l] = (char)(ch ^ 'B');
							break;

						case 0: // '\0'
							chars[l] = (char)(ch ^ 0x10);
							break;

						case 1: // '\001'
							chars[l] = (char)(ch ^ 0x76);
							break;
						case 2: // '\002'
							chars[l] = (char)(ch ^ 0x3b);
							break;

						case 3: // '\003'
							chars[l] = (char)(ch ^ 0x66);
							break;
						}
						m++;
						if (k != 0)
							break;
						l = k;
					} while (true);
					// Moves the cursor past the character just transformed. When it reaches the
					// string length, the string is complete.
					l = m;
					xorPending = false;
					continue;
				}
				if (k <= l) {
					// The finished string is interned. The switch then stores it at strings[j],
					// advances i and j by one, and starts the next entry.
					String decoded = (new String(chars)).intern();
					switch (i) {
					default:
						strings[j] = decoded;
						s = "";
						i = 0;
						j = 1;
						continue outer;
					
					case 0: // '\0'
						strings[j] = decoded;
						s = "";
						i = 1;
						j = 2;
						continue outer;
					
					case 1: // '\001'
						strings[j] = decoded;
						s = "";
						i = 2;
						j = 3;
						continue outer;
					
					case 2: // '\002'
						strings[j] = decoded;
						s = "";
						i = 3;
						j = 4;
						continue outer;
					
					case 3: // '\003'
						strings[j] = decoded;
						s = "";
						i = 4;
						j = 5;
						continue outer;
					
					case 4: // '\004'
						strings[j] = decoded;
						s = "";
						i = 5;
						j = 6;
						continue outer;
					
					case 5: // '\005'
						strings[j] = decoded;
						s = "";
						i = 6;
						j = 7;
						continue outer;
					
					case 6: // '\006'
						strings[j] = decoded;
						s = "";
						i = 7;
						j = 8;
						continue outer;
					
					case 7: // '\007'
						strings[j] = decoded;
						s = "";
						i = 8;
						j = 9;
						continue outer;
					
					case 8: // '\b'
						strings[j] = decoded;
						s = "";
						i = 9;
						j = 10;
						continue outer;
					
					case 9: // '\t'
						strings[j] = decoded;
						s = "";
						i = 10;
						j = 11;
						continue outer;
					
					case 10: // '\n'
						strings[j] = decoded;
						s = "";
						i = 11;
						j = 12;
						continue outer;
					
					case 11: // '\013'
						strings[j] = decoded;
						s = "";
						i = 12;
						j = 13;
						continue outer;
					
					case 12: // '\f'
						strings[j] = decoded;
						// The last state fills slot 13. Only then is the array published to
						// labels, and the runtime key is registered before the loop exits.
						labels = strings;
						Asn1Type.setKey(CmsKeys.key);
						break outer;
					}
				}
				xorPending = true;
			}
		} while (true);
		
}
}
