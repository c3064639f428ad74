package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Chip manufacturer of a card; the length of some data objects depends on it.
 */
public enum Manufacturer {
    INF,
    NXP;

    static final byte INF_CODE = 0x01;
    static final byte NXP_CODE = 0x02;

    /**
     * @return the manufacturer the version is made for, null for a version made for any chip
     */
    public static Manufacturer getManufacturer(Version version) {
        if (version == Version.V22_UEKAE_INF)
            return INF;
        if (version == Version.V22_UEKAE_NXP)
            return NXP;
        return null;
    }
}
