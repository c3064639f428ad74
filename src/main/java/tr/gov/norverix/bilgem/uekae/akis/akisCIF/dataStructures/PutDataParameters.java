package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * P1-P2 of PUT DATA for the data objects the card lets write.
 */
public class PutDataParameters {
    public P1P2 cardLabel;
    public P1P2 userInfo;
    public P1P2 setBaudRate;
    public P1P2 company;
    public P1P2 applicationUnit;
    public P1P2 cardSerialNumber;
    public P1P2 currentDate;
    public P1P2 atrOptionalBytes;
}
