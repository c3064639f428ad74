package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * File descriptor byte of a file to create, as written under tag 82.
 */
public class FDB {
    private final FileDescriptor descriptor;

    public FDB(FileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public byte[] toByteArray() {
        if (descriptor == null)
            return null;
        return new byte[] { descriptor.getValue() };
    }
}
