package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * Finds the card readers an APDU smart card can be reached through.
 */
public interface TerminalHandler {

	/**
	 * @return the readers found, an empty array when there is none
	 */
	CardTerminal[] getCardTerminals() throws CardException;
}
