/*
 * Holds one open USBReader for a card session. The constructor opens it and powers the card on,
 * keeping the ATR, and closeCardTerminal powers the card off and closes the reader. Between those
 * two points, transmit and control hand bytes straight to the reader.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader;

import android.content.Context;

import com.obviza.ccid.USBReader;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Sends APDUs to the card in a CCID reader through the USB CCID driver: opens the reader and
 * powers the card up.
 */
public class SCDCommandTransmitter implements ICommandTransmitter {

	private final USBReader reader;
	private final byte[] atr;
	private boolean open;

	public SCDCommandTransmitter(USBReader reader, Context context) {
		this.reader = reader;
		if (!reader.open())
			throw new IllegalStateException("No CCID card reader the app may use");
		open = true;
		// powered becomes true only after powerOn returns. The finally block therefore closes the
		// reader exactly when powerOn threw, and that exception still propagates.
		boolean powered = false;
		try {
			atr = reader.powerOn();
			powered = true;
		} finally {
			if (!powered) {
				open = false;
				reader.close();
			}
		}
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU commandAPDU) {
		return new ResponseAPDU(reader.transmit(commandAPDU.getBytes()));
	}

	@Override
	public void closeCardTerminal() {
		// The open flag makes closing happen once. It is cleared before powerOff, so a power-off
		// that throws is not retried.
		if (!open)
			return;
		open = false;
		try {
			reader.powerOff();
		} finally {
			reader.close();
		}
	}

	@Override
	public int getCommandBufferSize() {
		return 261;
	}

	@Override
	public byte[] control(byte[] inData) {
		return reader.escape(inData);
	}

	@Override
	public ATR atr() {
		return new ATR(atr);
	}
}
