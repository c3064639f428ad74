package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.CardTerminal;

/**
 * Told by the card event poller about the card state of each terminal.
 */
public interface SmartCardEventListener {
    void cardInserted(CardTerminal terminal);

    void cardRemoved(CardTerminal terminal);

    void cardPresent(CardTerminal terminal);

    void cardAbsent(CardTerminal terminal);
}
