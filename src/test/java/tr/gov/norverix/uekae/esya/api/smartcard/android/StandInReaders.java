package tr.gov.norverix.uekae.esya.api.smartcard.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import b.a.a.i;

/**
 * Attaches a stand-in card reader to Robolectric's UsbManager, with the app's permission to use
 * it: an ACS reader (the ACS vendor id, manufacturer "ACS") or a generic CCID reader (device
 * class 0B). The card in it is softcard.SoftwareCard.inserted().
 */
public final class StandInReaders {

    private StandInReaders() {
    }

    public static UsbDevice attachAcsReader(Context context) {
        return attach(context, i.VENDOR_ID, 0, "ACS");
    }

    public static UsbDevice attachCcidReader(Context context) {
        return attach(context, 0x1234, 0x0B, "Generic");
    }

    private static UsbDevice attach(Context context, int vendorId, int deviceClass, String manufacturer) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 0x9000, deviceClass, 0, 0,
                manufacturer, "Card Reader", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }
}
