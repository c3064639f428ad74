package app.layout.render;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import app.view.Panel;

/**
 * A paragraph that flows the views of its element into rows. The views made by the factory are
 * kept in a pool; the group's own children are the rows, built by its GroupLayout whenever the
 * width changes. Rows are stacked along the y axis.
 */
public abstract class BoxGroup extends BoxLayout {

	/** Holds the views of the element's children; rows borrow them. */
	protected View pool;

	/** Builds the rows. */
	protected GroupLayout strategy;

	/** The width the rows were built for; -1 before the first build. */
	protected int rowWidth = -1;

	protected short firstLineIndent;
	protected short lineIndent;
	protected int justification;
	protected float spacing;

	public BoxGroup(Element elem) {
		super(elem, View.Y_AXIS);
		this.strategy = createLayoutHelper();
	}

	protected GroupLayout createLayoutHelper() {
		return new GroupLayout();
	}

	/** Makes an empty row. */
	public abstract View createRenderer();

	/**
	 * Reads the paragraph attributes: indents, alignment and line spacing.
	 */
	protected void readFlags() {
		AttributeSet atts = getAttributes();
		if (atts != null) {
			firstLineIndent = (short) StyleConstants.getFirstLineIndent(atts);
			lineIndent = (short) StyleConstants.getLeftIndent(atts);
			justification = StyleConstants.getAlignment(atts);
			spacing = StyleConstants.getLineSpacing(atts);
		}
	}

	protected void resetFlags() {
		firstLineIndent = 0;
		lineIndent = 0;
		justification = StyleConstants.ALIGN_LEFT;
		spacing = 0.0F;
	}

	/**
	 * The views of the element go into the pool rather than into the group.
	 */
	@Override
	protected void loadChildren(ViewFactory f) {
		if (pool == null) {
			pool = new BoxView(getElement(), View.X_AXIS);
		}
		pool.setParent(this);
		resetFlags();
		readFlags();
		rowWidth = -1;
	}

	@Override
	public void setSize(float width, float height) {
		int span = (int) width - getLeftInset() - getRightInset();
		if (span != rowWidth && pool != null) {
			rowWidth = span;
			layoutRange(0, span);
		}
		super.setSize(width, height);
	}

	/**
	 * Rebuilds every row for the given width.
	 */
	protected void layoutRange(int startEdge, int endEdge) {
		strategy.layoutAll(this);
		strategy.finish();
		setLayoutValid(false);
	}

	/** The element's offsets: the rows are built from them. */
	@Override
	public int getStartOffset() {
		return getElement().getStartOffset();
	}

	@Override
	public int getEndOffset() {
		return getElement().getEndOffset();
	}

	/** The width free for row <code>index</code>. */
	public int getRowSpan(int index) {
		int span = Math.max(rowWidth, 0);
		return span - (index == 0 ? firstLineIndent : lineIndent);
	}

	/** Where row <code>index</code> starts across the flow. */
	public int getRowStart(int index) {
		return 0;
	}

	/** Like any flow, a paragraph may take all the width it is given. */
	@Override
	public float getMaximumSpan(int axis) {
		if (axis == View.X_AXIS) {
			return Integer.MAX_VALUE;
		}
		return super.getMaximumSpan(axis);
	}

	/** Across the rows a paragraph is as wide as the width its rows flow in. */
	@Override
	protected int getAxisSize(int axis) {
		if (axis == getFlowAxis() && pool != null) {
			ensureRows();
			return rowWidth;
		}
		return super.getAxisSize(axis);
	}

	@Override
	protected void measureContent() {
		ensureRows();
		super.measureContent();
	}

	@Override
	protected void measureWrapped() {
		ensureRows();
		super.measureWrapped();
	}

	/**
	 * Builds the rows again when the width free for them changed. The width comes from the
	 * nearest measurable parent; without one the text is not wrapped.
	 */
	protected void ensureRows() {
		if (pool == null) {
			return;
		}
		View p = getParent();
		while (p != null && !(p instanceof Measurable)) {
			p = p.getParent();
		}
		int span = p != null ? ((Measurable) p).measure(View.X_AXIS) - getLeftInset() - getRightInset()
				: (int) pool.getPreferredSpan(View.X_AXIS);
		if (span != rowWidth) {
			rowWidth = span;
			layoutRange(0, span);
		}
	}

	/** The axis along which a row runs: across the axis the rows are stacked on. */
	public int getFlowAxis() {
		return getAxis() == View.Y_AXIS ? View.X_AXIS : View.Y_AXIS;
	}

	public short getStartInset() {
		return getLeftInset();
	}

	public short getEndInset() {
		return getRightInset();
	}

