/*
 * Watches every reader the default smartcard terminal factory reports and passes card events to
 * the registered listeners, meant to run as a background thread. Each pass blocks in
 * waitForChange. It then reports removals, absences, insertions and present cards, in that fixed
 * order. For each terminal it calls the matching SmartCardEventListener method on every entry of
 * the shared CardEventGenerator.listeners collection. The loop only ends on a CardException, after
 * which no further events are delivered.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.util.Iterator;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

class CardEventPoller implements Runnable {
    public void run() {
        // Read once when the thread starts, so later changes to Conversions.forceLoop do not reach
        // this loop; when it is false, each guard below skips an empty terminal or listener list
        // instead of calling next().
        boolean forceLoop = Conversions.forceLoop;
        TerminalFactory factory = TerminalFactory.getDefault();
        CardTerminals terminals = factory.terminals();
        try {
            Iterator<CardTerminal> dummy1;
            Iterator<?> dummy2;
            while (true) {
                // Blocks until some terminal changes state; all four lists below are taken after
                // it returns.
                terminals.waitForChange();
                // CARD_REMOVAL and CARD_INSERTION list terminals whose card went or came during
                // the latest waitForChange, so each such change is reported on one pass.
                dummy1 = terminals.list(CardTerminals.State.CARD_REMOVAL).iterator();
                if (forceLoop || dummy1.hasNext()) {
                    do {
                        CardTerminal terminal = dummy1.next();
                        // A fresh listener iterator is taken per terminal, so every listener is
                        // told about every terminal.
                        dummy2 = CardEventGenerator.listeners.iterator();
                        if (forceLoop || dummy2.hasNext()) {
                            do {
                                SmartCardEventListener l = (SmartCardEventListener) dummy2.next();
                                l.cardRemoved(terminal);
                            } while (dummy2.hasNext());
                        }
                    } while (dummy1.hasNext());
                }
                dummy1 = terminals.list(CardTerminals.State.CARD_ABSENT).iterator();
                if (forceLoop || dummy1.hasNext()) {
                    do {
                        CardTerminal terminal = dummy1.next();
                        dummy2 = CardEventGenerator.listeners.iterator();
                        if (forceLoop || dummy2.hasNext()) {
                            do {
                                SmartCardEventListener l = (SmartCardEventListener) dummy2.next();
                                l.cardAbsent(terminal);
                            } while (dummy2.hasNext());
                        }
                    } while (dummy1.hasNext());
                }
                dummy1 = terminals.list(CardTerminals.State.CARD_INSERTION).iterator();
                if (forceLoop || dummy1.hasNext()) {
                    do {
                        CardTerminal terminal = dummy1.next();
                        dummy2 = CardEventGenerator.listeners.iterator();
                        if (forceLoop || dummy2.hasNext()) {
                            do {
                                SmartCardEventListener l = (SmartCardEventListener) dummy2.next();
                                l.cardInserted(terminal);
                            } while (dummy2.hasNext());
                        }
                    } while (dummy1.hasNext());
                }
                // CARD_PRESENT, like CARD_ABSENT, reflects current state, so every terminal
                // holding a card gets cardPresent on each wakeup, even when only another reader
                // changed.
                dummy1 = terminals.list(CardTerminals.State.CARD_PRESENT).iterator();
                if (forceLoop || dummy1.hasNext()) {
                    do {
                        CardTerminal terminal = dummy1.next();
                        dummy2 = CardEventGenerator.listeners.iterator();
                        if (forceLoop || dummy2.hasNext()) {
                            do {
                                SmartCardEventListener l = (SmartCardEventListener) dummy2.next();
                                l.cardPresent(terminal);
                            } while (dummy2.hasNext());
                        }
                    } while (dummy1.hasNext());
                }
            }
        } catch (CardException ce) {
            // A failed wait or listing ends polling for good and the exception is dropped.
            return;
        }
    }
}
