// Stand-in for the Android USB-host CCID reader driver (com.obviza.ccid.USBReader): it finds the
// first CCID-class reader (USB class 0B) in Android's UsbManager and exchanges APDUs with the card.
// Here the reader holds the software card softcard.SoftwareCard instead of talking USB.
package com.obviza.ccid;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import softcard.SoftwareCard;

public class USBReader {

    private final UsbManager usbManager;
    private UsbDevice device;
    private SoftwareCard card;
    private boolean powered;

    public USBReader(Context context) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** A CCID reader: device or one of its interfaces of the smart-card class. */
    private static boolean isCCID(UsbDevice device) {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_CSCID)
            return true;
        for (int n = 0; n < device.getInterfaceCount(); n++) {
            if (device.getInterface(n).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID)
                return true;
        }
        return false;
    }

    /** Opens the first CCID reader the app may use; false when there is none. */
    public boolean open() {
        for (UsbDevice candidate : usbManager.getDeviceList().values()) {
            if (isCCID(candidate) && usbManager.hasPermission(candidate)) {
                device = candidate;
                card = SoftwareCard.inserted();
                return true;
            }
        }
        return false;
    }

    public void close() {
        device = null;
        card = null;
        powered = false;
    }

    public boolean isCardPresent() {
        return device != null && card != null;
    }

    /** Powers the card up; returns its ATR. */
    public byte[] powerOn() {
        checkCard();
        powered = true;
        return card.reset();
    }

    public void powerOff() {
        powered = false;
    }

    public byte[] transmit(byte[] apdu) {
        checkCard();
        if (!powered)
            throw new IllegalStateException("card not powered");
        return card.process(apdu);
    }

    /** The reader has no escape functions: answers "function not supported". */
    public byte[] escape(byte[] command) {
        checkCard();
        return new byte[] { 0x6A, (byte) 0x81 };
    }

    private void checkCard() {
        if (device == null)
            throw new IllegalStateException("reader not open");
        if (card == null)
            throw new IllegalStateException("no card in the reader");
    }
}
