package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Versions of the card's command set. A card tells its version in the last historical bytes of
 * its ATR: major and minor version, then the chip manufacturer's code.
 */
public enum Version {
    V10_UEKAE((byte) 1, (byte) 0, (byte) 0),
    V22_UEKAE_INF((byte) 2, (byte) 2, Manufacturer.INF_CODE),
    V22_UEKAE_NXP((byte) 2, (byte) 2, Manufacturer.NXP_CODE);

    private final byte major;
    private final byte minor;
    private final byte manufacturerCode;

    Version(byte major, byte minor, byte manufacturerCode) {
        this.major = major;
        this.minor = minor;
        this.manufacturerCode = manufacturerCode;
    }

    /**
     * Finds the version from the historical bytes of an ATR; null when none matches. Version 1.0
     * cards give no manufacturer.
     */
    public static Version getVersion(byte[] historicalBytes) {
        if (historicalBytes == null || historicalBytes.length < 3)
            return null;
        int n = historicalBytes.length;
        for (Version version : values()) {
            if (historicalBytes[n - 3] == version.major && historicalBytes[n - 2] == version.minor
                    && (version.major == 1 || historicalBytes[n - 1] == version.manufacturerCode))
                return version;
        }
        return null;
    }
}
