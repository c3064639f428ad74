/*
 * Lays out a document's children on pages of fixed size, stacking them along its main axis and
 * moving a child that does not fit inside a page body to a body start. resetFields creates a
 * PageController, installs this view in it and uses it as the paintable, so page stride, body
 * bounds and cell width all come from the controller. replace hands DefaultBlockBox and
 * NestedLayout children to the controller as left and right panes, which sit at fixed page
 * offsets. measureContent fills the main-axis offsets and the page count; measureWrapped repeats
 * fitChildren across the other axis until the children fit.
 */
package app.layout.render;

import java.awt.Rectangle;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;


import app.ui.style.Layoutable;
import app.ui.style.Paintable;


public abstract class PageLayout extends BoxLayout implements Measurable, Layoutable, Paintable {
	protected DefaultBlockBox leftPane;
	protected NestedLayout rightPane;
	protected PageController controller;
	protected int startOffset;
	protected int lastPageCount;
	protected Rectangle bounds;

	public PageLayout(Element element, int axis) {
		super(element, axis);
	}

	protected void measureContent() {
		int count = this.getViewCount();
		Renderable renderable = this.getPaintable();
		// Pagination applies only when the controller paginates this axis and isVisibleAt accepts
		// it, which limits it to axis 1.
		boolean paged = renderable != null && renderable.isEnabled(this.axis) && this.isVisibleAt(this.axis);
		int offset = 0;
		for (int index = 0; index < count; index++) {
			View child = this.getView(index);
			if (child instanceof NestedLayout) {
				// Right panes skip the page-break check: each goes to the body end of the page
				// holding the running offset, through hitTestAt.
				this.firstSpans[index] = (int) child.getPreferredSpan(this.axis);
				this.firstOffsets[index] = this.controller.hitTestAt(offset);
				offset = this.firstOffsets[index] + this.firstSpans[index];
				if (!(child instanceof LayoutNode) && child instanceof Scrollable) {
					Scrollable scrollable = (Scrollable) child;
					if (!scrollable.isScrollable(this.axis)) {
						scrollable.scrollTo(this.axis);
					}
				}
			} else if (child instanceof DefaultBlockBox) {
				// Left panes sit at the controller's lead offset, whatever the running offset.
				this.firstSpans[index] = (int) child.getPreferredSpan(this.axis);
				this.firstOffsets[index] = this.controller.getLeadOffset();
				offset = this.firstOffsets[index] + this.firstSpans[index];
				if (!(child instanceof LayoutNode) && child instanceof Scrollable) {
					Scrollable scrollable = (Scrollable) child;
					if (!scrollable.isScrollable(this.axis)) {
						scrollable.scrollTo(this.axis);
					}
				}
			} else {
				LayoutNode node;
				if (child instanceof LayoutNode) {
					node = (LayoutNode) child;
					node.setFlags(2);
				} else {
					node = null;
				}

				int span = (int) child.getPreferredSpan(this.axis);
				if (node == null && child instanceof Scrollable) {
					Scrollable scrollable = (Scrollable) child;
					if (!scrollable.isScrollable(this.axis)) {
						scrollable.scrollTo(this.axis);
					}
				}

				// A child is pushed past a page break unless it is a LayoutNode visible on this
				// axis without the axis flag; computeOffset returns -1 when the child fits where
				// it is.
				if (paged && (node == null || !node.isVisibleAt(this.axis) || node.hasFlag(this.axis))) {
					int shifted = this.computeOffset(this, this.axis, offset, span);
					if (shifted != -1) {
						offset = shifted;
					}
				}

				this.firstOffsets[index] = offset;
				this.firstSpans[index] = span;
				offset += span;
			}
		}

		this.setFirstSize(offset);
		// onPageChanged fires only when the page count differs from the last measurement.
		int pageCount = this.getPageCountValue();
		int previous = this.lastPageCount;
		if (pageCount != previous) {
			this.onPageChanged(previous, pageCount);
			this.lastPageCount = pageCount;
		}
	}

