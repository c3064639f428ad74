/*
 * Streams ElementSpec entries one at a time out of a source array, pulling them through a
 * ChunkSplitter in windows of at most capacity source entries. next() serves entries from the
 * current buffer and calls fillBuffer when it runs dry. The splitter reports which source entries
 * it consumed and which slice of the returned array holds its output.
 */
package app.doc.attributes;

import javax.swing.text.DefaultStyledDocument;

public class ChunkReader {
	protected int capacity;
	protected ChunkSplitter splitter;
	protected int cursor;
	protected int offset;
	protected DefaultStyledDocument.ElementSpec buffer[];
	protected int bufferLength;
	protected DefaultStyledDocument.ElementSpec source[];

	public ChunkReader(ChunkSplitter splitter, int capacity, DefaultStyledDocument.ElementSpec source[]) {
		this.capacity = capacity;
		this.splitter = splitter;
		cursor = 0;
		offset = 0;
		buffer = new DefaultStyledDocument.ElementSpec[capacity];
		bufferLength = 0;
		this.source = source;
	}

	/**
	 * Returns how many specs the window at offset produced, or -1 once the splitter consumes
	 * nothing. For example, with capacity 50 over 120 sources, windows start at 0, 50 and 100; the
	 * next request starts at 150 and ends the stream.
	 */
	protected int fillBuffer() {
		Range span = new Range(offset, capacity);
		Range consumedRange = new Range();
		Range producedRange = new Range();

		buffer = splitter.split(source, span, buffer, consumedRange,
				producedRange);
		if (consumedRange.length <= 0) {
			return -1;
		}

		cursor = 0;
		if (consumedRange.start > offset) {
			throw new RuntimeException("hata");
		}
		// If the splitter consumed entries from before offset, that many produced entries are
		// skipped.
		if (consumedRange.start < offset) {
			cursor += offset - consumedRange.start;
		}

		// The next window begins right after the consumed range, even when the splitter clipped it
		// at the array end.
		offset = consumedRange.start + consumedRange.length;
		cursor += producedRange.start;
		bufferLength = producedRange.length;
		return bufferLength;
	}

	public DefaultStyledDocument.ElementSpec next() {

		// A splitter that returned null at the end leaves buffer null, so later calls stop here.
		if (buffer == null) {
			return null;
		}
		if (cursor >= bufferLength) {
			bufferLength = fillBuffer();
			if (bufferLength < 0) {
				return null;
			}
			// A refill that produced zero specs recurses again, until output appears or the source
			// is exhausted.
			return next();
		}
		return buffer[cursor++];
	}

	public static class Range implements Span {
		public int start;
		public int length;

		public Range(int start, int length) {
			this.start = start;
			this.length = length;
		}

		@Override
		public int getStart() {
			return start;
		}

		@Override
		public int getLength() {
			return length;
		}

		public Range() {
			start = 0;
			length = 0;
		}
	}

	public interface Span {
		public int getStart();

		public int getLength();
	}

	/**
	 * Transforms the source entries inside span into dest or a new array, and fills consumed and
	 * produced; a consumed length of zero or less signals the end.
	 */
	public interface ChunkSplitter {
		public DefaultStyledDocument.ElementSpec[] split(DefaultStyledDocument.ElementSpec chunks[], Span span, DefaultStyledDocument.ElementSpec dest[],
				Range consumed, Range produced);
	}

}
