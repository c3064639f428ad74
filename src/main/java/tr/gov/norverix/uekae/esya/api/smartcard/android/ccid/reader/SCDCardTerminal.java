/*
 * Presents a USB CCID reader device as a javax.smartcardio CardTerminal that reports and waits for
 * a card but never connects; connect throws and points to SCDCommandTransmitter. Each presence
 * check builds a fresh USBReader from the context alone, opens it, asks for a card and closes it.
 * The device field serves only getName and getDevice. Both wait methods repeat the check every 200
 * ms.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.obviza.ccid.USBReader;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * A CCID reader attached over USB. The card in it is reached through an SCDCommandTransmitter.
 */
public class SCDCardTerminal extends CardTerminal {

	private static final long POLL_MILLIS = 200;

	private final Context context;
	private final UsbDevice device;

	public SCDCardTerminal(Context context, UsbDevice device) {
		this.context = context;
		this.device = device;
	}

	public UsbDevice getDevice() {
		return device;
	}

	@Override
	public String getName() {
		String name = device.getProductName();
		return name != null ? name : device.getDeviceName();
	}

	@Override
	public Card connect(String protocol) throws CardException {
		throw new CardException("Open an SCDCommandTransmitter on " + getName() + " to reach its card");
	}

	@Override
	public boolean isCardPresent() throws CardException {
		USBReader reader = new USBReader(context);
		try {
			// The && short-circuits, so a reader that fails to open reports no card without being
			// queried. close runs in finally either way.
			return reader.open() && reader.isCardPresent();
		} catch (RuntimeException e) {
			throw new CardException(e);
		} finally {
			reader.close();
		}
	}

	@Override
	public boolean waitForCardPresent(long timeout) throws CardException {
		return waitForCard(true, timeout);
	}

	@Override
	public boolean waitForCardAbsent(long timeout) throws CardException {
		return waitForCard(false, timeout);
	}

	private boolean waitForCard(boolean present, long timeout) throws CardException {
		// A zero timeout makes end Long.MAX_VALUE and waits until the state changes. With a
		// timeout of 500, the loop checks four times with three 200 ms sleeps between, then
		// returns false.
		long end = timeout == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
		while (isCardPresent() != present) {
			if (System.currentTimeMillis() >= end)
				return false;
			try {
				Thread.sleep(POLL_MILLIS);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag lets callers further up the stack still see the
				// interrupt after the CardException.
				Thread.currentThread().interrupt();
				throw new CardException(e);
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return getName();
	}
}
