package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Diagnostic output of the runtime: trace lines and hex dumps, written only while enabled.
 */
public class Diag {

	private static final Diag INSTANCE = new Diag ();

	private boolean enabled;
	private PrintStream out = System.out;

	public static Diag instance () {
		return INSTANCE;
	}

	/** Switches output on or off; returns the previous state. */
	public boolean setEnabled (boolean enabled) {
		boolean was = this.enabled;
		this.enabled = enabled;
		return was;
	}

	public void println (String s) {
		if (enabled) out.println (s);
	}

	/** Writes the stream's bytes, 16 to a line: offset, hex and printable characters. */
	public void hexDump (InputStream in, PrintStream ps) {
		if (!enabled) return;
		try {
			byte[] line = new byte[16];
			int offset = 0, n;
			while ((n = in.readNBytes (line, 0, 16)) > 0) {
				StringBuilder sb = new StringBuilder (String.format ("%08x  ", offset));
				for (int i = 0; i < 16; i++) sb.append (i < n ? String.format ("%02x ", line[i] & 0xFF) : "   ");
				sb.append (' ');
				for (int i = 0; i < n; i++) sb.append (line[i] >= 0x20 && line[i] < 0x7F ? (char) line[i] : '.');
				ps.println (sb);
				offset += n;
			}
		}
		catch (IOException e) {
			throw new Asn1Exception (e.toString ());
		}
	}
}
