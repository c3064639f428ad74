/*
 * Serves random bytes from one shared static generator by reading blocks of sourceLength bytes
 * into a static buffer and handing them out from the position index. nextBytes picks a path by the
 * generator's isUseTRSU flag: one passes each fresh block, joined to the leftover remainder,
 * through TRSUYardimci.process before serving it, and the other serves the raw block. The static
 * blocks run in order, so messages is filled before setDefaultPRNG chooses and initialises the
 * generator.
 */
package gnu.crypto.util;

import gnu.crypto.prng.PRNGFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;
import tr.gov.norverix.uekae.esya.api.common.crypto.LimitReachedException;

public class PRNG
{
	private static IRandom generator;

	private final static long reseedLimit = 22000000;

	private final static String[] messages;

	public static void main(String[] args){

	}

	private static final Logger logger = LoggerFactory.getLogger(PRNG.class);
	private static long counter = 0;

	static
	{
		// messages are stored XOR-encoded with a five character rolling key
		String[] encoded = { "", "", "", "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++) {
				int keyIndex = m % 5;
				chars[m] = (char) (chars[m] ^ (keyIndex == 0 ? 119
						: keyIndex == 1 ? 65
						: keyIndex == 2 ? 22
						: keyIndex == 3 ? 113
						: 34));
			}
			encoded[n] = new String(chars).intern();
		}

		messages = encoded;
	}

	static int state = 0;

	static
	{
		setDefaultPRNG();
	}

	private static byte[] buffer = new byte[0];
	private static byte[] remainder = new byte[0];
	private static int position = 0;
	/**
	 * Returns a new array whose size is sourceLength as read when the call starts; callers set
	 * position back to 0 after taking it.
	 */
	private static byte[] generateBytes() {
		int kaynakUzunluk = sourceLength;
		byte[] kaynak = new byte[kaynakUzunluk];
		try {
			generator.nextBytes(kaynak, 0, kaynakUzunluk);
		} catch (LimitReachedException e) {
			// the generator reported its limit: initialise it again, as setDefaultPRNG does, and try once more
			try {
				generator.init(null);
				generator.nextBytes(kaynak, 0, sourceLength);
			} catch (Exception e1) {
				throw new ExceptionInInitializerError(e1);
			}
		}
		return kaynak;
	}

	/**
	 * Hands the whole array to the processing path or the raw path, depending on the current
	 * generator's flag.
	 */
	public synchronized static  void nextBytes(byte[] bytes) {
		if(generator.isUseTRSU() ){
			PRNG.nextBytes(bytes, 0, bytes.length);
		}
		else{
			nextBytesWithoutTRSU(bytes, 0, bytes.length);
			
		}
	}

	/**
	 * Loops until length bytes are copied: it drains the buffer, then refills it and goes round
	 * again. For example, length 10 with 4 unread bytes copies those 4, refills, then copies 6
	 * more.
	 */
	public synchronized static  void nextBytes(byte[] bytes, int i, int length) {
		int copied = 0;

		while (true) {
			while (position < buffer.length && copied < length) {
				bytes[copied + i] = buffer[position];
				// consumed source bytes are overwritten
				buffer[position++] = -52;
				copied++;
			}
			if (copied >= length)
			{
				return;
			}

			try {
				buffer = generateBytes();
				if(buffer==null || buffer.length<=0)
				{
					throw new RuntimeException(messages[3]);
				}

				if((remainder!=null && remainder.length>0))
				{
					buffer=TRSUYardimci.concat(remainder , buffer);
				}

				// The result supplies both the next buffer to serve and the leftover bytes to
				// prepend on the following refill.
				TRSUYardimci.RandomSonuc result = TRSUYardimci.getInstance().process(buffer);
				remainder=result.getmKalan();
				buffer=result.getmSonuc();
				position=0;
			}
			catch (Exception e) {
				throw new RuntimeException(messages[4] + e.getMessage(), e);
			}
		}
	}


	/**
	 * Copies what the buffer holds; if bytes are still missing, it refills once and recurses with
	 * the advanced offset and the shortfall, so each level uses at most one block.
	 */
	public synchronized static void nextBytesWithoutTRSU(byte[] bytes, int i, int length) {
		int remaining = length;
		int offset = i;

		while (position < buffer.length && remaining > 0) {

			bytes[offset] = buffer[position];
			position++;
			offset++;
			remaining--;
		}
		if (remaining>0) // buffer.length <= position
		{

			try {
				buffer = generateBytes();
				if(buffer==null || buffer.length<=0)
				{
					throw new RuntimeException(
							  messages[5]);
				}
				position=0;
			}
			catch (Exception e) {
				throw new RuntimeException(  messages[6]
						+ e.getMessage(), e);
			}

			nextBytesWithoutTRSU(bytes, offset, remaining);
		}
	}

	/**
	 * Tries the generator named by one stored message and falls back to another if that throws,
	 * then initialises the chosen one with null.
	 */
	public static void setDefaultPRNG() {
		buffer = new byte[0];
		remainder = new byte[0];
		position = 0;
		try {
			generator =  PRNGFactory.getInstance(messages[1]);
		} catch (Throwable e) {
			logger.debug(messages[2]
					+ e.getMessage());
			generator =  PRNGFactory.getInstance(messages[0]);
			}
		generator.init(null);
		return;
	}

	private static int defaultBufferSize = 2048;
	private static int sourceLength = defaultBufferSize;

	/**
	 * The new length applies from the next refill; bytes already buffered are still served.
	 */
	public static void setKaynakUretimUzunluk(int sourceLength) {
		PRNG.sourceLength = sourceLength;
		return;
	}

	/**
	 * Unlike setDefaultPRNG, this does not call init on the generator; it only discards buffered
	 * and leftover bytes.
	 */
	public static void setPRNG(IRandom generator) {
		PRNG.generator = generator;
		buffer = new byte[0];
		remainder = new byte[0];
		position = 0;
		return;
	}
}
