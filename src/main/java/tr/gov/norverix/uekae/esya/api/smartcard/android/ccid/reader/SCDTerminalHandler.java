package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/**
 * Finds the CCID card readers (USB class 0B, on the device or one of its interfaces) attached
 * over USB. For a reader the app may not use yet it asks the user's permission with the given
 * intent and waits for the answer.
 */
public class SCDTerminalHandler implements TerminalHandler {

	static final long PERMISSION_WAIT_MILLIS = 30000;

	private final Context context;
	private final UsbManager usbManager;
	private final PendingIntent permissionIntent;

	public SCDTerminalHandler(Context context, PendingIntent permissionIntent) {
		this.context = context;
		this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		this.permissionIntent = permissionIntent;
	}

	@Override
	public CardTerminal[] getCardTerminals() throws CardException {
		List<CardTerminal> terminals = new ArrayList<CardTerminal>();
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (isCCID(device) && hasPermission(device))
				terminals.add(new SCDCardTerminal(context, device));
		}
		return terminals.toArray(new CardTerminal[terminals.size()]);
	}

	static boolean isCCID(UsbDevice device) {
		if (device.getDeviceClass() == UsbConstants.USB_CLASS_CSCID)
			return true;
		for (int n = 0; n < device.getInterfaceCount(); n++) {
			if (device.getInterface(n).getInterfaceClass() == UsbConstants.USB_CLASS_CSCID)
				return true;
		}
		return false;
	}

	/**
	 * Asks for the permission to use the device when the app has none yet, and waits until it
	 * is given or the wait is over.
	 */
	private boolean hasPermission(UsbDevice device) throws CardException {
		if (usbManager.hasPermission(device))
			return true;
		usbManager.requestPermission(device, permissionIntent);
		long end = System.currentTimeMillis() + PERMISSION_WAIT_MILLIS;
		while (!usbManager.hasPermission(device)) {
			if (System.currentTimeMillis() >= end)
				return false;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new CardException(e);
			}
		}
		return true;
	}
}
