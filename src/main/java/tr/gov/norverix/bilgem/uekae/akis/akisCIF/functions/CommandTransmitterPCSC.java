/*
 * Connects to a javax.smartcardio terminal and exposes it as an ICommandTransmitter. The
 * constructor connects, optionally takes exclusive access and opens the basic channel that
 * transmit uses. A transmit failure whose exception message matches a table entry is retried once
 * on a fresh connection, provided the card is still present. Closing ends exclusive access and
 * disconnects, with the reset flag chosen from Java and OS version properties. CardExceptions
 * leave as unchecked throws through sneakyThrow, and the protocol, property names and matched
 * messages come from the decoded string table.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

public class CommandTransmitterPCSC
	implements ICommandTransmitter
{
	private static final String[] strings;

	public CommandTransmitterPCSC(CardTerminal t, boolean ex)
	{
		terminal = t;
		exclusive = ex;
		// channel is an instance field that is still unset here, so every construction connects.
		if (channel == null)
			connectCard();
	}

	private void connectCard()
	{
		try
		{
			// Releases any earlier connection first, so a reconnect from transmit does not leave
			// the old card open.
			closeCardTerminal();
			card = terminal.connect(strings[0]);
			if (exclusive)
				card.beginExclusive();
		}
		catch (CardException e)
		{
			throw sneakyThrow(e);
		}
		// Reached only after connect succeeded, so channel always belongs to the current card.
		channel = card.getBasicChannel();
	}

	/**
	 * Gives the reset flag for disconnect. It is false unless the Java property equals
	 * strings[10], and true for an empty OS version, fewer than four parts or a first part above
	 * 1. Otherwise it is true only when the second part is 8 and the fourth is at least 20.
	 * Example: parts 1,8,0,25 give true; 1,7,0,80 give false. The third part is never read.
	 */
	private boolean isResetRequired()
	{
		String javaVersion;
		String osVersion;
		javaVersion = System.getProperty(strings[8]);
		osVersion = System.getProperty(strings[7]);
		try
		{
			if (!strings[10].equalsIgnoreCase(javaVersion))
				return false;
			if (osVersion.isEmpty())
				return true;
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		String osVersions[];
		int x;
		int y;
		int z;
		osVersions = osVersion.split(strings[9]);
		try
		{
			x = osVersions.length;
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		if (x < 4)
			return true;
		x = Integer.parseInt(osVersions[0]);
		y = Integer.parseInt(osVersions[1]);
		z = Integer.parseInt(osVersions[3]);
		if (x > 1)
			return true;
		if (y == 7 && z >= 72)
			return false;
		return y == 8 && z >= 20;
	}

	@Override
	public ATR atr()
	{
		return card.getATR();
	}

	@Override
	public void closeCardTerminal()
	{
		if (card == null)
			return;
		try
		{
			if (exclusive)
			{
				try
				{
					card.endExclusive();
				}
				catch (CardException e) { }
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		// failures while releasing the card are ignored
		try
		{
			card.disconnect(isResetRequired());
		}
		catch (CardException e) { }
	}

	@Override
	public byte[] control(byte command[])
	{
		String lcOsName;
		// The lower-cased OS name property picks the control code sent to the reader.
		lcOsName = System.getProperty(strings[6]).toLowerCase();
		try
		{
			if (lcOsName.indexOf(strings[5]) >= 0)
				return card.transmitControlCommand(0x42000C03, command);
			Card c = card;
			if (lcOsName.indexOf(strings[4]) >= 0)
				c = card;
			return c.transmitControlCommand(3223564, command);
		}
		catch (CardException e1)
		{
			throw sneakyThrow(e1);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		catch (Throwable th)
		{
			throw sneakyThrow(new CardException(th));
		}
	}

	@Override
	public int getCommandBufferSize()
	{
		return 244;
	}

	@Override
	public ResponseAPDU transmit(CommandAPDU command)
	{
		try {
			try {
				// First attempt; only the message-matched failures handled below fall through to a
				// reconnect.
				return channel.transmit(command);
			} catch (CardException e) {
				if (!strings[2].equals(e.getMessage())) {
					throw e;
				}
				if (!terminal.isCardPresent()) {
					throw e;
				}
				// Exclusive access is dropped before reconnecting, and errors are ignored because
				// the old session is being discarded anyway.
				if (exclusive) {
					try {
						card.endExclusive();
					} catch (CardException e2) { }
				}
			}
			catch (IllegalStateException e1) {
				if (!(strings[1].equals(e1.getMessage()) ||
						strings[3].equals(e1.getMessage()))) {
					throw e1;
				}
				if (!terminal.isCardPresent()) {
					throw e1;
				}
				if (exclusive) {
					try {
						card.endExclusive();
					} catch (Exception e2) { }
				}
			}

			// retry once on a fresh connection
			connectCard();
			// Failure here is not caught again, so a command is sent at most twice.
			return channel.transmit(command);
		} catch (CardException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generics erase the cast, so the original checked exception escapes unchanged; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

	// Reverses the XOR masking of the string table
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		int n = 0;
		for (; n < ac.length; n++)
		{
			int key;
			// The XOR key cycles with the character index, with a period of five.
			switch (n % 5)
			{
				case 0:
					key = 117;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 56;
					break;
			}
			ac[n] = (char) (ac[n] ^ key);
		}
		return (new String(ac)).intern();
	}

	private final CardTerminal terminal;
	private final boolean exclusive;
	/**
	 * Both are replaced on every reconnect, so callers holding an old reference may use a closed
	 * card.
	 */
	public Card card;
	public CardChannel channel;

	Thread thread;

	static 
	{
		String as[] = new String[11];
		for (int n = 0; n < as.length; n++)
			as[n] = decode("");
		strings = as;
	}
}
