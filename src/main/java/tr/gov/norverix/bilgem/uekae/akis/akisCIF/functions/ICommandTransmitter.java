/*
 * Declares what a card link offers callers: APDU transmission, raw control exchange, command
 * buffer size, the card's ATR, and closing the terminal.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public interface ICommandTransmitter {
  ResponseAPDU transmit(CommandAPDU commandAPDU);

  void closeCardTerminal();

  int getCommandBufferSize();

  byte[] control(byte[] inData);

  ATR atr();
}