	protected void measureWrapped() {
		Renderable renderable = this.getPaintable();
		int axis = this.getOtherAxis();
		boolean paged = renderable != null && renderable.isEnabled(axis) && this.isVisibleAt(axis);
		short margin;
		if (axis == 0) {
			margin = this.getLeftInset();
		} else {
			margin = this.getTopInset();
		}

		// The cross size is the controller's imageable width.
		int size = this.getAxisSize(axis);
		boolean overflow = true;
		int shift = 0;
		// Push the children to the next page until they fit.
		while (overflow) {
			overflow = !this.fitChildren(shift, size);
			// The whole row moves: the next page position for the shifted block replaces shift,
			// and fitting is retried there. With no such position, or without pagination, an
			// overflowing row raises LayoutError.
			if (overflow && paged) {
				int next = this.computeOffset(this, axis, shift + margin, size);
				if (next == -1) {
					throw new LayoutError("hata");
				}
				shift = next - margin;
				continue;
			}
			if (overflow && !paged) {
				throw new LayoutError("hata");
			}
		}

		this.setSecondSize(size + shift);
	}

	public NestedLayout getRightPane() {
		return this.rightPane;
	}

	public DefaultBlockBox getLeftPane() {
		return this.leftPane;
	}

	/**
	 * Pages needed for the first size: with a size of 1700 and a stride of 862, 1700 / 862 = 1, so
	 * 2 pages.
	 */
	public int getPageCountValue() {
		return this.toPageOffset(this.firstSize) + 1;
	}

	public PageController getController() {
		return this.controller;
	}

	public abstract float getPageWidth();

	public abstract void layoutPane();

	public abstract boolean isPaginated();

	protected synchronized void beginLayout() {
	}

	protected synchronized void endLayout() {
	}

	/**
	 * Removed left and right panes are detached from the controller before super.replace, and new
	 * ones are attached after it; a later pane of the same type replaces an earlier one.
	 */
	public void replace(int offset, int length, View[] views) {
		if (length > 0) {
			for (int index = offset; index < offset + length; ++index) {
				View child = this.getView(index);
				if (child instanceof DefaultBlockBox) {
					this.setLeftPane((DefaultBlockBox) null);
				} else if (child instanceof NestedLayout) {
					this.setRightPane((NestedLayout) null);
				}
			}
		}

		super.replace(offset, length, views);
		if (views != null) {
			for (int index = 0; index < views.length; ++index) {
				if (views[index] instanceof DefaultBlockBox) {
					this.setLeftPane((DefaultBlockBox) views[index]);
				} else if (views[index] instanceof NestedLayout) {
					this.setRightPane((NestedLayout) views[index]);
				}
			}
		}

	}

