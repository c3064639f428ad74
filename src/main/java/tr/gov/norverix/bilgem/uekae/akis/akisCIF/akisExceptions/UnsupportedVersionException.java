package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

import javax.smartcardio.CardException;

/**
 * Thrown for a command that the card's version does not have.
 */
public class UnsupportedVersionException extends CardException {

    public UnsupportedVersionException() {
        super("Command not supported by this card version");
    }
}
