package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * One 20-byte entry of the DIR listing: type, file identifier, 16-byte name and access condition.
 */
public class DF_EF {
    public byte type;
    public byte[] FID = new byte[2];
    public byte[] name = new byte[16];
    public byte erisimKosulu = 0;
}
