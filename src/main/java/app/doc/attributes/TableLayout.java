/*
 * Rebuilds a Swing styled document's element tree from a flat ElementSpec list. layoutChunks
 * replaces all text with the specs' concatenated characters in one content insertion. TableBuilder
 * then reads the specs back through a ChunkReader that calls TableBuilder.split, which cuts
 * content specs into word, space and tab specs. The builder keeps a stack of Frames, one per open
 * branch, each collecting elements to add and remove; flushFrames applies frames that have changes
 * as branch replacements and records them on the insert event. Static helpers derive column widths
 * for table and row elements.
 */
package app.doc.attributes;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoableEdit;

import javax.swing.text.DocumentFilter;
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
		this(new StyleContext());
	}

	@Override
	public Element getDefaultRootElement() {
		return getBuilder().getRoot();
	}

	/**
	 * Created lazily so getDefaultRootElement works even if it is called before the constructor
	 * body assigns builder.
	 */
	protected TableBuilder getBuilder() {
		if (builder == null)
			builder = new TableBuilder(createDefaultRoot());
		return builder;
	}

	public TableLayout(StyleContext patches) {
		this(new TextBuffer(0x1000), patches);
	}

	public TableLayout(AbstractDocument.Content base, StyleContext patches) {
		super(base, patches);
		buffer = null;
		builder = getBuilder();
	}

	/**
	 * Uses the table's column-span attribute when present; otherwise one width of 100 per cell of
	 * the first row, e.g. 3 cells give {100, 100, 100}; null for a table with no rows or an empty
	 * first row.
	 */
	public static int[] defaultColumnWidths(Element table) {
		String spans = Attributes2.TableAttributes.getColumnSpans(table.getAttributes());
		if (spans != null && spans.length() > 0)
			return ParseUtil.parseIntArray(spans);
		if (table.getElementCount() > 0) {
			Element firstRow = table.getElement(0);
			if (firstRow.getElementCount() > 0) {
				// every column gets the same default width
				int[] widths = new int[firstRow.getElementCount()];
				for (int k = 0; k < widths.length; k++)
					widths[k] = 100;
				return widths;
			}
		}
		return null;
	}

	/**
	 * All chunk text goes in as a single insertion at 0. h() runs even when that fails, and
	 * BadLocationException is rethrown unchecked.
	 */
	protected void layoutChunks(DefaultStyledDocument.ElementSpec[] specs) {
		try {
			// Existing text goes first, so the insertion at 0 leaves the content equal to the
			// concatenated spec text.
			if (getLength() != 0)
				remove(0, getLength());
			writeLock();

			AbstractDocument.Content content = getContent();

			int count = specs.length;
			StringBuffer text = new StringBuffer();
			// Only specs with a positive length carry characters; tag specs add nothing to the
			// text.
			for (int k = 0; k < count; k++) {
				DefaultStyledDocument.ElementSpec spec = specs[k];
				if (spec.getLength() > 0)
					text.append(spec.getArray(), spec.getOffset(), spec.getLength());
			}

			// Content is changed directly rather than through insertString, so the element tree is
			// reshaped only by build below.
			UndoableEdit undo = content.insertString(0, text.toString());

			int len = text.length();

			AbstractDocument.DefaultDocumentEvent event = new AbstractDocument.DefaultDocumentEvent(0, len,
					DocumentEvent.EventType.INSERT);
			event.addEdit(undo);

			// build adds its element and root-attribute edits to the same event that holds the
			// text edit, before the event is ended and fired.
			getBuilder().build(len, specs, event);
			event.end();
			fireInsertUpdate(event);
		} catch (BadLocationException er) {
			throw new RuntimeException("hata");
		} finally {
			writeUnlock();
		}

	}

	/**
	 * Lists the character elements covering the range by jumping from each element's end offset to
	 * the next. Example: elements [0,5) and [5,9), start 3, length 4 visit positions 3 and 5 and
	 * return both; length 0 returns only the element at start.
	 */
	public List nodesInRange(int start, int length) {
		List nodes = new ArrayList();
		if (length == 0) {
			nodes.add(getCharacterElement(start));
			return nodes;
		}
		Element node;
		for (int pos = start; pos < start + length; pos = node.getEndOffset()) {
			node = getCharacterElement(pos);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * Specs whose attributes carry a non-negative annotation are rebuilt as a Token over a copy of
	 * the attributes with the default style removed; others are returned unchanged.
	 */
	protected DefaultStyledDocument.ElementSpec wrapChunk(DefaultStyledDocument.ElementSpec spec) {
		AttributeSet attrs = spec.getAttributes();
		if (attrs != null
				&& Attributes2.getAnnotation(attrs) >= 0) {
			SimpleAttributeSet styled = new SimpleAttributeSet(attrs);

			styleTable(styled);

			return new Token(styled,
					spec.getType(), spec.getArray(), spec.getOffset(), spec.getLength());
		}
		return spec;
	}

	/**
	 * A row's own column-span attribute wins; otherwise the widths of its parent table are used.
	 */
	public static int[] columnWidths(Element row) {
		String spans = Attributes2.TableAttributes.RowAttributes
				.getColumnSpans(row.getAttributes());
		if (spans != null && spans.length() > 0) {
			return ParseUtil.parseIntArray(spans);
		}
		return defaultColumnWidths(row.getParentElement());
	}

	/**
	 * offset and spec go unused here; the returned pieces must be char arrays, since split casts
	 * each one to char[].
	 */
	protected List splitChunk(int offset, DefaultStyledDocument.ElementSpec spec, Segment segment,
			int length) {
		return ParseUtil.tokenize(segment, length);
	}

	protected MutableAttributeSet styleTable(MutableAttributeSet attrs) {
		attrs.removeAttribute(Attributes2.Styles.DEFAULT);
		return attrs;
	}

	/**
	 * Passes every removal through to the bypass unchanged.
	 */
	public class ResizeListener extends DocumentFilter {
		protected ResizeListener() {
		}

		@Override
		public void remove(final DocumentFilter.FilterBypass event, int i, int j) throws BadLocationException {
			event.remove(i, j);
		}
	}

	/**
	 * Serves as both the tree builder and the ChunkSplitter for its own ChunkReader. Only root
	 * survives serialization; reset recreates the transient collections when they are null.
	 */
	public class TableBuilder implements Serializable,
			ChunkReader.ChunkSplitter {

		Element root;
		transient Vector finished;
		transient Stack stack;
		/**
		 * Bounds of the inserted range; copied leaves are clipped so they never start before
		 * endOffset.
		 */
		transient int startOffset;
		transient int endOffset;
		/**
		 * Document offset where the next content leaf begins; advanced by each content spec.
		 */
		transient int offset;
		/**
		 * Running text offset used by split to read each content spec's characters.
		 */
		transient int chunkIndex;
		/**
		 * Set after a space or tab piece so the following word is marked OriginateDirection.
		 */
		transient boolean afterSpace;
		transient boolean needsWrap;
		transient Element pendingNode;
		/**
		 * Frame path consulted by markFrames and linkFrames when a JoinFractureDirection start tag
		 * arrives.
		 */
		transient Frame[] frames;
		/**
		 * Once true, later fracture tags skip markFrames.
		 */
		transient boolean closing;
		transient boolean started;

		public TableBuilder(Element root) {
			this.root = root;
			finished = new Vector();
			stack = new Stack();
			new Segment();
		}

		public Element getRoot() {
			return root;
		}

		/**
		 * Copies the source attributes, names the element "tab", strips the default style and uses
		 * the shared tab characters; the text array is null when the source has none.
		 */
		protected DefaultStyledDocument.ElementSpec tabChunk(
				DefaultStyledDocument.ElementSpec source, int start, int length) {

			final SimpleAttributeSet attrs = (source.getAttributes() != null) ? new SimpleAttributeSet(
					source.getAttributes()) : new SimpleAttributeSet();

			attrs.addAttribute("$ename", "tab");

			styleTable(attrs);

			DefaultStyledDocument.ElementSpec result = new DefaultStyledDocument.ElementSpec(attrs, source.getType(),
					(source.getArray() != null) ? ParseUtil.getTabChars() : null, start, length);
			result.setDirection((short) 6);
			return result;
		}

		/**
		 * Runs a full rebuild: open the path to the first leaf, swap that leaf, apply the first
		 * spec's attributes to the root, then process every remaining spec and flush all frames
		 * into target.
		 */
		void build(int textLength, DefaultStyledDocument.ElementSpec[] specs,
				AbstractDocument.DefaultDocumentEvent target) {
			reset(startOffset, textLength);

			ChunkReader queue = new ChunkReader(this, 50,
					specs);

			// split starts reading text at the same offset as the build.
			chunkIndex = startOffset;
			// push the path from the root down to the first leaf
			Element node = root;
			int index = node.getElementIndex(0);
			Element child;
			for (; !node.isLeaf(); node = child) {
				child = node.getElement(index);
				pushFrame(node, index);
				index = child.getElementIndex(0);
			}

			// The first leaf is replaced by one that keeps only the part from the document length
			// to its end, so inserted text is covered only by the leaves built from the specs.
			Frame topFrame = (Frame) stack.peek();
			Element leaf = topFrame.node.getElement(topFrame.index);
			topFrame.added.addElement(TableLayout.this.createLeafElement(topFrame.node, leaf.getAttributes(),
					TableLayout.this.getLength(), leaf.getEndOffset()));
			topFrame.removed.addElement(leaf);

			// The root frame stays open as the parent for the specs that follow.
			while (stack.size() > 1)
				popFrame();

			int count = specs.length;
			// The first spec is consumed here and never reaches processChunk; only a start tag's
			// attributes are taken for the root.
			DefaultStyledDocument.ElementSpec first = queue.next();
			AttributeSet attrs = null;
			if (count > 0 && first.getType() == 1)
				attrs = first.getAttributes();
			if (attrs == null)
				attrs = SimpleAttributeSet.EMPTY;

			MutableAttributeSet rootAttributes = (MutableAttributeSet) root.getAttributes();
			// The undo edit is registered before the root attributes are cleared and replaced.
			target.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(root, attrs, true));

			rootAttributes.removeAttributes(rootAttributes);
			rootAttributes.addAttributes(attrs);

			DefaultStyledDocument.ElementSpec spec;
			while ((spec = queue.next()) != null)
				processChunk(spec);

			while (stack.size() != 0) {
				popFrame();
			}
			flushFrames(target);
		}

		/**
		 * Frames with changes are queued for flushFrames, innermost first. An unchanged frame
		 * whose node ended with no children is withdrawn from its parent's additions, so empty
		 * branches are dropped.
		 */
		void popFrame() {
			Frame frame = (Frame) stack.peek();
			stack.pop();

			if (frame.added.size() <= 0 && frame.removed.size() <= 0) {
				if (!stack.isEmpty()) {
					Element node = frame.node;
					if (node.getElementCount() == 0)
						((Frame) stack.peek()).added.removeElement(node);
				}
				return;
			}

			finished.addElement(frame);
		}

		/**
		 * Same as tabChunk, but names the element "space" and uses the shared space characters.
		 */
		protected DefaultStyledDocument.ElementSpec spaceChunk(
				DefaultStyledDocument.ElementSpec source, int start, int length) {

			final SimpleAttributeSet attrs = (source.getAttributes() != null) ? new SimpleAttributeSet(
					source.getAttributes()) : new SimpleAttributeSet();

			attrs.addAttribute("$ename", "space");

			styleTable(attrs);

			DefaultStyledDocument.ElementSpec chunk = new DefaultStyledDocument.ElementSpec(attrs, source.getType(),
					(source.getArray() != null) ? ParseUtil.getSpaceChars() : null, start, length);
			chunk.setDirection((short) 6);
			return chunk;
		}

		/**
		 * Each queued frame replaces removed.length children of its node, starting at its index,
		 * with its added elements, and the change is recorded as an ElementEdit on target. The
		 * removed elements must therefore be contiguous from that index.
		 */
		void flushFrames(AbstractDocument.DefaultDocumentEvent target) {
			int count = finished.size();
			for (int k = 0; k < count; ++k) {
				final Frame frame = (Frame) finished.elementAt(k);
				Element[] removed = new Element[frame.removed.size()];
				frame.removed.copyInto(removed);

				Element[] added = new Element[frame.added.size()];
				frame.added.copyInto(added);

				int index = frame.index;
				AbstractDocument.BranchElement branch = (AbstractDocument.BranchElement) frame.node;
				branch.replace(index, removed.length, added);
				AbstractDocument.ElementEdit edit = new AbstractDocument.ElementEdit(
						branch, index, removed, added);

				target.addEdit(edit);
			}

			finished.removeAllElements();
			stack.removeAllElements();

			// afterSpace is cleared at the end of every split call, so this reflects the state
			// left after the last split.
			if (target instanceof DefaultBeanModel.Slot) {
				DefaultBeanModel.Slot slot = (DefaultBeanModel.Slot) target;
				if (afterSpace)
					slot.setIndex(6);
			}
		}

		/**
		 * Prepares for a new build over [start, start + length), clearing queued frames, the stack
		 * and the fracture state.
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

		void pushFrame(Element node, int index, boolean wrapped) {
			Frame frame = new Frame(node, index, wrapped);

			stack.push(frame);
		}

		void pushFrame(Element node, int index) {
			pushFrame(node, index, false);
		}

		/**
		 * Spec types follow ElementSpec: 1 start tag, 2 end tag, 3 content; directions 5, 6 and 7
		 * are JoinNext, Originate and JoinFracture.
		 */
		void processChunk(DefaultStyledDocument.ElementSpec chunk) {
			Frame top = (Frame) stack.peek();

			switch (chunk.getType()) {

			case 1:
				// JoinNext reopens the existing child at the frame's index, or the following one
				// when that child is a leaf; with no following child the build fails.
				if (chunk.getDirection() == 5) {
					Element node = top.node.getElement(top.index);
					if (node.isLeaf()) {
						if (top.index + 1 >= top.node.getElementCount())
							throw new RuntimeException("hata");
						node = top.node.getElement(top.index + 1);
					}
					pushFrame(node, 0, true);
				} else if (chunk.getDirection() != 7) {

					final Element branch = TableLayout.this.createBranchElement(
							top.node, chunk.getAttributes());
					top.added.addElement(branch);

					pushFrame(branch, 0);
				} else {
					// A fracture tag splits the open path once, then opens either the wrapped
					// node's first child or the pendingNode that linkFrames built.
					if (!closing) {
						markFrames(stack.size() - 1);
					}

					if (top.wrapped)
						pushFrame(top.node.getElement(0), 0, true);
					else {
						pushFrame(pendingNode, 0, true);
					}
				}
				break;

			case 2:
				popFrame();
				break;

			case 3:
				int length = chunk.getLength();
				// Content with any direction other than JoinNext becomes a new leaf spanning
				// [offset, offset + length).
				if (chunk.getDirection() != 5) {
					Element leaf = TableLayout.this.createLeafElement(top.node, chunk.getAttributes(),
							offset, offset + length);
					top.added.addElement(leaf);
				} else if (!top.wrapped) {
					Element replaced = null;
					if (frames != null) {
						for (int k = frames.length - 1; k >= 0; k--) {
							if (frames[k] == top) {
								if (k != frames.length - 1)
									replaced = top.node.getElement(top.index);
								break;
							}
						}
					}

					if (replaced == null)
						replaced = top.node.getElement(top.index + 1);

					Element leaf = TableLayout.this.createLeafElement(top.node,
							replaced.getAttributes(), offset, replaced.getEndOffset());
					top.added.addElement(leaf);
					top.removed.addElement(replaced);
				} else {
					// Inside a wrapped frame the merge targets the node's first child.
					Element replaced = top.node.getElement(0);
					Element leaf = TableLayout.this.createLeafElement(top.node,
							replaced.getAttributes(), offset, replaced.getEndOffset());
					top.added.addElement(leaf);
					top.removed.addElement(replaced);
				}
				// Offset advances for every content spec, whichever branch built its leaf.
				offset += length;
				break;

			}

		}

		/**
		 * Chooses the range of frame levels to split at a fracture. Scanning from the
		 * second-innermost level outward, start becomes the outermost level that has additions or
		 * equals keep. end becomes one past the innermost level still holding further children, or
		 * frames.length when needsWrap is set. Only when such a split is pending does linkFrames
		 * run.
		 */
		void markFrames(int keep) {
			Frame[] frames = this.frames;
			int count = frames.length;
			boolean pending = needsWrap;
			int last = count - 1;
			Frame lastFrame = frames[last];
			// The innermost frame counts as having more content only if a child follows its
			// current index.
			boolean hasMore = lastFrame.index + 1 < lastFrame.node.getElementCount();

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

				if (!hasMore && frame.index < frame.node.getElementCount()) {
					moreIndex = k;
					hasMore = true;
				}
			}

			if (pending) {
				linkFrames(this.frames, start == -1 ? last : start, end);
			}
		}

		/**
		 * Builds a copy of the path to the right of the split point. Each level below start
		 * receives a copy of its current child plus deep copies of every later child; the
		 * originals are recorded as removed from that level's frame. The top copy becomes
		 * pendingNode for the next start tag.
		 */
		void linkFrames(final Frame[] frames, int start, int end) {
			Frame frame = frames[start];
			final int count = frames.length;
			Element node;
			// At the innermost level the split child is the one at index; at outer levels it is
			// the one just before index.
			if (start + 1 == count) {
				node = frame.node.getElement(frame.index);
			} else {
				node = frame.node.getElement(frame.index - 1);
			}

			Element parent;
			if (node.isLeaf()) {
				parent = TableLayout.this.createLeafElement(frame.node, node.getAttributes(),
						Math.max(endOffset, node.getStartOffset()), node.getEndOffset());
			} else {
				parent = TableLayout.this.createBranchElement(frame.node, node.getAttributes());
			}

			pendingNode = parent;

			while (++start < end) {
				boolean isAtEnd = (start + 1 == end);
				boolean isInnermost = (start + 1 == count);
				Frame current = frames[start];
				Element source;
				// At the deepest level a copy is made only before any content was started and when
				// that level is innermost.
				if (isAtEnd) {
					if (!started && isInnermost)
						source = current.node.getElement(current.index);
					else
						source = null;
				} else
					source = current.node.getElement(current.index - 1);

				Element copy = null;
				if (source != null) {
					if (source.isLeaf()) {
						copy = TableLayout.this.createLeafElement(parent, source.getAttributes(),
								Math.max(endOffset, source.getStartOffset()), source.getEndOffset());
					} else {
						copy = TableLayout.this.createBranchElement(parent, source.getAttributes());
					}
				}

				// Example: 5 children, index 2, not the deepest level: size 3 plus 1, so slot 0
				// holds the copy and children 2 to 4 are copied after it.
				int size = current.node.getElementCount() - current.index;
				int from = current.index;

				Element[] newNodes;
				int k;
				// Without a copy, the innermost level skips the child at index itself.
				if (copy == null) {
					if (isInnermost) {
						--size;
						++from;
					}
					newNodes = new Element[size];
					k = 0;
				} else {
					if (!isAtEnd)
						++size;
					else
						++from;
					newNodes = new Element[size];
					newNodes[0] = copy;
					k = 1;
				}

				while (k < size) {
					Element child = current.node.getElement(from);
					newNodes[k] = copyNode(parent, child);
					current.removed.addElement(child);
					k++;
					from++;
				}

				((AbstractDocument.BranchElement) parent).replace(0, 0, newNodes);

				// The next level's copies go under the copy made at this level.
				parent = copy;
			}
		}

		/**
		 * Deep-copies a subtree under parent, clipping leaves so none starts before endOffset;
		 * e.g. leaf [3,12) with endOffset 8 becomes [8,12).
		 */
		Element copyNode(Element parent, Element source) {

			if (source.isLeaf()) {
				return TableLayout.this.createLeafElement(parent, source.getAttributes(), Math
						.max(source.getStartOffset(), endOffset), source.getEndOffset());
			}
			Element copy = TableLayout.this.createBranchElement(parent, source.getAttributes());

			int count = source.getElementCount();
			Element[] nodes = new Element[count];
			for (int i = 0; i < count; i++) {
				nodes[i] = copyNode(copy, source.getElement(i));
			}
			((AbstractDocument.BranchElement) copy).replace(0, 0, nodes);
			return copy;
		}

		// splits content chunks into words and separate space/tab chunks
		@Override
		public DefaultStyledDocument.ElementSpec[] split(
				final DefaultStyledDocument.ElementSpec[] chunks, ChunkReader.Span span, DefaultStyledDocument.ElementSpec[] dest,
				ChunkReader.Range consumed, ChunkReader.Range produced) {
			DefaultStyledDocument.ElementSpec[] result = dest;

			// A window past the array end returns null with nothing consumed, which ChunkReader
			// treats as the end.
			if (span.getStart() >= chunks.length) {
				consumed.start = -1;
				consumed.length = 0;
				return null;
			}

			final ArrayList list = new ArrayList(
					(int) (span.getLength() * 1.5));
			int end = span.getStart() + span.getLength();
			if (end > chunks.length) {
				end = chunks.length;
			}
			// pendingIdx tracks the document position of each piece, while chunkIndex moves on by
			// whole spec lengths.
			int pendingIdx = chunkIndex;
			Segment segment = new Segment();

			for (int k = span.getStart(); k < end; k++) {
				final DefaultStyledDocument.ElementSpec chunk = chunks[k];
				int len = chunk.getLength();
				chunkIndex += len;
				if (chunk.getType() == 3) {
					try {
						TableLayout.this.getText(pendingIdx, len, segment);
					} catch (final BadLocationException ex) {
						// Content whose text cannot be read is dropped from the output.
						continue;
					}

					final List pieces = splitChunk(pendingIdx, chunk,
							segment, len);
					int size = pieces.size();
					for (int p = 0; p < size; p++) {
						char[] chars = (char[]) pieces.get(p);
						DefaultStyledDocument.ElementSpec h;

						// Single separator characters become their own space or tab spec; any
						// other piece is a word spec wrapped through wrapChunk.
						if (chars.length == 1 && ParseUtil.isSeparator(chars[0])) {
							if (ParseUtil.isSpace(chars[0]))
								h = spaceChunk(chunks[k], pendingIdx, chars.length);
							else
								h = tabChunk(chunks[k], pendingIdx, chars.length);
							afterSpace = true;
						} else {
							h = wrapChunk(new DefaultStyledDocument.ElementSpec(chunks[k]
									.getAttributes(), chunks[k].getType(), chars, pendingIdx, chars.length));
							if (afterSpace) {
								h.setDirection((short) 6);
								afterSpace = false;
							} else
								h.setDirection(chunks[k].getDirection());
						}

						list.add(h);
						pendingIdx += chars.length;
					}
				} else {
					afterSpace = false;
					list.add(chunk);
				}

			}
			// dest is reused when the pieces fit; otherwise a new array is sized exactly to the
			// piece count.
			if (dest == null || list.size() > dest.length)
				result = new DefaultStyledDocument.ElementSpec[list.size()];

			// The whole requested span is reported as consumed, even when it was clipped at the
			// array end.
			consumed.start = span.getStart();
			consumed.length = span.getLength();
			produced.start = 0;
			produced.length = list.size();
			list.toArray(result);
			afterSpace = false;
			return result;
		}

		/**
		 * One open branch during a build: the node, the child index where its pending replacement
		 * starts, whether it was reopened instead of created, and the elements to add and remove
		 * there.
		 */
		protected class Frame {
			Element node;
			int index;
			boolean wrapped;
			Vector added;
			Vector removed;

			Frame(Element node, int index, boolean wrapped) {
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
