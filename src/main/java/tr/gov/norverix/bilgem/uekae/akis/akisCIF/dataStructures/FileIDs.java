package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class FileIDs {
    /** File identifier of the master file. */
    public static final byte[] MF = new byte[] { 0x3F, 0x00 };
}
