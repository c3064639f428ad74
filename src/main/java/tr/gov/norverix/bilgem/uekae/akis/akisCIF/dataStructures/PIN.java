package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

import java.util.Map;

/**
 * A PIN as a security data object (class 81) of a version 2 card; its value is component 80
 * of the data template.
 */
public class PIN {
    private static final byte PIN_CLASS = (byte) 0x81;
    private static final int VALUE_TAG = 0x80;

    public SDOHeader header;
    private byte[] value;

    public PIN() {
        header = new SDOHeader();
    }

    /**
     * @return the SDO that sets the PIN with the given reference to a new value
     */
    public static byte[] UpdatePIN(byte pinReference, byte[] newValue) {
        SDOHeader header = new SDOHeader();
        header.keyID = pinReference;
        return header.sdoUpdate(PIN_CLASS, VALUE_TAG, newValue);
    }

    public byte[] CreateSDOHeaderList(boolean isGenKey) {
        return header.createSDOHeaderList(PIN_CLASS, isGenKey, new int[] { VALUE_TAG }, new byte[][] { value });
    }

    public byte[] SDOUpdate() {
        if (value == null)
            throw new IllegalStateException("PIN value not set");
        return header.sdoUpdate(PIN_CLASS, VALUE_TAG, value);
    }

    public void CreateKeyFromSDO(byte[] sdo) {
        if (sdo == null || sdo.length == 0)
            return;
        header.CreateHeaderFromSDO(sdo);
        Map<Integer, byte[]> components = SDOHeader.readComponents(sdo);
        if (components.containsKey(VALUE_TAG))
            value = components.get(VALUE_TAG);
    }
}
