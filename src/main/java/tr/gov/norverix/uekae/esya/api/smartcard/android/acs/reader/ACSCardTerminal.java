/*
 * Presents one USB reader device as a javax.smartcardio CardTerminal that can report and wait for
 * a card but does not connect. connect always throws and points the caller to
 * ACSCommandTransmitter. Each presence check opens the reader object on the device, reads slot 0's
 * state and closes it again. Both wait methods poll that check every 200 ms.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import android.hardware.usb.UsbDevice;

import b.a.a.i;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * An ACS reader attached over USB. The card in it is reached through an ACSCommandTransmitter.
 */
public class ACSCardTerminal extends CardTerminal {

	private static final int SLOT = 0;
	private static final long POLL_MILLIS = 200;

	private final i reader;
	private final UsbDevice device;

	public ACSCardTerminal(i reader, UsbDevice device) {
		this.reader = reader;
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
		throw new CardException("Open an ACSCommandTransmitter on " + getName() + " to reach its card");
	}

	@Override
	public boolean isCardPresent() throws CardException {
		try {
			reader.open(device);
			try {
				// The comparison is ordered, so any state value not below CARD_PRESENT counts as a
				// card being present.
				return reader.getState(SLOT) >= i.CARD_PRESENT;
			} finally {
				reader.close();
			}
		} catch (RuntimeException e) {
			// Runtime exceptions from open, getState or close become a CardException, the checked
			// type the CardTerminal methods declare. The close in finally has already run by then.
			throw new CardException(e);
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
		// A zero timeout sets end to Long.MAX_VALUE and waits until the state changes. With a
		// timeout of 1000, the wait gives up after about five 200 ms sleeps.
		long end = timeout == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
		while (isCardPresent() != present) {
			if (System.currentTimeMillis() >= end)
				return false;
			try {
				Thread.sleep(POLL_MILLIS);
			} catch (InterruptedException e) {
				// The interrupt flag is set again before throwing, so code further up the stack
				// still sees the interrupt.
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
