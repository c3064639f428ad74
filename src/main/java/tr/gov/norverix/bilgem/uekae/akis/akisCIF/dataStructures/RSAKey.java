package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.util.Map;

/**
 * An RSA key as a security data object of a version 2 card: class A0 for a public key, 90 for a
 * private key. Component tags of the data template: 81 modulus, 82 public exponent, 92 and 93 the
 * primes, 94 and 95 the CRT exponents, 96 the coefficient, 5F20 the holder reference (CHR) and
 * 7F4C the holder authorisation (CHA).
 */
public class RSAKey {
    private static final byte PUBLIC_CLASS = (byte) 0xA0;
    private static final byte PRIVATE_CLASS = (byte) 0x90;

    public SDOHeader header;
    private byte[] modulus;
    private byte[] publicExponent;
    private byte[] chr;
    private byte cha;
    private byte[] prime1;
    private byte[] prime2;
    private byte[] exponent1;
    private byte[] exponent2;
    private byte[] coefficient;

    public RSAKey() {
        header = new SDOHeader();
    }

    /** A public key; cha 0 means the key carries no holder authorisation. */
    public RSAKey(SDOHeader header, byte[] modulus, byte[] publicExponent, byte[] chr, byte cha) {
        this.header = header;
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        this.chr = chr;
        this.cha = cha;
    }

    /** A private key in CRT form. */
    public RSAKey(SDOHeader header, byte[] prime1, byte[] prime2, byte[] exponent1, byte[] exponent2,
                  byte[] coefficient, byte[] modulus) {
        this.header = header;
        this.prime1 = prime1;
        this.prime2 = prime2;
        this.exponent1 = exponent1;
        this.exponent2 = exponent2;
        this.coefficient = coefficient;
        this.modulus = modulus;
    }

    public boolean isCHRExists() {
        return chr != null;
    }

    public boolean isCHAExists() {
        return cha != 0;
    }

    private static byte sdoClass(KeyType keyType) {
        if (keyType == KeyType.PUBLIC_RSA)
            return PUBLIC_CLASS;
        if (keyType == KeyType.PRIVATE_RSA)
            return PRIVATE_CLASS;
        throw new IllegalArgumentException("not an RSA key type: " + keyType);
    }

    public byte[] CreateSDOHeaderList(KeyType keyType, boolean isGenKey) {
        if (keyType == KeyType.PUBLIC_RSA)
            return header.createSDOHeaderList(PUBLIC_CLASS, isGenKey, new int[] { 0x81, 0x82, 0x5F20, 0x7F4C },
                    new byte[][] { modulus, publicExponent, chr, isCHAExists() ? new byte[] { cha } : null });
        return header.createSDOHeaderList(sdoClass(keyType), isGenKey, new int[] { 0x92, 0x93, 0x94, 0x95, 0x96, 0x81 },
                new byte[][] { prime1, prime2, exponent1, exponent2, coefficient, modulus });
    }

    /**
     * @param component tag of the component to write (129 modulus, 130 exponent, 146-150 the
     *                  private parts, 32 CHR, 76 CHA)
     */
    public byte[] SDOUpdate(KeyType keyType, int component) {
        byte[] value;
        int tag = component;
        switch (component) {
            case 0x81: value = modulus; break;
            case 0x82: value = publicExponent; break;
            case 0x92: value = prime1; break;
            case 0x93: value = prime2; break;
            case 0x94: value = exponent1; break;
            case 0x95: value = exponent2; break;
            case 0x96: value = coefficient; break;
            case 0x20: value = chr; tag = 0x5F20; break;
            case 0x4C: value = new byte[] { cha }; tag = 0x7F4C; break;
            default: throw new IllegalArgumentException("unknown key component " + component);
        }
        if (value == null)
            throw new IllegalStateException("key component " + component + " not set");
        return header.sdoUpdate(sdoClass(keyType), tag, value);
    }

    /**
     * Takes over the header and the components found in an SDO read from the card.
     */
    public void CreateKeyFromSDO(byte[] sdo) {
        if (sdo == null || sdo.length == 0)
            return;
        header.CreateHeaderFromSDO(sdo);
        Map<Integer, byte[]> components = SDOHeader.readComponents(sdo);
        if (components.containsKey(0x81)) modulus = components.get(0x81);
        if (components.containsKey(0x82)) publicExponent = components.get(0x82);
        if (components.containsKey(0x92)) prime1 = components.get(0x92);
        if (components.containsKey(0x93)) prime2 = components.get(0x93);
        if (components.containsKey(0x94)) exponent1 = components.get(0x94);
        if (components.containsKey(0x95)) exponent2 = components.get(0x95);
        if (components.containsKey(0x96)) coefficient = components.get(0x96);
        if (components.containsKey(0x5F20)) chr = components.get(0x5F20);
        if (components.containsKey(0x7F4C) && components.get(0x7F4C).length > 0) cha = components.get(0x7F4C)[0];
    }

}
