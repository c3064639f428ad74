package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * P2 of GET DATA (P1 = 01) for the data objects of the card. The writable ones carry the same
 * number as in PutDataParameters.
 */
public class GetDataModes {
    public static final byte cardType = 0x01;
    public static final byte chip = 0x02;
    public static final byte copyright = 0x03;
    public static final byte atr = 0x04;
    public static final byte memory = 0x05;
    public static final byte cardLabel = 0x06;
    public static final byte system = 0x07;
    public static final byte romCheckSum = 0x08;
    public static final byte userInfo = 0x09;
    public static final byte serialNumber = 0x0B;
    public static final byte versionInfo = 0x0C;
    public static final byte company = 0x0D;
    public static final byte applicationUnit = 0x0E;
    public static final byte cardSerialNumber = 0x0F;
    public static final byte currentDate = 0x10;
    public static final byte atrOptionalBytes = 0x11;
    public static final byte oaoaPublicKey = 0x12;
    public static final byte gemKeySeeds = 0x13;
}
