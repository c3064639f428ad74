/*
 * Lays out child views in a single row or column as a rigid box whose minimum, preferred and
 * maximum spans are equal, and paints an optional renderer backdrop and border around them. The
 * main axis is measured by stacking the children's preferred spans (measureContent), and the cross
 * axis by fitting each child into the available size (measureWrapped and fitChildren). While
 * measuring, the top-level Renderable may move a child: computeOffset and layoutChild climb the
 * parent chain, shifting the position by insets and earlier siblings, and translate the answer
 * back down. Results live in firstOffsets/firstSpans (main axis) and secondOffsets/secondSpans
 * (cross axis) together with the valid and done flags. getPreferredSpan, ensureComputed and
 * setSize measure again only when a flag was cleared, and notifyChildrenAxis, setFlags and
 * propagateSpacing are what clear those flags down the tree.
 */
package app.layout.render;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;

import app.ui.style.BorderStroke;
import app.doc.attributes.Attributes2;
import app.doc.attributes.Constants;
import app.util.codec.ParseUtil;

public class BoxLayout extends WeightedLayout implements LayoutNode {

	/**
	 * Set when the renderer moved a child along that axis, or when any LayoutNode child reports
	 * isEnabledAt for it; isEnabledAt returns these to the parent.
	 */
	protected boolean expandsHorizontally, expandsVertically;
	/**
	 * firstFixed records that the first child's main-axis position was moved by the renderer;
	 * hasFlag returns it for the main axis and lastFixed for the other, and resetFields clears
	 * both.
	 */
	protected boolean firstFixed, lastFixed;
	/**
	 * Bit mask read from the attributes; 0 means no border is drawn and leaves borderStyle and
	 * borderPaint null.
	 */
	protected int borderSides;
	protected Color	borderPaint;
	protected Stroke borderStyle;

	/**
	 * Own renderer; when null, getPaintable falls back to the nearest LayoutNode ancestor's.
	 */
	protected Renderable paintable;


	public BoxLayout(Element host, int axis) {
		super(host, axis);
	}

	@Override
	protected void onInit() {
		super.onInit();

		AttributeSet attrs = getAttributes();
		borderSides = Attributes2.getBorderSpec(attrs);
		if (borderSides == 0) {
			borderStyle = null;
			borderPaint = null;
		} else {
			String styleStr = Attributes2.getBorderStyle(attrs);
			float borderSize = Attributes2.getBorderWidth(attrs);
			// A width of zero or less falls back to 1, so a border whose sides are set still gets
			// a stroke.
			borderStyle = BorderStroke.ofStyle(styleStr, borderSize <= 0 ? 1 : borderSize);
			borderPaint = Attributes2.getBorderColor(attrs);
			
			if (borderPaint == null)
				borderPaint = Constants.BASE_KEY;
		}
	}