	public short getIndent() {
		return lineIndent;
	}

	public int getOrientation() {
		return getAxis();
	}

	public short getFirstLineIndent() {
		return firstLineIndent;
	}

	public short getLineIndent() {
		return lineIndent;
	}

	public int getJustification() {
		return justification;
	}

	public float getSpacing() {
		return spacing;
	}

	public int getRowIndex(View row) {
		return indexOf(row);
	}

	/** Starts a full build: every row is dropped. */
	public void beginLayout() {
		removeAll();
	}

	/** The component that repaints changed ranges, if the host is one. */
	public Panel getPainter() {
		Container c = getContainer();
		return c instanceof Panel ? (Panel) c : null;
	}

	/**
	 * Passes a change of the rows on to the parent.
	 */
	public void onChildrenChanged(View child, boolean width, boolean height) {
		preferenceChanged(child, width, height);
	}

	/** The bounds of row <code>index</code> within the given allocation. */
	public Shape computeBounds(int index, Shape alloc) {
		Rectangle r = alloc instanceof Rectangle ? new Rectangle((Rectangle) alloc) : alloc.getBounds();
		if (index >= 0 && index < getViewCount()) {
			childAllocation(index, r);
		}
		return r;
	}

	/**
	 * Builds the rows of a group. The cursor holds the rows touched by a pending change.
	 */
	public class GroupLayout {

		protected Cursor cursor = new Cursor();

		/** The pool of views the rows are made from. */
		protected View getParentItem(BoxGroup target) {
			return target.pool;
		}

		/** Builds all rows anew. */
		public void layoutAll(BoxGroup target) {
		}

		/** Rebuilds the rows touched by the pending change. */
		public void layoutLine(BoxGroup target) {
		}

		/** Fills row <code>index</code> from offset <code>start</code>; returns where it ends. */
		protected int layoutItem(BoxGroup target, int index, int start) {
			return start;
		}

		/** Gives the views of rows begin..end back to the pool. */
		protected void fillRange(BoxGroup target, int beginRow, int beginIndex, int endRow, int endIndex) {
		}

		/** Records a change of the document. */
		protected void applyTag(BoxGroup target, DocumentEvent change, Rectangle alloc) {
		}

		/**
		 * A row whose views overflow its span keeps them; its span grows to hold them.
		 */
		protected void adjustChild(BoxGroup target, int index, float span, float start) {
			View row = target.getView(index);
			row.preferenceChanged(null, true, false);
		}

		/** Ends a build: the pending change is done. */
		protected void finish() {
			cursor.reset();
		}
	}

	/**
	 * The rows and offsets touched by a pending change.
	 */
	public static class Cursor {
		protected int startOffset = -1;
		protected int endOffset = -1;
		protected int kind;
		protected int marginLimit = -1;
		protected int index = -1;
		protected char letter;
		protected boolean flag;
		protected boolean pending;
		protected Rectangle range;
		protected Rectangle target;

		/** True when no change waits. */
		public boolean isEmpty() {
			return !pending;
		}

		/** A paragraph break was typed: every row is rebuilt. */
		public boolean isBreak() {
			return pending && letter == '\n';
		}

		public char getChar() {
			return letter;
		}

		/** The change is done; its ranges stay readable. */
		public void advance() {
			pending = false;
		}

		public void reset() {
			startOffset = -1;
			endOffset = -1;
			kind = 0;
			marginLimit = -1;
			index = -1;
			letter = 0;
			flag = false;
			pending = false;
			range = null;
			target = null;
		}

		public int getStartOffset() {
			return startOffset;
		}

		public void setStartOffset(int startOffset) {
			this.startOffset = startOffset;
		}

		public int getEndOffset() {
			return endOffset;
		}

		public void setEndOffset(int endOffset) {
			this.endOffset = endOffset;
		}

		public int getKind() {
			return kind;
		}

		public void setKind(int kind) {
			this.kind = kind;
			this.pending = true;
		}

		public int getMarginLimit() {
			return marginLimit;
		}

		public void setMarginLimit(int marginLimit) {
			this.marginLimit = marginLimit;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setLetter(char letter) {
			this.letter = letter;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		/** The change lies in the first row it touches. */
		public boolean isFirst() {
			return startOffset == 0;
		}

		/** The change wraps within a row: it was typed at a known place. */
		public boolean isWrapped() {
			return index >= 0;
		}

		public Rectangle getRange() {
			return range;
		}

		public void setRange(Rectangle range) {
			this.range = range;
		}

		public Rectangle getTarget() {
			return target;
		}

		public void setTarget(Rectangle target) {
			this.target = target;
		}
	}
}
