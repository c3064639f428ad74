package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * The parts of an RSA key as unsigned big-endian bytes, for writing a key to a version 1.0 card.
 */
public class RSAKeyFields {
    public byte[] modBytes;
    public byte[] public_Exponent;
    public byte[] prime_1;
    public byte[] prime_2;
    public byte[] exponent_1;
    public byte[] exponent_2;
    public byte[] coefficient;
}
