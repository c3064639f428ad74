package app.doc.attributes;

import f.c.d.a0;
import f.c.d.j0;
import f.c.d.l;
import f.c.d.n;
import f.c.d.t;
import f.c.d.v;
import f.c.d.w;
import app.util.codec.BitFlags32;
import app.util.codec.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class TableLayout extends DefaultBeanModel {
	protected TableBuilder builder;

	static {
		BitFlags32.bitOf(1);
		BitFlags32.bitOf(2);
		BitFlags32.bitOf(3);
		BitFlags32.bitOf(4);
		BitFlags32.bitOf(5);
		String[][] elementNames = { { "section" }, { "paragraph", "table", "page-break", "header", "footer" }, { "row" }, { "cell" }, { "content", "image", "barcode", "bgImage" } };
	}

	public TableLayout() {
		this(new a0());
	}

	@Override
	public n j() {
		return getBuilder().getRoot();
	}

	protected TableBuilder getBuilder() {
		if (builder == null)
			builder = new TableBuilder(i());
		return builder;
	}

	public TableLayout(a0 patches) {
		this(new TextBuffer(0x1000), patches);
	}

	public TableLayout(f.c.d.a_2.g_2 base, a0 patches) {
		super(base, patches);
		m = null;
		builder = getBuilder();
	}

	/**
	 * Explicit spans take precedence; otherwise one entry of 100 per firstRow.e(), e.g. three give
	 * {100, 100, 100}. Null when either e() is 0.
	 */
	public static int[] defaultColumnWidths(n table) {
		String spans = Attributes.TableAttributes.getColumnSpans(table.getAttributes());
		if (spans != null && spans.length() > 0)
			return ParseUtil.parseIntArray(spans);
		if (table.e() > 0) {
			n firstRow = table.a(0);
			if (firstRow.e() > 0) {
				// every column gets the same default width
				int[] widths = new int[firstRow.e()];
				for (int k = 0; k < widths.length; k++)
					widths[k] = 100;
				return widths;
			}
		}
		return null;
	}

	/**
	 * All chunk text goes in as a single insertion at 0. h() runs even when that fails, and
	 * f.c.d.d_2 is rethrown unchecked.
	 */
	protected void layoutChunks(f.c.d.j.c_2[] specs) {
		try {
			if (f() != 0)
				c(0, f());
			g();

			f.c.d.a_2.g_2 content = b();

			int count = specs.length;
			StringBuffer text = new StringBuffer();
			for (int k = 0; k < count; k++) {
				f.c.d.j.c_2 spec = specs[k];
				if (spec.d() > 0)
					text.append(spec.a(), spec.e(), spec.d());
			}

			j0 undo = content.a(0, text.toString());

			int len = text.length();

			f.c.d.a_2.h_2 event = new f.c.d.a_2.h_2(0, len,
					f.c.c.a_2.b_2.b);
			event.a(undo);

			getBuilder().build(len, specs, event);
			event.c();
			b(event);
		} catch (f.c.d.d_2 er) {
			throw new RuntimeException("hata");
		} finally {
			h();
		}

	}

	/**
	 * A zero length still yields the single node at start. The loop ends only if each node's d()
	 * lies past pos.
	 */
	public List nodesInRange(int start, int length) {
		List nodes = new ArrayList();
		if (length == 0) {
			nodes.add(c(start));
			return nodes;
		}
		n node;
		for (int pos = start; pos < start + length; pos = node.d()) {
			node = c(pos);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Only chunks whose annotation is non-negative are restyled; all others are returned
	 * unchanged.
	 */
	protected f.c.d.j.c_2 wrapChunk(f.c.d.j.c_2 spec) {
		f.c.d.c_2 attrs = spec.b();
		if (attrs != null
				&& Attributes.getAnnotation(attrs) >= 0) {
			w styled = new w(attrs);

			styleTable(styled);

			return new Token(styled,
					spec.f(), spec.a(), spec.e(), spec.d());
		}
		return spec;
	}

	/**
	 * Row-level spans override the defaults taken from row.f().
	 */
	public static int[] columnWidths(n row) {
		String spans = Attributes.TableAttributes.RowAttributes
				.getColumnSpans(row.getAttributes());
		if (spans != null && spans.length() > 0) {
			return ParseUtil.parseIntArray(spans);
		}
		return defaultColumnWidths(row.f());
	}

	protected List splitChunk(int offset, f.c.d.j.c_2 spec, v segment,
			int length) {
		return ParseUtil.tokenize(segment, length);
	}

	protected t styleTable(t attrs) {
		attrs.e(Attributes.Styles.DEFAULT);
		return attrs;
	}

	public class ResizeListener extends l {
		protected ResizeListener() {
		}

		@Override
		public void a(final l.a_2 event, int i, int j) {
			TableLayout.this.n().a(i, j);
		}
	}

	public class TableBuilder implements Serializable,
			ChunkReader.ChunkSplitter {

		n root;
		transient Vector finished;
		transient Stack stack;
		transient int startOffset;
		transient int endOffset;
		transient int offset;
		transient int chunkIndex;
		transient boolean afterSpace;
		transient boolean needsWrap;
		transient n pendingNode;
		transient Frame[] frames;
		transient boolean closing;
		transient boolean started;

		public TableBuilder(n root) {
			this.root = root;
			finished = new Vector();
			stack = new Stack();
			new v();
		}

		public n getRoot() {
			return root;
		}

		/**
		 * Tab chars are attached only when the source chunk carries chars.
		 */
		protected f.c.d.j.c_2 tabChunk(
				f.c.d.j.c_2 source, int start, int length) {

			final w attrs = (source.b() != null) ? new w(
					source.b()) : new w();

			attrs.a("$ename", "tab");

			styleTable(attrs);

			f.c.d.j.c_2 result = new f.c.d.j.c_2(attrs, source.f(),
					(source.a() != null) ? ParseUtil.getTabChars() : null, start, length);
			result.a((short) 6);
			return result;
		}

		void build(int textLength, f.c.d.j.c_2[] specs,
				f.c.d.a_2.h_2 target) {
			reset(startOffset, textLength);

			ChunkReader queue = new ChunkReader(this, 50,
					specs);

			chunkIndex = startOffset;
			// push the path from the root down to the first leaf
			n node = root;
			int index = node.b(0);
			n child;
			for (; !node.h(); node = child) {
				child = node.a(index);
				pushFrame(node, index);
				index = child.b(0);
			}

			Frame topFrame = (Frame) stack.peek();
			n leaf = topFrame.node.a(topFrame.index);
			topFrame.added.addElement(TableLayout.this.a(topFrame.node, leaf.getAttributes(),
					TableLayout.this.f(), leaf.d()));
			topFrame.removed.addElement(leaf);

			// Only the outermost frame stays on the stack, and later chunks are added under it.
			while (stack.size() > 1)
				popFrame();

			int count = specs.length;
			// The first chunk is consumed here and never reaches processChunk; its attributes
			// become the root's only when it is of kind 1.
			f.c.d.j.c_2 first = queue.next();
			f.c.d.c_2 attrs = null;
			if (count > 0 && first.f() == 1)
				attrs = first.b();
			if (attrs == null)
				attrs = w.b;

			t rootAttributes = (t) root.getAttributes();
			target.a(new f.c.d.j.a_2(root, attrs, true));

			rootAttributes.c(rootAttributes);
			rootAttributes.a(attrs);

			f.c.d.j.c_2 spec;
			while ((spec = queue.next()) != null)
				processChunk(spec);

			// Every remaining frame must be popped before flushing, or its edits are never
			// applied.
			while (stack.size() != 0) {
				popFrame();
			}
			flushFrames(target);
		}

		/**
		 * A frame with no edits is dropped. If its node also has e() of 0, it is taken back out of
		 * the parent's added list, so an empty node is never inserted.
		 */
		void popFrame() {
			Frame frame = (Frame) stack.peek();
			stack.pop();

			if (frame.added.size() <= 0 && frame.removed.size() <= 0) {
				if (!stack.isEmpty()) {
					n node = frame.node;
					if (node.e() == 0)
						((Frame) stack.peek()).added.removeElement(node);
				}
				return;
			}

			finished.addElement(frame);
		}

		protected f.c.d.j.c_2 spaceChunk(
				f.c.d.j.c_2 source, int start, int length) {

			final w attrs = (source.b() != null) ? new w(
					source.b()) : new w();

			attrs.a("$ename", "space");

			styleTable(attrs);

			f.c.d.j.c_2 chunk = new f.c.d.j.c_2(attrs, source.f(),
					(source.a() != null) ? ParseUtil.getSpaceChars() : null, start, length);
			chunk.a((short) 6);
			return chunk;
		}

		/**
		 * Frames are applied in pop order, innermost first. Each replaces removed.length children
		 * starting at index with added and is recorded on target.
		 */
		void flushFrames(f.c.d.a_2.h_2 target) {
			int count = finished.size();
			for (int k = 0; k < count; ++k) {
				final Frame frame = (Frame) finished.elementAt(k);
				n[] removed = new n[frame.removed.size()];
				frame.removed.copyInto(removed);

				n[] added = new n[frame.added.size()];
				frame.added.copyInto(added);

				int index = frame.index;
				f.c.d.a_2.f_2 branch = (f.c.d.a_2.f_2) frame.node;
				branch.a(index, removed.length, added);
				f.c.d.a_2.j edit = new f.c.d.a_2.j(
						branch, index, removed, added);

				target.a(edit);
			}

			// Cleared so the builder can be reused by the next build.
			finished.removeAllElements();
			stack.removeAllElements();

			if (target instanceof DefaultBeanModel.LayoutEvent) {
				DefaultBeanModel.LayoutEvent slot = (DefaultBeanModel.LayoutEvent) target;
				if (afterSpace)
					slot.setIndex(6);
			}
		}

		/**
		 * Transient collections are null after deserialization, so they are recreated here rather
		 * than cleared.
		 */
		void reset(int start, int length) {
			startOffset = start;
			endOffset = start + length;
			offset = start;

			if (finished == null)
				finished = new Vector();
			else {
				finished.removeAllElements();
			}

			if (stack == null)
				stack = new Stack();
			else {
				stack.removeAllElements();
			}

			pendingNode = null;
			started = false;
			afterSpace = false;
		}

		void pushFrame(n node, int index, boolean wrapped) {
			Frame frame = new Frame(node, index, wrapped);

			stack.push(frame);
		}

		void pushFrame(n node, int index) {
			pushFrame(node, index, false);
		}

		/**
		 * Chunk kind f() 1 opens a frame, 2 closes the top frame, 3 adds content at the running
		 * offset.
		 */
		void processChunk(f.c.d.j.c_2 chunk) {
			Frame top = (Frame) stack.peek();

			switch (chunk.f()) {

			case 1:
				// c() 5 re-enters an existing child rather than creating one; if that child h(),
				// its next sibling is used, and a missing sibling throws.
				if (chunk.c() == 5) {
					n node = top.node.a(top.index);
					if (node.h()) {
						if (top.index + 1 >= top.node.e())
							throw new RuntimeException("hata");
						node = top.node.a(top.index + 1);
					}
					pushFrame(node, 0, true);
				} else if (chunk.c() != 7) {

					final n branch = TableLayout.this.a(
							top.node, chunk.b());
					top.added.addElement(branch);

					pushFrame(branch, 0);
				} else {
					if (!closing) {
						markFrames(stack.size() - 1);
					}

					if (top.wrapped)
						pushFrame(top.node.a(0), 0, true);
					else {
						pushFrame(pendingNode, 0, true);
					}
				}
				break;

			case 2:
				popFrame();
				break;

			case 3:
				int length = chunk.d();
				if (chunk.c() != 5) {
					n leaf = TableLayout.this.a(top.node, chunk.b(),
							offset, offset + length);
					top.added.addElement(leaf);
				} else if (!top.wrapped) {
					n replaced = null;
					if (frames != null) {
						for (int k = frames.length - 1; k >= 0; k--) {
							if (frames[k] == top) {
								if (k != frames.length - 1)
									replaced = top.node.a(top.index);
								break;
							}
						}
					}

					if (replaced == null)
						replaced = top.node.a(top.index + 1);

					n leaf = TableLayout.this.a(top.node,
							replaced.getAttributes(), offset, replaced.d());
					top.added.addElement(leaf);
					top.removed.addElement(replaced);
				} else {
					n replaced = top.node.a(0);
					n leaf = TableLayout.this.a(top.node,
							replaced.getAttributes(), offset, replaced.d());
					top.added.addElement(leaf);
					top.removed.addElement(replaced);
				}
				// Every content branch advances offset by the chunk length, so node offsets stay
				// aligned with the text inserted in layoutChunks.
				offset += length;
				break;

			}

		}

		void markFrames(int keep) {
			Frame[] frames = this.frames;
			int count = frames.length;
			boolean pending = needsWrap;
			int last = count - 1;
			Frame lastFrame = frames[last];
			boolean hasMore = lastFrame.index + 1 < lastFrame.node.e();

			int end = pending ? count : -1;
			closing = true;
			int moreIndex = last;
			int start = -1;
			for (int k = count - 2; k >= 0; --k) {
				Frame frame = this.frames[k];
				if (frame.added.size() > 0 || k == keep) {
					if (!pending && hasMore) {
						if (end == -1)
							end = moreIndex + 1;
						pending = true;
					}
					start = k;
				}

				if (!hasMore && frame.index < frame.node.e()) {
					moreIndex = k;
					hasMore = true;
				}
			}

			if (pending) {
				linkFrames(this.frames, start == -1 ? last : start, end);
			}
		}

		/**
		 * Builds a chain of copies below frames[start] and leaves its head in pendingNode. At each
		 * later level the children from index onward move into the copy and are recorded as
		 * removed from the original.
		 */
		void linkFrames(final Frame[] frames, int start, int end) {
			Frame frame = frames[start];
			final int count = frames.length;
			n node;
			if (start + 1 == count) {
				node = frame.node.a(frame.index);
			} else {
				node = frame.node.a(frame.index - 1);
			}

			n parent;
			if (node.h()) {
				parent = TableLayout.this.a(frame.node, node.getAttributes(),
						Math.max(endOffset, node.c()), node.d());
			} else {
				parent = TableLayout.this.a(frame.node, node.getAttributes());
			}

			pendingNode = parent;

			while (++start < end) {
				boolean isAtEnd = (start + 1 == end);
				boolean isInnermost = (start + 1 == count);
				Frame current = frames[start];
				n source;
				if (isAtEnd) {
					if (!started && isInnermost)
						source = current.node.a(current.index);
					else
						source = null;
				} else
					source = current.node.a(current.index - 1);

				n copy = null;
				if (source != null) {
					if (source.h()) {
						copy = TableLayout.this.a(parent, source.getAttributes(),
								Math.max(endOffset, source.c()), source.d());
					} else {
						copy = TableLayout.this.a(parent, source.getAttributes());
					}
				}

				int size = current.node.e() - current.index;
				int from = current.index;

				n[] newNodes;
				int k;
				if (copy == null) {
					if (isInnermost) {
						--size;
						++from;
					}
					newNodes = new n[size];
					k = 0;
				} else {
					if (!isAtEnd)
						++size;
					else
						++from;
					newNodes = new n[size];
					newNodes[0] = copy;
					k = 1;
				}

				while (k < size) {
					n child = current.node.a(from);
					newNodes[k] = copyNode(parent, child);
					current.removed.addElement(child);
					k++;
					from++;
				}

				((f.c.d.a_2.f_2) parent).a(0, 0, newNodes);

				parent = copy;
			}
		}

		/**
		 * Deep copy; node starts that h() are clamped to at least endOffset.
		 */
		n copyNode(n parent, n source) {

			if (source.h()) {
				return TableLayout.this.a(parent, source.getAttributes(), Math
						.max(source.c(), endOffset), source.d());
			}
			n copy = TableLayout.this.a(parent, source.getAttributes());

			int count = source.e();
			n[] nodes = new n[count];
			for (int i = 0; i < count; i++) {
				nodes[i] = copyNode(copy, source.a(i));
			}
			((f.c.d.a_2.f_2) copy).a(0, 0, nodes);
			return copy;
		}

		// splits content chunks into words and separate space/tab chunks
		@Override
		public f.c.d.j.c_2[] split(
				final f.c.d.j.c_2[] chunks, ChunkReader.Span span, f.c.d.j.c_2[] dest,
				ChunkReader.Range consumed, ChunkReader.Range produced) {
			f.c.d.j.c_2[] result = dest;

			// Past the end, a null return plus consumed.start -1 and length 0 tells ChunkReader to
			// stop.
			if (span.getStart() >= chunks.length) {
				consumed.start = -1;
				consumed.length = 0;
				return null;
			}

			// Splitting makes the output grow, so room for 1.5 times the span is reserved up
			// front.
			final ArrayList list = new ArrayList(
					(int) (span.getLength() * 1.5));
			int end = span.getStart() + span.getLength();
			if (end > chunks.length) {
				end = chunks.length;
			}
			int pendingIdx = chunkIndex;
			v segment = new v();

			for (int k = span.getStart(); k < end; k++) {
				final f.c.d.j.c_2 chunk = chunks[k];
				int len = chunk.d();
				// chunkIndex advances even when the chunk is skipped below, so offsets of later
				// chunks are unaffected.
				chunkIndex += len;
				if (chunk.f() == 3) {
					try {
						TableLayout.this.a(pendingIdx, len, segment);
					} catch (final f.c.d.d_2 ex) {
						continue;
					}

					final List pieces = splitChunk(pendingIdx, chunk,
							segment, len);
					int size = pieces.size();
					for (int p = 0; p < size; p++) {
						char[] chars = (char[]) pieces.get(p);
						f.c.d.j.c_2 h;

						// A lone separator becomes its own space or tab chunk, and the next word
						// is marked 6 instead of inheriting the source's c().
						if (chars.length == 1 && ParseUtil.isSeparator(chars[0])) {
							if (ParseUtil.isSpace(chars[0]))
								h = spaceChunk(chunks[k], pendingIdx, chars.length);
							else
								h = tabChunk(chunks[k], pendingIdx, chars.length);
							afterSpace = true;
						} else {
							h = wrapChunk(new f.c.d.j.c_2(chunks[k]
									.b(), chunks[k].f(), chars, pendingIdx, chars.length));
							if (afterSpace) {
								h.a((short) 6);
								afterSpace = false;
							} else
								h.a(chunks[k].c());
						}

						list.add(h);
						pendingIdx += chars.length;
					}
				} else {
					// Any non-content chunk breaks the separator run.
					afterSpace = false;
					list.add(chunk);
				}

			}
			// dest is reused when large enough. toArray then nulls the slot after the last
			// element, and produced.length bounds what the reader uses.
			if (dest == null || list.size() > dest.length)
				result = new f.c.d.j.c_2[list.size()];

			consumed.start = span.getStart();
			consumed.length = span.getLength();
			produced.start = 0;
			produced.length = list.size();
			list.toArray(result);
			afterSpace = false;
			return result;
		}

		protected class Frame {
			n node;
			int index;
			boolean wrapped;
			Vector added;
			Vector removed;

			Frame(n node, int index, boolean wrapped) {
				this.node = node;
				this.index = index;
				this.wrapped = wrapped;
				added = new Vector();
				removed = new Vector();
			}

			@Override
			public String toString() {
				return "added: " + added + "\nremoved: " + removed + "\n";
			}
		}

	}
}
