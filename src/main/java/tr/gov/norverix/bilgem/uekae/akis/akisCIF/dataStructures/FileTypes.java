/*
 * Holds four file type bytes: DF, transparent, encrypted and signed EF. Each is wrapped in a
 * FileType and fixed at construction, with values supplied by the caller.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * The file type codes a command set uses when it creates files.
 */
public class FileTypes {

    public static class FileType {
        public final byte value;

        public FileType(byte value) {
            this.value = value;
        }
    }

    public final FileType DF;
    public final FileType transparentEF;
    public final FileType encryptedEF;
    public final FileType signedEF;

    /**
     * The arguments follow the field order, and nothing checks them. A swapped pair silently
     * creates files of the wrong type.
     */
    public FileTypes(byte df, byte transparentEF, byte encryptedEF, byte signedEF) {
        this.DF = new FileType(df);
        this.transparentEF = new FileType(transparentEF);
        this.encryptedEF = new FileType(encryptedEF);
        this.signedEF = new FileType(signedEF);
    }
}
