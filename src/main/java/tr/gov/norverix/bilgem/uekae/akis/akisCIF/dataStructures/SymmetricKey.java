/*
 * Builds byte-level TLV structures for a symmetric key made of a cipher key, a MAC key and an
 * SDOHeader. CreateSDOHeaderList turns the header into a BF 8A keyID template holding an A0 header
 * template, either with full field values or, in the non-gen form, as a 4D-prefixed list of tags
 * and lengths followed by an A2 list of the two key tags. SDOUpdate builds the matching BF 8A
 * template whose A2 part carries one key's bytes. Both methods fill an oversized buffer, patch
 * length bytes once the contents are written, and return a trimmed copy. Errors throw
 * RuntimeException with texts from errorMessages, which the static initializer fills once.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class SymmetricKey {
    public SDOHeader header;
    /**
     * Key material: each is exactly 16 bytes when set through the three-argument constructor, and
     * null after the no-argument one.
     */
    private byte[] cipherKey;
    private byte[] macKey;

    /**
     * Leaves both keys null, so CreateSDOHeaderList throws errorMessages[3] for as long as they
     * stay null.
     */
    public SymmetricKey() {
        header = new SDOHeader();
        cipherKey = null;
        macKey = null;
    }

    public SymmetricKey(SDOHeader header, byte[] cipherKey, byte[] macKey) {
        this.header = header;
        // The header is stored before validation. A null key fails with errorMessages[1], and any
        // length other than 16 fails with errorMessages[0]. The arrays are kept by reference.
        if (macKey == null || cipherKey == null) throw new RuntimeException(errorMessages[1]);
        else {
            if (macKey.length != 16 || cipherKey.length != 16) throw new RuntimeException(errorMessages[0]);
            else {
                this.cipherKey = cipherKey;
                this.macKey = macKey;
            }
        }

    }

    /*
    Builds the SDO header list for the given key type. When isGenKey is false the list is prefixed with tag 0x4D
    and only the tags and lengths of the header fields are written; otherwise the field values are included.
     */
    public byte[] CreateSDOHeaderList(KeyType keyType, boolean isGenKey) {
        byte[] cCreateDomRef = new byte[256];
        int i = 0;
        // Checks run in this order: null keys or null access give errorMessages[3], then a
        // maxTryCount of -1 gives errorMessages[2], and only after that is keyType checked.
        if ((this.macKey == null) || (this.cipherKey == null)) throw new RuntimeException(errorMessages[3]);
        else {
            if (this.header.access == null) throw new RuntimeException(errorMessages[3]);
            else {
                if (this.header.maxTryCount == -1)
                    throw new RuntimeException(errorMessages[2]);

                // The non-gen form starts with tag 4D and a placeholder length at index 1, which
                // shifts every later index by two.
                if (!isGenKey) {
                    cCreateDomRef[0] = (byte) 0x4d;
                    cCreateDomRef[1] = 0;
                    i = i + 2;
                }
            }
            if (keyType == KeyType.SYMMETRIC) {
                cCreateDomRef[i++] = (byte) 0xbf;
                cCreateDomRef[i++] = (byte) 0x8a;

                // keyID is truncated to one byte. The 00 after it is a placeholder for the outer
                // template length, patched at the end.
                cCreateDomRef[i++] = (byte) this.header.keyID;
                cCreateDomRef[i++] = (byte) 0x00;
                cCreateDomRef[i++] = (byte) 0xa0;
                // position of the 0xA0 template length, filled in below
                int preI = i;
                cCreateDomRef[i++] = (byte) 0x00;
                if (this.header.name != null) {
                    cCreateDomRef[i++] = (byte) 0x84;
                    cCreateDomRef[i++] = (byte) this.header.name.length;
                    if (isGenKey) {
                        System.arraycopy(this.header.name, 0, cCreateDomRef, i, this.header.name.length);
                        i = i + this.header.name.length;
                    }
                }
                cCreateDomRef[i++] = (byte) 0x9a;
                cCreateDomRef[i++] = (byte) 0x01;
                if (isGenKey) {
                    cCreateDomRef[i++] = (byte) this.header.maxTryCount;
                }
                // A value of -1 means maxUsageCount is absent, and the 9C entry is left out.
                // Otherwise the value is written big-endian in two bytes, so 300 gives 01 2C.
                if (this.header.maxUsageCount != -1) {
                    cCreateDomRef[i++] = (byte) 0x9c;
                    cCreateDomRef[i++] = (byte) 0x02;
                    if (isGenKey) {
                        cCreateDomRef[i++] = (byte) (this.header.maxUsageCount >> 8);
                        cCreateDomRef[i++] = (byte) (this.header.maxUsageCount);
                    }
                }

                // -1 likewise leaves out the 80 entry, and any other len is written big-endian in
                // two bytes.
                if (this.header.len != -1) {
                    cCreateDomRef[i++] = (byte) 0x80;
                    cCreateDomRef[i++] = (byte) 0x02;

                    if (isGenKey) {
                        cCreateDomRef[i++] = (byte) (this.header.len >> 8);
                        cCreateDomRef[i++] = (byte) (this.header.len);
                    }
                }

                cCreateDomRef[i++] = (byte) 0xa1;
                if (isGenKey) {
                    cCreateDomRef[i++] = (byte) this.header.access.toByteArray().length;
                    System.arraycopy(this.header.access.toByteArray(), 0, cCreateDomRef, i, this.header.access.toByteArray().length);
                    i = i + this.header.access.toByteArray().length;
                } else {
                    // In the non-gen form, the A1 entry is written as a complete short template: a
                    // length byte and its content. When the access encoding is 5 bytes long, the
                    // content is 2 bytes built from its first byte. Otherwise it is a fixed 4-byte
                    // list.
                    if (this.header.access.toByteArray().length == 5) {
                        cCreateDomRef[i++] = (byte) 0x02;
                        cCreateDomRef[i++] = (byte) this.header.access.toByteArray()[0];
                        cCreateDomRef[i++] = (byte) 0x03;
                    } else {
                        cCreateDomRef[i++] = (byte) 0x04;
                        cCreateDomRef[i++] = (byte) 0xCB;
                        cCreateDomRef[i++] = (byte) 0x03;
                        cCreateDomRef[i++] = (byte) 0xCC;
                        cCreateDomRef[i++] = (byte) 0x03;
                    }
                }
                if (this.header.berTLVInfo != null) {
                    cCreateDomRef[i++] = (byte) 0xa5;
                    cCreateDomRef[i++] = (byte) this.header.berTLVInfo.length;
                    if (isGenKey) {
                        System.arraycopy(this.header.berTLVInfo, 0, cCreateDomRef, i, this.header.berTLVInfo.length);
                        i = i + this.header.berTLVInfo.length;
                    }
                }

                if (this.header.info != null) {
                    cCreateDomRef[i++] = (byte) 0x85;
                    cCreateDomRef[i++] = (byte) this.header.info.length;
                    if (isGenKey) {
                        System.arraycopy(this.header.info, 0, cCreateDomRef, i, this.header.info.length);
                        i = i + this.header.info.length;
                    }
                }

                // Counts the bytes written after the A0 length byte. For example, a non-gen list
                // with no name, no usage count, no len, 5-byte access, no berTLVInfo and no info
                // reaches 14, with preI at 7, so A0 gets 6.
                cCreateDomRef[preI] = (byte) (i - preI - 1);

                // The A2 part names the MAC key tag 91 and the cipher key tag 90 with their
                // lengths, but writes no key bytes.
                if (!isGenKey) {
                    cCreateDomRef[i++] = (byte) 0xa2;
                    cCreateDomRef[i++] = (byte) 0x04;

                    cCreateDomRef[i++] = (byte) 0x91;
                    cCreateDomRef[i++] = (byte) this.macKey.length;
                    cCreateDomRef[i++] = (byte) 0x90;
                    cCreateDomRef[i++] = (byte) this.cipherKey.length;

                    // Continuing the non-gen example, A2 brings i to 20, so index 1 gets 18 and
                    // index 5 gets 14.
                    cCreateDomRef[1] = (byte) (i - 2);
                    cCreateDomRef[5] = (byte) (cCreateDomRef[1] - 4);
                } else {
                    // In the gen form with the same header, the A0 length is 9, i ends at 15 and
                    // the outer length is 11.
                    cCreateDomRef[3] = (byte) (i - 4);
                }

                byte[] retTemp = new byte[i];
                System.arraycopy(cCreateDomRef, 0, retTemp, 0, i);
                return retTemp;
            } else {
                throw new RuntimeException(errorMessages[4]);
            }
        }
    }

    /**
     * Returns a BF 8A template whose A2 part holds one key: 0x90 selects the cipher key and 0x91
     * the MAC key, and the chosen key must be non-null because its length is read. Any other
     * keyIndex gives BF 8A keyID 02 A2 00.
     */
    public byte[] SDOUpdate(int keyIndex) {
        byte[] cUpdateVal = new byte[512];
        cUpdateVal[0] = (byte) 0xbf;
        cUpdateVal[1] = (byte) 0x8a;
        cUpdateVal[2] = (byte) this.header.keyID;
        cUpdateVal[3] = 0x00;
        cUpdateVal[4] = (byte) 0xa2;
        cUpdateVal[5] = 0x00;
        int byteCount = 6;
        if (keyIndex == 0x90) {
            cUpdateVal[byteCount++] = (byte) 0x90;
            cUpdateVal[byteCount++] = (byte) this.cipherKey.length;
            System.arraycopy(this.cipherKey, 0, cUpdateVal, byteCount, this.cipherKey.length);
            byteCount += this.cipherKey.length;
        }
        if (keyIndex == 0x91) {
            cUpdateVal[byteCount++] = (byte) 0x91;
            cUpdateVal[byteCount++] = (byte) this.macKey.length;
            System.arraycopy(this.macKey, 0, cUpdateVal, byteCount, this.macKey.length);
            byteCount += this.macKey.length;
        }

        // With a 16-byte cipher key, byteCount is 24, so the A2 length is 18 and the outer length
        // is 20.
        cUpdateVal[5] = (byte) (byteCount - 6);
        cUpdateVal[3] = (byte) (byteCount - 4);

        byte[] retTemp = new byte[byteCount];
        System.arraycopy(cUpdateVal, 0, retTemp, 0, byteCount);
        return retTemp;
    }

    /**
     * Indexed 0 to 4 by the checks above: 0 for a wrong key length, 1 for a null key, 2 for an
     * unset try count, 3 for missing key or access data, and 4 for a key type other than
     * SYMMETRIC.
     */
    private static final String[] errorMessages;

    static {
        // Each pass XORs a character array with a key that cycles by position modulo 5, interns
        // the result and stores it in the next slot.
        String[] strs = new String[5];
        int chInd = -1;
        int pos = 0;
        outer:
        while (true) {
            char[] rawStr = "".toCharArray();
            int wLen = rawStr.length;
            int t = 0;
            for (; t < wLen; t++) {
                char dc = rawStr[t];
                char kc = 0;
                int nl = t % 5;
                switch (nl) {
                    case 0:
                        kc = 'F';
                        break;
                    case 1:
                        kc = 't';
                        break;
                    case 2:
                        kc = '\r';
                        break;
                    case 3:
                        kc = '\017';
                        break;
                    default:
                        kc = '~';
                }
                rawStr[t] = (char) (dc ^ kc);
            }

            String str = new String(rawStr).intern();
            // chInd starts at -1, so the first string takes the default branch into slot 0. Each
            // branch then sets the next slot, so slots fill in the order 0 to 4, and the loop
            // exits after slot 4, when the array is published.
            switch (chInd) {
                case 0:
                    strs[pos] = str;
                    pos = 2;
                    chInd = 1;
                    break;
                case 1:
                    strs[pos] = str;
                    pos = 3;
                    chInd = 2;
                    break;
                case 2:
                    strs[pos] = str;
                    pos = 4;
                    chInd = 3;
                    break;
                case 3:
                    strs[pos] = str;
                    errorMessages = strs;
                    break outer;
                default:
                    strs[pos] = str;
                    pos = 1;
                    chInd = 0;
            }
        }
        
    }
}
