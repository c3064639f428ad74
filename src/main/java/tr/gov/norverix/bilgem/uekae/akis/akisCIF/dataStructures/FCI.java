/*
 * Models a file's control information either by building it from parts or by parsing a card
 * response. Parsing looks for template tag 0x6F, falls back to 0x62, and then pulls these tags
 * from the template through TLVParser: size 0x80, FDB 0x82, FID 0x83, DFName 0x84, FCI_FID 0x87,
 * SFI 0x88 and ARR 0xA1. The buffer constructor and setFCI share that parsing path. setFCI
 * re-parses into an existing object without resetting it first. getTagValue reads further tags
 * from the stored template content.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.TLVParser;

public class FCI {
    /**
     * Exception texts picked by index in the parts constructor: 0 when the FDB has no bytes, 1
     * when the ARR does not serialize, 2 when the identifiers are insufficient.
     */
    private static final String[] messages;

    static {
        messages = new String[] {
                decode(""),
                decode(""),
                decode("")
        };
    }

    // XOR-decodes an obfuscated message string with a repeating 5-byte key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int keyIndex = i % 5;
            int key = keyIndex == 0 ? 84 : keyIndex == 1 ? 126 : keyIndex == 2 ? 32 : keyIndex == 3 ? 24 : 120;
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static byte FCI_6F = (byte) 0x6F;
    public static byte FCP_62 = (byte) 0x62;

    /**
     * -1 marks an unknown length. It is replaced only by a positive constructor argument, a 0x80
     * tag, or setFileLength.
     */
    protected int fileLength;
    protected byte[] FDB;
    protected byte[] FID;
    protected byte[] DFName;
    protected byte[] FCI_FID;
    protected byte SFI;
    protected ARR ARR;
    protected byte[] fileProperties;

    public FCI() {
        this.fileLength = -1;
        this.FDB = null;
        this.FID = null;
        this.DFName = null;
        this.FCI_FID = null;
        this.SFI = (byte) 0;
        this.ARR = null;
        this.fileProperties = null;
    }

    public FCI(int fileLength, FDB fdb, byte[] FID, byte[] dfName, byte[] FCIFid, byte sfi, ARR arr) {
        try {
            this.fileLength = -1;
            this.FDB = null;
            this.FID = null;
            this.DFName = null;
            this.FCI_FID = null;
            this.SFI = (byte) 0;
            this.ARR = null;
            // FID may be null only when dfName is present and sfi is non-zero. For example, a null
            // FID with dfName set and sfi 0 throws messages[2].
            if (((dfName == null) && (FID == null)) || ((sfi == (byte) 0) && (FID == null))) {
                throw new RuntimeException(messages[2]);
            }
            // Zero or negative lengths leave fileLength at -1.
            if (fileLength > 0) {
                this.fileLength = fileLength;
            }
            if (fdb.toByteArray() != null) {
                this.FDB = fdb.toByteArray();
                if (FID != null) {
                    this.FID = new byte[FID.length];
                    System.arraycopy(FID, 0, this.FID, 0, FID.length);
                }
                if (dfName != null) {
                    this.DFName = new byte[dfName.length];
                    System.arraycopy(dfName, 0, this.DFName, 0, dfName.length);
                }
                if (FCIFid != null) {
                    this.FCI_FID = new byte[FCIFid.length];
                    System.arraycopy(FCIFid, 0, this.FCI_FID, 0, FCIFid.length);
                }
                if (sfi != (byte) 0) {
                    // The SFI is stored shifted into the top five bits. For example, sfi 5 is
                    // stored as 0x28.
                    this.SFI = (byte) (sfi << 3);
                }
                if (arr.toByteArray() != null) {
                    // The ARR object is kept by reference, so later changes to it show through
                    // getARR.
                    this.ARR = arr;
                } else {
                    throw new RuntimeException(messages[1]);
                }
            } else {
                throw new RuntimeException(messages[0]);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public FCI(byte[] fciBuffer) {
        try {
            this.fileLength = -1;
            this.FDB = null;
            this.FID = null;
            this.DFName = null;
            this.FCI_FID = null;
            this.SFI = (byte) 0;
            this.ARR = null;
            // A null or empty buffer yields an object with only default values and no
            // fileProperties.
            if (fciBuffer != null) {
                if (fciBuffer.length > 0) {
                    try {
                        // Tag 0x6F is preferred, and 0x62 is tried only when 0x6F is not found. If
                        // neither is found, every field keeps its default.
                        this.fileProperties = TLVParser.getTagData(fciBuffer, FCI_6F);
                        if (this.fileProperties == null) {
                            this.fileProperties = TLVParser.getTagData(fciBuffer, FCP_62);
                        }
                        if (this.fileProperties != null) {
                            byte[] fileSize = TLVParser.getTagData(this.fileProperties, (byte) 0x80);
                            if (fileSize != null) {
                                // The size is read as two big-endian bytes. For example, 0x01 0x20
                                // gives 256 + 32 = 288. The tag's value must have at least two
                                // bytes.
                                this.fileLength = (fileSize[0] & 255) << 8;
                                this.fileLength += fileSize[1] & 255;
                            }
                            this.FDB = TLVParser.getTagData(this.fileProperties, (byte) 0x82);
                            this.FID = TLVParser.getTagData(this.fileProperties, (byte) 0x83);
                            this.DFName = TLVParser.getTagData(this.fileProperties, (byte) 0x84);
                            this.FCI_FID = TLVParser.getTagData(this.fileProperties, (byte) 0x87);
                            byte[] sfiData = TLVParser.getTagData(this.fileProperties, (byte) 0x88);
                            if (sfiData != null) {
                                // Takes the top five bits as the SFI number. For example, 0x28 >>
                                // 3 is 5, and & 31 removes the sign bits that a byte above 0x7F
                                // would bring.
                                this.SFI = (byte) ((sfiData[0] >> 3) & 31);
                            }
                            byte[] arrData = TLVParser.getTagData(this.fileProperties, (byte) 0xa1);
                            if (arrData != null) {
                                // The 0xA1 content goes through ARR(byte[]), which fills slots
                                // only for lengths 5 or 10.
                                this.ARR = new ARR(arrData);
                            }
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }
                }
            }
        } catch (RuntimeException e2) {
            throw e2;
        }
    }

    public ARR getARR() {
        return this.ARR;
    }

    public byte[] getDFName() {
        return this.DFName;
    }

    public byte[] getFCI_FID() {
        return this.FCI_FID;
    }

    public byte[] getFDB() {
        return this.FDB;
    }

    public byte[] getFID() {
        return this.FID;
    }

    public int getFileLength() {
        return this.fileLength;
    }

    public byte getSFI() {
        return this.SFI;
    }

    /**
     * Reads from the template content kept by the buffer constructor or setFCI. Objects built from
     * parts, or from a buffer without either template tag, have a null fileProperties here.
     */
    public byte[] getTagValue(byte tag) {
        return TLVParser.getTagData(this.fileProperties, tag);
    }

    /**
     * Looks up a tag in any caller-supplied buffer, independent of this object's state.
     */
    public byte[] getTagValue(byte[] inputByte, byte tag) {
        return TLVParser.getTagData(inputByte, tag);
    }

    public void setARR(ARR arr) {
        this.ARR = arr;
    }

    public void setDFName(byte[] dfName) {
        this.DFName = new byte[dfName.length];
        System.arraycopy(dfName, 0, this.DFName, 0, dfName.length);
    }

    /**
     * The fields are not reset first. fileLength, SFI and ARR keep their old values when their
     * tags are missing, while FDB, FID, DFName and FCI_FID are overwritten with whatever the
     * lookup returns. If neither template tag is found, only fileProperties changes.
     */
    public void setFCI(byte[] newFci) {
        try {
            if (newFci == null) {
                return;
            }
            if (newFci.length > 0) {
                try {
                    this.fileProperties = TLVParser.getTagData(newFci, FCI_6F);
                    if (this.fileProperties == null) {
                        this.fileProperties = TLVParser.getTagData(newFci, FCP_62);
                    }
                    if (this.fileProperties != null) {
                        byte[] fileSize = TLVParser.getTagData(this.fileProperties, (byte) 0x80);
                        if (fileSize != null) {
                            this.fileLength = (fileSize[0] & 255) << 8;
                            this.fileLength += fileSize[1] & 255;
                        }
                        this.FDB = TLVParser.getTagData(this.fileProperties, (byte) 0x82);
                        this.FID = TLVParser.getTagData(this.fileProperties, (byte) 0x83);
                        this.DFName = TLVParser.getTagData(this.fileProperties, (byte) 0x84);
                        this.FCI_FID = TLVParser.getTagData(this.fileProperties, (byte) 0x87);
                        byte[] sfiData = TLVParser.getTagData(this.fileProperties, (byte) 0x88);
                        if (sfiData != null) {
                            this.SFI = (byte) ((sfiData[0] >> 3) & 31);
                        }
                        byte[] arrData = TLVParser.getTagData(this.fileProperties, (byte) 0xa1);
                        if (arrData != null) {
                            this.ARR = new ARR(arrData);
                        }
                    }
                } catch (RuntimeException e) {
                    throw e;
                }
            }
        } catch (RuntimeException e2) {
            throw e2;
        }
    }

    public void setFCI_FID(byte[] FCI_FID) {
        this.FCI_FID = new byte[FCI_FID.length];
        System.arraycopy(FCI_FID, 0, this.FCI_FID, 0, FCI_FID.length);
    }

    public void setFDB(FDB fdb) {
        // Stores the serialized FDB bytes, not the FDB object.
        this.FDB = fdb.toByteArray();
    }

    public void setFID(byte[] FID) {
        this.FID = new byte[FID.length];
        System.arraycopy(FID, 0, this.FID, 0, FID.length);
    }

    public void setFileLength(int fileLength) {
        // Stores the value unchecked, unlike the parts constructor, which ignores non-positive
        // lengths.
        this.fileLength = fileLength;
    }

    public void setSFI(byte sfi) {
        // Shifts the value left three bits the same way the parts constructor does, so setSFI(5)
        // stores 0x28.
        this.SFI = (byte) (sfi << 3);
    }
}
