/*
 * Forwards character output, flush and close to a wrapped Writer, and tracks a nesting level that
 * incrLevel and decrLevel change and indent reads to start each line with three spaces per level.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.Writer;

public class Asn1CharOutputStream extends Writer {

	private static String lineSeparator = "\n";

	private static final int indentSize = 3;

	private boolean writeWhitespace = true;

	private int level = 0;

	private Writer writer = null;

	public Asn1CharOutputStream (Writer writer)
	{
		// Rejecting null here lets every later call use writer without checks.
		if (writer == null) throw new NullPointerException("writer");
		this.writer = writer;
	}

	public void close() throws IOException {
		writer.close();
	}

	public void decrLevel() {
		level--;
	}

	public void flush() throws IOException {
		writer.flush();
	}

	public void incrLevel() {
		level++;
	}

	public void indent() throws IOException {
		if (writeWhitespace) {
			write(lineSeparator);
			// Level 2 gives 6 spaces; a level below zero gives none, since i starts at 0.
			int n = level * indentSize;
			// when the runtime flag is set, at most one space is written
			boolean singlePass = Asn1Exception.z;
			int i = 0;
			do {
				if (i >= n) {
					return;
				}
				write(' ');
				i++;
			} while (!singlePass);
		}
	}

	public void setWriteWhitespace(boolean write) {
		this.writeWhitespace = write;
	}

	public void write (char[] cbuf, int off, int len) throws IOException
	{
		this.writer.write(cbuf, off, len);
	}
}
