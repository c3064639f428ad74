package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import b.a.a.i;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

/**
 * Finds the ACS readers attached over USB. For a reader the app may not use yet it asks the
 * user's permission with the given intent and waits for the answer.
 */
public class ACSTerminalHandler implements TerminalHandler {

	static final long PERMISSION_WAIT_MILLIS = 30000;

	private final UsbManager usbManager;
	private final PendingIntent permissionIntent;

	public ACSTerminalHandler(Context context, PendingIntent permissionIntent) {
		this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		this.permissionIntent = permissionIntent;
	}

	@Override
	public CardTerminal[] getCardTerminals() throws CardException {
		i reader = new i(usbManager);
		List<CardTerminal> terminals = new ArrayList<CardTerminal>();
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (reader.isSupported(device) && hasPermission(usbManager, device, permissionIntent))
				terminals.add(new ACSCardTerminal(new i(usbManager), device));
		}
		return terminals.toArray(new CardTerminal[terminals.size()]);
	}

	/**
	 * Asks for the permission to use the device when the app has none yet, and waits until it
	 * is given or the wait is over.
	 */
	static boolean hasPermission(UsbManager usbManager, UsbDevice device, PendingIntent permissionIntent)
			throws CardException {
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
