package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * File descriptor byte values (tag 82 of the FCP) of the file structures.
 */
public enum FileDescriptor {
    Binary((byte) 0x01),
    FixedRecord((byte) 0x02),
    VarRecord((byte) 0x04),
    FixedCycRecord((byte) 0x06),
    DedicatedFile((byte) 0x38);

    private final byte value;

    FileDescriptor(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