	/**
	 * Returns -1 without a controller, for left and right panes, or when the block already fits;
	 * otherwise it returns the offset the block must move to, relative to the same base. The base
	 * is the inset plus, for a child, the end of the previous sibling on the main axis, or the
	 * child's cross offset on the other axis.
	 */
	public int computeOffset(LayoutNode node, int axis, int offset, int length) {
		Renderable renderable = this.getPaintable();
		int result;
		if (renderable == null) {
			result = -1;
		} else if (!(node instanceof DefaultBlockBox) && !(node instanceof NestedLayout)) {
			int base;
			if (axis == 0) {
				base = this.getLeftInset();
			} else {
				base = this.getTopInset();
			}

			if (node != this) {
				int index = this.indexOf((View) node);
				// A node that is not a child of this view is an error.
				if (index < 0) {
					throw new LayoutError("hata");
				}

				if (index > 0 && axis == this.axis) {
					base += this.firstOffsets[index - 1] + this.firstSpans[index - 1];
				} else if (axis == this.getOtherAxis()) {
					base += this.secondOffsets[index];
				}
			}

			result = renderable.getExtent(axis, offset + base, length, 3);
			if (result != -1) {
				result -= base;
			}
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * The axis is not used: every axis measures as the imageable width of a page.
	 */
	public int measure(int axis) {
		return this.controller.getCellWidth();
	}

	protected void setPositions(int width, int height) {
		Renderable renderable = this.getPaintable();
		// At most one axis may be paginated, and the paginated axis is sized first.
		if (renderable.isEnabled(0) && renderable.isEnabled(1)) {
			throw new LayoutError("hata");
		} else {
			if (renderable.isEnabled(1)) {
				this.setSize(1, height);
				this.setSize(0, width);
			} else {
				this.setSize(0, width);
				this.setSize(1, height);
			}

		}
	}

	protected boolean fitChildren(int start, int size) {
		int count = this.getViewCount();
		int axis = this.getOtherAxis();
		boolean fits = true;
		Renderable renderable = this.getPaintable();
		boolean paged = renderable != null && renderable.isEnabled(axis) && this.isVisibleAt(axis);
		short margin;
		if (axis == 0) {
			margin = this.getLeftInset();
		} else {
			margin = this.getTopInset();
		}

		for (int index = 0; index < count; ++index) {
			View child = this.getView(index);
			LayoutNode node;
			if (child instanceof LayoutNode) {
				node = (LayoutNode) child;
				node.setFlags(2);
			} else {
				node = null;
			}

			int minimum = (int) child.getMinimumSpan(axis);
			int maximum = (int) child.getMaximumSpan(axis);
			this.secondOffsets[index] = start;
			if (node == null && child instanceof Scrollable) {
				Scrollable scrollable = (Scrollable) child;
				if (!scrollable.isScrollable(axis)) {
					scrollable.scrollTo(axis);
				}
			}

			// A child whose maximum is smaller than the size is aligned in the leftover space:
			// size 500, maximum 300 and alignment 0.5 add 100 to its offset, with span 300.
			// Otherwise the span is the size, raised to the minimum.
			if (maximum < size) {
				float alignment = child.getAlignment(axis);
				this.secondOffsets[index] += (int) ((float) (size - maximum) * alignment);
				this.secondSpans[index] = maximum;
			} else {
				this.secondSpans[index] = Math.max(minimum, size);
			}

			// The first child that would cross a page break ends the pass with false, and later
			// children keep their cross offsets from the previous pass.
			if (paged && (node == null || !node.isVisibleAt(axis))
					&& this.computeOffset(this, axis, this.secondOffsets[index] + margin, this.secondSpans[index]) != -1) {
				fits = false;
				break;
			}
		}

		return fits;
	}

	/**
	 * Preferred span: axis 0 is the page width, and axis 1 is the page count times the stride plus
	 * the top and bottom insets, so 2 pages of stride 862 with no insets give 1724. Other axes use
	 * the inherited span.
	 */
	public float l(int axis) {
		float size = super.getPreferredSpan(axis);
		int span;
		if (axis == 0) {
			span = this.controller.getViewWidth();
		} else {
			if (axis != 1) {
				return size;
			}

			span = this.getPageCountValue() * this.controller.getPageStride() + this.getTopInset() + this.getBottomInset();
		}

		size = (float) span;
		return size;
	}

	protected int getAxisSize(int axis) {
		return this.measure(0);
	}

	public int toPageOffset(int position) {
		return this.controller.pageIndexAt(position);
	}

	protected void resetFields() {
		// The panes are cleared before install, which reads them from this view, so a new
		// controller starts with none.
		super.resetFields();
		this.leftPane = null;
		this.rightPane = null;
		this.startOffset = 0;
		int offset = this.startOffset;
		this.setInsets((short) offset, (short) offset, this.getBottomInset(), this.getRightInset());
		this.controller = this.createController();
		this.controller.install(this);
		this.paintable = this.controller;
		this.lastPageCount = 0;
	}

	public void loadChildren(ViewFactory style) {
		super.loadChildren(style);
		// The children, and so the panes set by replace, exist now, so the controller relayouts
		// the pages.
		this.controller.invalidate();
	}

	protected abstract PageController createController();

	public boolean isVisibleAt(int axis) {
		return axis == 1;
	}

	protected void onPageChanged(int oldCount, int newCount) {
	}

	protected void setLeftPane(DefaultBlockBox pane) {
		if (this.controller != null) {
			DefaultBlockBox previous = this.leftPane;
			if (previous != null) {
				this.controller.removeLeftPane(previous);
			}

			if (pane != null) {
				this.controller.setLeftPane(pane);
			}
		}

		this.leftPane = pane;
	}

	protected void setRightPane(NestedLayout pane) {
		if (this.controller != null) {
			NestedLayout previous = this.rightPane;
			if (previous != null) {
				this.controller.removeRightPane(previous);
			}

			if (pane != null) {
				this.controller.setRightPane(pane);
			}
		}

		this.rightPane = pane;
	}

	public Renderable getPaintable() {
		return this.controller;
	}
}
