/*
 * Reads the ATR from a transmitter and gets the card version from its historical bytes. It returns
 * CommandsV10 for version 1.0 and CommandsV20 for every other recognised version.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import javax.smartcardio.ATR;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Picks the command set for the card behind a transmitter from the version its ATR tells.
 */
public class CIFFactory {

    public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter transmitter) {
        ATR atr = transmitter.atr();
        Version version = atr == null ? null : Version.getVersion(atr.getHistoricalBytes());
        // A missing ATR or an unmatched version throws the checked UnsupportedVersionException
        // without declaring it.
        if (version == null)
            throw sneakyThrow(new UnsupportedVersionException());
        if (version == Version.V10_UEKAE)
            return new CommandsV10(transmitter, version);
        return new CommandsV20(transmitter, version);
    }

    /**
     * The cast to T is erased, so the exception leaves unchanged. The return type only lets
     * callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
