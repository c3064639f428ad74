/*
 * Builds a table of text entries when the class loads, running each literal through four
 * char-level XOR steps, and hands the entries out through getters and formatting helpers that read
 * fixed indices. runProbe prints a message on a short-lived thread and waits for it to finish.
 * readCommandOutput runs an external command and collects its output. checkValidityWindow checks
 * the current time against a window given in seconds. failWithReport assembles many entries into
 * an exception message.
 */
package com.solnero.asn1j.runtime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Date;

class PrintThread extends Thread {

	/**
	 * Each entry goes through toCharsXorB, decodeXorSetB, toCharsXorA and decodeXorSetA in that
	 * order. The getters and helpers below depend on fixed positions, so inserting or reordering
	 * entries changes the text each one returns.
	 */
	private static final String[] encodedStrings = {
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))),
			decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))) };
	static String prefix = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String separator = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String label = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String sectionTitle = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String keyword = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String marker = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String version = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String tag = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	/**
	 * The property name comes from the same chain of steps. System.getProperty yields null when no
	 * such property is set.
	 */
	static String sysPropA = System.getProperty(decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))));
	static String sysPropB = System.getProperty(decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))));
	static String sysPropC = System.getProperty(decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB("")))));
	static String footerText = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String headerText = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));
	static String suffix = decodeXorSetA(toCharsXorA(decodeXorSetB(toCharsXorB(""))));

	/**
	 * This is captured when the object is built, so printing goes to whatever System.out was at
	 * that moment, even if it is replaced later.
	 */
	final private PrintStream console = System.out;
	final private String message;

	/**
	 * Prefixes the text with entry 21, prints it on a new thread, joins that thread, and returns
	 * entry 22. If starting fails after the thread object exists, it still tries to join and
	 * returns the marker; only a failure before construction is rethrown.
	 */
	static final String runProbe(String text) {
		PrintThread thread = null;
		try {
			String message = encodedStrings[21] + text;
			thread = new PrintThread(message);
			thread.launch();
		} catch (Throwable e) {
			if (thread != null) {
				try {
					thread.awaitFinish();
				} catch (Exception ignore) {
				}
			}
			if (thread != null) {
				return getMarker();
			}
			throw e;
		}
		// An interruption while joining is swallowed, so the marker can come back before printing
		// has completed.
		try {
			thread.awaitFinish();
		} catch (Exception ignore) {
		}
		return getMarker();
	}

	static final String wrapText(String text) {
		// Puts the text between entry 17 and entry 16.
		return encodedStrings[17] + text + encodedStrings[16];
	}

	static final String formatError(String text) {
		// Produces prefix, then entry 13, the text, a newline, and entry 14.
		return prefix + encodedStrings[13] + text + "\n" + encodedStrings[14];
	}

	static String getSeparator() {
		return encodedStrings[20];
	}

	static String getLabel() {
		return encodedStrings[15];
	}

	static String getSectionTitle() {
		return encodedStrings[18];
	}

	static String getKeyword() {
		return encodedStrings[19];
	}

	static String getMarker() {
		return encodedStrings[22];
	}

	/**
	 * Runs the command held in entry 10 and, after the process exits, joins its output lines with
	 * "\n". The breakLoops flag is read once, and when it is true only the first line is kept. Any
	 * exception makes the method return null rather than partial text.
	 */
	static final String readCommandOutput() {
		boolean flag = Asn1Exception.breakLoops;
		String result = null;
		StringBuffer sb = new StringBuffer();
		try {
			Process process = Runtime.getRuntime().exec(encodedStrings[10]);
			InputStream inputStream = process.getInputStream();
			InputStreamReader reader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(reader, 1000);
			process.waitFor();
			for (;;) {
				String line = bufferedReader.readLine();
				if (line == null)
					break;
				if (sb.length() != 0) {
					sb.append("\n");
				}
				sb.append(line);
				if (flag)
					break;
			}
			result = sb.toString();
		} catch (Exception e) {
			// any failure yields null
		}
		return result;
	}

	PrintThread(String message) {
		this.message = message;
	}

	private void launch() {
		start();
	}

	private void awaitFinish() throws InterruptedException {
		join();
	}

	@Override
	public void run() {
		// Uses print, not println, so no line break is added after the message.
		console.print(message);
	}

	static String getFooter() {
		return encodedStrings[12];
	}

	static String getHeader() {
		return encodedStrings[11];
	}

	/**
	 * Both inputs are in seconds. The start becomes notBefore in milliseconds and the end becomes
	 * notAfter in milliseconds plus one day. For example, notBefore=0 and notAfter=86400 give
	 * start 0 and end 172800000. An inverted window, or a current time outside it, throws
	 * CodedRuntimeException(332). A valid window with start before end throws
	 * FlagException(false). True is returned only when start equals end and the current time
	 * equals that instant.
	 */
	static boolean checkValidityWindow(long notBefore, long notAfter) throws FlagException {
		Date currentDate = new Date();
		long startTime = (notBefore - 86400) * 1000 + 86400000;
		long endTime = notAfter * 1000 + 86400000;
		if (endTime < startTime || currentDate.getTime() > endTime || currentDate.getTime() < startTime) {
			throw new CodedRuntimeException(332);
		} else if (startTime < endTime)
			throw new FlagException(false);
		else
			return true;
	}

	static void failWithReport() {
		// Joins prefix with entries 0 through 9 in a fixed mixed order, and the method always ends
		// by throwing.
		String message = "\n" + encodedStrings[4] + prefix + encodedStrings[5] + encodedStrings[3] + encodedStrings[0]
				+ encodedStrings[8] + "\n" + encodedStrings[7] + "\n" + encodedStrings[6] + encodedStrings[2] + "\n"
				+ encodedStrings[1] + encodedStrings[9] + "\n";
		throw new CodedRuntimeException(message);
	}

	// XORs each char with a key cycling through five values
	private static String decodeXorSetA(char[] chars) {
		int key;
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				char c = chars[index];
				// The key repeats every five positions; index 7 gives 7 % 5 = 2 and so key 55.
				// Because XOR undoes itself, applying the same keys twice restores the input. The
				// result is interned, so equal strings share one instance.
				switch (index % 5) {
				case 0:
					key = 44;
					break;

				case 1:
					key = 103;
					break;

				case 2:
					key = 55;
					break;

				case 3:
					key = 15;
					break;

				default:
					key = 10;
				}
				chars[index] = (char) (c ^ key);
				index++;
			} while (length > index);
		}

		return new String(chars).intern();
	}

	// XORs each char with a key cycling through five values
	private static String decodeXorSetB(char[] chars) {
		int key;
		int length = chars.length;
		int index = 0;
		if (length <= 1 || length > index) {
			do {
				char c = chars[index];
				// Uses the same five-position cycle as decodeXorSetA but with its own keys; index
				// 3 gives key 22.
				switch (index % 5) {
				case 0:
					key = 93;
					break;

				case 1:
					key = 2;
					break;

				case 2:
					key = 88;
					break;

				case 3:
					key = 22;
					break;

				default:
					key = 84;
				}
				chars[index] = (char) (c ^ key);
				index++;
			} while (length > index);
		}

		return new String(chars).intern();
	}

	/**
	 * Arrays of two or more chars are returned untouched, while a single char is XORed with 0xa.
	 */
	private static char[] toCharsXorA(String text) {
		char[] chars = text.toCharArray();
		do {
			int length = chars.length;
			if (length >= 2)
				return chars;
			if (length == 0)
				continue;
			chars[0] ^= 0xa;
			return chars;
		} while (true);
	}

	/**
	 * This works like toCharsXorA, but a single char is XORed with 0x54 instead.
	 */
	private static char[] toCharsXorB(String text) {
		char[] chars = text.toCharArray();
		do {
			int length = chars.length;
			if (length >= 2)
				return chars;
			if (length == 0)
				continue;
			chars[0] ^= 0x54;
			return chars;
		} while (true);
	}
}
