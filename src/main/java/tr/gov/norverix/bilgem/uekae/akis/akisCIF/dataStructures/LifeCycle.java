package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Life cycle phase of the card, as given by the phase byte of the memory data object.
 */
public enum LifeCycle {
    ACTIVATION((byte) 0x03),
    OPERATION((byte) 0x05);

    private final byte phase;

    LifeCycle(byte phase) {
        this.phase = phase;
    }

    /**
     * @return the phase with the given byte, null for an unknown one
     */
    public static LifeCycle getLifeCycle(byte phase) {
        for (LifeCycle lifeCycle : values()) {
            if (lifeCycle.phase == phase)
                return lifeCycle;
        }
        return null;
    }
}
