/*
 * Keeps the reader open for one card session. The constructor checks the app's USB permission,
 * opens the reader, calls power with CARD_WARM_RESET on slot 0 and keeps the returned bytes as the
 * ATR, then sets the protocol. transmit and control pass bytes through until closeCardTerminal
 * powers the slot down and closes the reader. atr() builds its result from the stored bytes
 * without talking to the card.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader;

import android.content.Context;
import android.hardware.usb.UsbManager;

import b.a.a.i;

import java.util.Arrays;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Sends APDUs to the card in an ACS reader: opens the reader, resets the card and talks T=0 or
 * T=1 with it in slot 0.
 */
public class ACSCommandTransmitter implements ICommandTransmitter {

	private static final int SLOT = 0;
	private static final int MAX_RESPONSE = 65538;

	private final i reader;
	private final byte[] atr;

	public ACSCommandTransmitter(i reader, ACSCardTerminal terminal, UsbManager usbManager, Context context) {
		this.reader = reader;
		// Permission is only checked here, before the reader is touched. Unlike
		// ACSTerminalHandler.hasPermission, no request is made.
		if (!usbManager.hasPermission(terminal.getDevice()))
			throw new SecurityException("No permission to use " + terminal.getName());
		reader.open(terminal.getDevice());
		try {
			atr = reader.power(SLOT, i.CARD_WARM_RESET);
			reader.setProtocol(SLOT, i.PROTOCOL_T0 | i.PROTOCOL_T1);
		} catch (RuntimeException e) {
			// If power or setProtocol throws, the reader is closed before rethrowing, because no
			// object is returned that a caller could close.
			reader.close();
			throw e;
		}
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU commandAPDU) {
		byte[] command = commandAPDU.getBytes();
		byte[] response = new byte[MAX_RESPONSE];
		// The returned length trims the fixed-size buffer to the bytes actually written before
		// they are parsed as a response APDU.
		int length = reader.transmit(SLOT, command, command.length, response, response.length);
		return new ResponseAPDU(Arrays.copyOf(response, length));
	}

	@Override
	public void closeCardTerminal() {
		// Returns at once when the reader is not open, so a second close does nothing. The
		// power-down still ends in close even if it throws.
		if (!reader.isOpened())
			return;
		try {
			reader.power(SLOT, i.CARD_POWER_DOWN);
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
		byte[] out = new byte[MAX_RESPONSE];
		int length = reader.control(SLOT, i.IOCTL_CCID_ESCAPE, inData, inData.length, out, out.length);
		return Arrays.copyOf(out, length);
	}

	@Override
	public ATR atr() {
		return new ATR(atr);
	}
}