	/**
	 * Nested BoxLayout children lay out their own children recursively rather than being resized;
	 * any other child gets width and height from the span arrays, which swap roles with the axis.
	 */
	@Override
	protected void layoutChildren() {
		final int cnt = getViewCount();
		if (axis == 0) {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				BoxLayout l = null;
				if (o instanceof BoxLayout)
					l = (BoxLayout) o;
				
				if (l != null)
					l.layoutChildren();
				else
					o.setSize(firstSpans[a], secondSpans[a]);
			}
		} else {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				BoxLayout l = null;
				if (o instanceof BoxLayout)
					l = (BoxLayout) o;
				
				if (l != null)
					l.layoutChildren();
				else
					o.setSize(secondSpans[a], firstSpans[a]);
			}
		}
	}


	/**
	 * Measures the main axis: each child is placed at the running end of the previous one, unless
	 * the renderer moves it, and the total goes through resolveSize into firstInfo.
	 */
	protected void measureContent() {
		final int cnt = getViewCount();

		notifyChildrenAxis(axis);

		Renderable paintable = getPaintable();
		View parent = getParent();
		// The renderer is consulted only if one exists, is enabled on this axis, and both this box
		// and any LayoutNode parent are visible on it.
		boolean enabled = paintable != null
				&& paintable.isEnabled(axis)
				&& isVisibleAt(axis)
				&& (parent == null
						|| !(parent instanceof LayoutNode)
						|| ((LayoutNode) parent).isVisibleAt(axis));

		if (axis == 0)
			expandsHorizontally = false;
		else
			expandsVertically = false;

		firstFixed = false;
		// start is the running end of the children; start2 holds the shift of the first child,
		// which is kept out of firstOffsets and passed to resolveSize as its starting offset.
		int start = 0, start2 = 0;
		for (int a = 0; a < cnt; ++a) {
			View o = getView(a);

			LayoutNode node = null;
			if (o instanceof LayoutNode) {
				node = (LayoutNode) o;
				node.setVisible(2);
			}
			
			int size = (int) o.getPreferredSpan(axis);
			
			if (node == null && o instanceof Scrollable) {
				Scrollable s = (Scrollable) o;
				if (!s.isScrollable(axis))
					s.scrollTo(axis);
			}

			// Non-node children, hidden nodes and nodes flagged by hasFlag are checked. For
			// example, if the second child (size 10) at 30 is moved to 45, its offset becomes 45
			// and the next child starts at 55.
			if (enabled && (node == null || (!node.isVisibleAt(axis) || node.hasFlag(axis)))) {
				int nextOff = computeOffset(this, axis, start + start2, size);
				if (nextOff != -1)
					if (a == 0) {
						firstFixed = true;
						start2 = nextOff;
					} else {
						if (axis == 0)
							expandsHorizontally = true;
						else
							expandsVertically = true;
						start = nextOff;
					}
			}

			firstOffsets[a] = start;
			firstSpans[a] = size;
			start += size;
		}

		// With no move recorded, the box still counts as expanding if any LayoutNode child expands
		// on this axis.
		if (axis == 0 && !expandsHorizontally) {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);

				if (o instanceof LayoutNode) {
					LayoutNode node = (LayoutNode) o;
					if (node.isEnabledAt(0)) {
						expandsHorizontally = true;
						break;
					}
				}
			}
		} else if (axis == 1 && !expandsVertically) {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				
				if (o instanceof LayoutNode) {
					LayoutNode node = (LayoutNode) o;
					if (node.isEnabledAt(1)) {
						expandsVertically = true;
						break;
					}
					
				}
			}
		}

		setFirstSize(resolveSize(axis, start, start2, enabled));

		propagateSize(axis, firstSize);
	}

	/**
	 * Stores the measured size along the main axis: all three fields of its size info hold it. The
	 * info object is created once, and its alignment is set only here. Measuring again keeps it.
	 */
	protected void setFirstSize(int size) {
		firstSize = size;
		if (firstInfo == null) {
			firstInfo = new SizeRequirements();
			firstInfo.alignment = 0;
		}
		firstInfo.minimum = firstInfo.preferred = firstInfo.maximum = size;
		firstDone = firstValid = true;
	}

	/** Stores the measured size along the other axis, as setFirstSize does (alignment 0.5). */
	protected void setSecondSize(int size) {
		secondSize = size;
		if (secondInfo == null) {
			secondInfo = new SizeRequirements();
			secondInfo.alignment = 0.5f;
		}
		secondInfo.minimum = secondInfo.preferred = secondInfo.maximum = size;
		secondDone = secondValid = true;
	}



	/**
	 * Measures the cross axis: children are fitted into the size from getAxisSize, and each time a
	 * child is moved the fit is retried from the offset the renderer returns.
	 */
	protected void measureWrapped() {
		int padA1;
		final int cnt;

		Renderable paintable = getPaintable();

		final int otherAxis = getOtherAxis();
		if (otherAxis == 0)
			expandsHorizontally = false;
		else
			expandsVertically = false;

		notifyChildrenAxis(otherAxis);

		// Same condition as in fitChildren; with it false, fitChildren returns true and the loop
		// ends after one pass.
		boolean dontExpand = paintable != null
				&& paintable.isEnabled(otherAxis)
				&& isVisibleAt(otherAxis);

		if (otherAxis == 0)
			padA1 = getLeftInset();
		else
			padA1 = getTopInset();

		int size = getAxisSize(otherAxis);

		int off = 0;
		boolean loop = true;
		while (loop) {
			loop = !fitChildren(off, size);

			if (loop && dontExpand) {
				int nextOff = computeOffset(this, otherAxis, off + padA1, size);
				if (nextOff == -1)
					throw new LayoutError("hata");
				
				// computeOffset worked on the inset-relative position, so the inset is taken off
				// again before it is stored as the fit offset.
				nextOff -= padA1;
				off = nextOff;

				if (otherAxis == 0)
					expandsHorizontally = true;
				else
					expandsVertically = true;
			} else if (loop && !dontExpand)
				throw new LayoutError("hata");
		}

		// The shift is added to the measured size, so a box pushed down by 20 reports 20 more on
		// the cross axis.
		size += off;

		if (otherAxis == 0 && !expandsHorizontally) {
			cnt = getViewCount();
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				
				if (o instanceof LayoutNode) {
					LayoutNode node = (LayoutNode) o;
					if (node.isEnabledAt(0)) {
						expandsHorizontally = true;
						break;
					}
				}
			}
		} else if (otherAxis == 1 && !expandsVertically) {
			cnt = getViewCount();
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);

				if (o instanceof LayoutNode) {
					LayoutNode node = (LayoutNode) o;
					if (node.isEnabledAt(1)) {
						expandsVertically = true;
						break;
					}
				}
			}
		}

		setSecondSize(resolveSize(otherAxis, size, padA1 + off, dontExpand));

		propagateSize(otherAxis, secondSize);
	}


	/**
	 * Returns where a child starts inside this box on the given axis: the leading inset, plus the
	 * end of the previous sibling on the main axis, or the child's cross offset on the other axis.
	 * Example: left inset 4, previous child at 10 with span 30, gives 44.
	 */
	protected int getChildOffset(LayoutNode node, int axis, int off) {
		int padA1;

        if (axis == 0)
            padA1 = getLeftInset();
        else
            padA1 = getTopInset();

		if (node != this) {
			int index = indexOf((View) node);
			if (index < 0)
				throw new LayoutError("hata");
			
			// The first child on the main axis gets only the inset.
			if (index > 0 && axis == this.axis)
				padA1 += firstOffsets[index - 1] + firstSpans[index - 1];
			else if (axis == getOtherAxis())
				padA1 += secondOffsets[index];
		}
		return padA1;
	}


	/**
	 * Asks the top-level renderer where a region of the given size starting at off should go, and
	 * returns -1 when nothing needs moving. Each level adds its child offset on the way up and
	 * subtracts it from the answer; with childOff 12 and off 30 the query is made at 42, and an
	 * answer of 50 comes back as 38.
	 */
	@Override
	public int computeOffset(LayoutNode node, int axis, int off, int size) {
		View p = getParent();
		Renderable paintable = getPaintable();
        if (paintable == null)
        	return -1;

		int childOff = getChildOffset(node, axis, off);
		int nextOff;
		if (!(p instanceof LayoutNode)) {
			if (paintable == null)
				throw new LayoutError("hata");

			nextOff = paintable.isEnabled(axis) ? paintable.getExtent(axis, off + childOff, size, 3) : -1;
		} else
			nextOff = ((LayoutNode) p).computeOffset(this, axis, off + childOff, size);
		if (nextOff == -1)
			return -1;

		return nextOff - childOff;
	}



	/**
	 * Cross-axis measurement always goes through measureWrapped, and the result is the shared
	 * secondInfo rather than the passed object.
	 */
	@Override
	protected SizeRequirements computeMax(int axis, SizeRequirements garbage) {
		measureWrapped();
		return secondInfo;
	}

	/**
	 * Only the root box consults its renderer; nested boxes inherit the answer of their parent
	 * chain.
	 */
	@Override
	public boolean isVisibleAt(int axis) {
		View p = getParent();
		if (!(p instanceof LayoutNode)) {
			Renderable paintable = getPaintable();
			return paintable != null ? paintable.isEnabled(axis) : false;
		}

		return ((LayoutNode) p).isVisibleAt(axis);
	}

	@Override
	public boolean isEnabledAt(int axis) {
		return axis == 0 ? expandsHorizontally : expandsVertically;
	}

	/**
	 * Places every child on the cross axis starting at off, and returns false as soon as the
	 * renderer asks to move one, leaving later children unplaced for that pass.
	 */
	protected boolean fitChildren(int off, int size) {
		final int cnt = getViewCount(), otherAxis = getOtherAxis();
		boolean fitsAll = true;

		Renderable paintable = getPaintable();
		boolean dontExpand = paintable != null
				&& paintable.isEnabled(otherAxis)
				&& isVisibleAt(otherAxis);

		int padA1 = otherAxis == 0 ? getLeftInset() : getTopInset();

		for (int a = 0; a < cnt; ++a) {
			View o = getView(a);
			
			LayoutNode node = null;
			if (o instanceof LayoutNode) {
				node = (LayoutNode) o;
				node.setVisible(2);
			}

			int minSize = (int) o.getMinimumSpan(otherAxis);
			int prefSize = (int) o.getMaximumSpan(otherAxis);
			
			secondOffsets[a] = off;
			
			if (node == null && o instanceof Scrollable) {
				Scrollable s = (Scrollable) o;
				if (!s.isScrollable(otherAxis))
					s.scrollTo(otherAxis);
			}

			// The child's maximum span is used: a narrower child is aligned in the free space
			// (size 100, maximum 60, alignment 0.5 gives offset off+20 and span 60); otherwise it
			// takes the full size, but never less than its minimum.
			if (prefSize < size) {
				float align = o.getAlignment(otherAxis);
				secondOffsets[a] += (int) ((size - prefSize) * align);
				secondSpans[a] = prefSize;
			} else {
				secondOffsets[a] += 0;
				secondSpans[a] = Math.max(minSize, size);
			}

			if (dontExpand
					&& (node == null || !node.isVisibleAt(otherAxis))) {

				int nextOff = computeOffset(this, otherAxis, secondOffsets[a] + padA1, secondSpans[a]);
				if (nextOff != -1) {
					fitsAll = false;
					break;
				}
			}
		}
		return fitsAll;
	}


	/**
	 * Tells each PositionListener child the new size on an axis and then reads its preferred span
	 * again, because the child may change size in response.
	 */
	protected void propagateSize(int axis, int size) {
		final int cnt = getViewCount();
		if (axis == this.axis) {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				if (o instanceof PositionListener) {
					PositionListener l = (PositionListener) o;
					l.onPositionChanged(axis, size);
					firstSpans[a] = (int) o.getPreferredSpan(axis);
				}
			}
		} else {
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				if (o instanceof PositionListener) {
					PositionListener l = (PositionListener) o;
					l.onPositionChanged(axis, size);
					secondSpans[a] = (int) o.getPreferredSpan(axis);
				}
			}
		}
	}

	/**
	 * Minimum and maximum both equal the preferred span, so parents cannot stretch or shrink this
	 * box.
	 */
	@Override
	public float getMaximumSpan(int axis) {
		return getPreferredSpan(axis);
	}

	@Override
	public float getMinimumSpan(int axis) {
		return getPreferredSpan(axis);
	}

	/**
	 * Returns the stored size for the axis plus both insets, running the matching measurement
	 * first if that axis was invalidated.
	 */
	@Override
	public float getPreferredSpan(int axis) {
		int padA1, padA2;
		if (axis == 0) {
			padA1 = getLeftInset();
			padA2 = getRightInset();
		} else {
			padA1 = getTopInset();
			padA2 = getBottomInset();
		}

		float padding = padA1 + padA2, size;
		if (axis == this.axis) {
			if (!firstValid)
				firstInfo = computeAverage(axis, firstInfo);
			size = firstInfo.preferred;
		} else {
			if (!secondValid)
				secondInfo = computeMax(axis, secondInfo);
			size = secondInfo.preferred;
		}

		return padding + size;
	}


	/**
	 * Only axes 0 and 1 are accepted; measures the given axis when it is not valid.
	 */
	@Override
	void ensureComputed(int axis) {
		if (axis != 0 && axis != 1)
			throw new IllegalArgumentException("hata");

		if (axis == this.axis) {
			if (!firstValid) {
				firstInfo = computeAverage(axis, firstInfo);
			}
		} else {
			if (!secondValid) {
				secondInfo = computeMax(axis, secondInfo);
			}
		}
	}


	/**
	 * The available cross-axis size as computed by the inherited computeMax, before any renderer
	 * moves.
	 */
	protected int getAxisSize(int axis) {
		return super.computeMax(axis, null).preferred;
	}


	public void invalidateAxis(int axis) {
		if (axis == this.axis)
			firstDone = firstValid = false;
		else
			secondDone = secondValid = false;
	}


	/**
	 * Marks PositionListener children dirty on an axis. A child that is neither kind of layout
	 * makes this box report a preference change for its first child, and the scan stops there.
	 */
	protected void notifyChildrenAxis(int axis) {
		final int cnt = getViewCount();
		for (int a = 0; a < cnt; ++a) {
			View o = getView(a);

			if (o instanceof PositionListener) {
				if (o instanceof BoxLayout) {
					BoxLayout l = (BoxLayout) o;
					l.invalidateAxis(axis);
				} else if (o instanceof WeightedLayout) {
					WeightedLayout l = (WeightedLayout) o;
					l.setLayoutValid(false);
				} else {
					preferenceChanged(getView(0), axis == 0, axis == 1);
					break;
				}
			}
		}
	}

	public void invalidateAxisMeasure(int axis) {
		if (axis == this.axis) {
			firstDone = firstValid = false;
		} else {
			secondDone = false;
			secondValid = false;
		}
	}

	@Override
	protected void resetFields() {
		super.resetFields();

		lastFixed = firstFixed = false;
	}

	/**
	 * Marks every LayoutNode child after index with setFlags so it is measured again; a negative
	 * index does nothing.
	 */
	protected void propagateSpacing(int axis, int index) {
		if (index >= 0) {
			final int cnt = getViewCount();
			for (int a = index + 1; a < cnt; ++a) {
				View o = getView(a);
				if (o instanceof LayoutNode) {
					((LayoutNode) o).setFlags(axis);
				}
			}
		}
	}

	/**
	 * Expects the size info for that axis to exist already, which setFirstSize or setSecondSize
	 * provide.
	 */
	protected void storeSize(int axis, int size) {
		if (axis == this.axis) {
			firstSize = size;
			firstInfo.minimum = firstInfo.preferred = firstInfo.maximum = firstSize;
		} else {
			secondSize = size;
			secondInfo.minimum = secondInfo.preferred = secondInfo.maximum = secondSize;
		}
	}

	/**
	 * Measures the cross axis if needed, then copies the stored offsets and spans into the
	 * caller's arrays, which must hold at least as many entries.
	 */
	@Override
	protected void computeSpans(int axis, int otherAxis, int[] ofs1, int[] spans1) {
		if (!secondValid)
			computeMax(otherAxis, secondInfo);

		if (ofs1 != secondOffsets)
			for (int a = 0; a < secondOffsets.length; ++a)
				ofs1[a] = secondOffsets[a];

		if (spans1 != secondSpans)
			for (int a = 0; a < secondSpans.length; ++a)
				spans1[a] = secondSpans[a];
	}

	@Override
	protected void layoutMajorAxis(int axis, int childAxis, int[] ofs1, int[] spans1) {
		if (!firstValid)
			computeAverage(childAxis, firstInfo);

		if (ofs1 != firstOffsets)
			for (int a = 0; a < firstOffsets.length; ++a)
				ofs1[a] = firstOffsets[a];

		if (spans1 != firstSpans)
			for (int a = 0; a < firstSpans.length; ++a)
				spans1[a] = firstSpans[a];
	}



	/**
	 * Same climb and translation as computeOffset, but the root calls the renderer's getOffset and
	 * each parent calls layoutChild.
	 */
	@Override
	public int layoutChild(LayoutNode node, int axis, int off, int size) {
		View p = getParent();
		Renderable paintable = getPaintable();
        if (paintable == null)
        	return -1;

		int childOff = getChildOffset(node, axis, off);
		int nextOff;
		if (!(p instanceof LayoutNode)) {
			if (paintable == null)
				throw new LayoutError("hata");
			nextOff = paintable.isEnabled(axis) ? paintable.getOffset(axis, off + childOff, size) : -1;
		} else
			nextOff = ((LayoutNode) p).layoutChild(this, axis, off + childOff, size);
		if (nextOff == -1)
			return -1;

		return nextOff - childOff;
	}


	@Override
	protected SizeRequirements computeAverage(int axis, SizeRequirements garbage) {
		measureContent();
		return firstInfo;
	}


	protected void paintDecoration(Graphics c, Shape s) {
		if (paintable != null)
			paintable.paint(c, s);
	}

	/**
	 * Clamps a measured size to the minimum and maximum given in the attributes. Without a
	 * renderer the value is simply limited, so with minimum 50 and maximum 100 a size of 120
	 * becomes 100.
	 */
	protected int resolveSize(int axis, int size, int off1, boolean dontExpand) {
		int minSize, maxSize;

		AttributeSet attrs = getAttributes();

		// centimetres to points (72 / 2.54)
		if (axis == 0) {
			float wMin = Attributes2.getWidthMin(attrs), wMax = Attributes2.getWidthMax(attrs);
			// Example: 5 cm times 28.346457 is about 141.7 points, and insets of 4 and 4 leave
			// 133.
			minSize = (int) (wMin * 28.346457F - getLeftInset() - getRightInset());
			maxSize = (int) (wMax * 28.346457F - getLeftInset() - getRightInset());
		} else {
			float hMin = Attributes2.getHeightMin(attrs), hMax = Attributes2.getHeightMax(attrs);
			minSize = (int) (hMin * 28.346457F - getTopInset() - getBottomInset());
			maxSize = (int) (hMax * 28.346457F - getTopInset() - getBottomInset());
		}


		// A limit of zero or less means that limit is unset.
		if (maxSize <= 0 || maxSize == Float.NEGATIVE_INFINITY)
			maxSize = Integer.MAX_VALUE;
		if (minSize <= 0 || minSize == Float.NEGATIVE_INFINITY)
			minSize = 0;

		int distA = 0, distB = 0;
		int size1 = size;

		if (maxSize != Integer.MAX_VALUE || minSize > 0) {
			// With the renderer active, layoutChild is called in steps (with mode 2 and then mode
			// 3) from off1. The distances reached are added up until both the minimum and the
			// measured size are covered; then the result is fitted between the last two answers
			// and the limits. A zero result throws.
			if (dontExpand) {
				int nextOff0 = layoutChild(this, axis, off1, 2);
				while (nextOff0 != -1) {
					int nextOff = layoutChild(this, axis, off1 + 1, 3);
					distA += nextOff0 - off1;
					distB += nextOff - off1;

					int d1 = minSize - distA;
					int d2 = maxSize - distA;
					int d3 = size1 - distB;

					if (d1 > 0 || d3 > 0) {
						nextOff0 = layoutChild(this, axis, nextOff, 2);
						off1 = nextOff;
						continue;
					}

					// Steps back by the gap between the two last answers, then adds the smaller of
					// the remaining size and the maximum slack, but never less than the minimum
					// deficit.
					if (d3 != 0 || d2 < 0) {
						int gap = nextOff - nextOff0;
						int near = d3 + gap;
						int base = distB - gap;
						if (d2 <= near)
							near = d2;
						if (near < d1)
							distB = base + d1;
						else
							distB = base + near;
					}
					break;
				}

				size1 = distB;
				if (size1 == 0)
					throw new RuntimeException("hata");

			} else {
				if (minSize > size1)
					size1 = minSize;
				if (maxSize < size1)
					size1 = maxSize;

			}
		}

		return size1;
	}

	/**
	 * Draws the border with the configured color and stroke, and afterwards restores the previous
	 * color and stroke on the graphics object.
	 */
	protected void drawBorders(Graphics c, Shape s) {
		if (borderSides != 0) {
			// The cast requires a Graphics2D, as Swing supplies when painting.
			Graphics2D pc = (Graphics2D) c;
			Color oldFill = pc.getColor();
			Stroke oldStroke = pc.getStroke();

			pc.setColor(borderPaint);
			if (borderStyle instanceof BorderStroke)
				pc.setStroke(((BorderStroke) borderStyle).getStroke());
			else
				pc.setStroke(borderStyle);

			Rectangle2D.Float b = ParseUtil.toBounds(s);
			int x = (int) b.x, y = (int) b.y;
			int w = (int) b.width, h = (int) b.height;

			// bit 0 selects single sides, bits 1-4 are top, right, bottom and left
			if ((borderSides & 1) != 0) {
				if ((borderSides & 2) != 0)
					pc.drawLine(x, y, x + w - 1, y);
				if ((borderSides & 4) != 0)
					pc.drawLine(x + w, y, x + w, y + h - 1);
				if ((borderSides & 8) != 0)
					pc.drawLine(x + w, y + h, x + 1, y + h);
				if ((borderSides & 0x10) != 0)
					pc.drawLine(x, y + h, x, y + 1);
			} else {
				// Without bit 0 the whole outline is drawn as one rectangle.
				pc.drawRect((int) b.x, (int) b.y, (int) b.width, (int) b.height);
			}

			pc.setStroke(oldStroke);
			pc.setColor(oldFill);
		}
	}

	/**
	 * Returns this box's own renderer, otherwise the one found by walking up the LayoutNode
	 * parents, or null at a root without one.
	 */
	@Override
	public Renderable getPaintable() {
		if (paintable == null) {
			View p = getParent();
			if (p instanceof LayoutNode)
				return ((LayoutNode) p).getPaintable();
			paintable = null;
		}
		return paintable;
	}

	/**
	 * Paints the backdrop first, then the children, then the border on top. A failure while
	 * painting children is printed so that the border is still drawn.
	 */
	@Override
	public void paint(Graphics c, Shape s) {
		if (paintable != null) {
			paintDecoration(c, s);
		}
		
		try {
			super.paint(c, s);
		} catch (final Throwable t) {
			t.printStackTrace();
		}
		
		drawBorders(c, s);
	}


	/**
	 * Work is done only for an axis that is not valid: it is measured again and the children are
	 * laid out; a valid axis is left as it is.
	 */
	@Override
	protected void setSize(int axis, float size) {
		if (axis == this.axis) {
			if (!firstValid) {
				firstDone = firstValid = false;
				ensureComputed(axis);
				layoutChildren();
			}
		} else {
			if (!secondValid) {
				secondDone = secondValid = false;
				ensureComputed(axis);
				layoutChildren();
			}
		}
	}

	@Override
	public void setVisible(int level) {
	}

	@Override
	public boolean hasFlag(int axis) {
		return axis == getAxis() ? firstFixed : lastFixed;
	}

	/**
	 * When the renderer is enabled on an axis and a child on the main axis changes, every later
	 * sibling is marked for measuring again; changes on the cross axis pass index -1 and mark no
	 * siblings.
	 */
	@Override
	public void preferenceChanged(View source, boolean firstInvalid, boolean secondInvalid) {
		super.preferenceChanged(source, firstInvalid, secondInvalid);

		Renderable paintable = getPaintable();
		if (paintable == null)
			return;

		int index;
		if (firstInvalid && paintable.isEnabled(0)) {
			index = axis == 0 ? indexOf(source) : -1;
			propagateSpacing(0, index);
		}
		if (secondInvalid && paintable.isEnabled(1)) {
			index = axis == 1 ? indexOf(source) : -1;
			propagateSpacing(1, index);
		}
	}


	/**
	 * Only when visible on the axis: invalidates that axis here and repeats the call on every
	 * LayoutNode child down the tree.
	 */
	@Override
	public void setFlags(int axis) {
		if (isVisibleAt(axis)) {
			if (axis == this.axis)
				firstDone = firstValid = false;
			else
				secondDone = secondValid = false;

			final int cnt = getViewCount();
			for (int a = 0; a < cnt; ++a) {
				View o = getView(a);
				if (o instanceof LayoutNode)
					((LayoutNode) o).setFlags(axis);
			}
		}
	}


}
