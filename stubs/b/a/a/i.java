// Stand-in for the ACS USB smart-card reader library's Reader class (the app names it b.a.a.i):
// it drives an ACS reader (USB vendor id 072F) over Android's UsbManager. Here the reader holds
// the software card softcard.SoftwareCard in its one slot instead of talking USB.
package b.a.a;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import softcard.SoftwareCard;

public class i {

    public static final int CARD_POWER_DOWN = 0;
    public static final int CARD_WARM_RESET = 2;

    public static final int PROTOCOL_T0 = 1;
    public static final int PROTOCOL_T1 = 2;

    public static final int CARD_ABSENT = 1;
    public static final int CARD_PRESENT = 2;
    public static final int CARD_POWERED = 4;

    /** Control code of a CCID escape command. */
    public static final int IOCTL_CCID_ESCAPE = 3500;

    /** USB vendor id of the reader's maker. */
    public static final int VENDOR_ID = 0x072F;

    private final UsbManager usbManager;
    private UsbDevice device;
    private SoftwareCard card;
    private boolean powered;

    public i(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_ID;
    }

    public void open(UsbDevice device) {
        if (!isSupported(device))
            throw new IllegalArgumentException("not a supported reader: " + device);
        if (!usbManager.hasPermission(device))
            throw new SecurityException("no permission for " + device.getDeviceName());
        this.device = device;
        this.card = SoftwareCard.inserted();
    }

    public boolean isOpened() {
        return device != null;
    }

    public void close() {
        device = null;
        card = null;
        powered = false;
    }

    public int getState(int slot) {
        checkSlot(slot);
        if (card == null)
            return CARD_ABSENT;
        return powered ? CARD_POWERED : CARD_PRESENT;
    }

    /** Powers the card down or resets it; returns the ATR after a reset. */
    public byte[] power(int slot, int action) {
        checkSlot(slot);
        if (card == null)
            throw new IllegalStateException("no card in the reader");
        if (action == CARD_POWER_DOWN) {
            powered = false;
            return null;
        }
        powered = true;
        return card.reset();
    }

    /** Returns the protocol chosen; the card speaks T=0. */
    public int setProtocol(int slot, int preferredProtocols) {
        checkSlot(slot);
        if ((preferredProtocols & PROTOCOL_T0) == 0)
            throw new IllegalArgumentException("card supports T=0 only");
        return PROTOCOL_T0;
    }

    public int transmit(int slot, byte[] sendBuffer, int sendBufferLength, byte[] recvBuffer, int recvBufferLength) {
        checkSlot(slot);
        if (!powered)
            throw new IllegalStateException("card not powered");
        byte[] command = new byte[sendBufferLength];
        System.arraycopy(sendBuffer, 0, command, 0, sendBufferLength);
        byte[] response = card.process(command);
        if (response.length > recvBufferLength)
            throw new IllegalArgumentException("receive buffer too small");
        System.arraycopy(response, 0, recvBuffer, 0, response.length);
        return response.length;
    }

    /** The reader has no PIN pad or other escape functions: answers "function not supported". */
    public int control(int slot, int controlCode, byte[] inBuffer, int inBufferLength, byte[] outBuffer, int outBufferLength) {
        checkSlot(slot);
        outBuffer[0] = 0x6A;
        outBuffer[1] = (byte) 0x81;
        return 2;
    }

    private void checkSlot(int slot) {
        if (device == null)
            throw new IllegalStateException("reader not open");
        if (slot != 0)
            throw new IllegalArgumentException("no slot " + slot);
    }
}
