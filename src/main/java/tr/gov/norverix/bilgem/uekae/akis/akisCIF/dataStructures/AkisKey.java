package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * A key found on the card: its number and type.
 */
public class AkisKey {
    private final byte keyID;
    private final KeyType keyType;

    public AkisKey(byte keyID, KeyType keyType) {
        this.keyID = keyID;
        this.keyType = keyType;
    }

    public byte getKeyID() {
        return keyID;
    }

    public KeyType getKeyType() {
        return keyType;
    }
}
