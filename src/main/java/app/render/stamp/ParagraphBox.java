/*
 * Lays out a paragraph element as rows, each an AlignedItem from createRenderer, filled with items
 * taken whole or as fragments from the item given by getParentItem. In ParagraphLayout, applyTag
 * turns a document event into cursor state: a change kind, a span of row indices and repaint
 * rectangles. layoutLine reads that state and rebuilds only the touched rows, or every row through
 * layoutAll for a break or a newline. layoutItem fills one row up to its span, and findBreak
 * supplies each item.
 */
package app.render.stamp;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.TabExpander;
import javax.swing.text.TabableView;
import javax.swing.text.View;



import app.doc.attributes.Attributes2;
import app.doc.attributes.DefaultBeanModel.Slot;
import app.layout.render.BoxGroup;
import app.layout.render.ChildList;
import app.view.Panel;
import h.a.a.a.b.b.a.k.layout.BoxPainter;

public class ParagraphBox extends BoxGroup
{
	/**
	 * Set from isBulleted and isNumbered and cleared in resetFlags; when either is set, adjustRect
	 * extends the repaint target left by the indent.
	 */
	protected boolean	leadingBreak;
	protected boolean	trailingBreak;

	public ParagraphBox(Element elem)
	{
		super(elem);
	}

	@Override
	protected void readFlags()
	{
		super.readFlags();

		AttributeSet atts = getAttributes();

		if (atts != null)
		{
			leadingBreak = Attributes2.isBulleted(atts);
			trailingBreak = Attributes2.isNumbered(atts);
		}
	}

	@Override
	protected GroupLayout createLayoutHelper()
	{
		return new ParagraphLayout();
	}

	@Override
	public View createRenderer()
	{
		BoxView cmp = new AlignedItem(getElement(), getFlowAxis());

		cmp.setParent(this);

		return (cmp);
	}

	@Override
	protected void layoutRange(int startEdge, int endEdge)
	{
		super.layoutRange(startEdge, endEdge);

	}

	@Override
	public int getRowSpan(int axis)
	{
		// For axis 0 the start inset comes off the span, otherwise the end inset. getRowStart adds
		// the same inset, so the far edge of a row stays put: start 10, span 200 and inset 15 give
		// start 25 and span 185.
		int s = super.getRowSpan(axis);

		if (axis == 0)
			s -= getStartInset();
		else
			s -= getEndInset();

		return (s);
	}

	@Override
	protected void resetFlags()
	{
		super.resetFlags();

		trailingBreak = false;
		leadingBreak = false;
	}

	@Override
	public int getRowStart(int axis)
	{
		int s = super.getRowStart(axis);

		if (axis == 0)
			s += getStartInset();
		else
			s += getEndInset();

		return (s);
	}

	public class ParagraphLayout extends GroupLayout
	{
		/**
		 * Hands the items of rows beginParaIndex through endParaIndex back to the parent item: the
		 * first row from beginLineIndex, the last row from endLineIndex, and the rows between in
		 * full. Sliced TextBox2 items are left alone. layoutLine calls this just before it removes
		 * those rows.
		 */
		@Override
		protected void fillRange(BoxGroup target, int beginParaIndex, int beginLineIndex, int endParaIndex, int endLineIndex)
		{
			View parent = getParentItem(target);
			View child = target.getView(beginParaIndex);
			int last = child.getViewCount();

			for (int l = beginLineIndex; l < last; l++)
			{
				View itm = child.getView(l);

				if ((itm instanceof TextBox2) && ((TextBox2) itm).isSliced())
				{
					continue;
				}

				itm.setParent(parent);
			}

			if (endParaIndex > beginParaIndex)
			{
				child = target.getView(endParaIndex);
				last = child.getViewCount();

				for (int l = endLineIndex; l < last; l++)
				{
					View itm = child.getView(l);

					if ((itm instanceof TextBox2) && ((TextBox2) itm).isSliced())
					{
						continue;
					}

					itm.setParent(parent);
				}
			}

			if ((endParaIndex - beginParaIndex) > 1)
			{
				for (int l = beginParaIndex + 1; l < endParaIndex; l++)
				{
					child = target.getView(l);
					int c = child.getViewCount();

					for (int i = 0; i < c; i++)
					{
						View itm = child.getView(i);

						if ((itm instanceof TextBox2) && ((TextBox2) itm).isSliced())
						{
							continue;
						}

						itm.setParent(parent);
					}
				}
			}
		}

		@Override
		protected void finish()
		{
			super.finish();

		}

		public void layoutAll(BoxGroup target)
		{
			int start = target.getStartOffset();
			int end = target.getEndOffset();

			View seq = getParentItem(target);
			int mark = seq.getViewCount();

			for (int i = 0; i < mark; i++)
			{
				View itm = seq.getView(i);
				itm.setParent(seq);
			}

			target.beginLayout();

			for (int i = 0; start < end; i++)
			{
				View itm = target.createRenderer();
				target.append(itm);

				int next = layoutItem(target, i, start);

				if (itm.getViewCount() == 0)
				{
					itm.append(findBreak(target, start, Float.MAX_VALUE, i));
					next = itm.getEndOffset();
				}

				// A row ending at or before its start would make the loop repeat forever, so
				// DrawError ends it. Example: offsets 10 to 40 with rows ending at 22, 35 and 40
				// make three rows.
				if (next <= start)
				{
					throw new DrawError("hata");
				}

				start = next;
			}
		}

		/**
		 * Rebuilds only the rows in the span that applyTag left in the cursor; an empty cursor
		 * changes nothing.
		 */
		@Override
		public void layoutLine(BoxGroup target)
		{
			if (!cursor.isEmpty())
			{
				if (cursor.isBreak() || (cursor.getChar() == '\n'))
				{
					layoutAll(target);
					cursor.advance();
					paintLink(target, cursor.getRange());
					return;
				}

				int c = target.getViewCount();
				// Despite the names, max begins as the first affected row and min as the last; an
				// end that lies before the start stretches the range to the last row.
				int max = cursor.getStartOffset();
				int min = cursor.getEndOffset();

				if (min < max)
				{
					min = target.getViewCount() - 1;
				}

				// Kind 3 is what applyTag sets for an insert. Other kinds, and a single-row insert
				// that the cursor marks wrapped and first, also take the row before. The exception
				// is when the start row has a leading item that starts before the margin limit. A
				// margin limit of -1 is below every start offset, so in that case the row before
				// is always taken; row 0 has no row before it.
				if ((cursor.getKind() != 3) || ((max == min) && cursor.isWrapped() && cursor.isFirst()))
				{
					AlignedItem it = (AlignedItem) target.getView(max);
					int idx = it.leadingIndex;

					if (idx != -1)
					{
						int trc = it.getView(idx).getStartOffset();

						if (cursor.getMarginLimit() <= trc)
						{
							max -= 1;
							max = Math.max(max, 0);
						}
					}
					else
					{
						max -= 1;
						max = Math.max(max, 0);
					}
				}

				int extendedMax = max;

				// Flagged rows are pulled in, counting down from max itself, and rows that are not
				// AlignedItems are passed over. Example: max 4 with rows 4 and 3 flagged and row 2
				// not gives 2. The end extends forward over flagged rows in the same way.
				for (int i = max; i >= 0; i--)
				{
					View it = (View) target.getView(i);

					if (it instanceof AlignedItem)
					{
						boolean tok = ((AlignedItem) it).isTrailingFlag();

						if (tok == false)
						{
							break;
						}

						extendedMax--;
					}
				}

				max = Math.max(extendedMax, 0);

				int extendedMin = min;

				for (int i = min; i < c; i++)
				{
					View it = (View) target.getView(i);

					if (it instanceof AlignedItem)
					{
						boolean hok = ((AlignedItem) it).isTrailingFlag();

						if (hok == false)
						{
							break;
						}

						extendedMin++;
					}
				}

				min = Math.min(extendedMin, c - 1);

				View it = (View) target.getView(max);
				// first paragraph item

				int itab = it.getStartOffset();

				fillRange(target, max, 0, min, 0);

				// A wrapped edit inside one row first refills only that row. If the row still ends
				// at the same offset, later rows are kept, only the axes whose span changed are
				// invalidated, the repaint target grows, and layout returns early.
				if ((max == min) && cursor.isWrapped())
				{
					AlignedItem p = (AlignedItem) it;
					float nof = p.getStartY() + p.getTopInset() + p.getBottomInset();
					float hof = p.getStartX() + p.getLeftInset() + p.getRightInset();

					int etmo = it.getEndOffset();

					it.replace(0, it.getViewCount(), null);

					if (layoutItem(target, max, itab) == etmo)
					{
						if (it.getPreferredSpan(0) != hof)
						{
							target.invalidateAxisMeasure(0);
						}

						boolean rem = false;

						if (it.getPreferredSpan(1) != nof)
						{
							target.invalidateAxisMeasure(1);
							rem = true;
						}

						cursor.advance();
						adjustRect(target, cursor.getRange(), cursor.getTarget(), max, rem);
						paintLink(target, cursor.getTarget());
						return;
					}
				}

				// Otherwise the range is removed, and the old row now at max becomes the point
				// where new rows may rejoin the old ones. If its first item no longer matches the
				// child the parent item holds at that offset, every row from max on is dropped
				// instead.
				target.replace(max, (min - max) + 1, null);

				View traceItem = null;

				if (target.getViewCount() > max)
				{
					traceItem = (View) target.getView(max);
				}

				if ((traceItem != null) && (traceItem.getViewCount() > 0))
				{
					View c2 = traceItem.getView(0);
					View seq = getParentItem(target);
					int wmo = seq.getViewIndex(c2.getStartOffset(), Position.Bias.Forward);
					boolean found = (wmo > -1) && (seq.getView(wmo) == c2);

					if (found == false)
					{
						target.replace(max, target.getViewCount() - max, null);
						traceItem = null;
					}
				}

				if (itab < 0)
				{
					itab = 0;
				}

				int end = target.getEndOffset();
				int i = max;

				View[] nup = new View[1];

				// New rows are inserted at max until the paragraph end, with the same fallback and
				// progress check as layoutAll. i follows traceItem, which moves up one with each
				// insert, and a new row ending where an old row begins lets the remaining old rows
				// stand.
				for (; itab < end; max++)
				{
					View trb = target.createRenderer();
					nup[0] = trb;
					target.replace(max, 0, nup);

					int next = layoutItem(target, max, itab);

					if (trb.getViewCount() == 0)
					{
						trb.append(findBreak(target, itab, Float.MAX_VALUE, max));
						next = trb.getEndOffset();
					}

					if (next <= itab)
					{
						throw new DrawError("hata");
					}

					itab = next;

					if (traceItem != null)
					{
						i++;
						int trItab = traceItem.getStartOffset();

						if (itab == trItab)
						{
							break;
						}
						else if ((itab > trItab) && ((i + 1) < target.getViewCount()))
						{
							// Old rows that the new end has passed are deleted up to the first one
							// that starts at or after it. Example: a new end of 50 with old rows
							// at 42, 48 and 50 removes two rows and stops.
							int ii = i;

							while (itab > trItab)
							{
								ii++;
								traceItem = (View) target.getView(ii);

								if (traceItem == null)
								{
									break;
								}

								trItab = traceItem.getStartOffset();
							}

							int delCount = ii - i;
							target.replace(i, delCount, null);
							i = ii - delCount;

							if (itab == trItab)
							{
								break;
							}
						}
						else if ((itab > trItab) && (i < target.getViewCount()))
						{
							// remove dirty

							target.replace(i, 1, null);
							traceItem = null;
						}
					}
				}

				paintLink(target, cursor.getRange());

				cursor.advance();
			}
		}

		/**
		 * A BoxPainter also receives the target view; a null rectangle or painter paints nothing.
		 */
		protected void paintLink(BoxGroup target, Rectangle textRange)
		{
			if (textRange != null)
			{
				Panel p = target.getPainter();

				if (p != null)
				{
					if (p instanceof BoxPainter)
					{
						((BoxPainter) p).paintBox(target, textRange.x, textRange.y, textRange.width, textRange.height);
					}
					else
					{
						p.paintRect(textRange.x, textRange.y, textRange.width, textRange.height);
					}

				}
			}
		}

		/**
		 * Grows targetRange, which layoutLine paints next, to cover textRange as mapped through
		 * row targetLine. A zero-size target takes the mapped bounds outright rather than forming
		 * a union with its corner point.
		 */
		protected void adjustRect(BoxGroup target, Rectangle textRange, Rectangle targetRange, int targetLine, boolean resized)
		{
			if (targetRange.contains(textRange) == false)
			{
				// measure along the line axis before the bounds are computed
				target.getPreferredSpan(target.getAxis());

				Shape shape = ParagraphBox.this.computeBounds(targetLine, (Shape) new Rectangle(textRange));
				Rectangle newRect;

				if (shape instanceof Rectangle)
				{
					newRect = (Rectangle) shape;
				}
				else
				{
					newRect = shape.getBounds();
				}

				if (targetRange.contains(newRect) == false)
				{
					if ((targetRange.width == 0) && (targetRange.height == 0))
					{
						targetRange.setBounds(newRect);
					}
					else
					{
						targetRange.add(newRect);
					}

					if (ParagraphBox.this.getOrientation() == 1)
					{
						targetRange.x = textRange.x;
						targetRange.width = textRange.width;

						if (trailingBreak || leadingBreak)
						{
							short inset = ParagraphBox.this.getIndent();
							targetRange.x -= inset;
							targetRange.width += inset;
						}
					}
					else
					{
						targetRange.y = textRange.y;
						targetRange.height = textRange.height;
					}

					// A changed height stretches the target to the far edge of textRange: target y
					// 120 with textRange y 100 and height 40 gives height 20.
					if (resized)
					{
						if (ParagraphBox.this.getOrientation() == 1)
							targetRange.height = (textRange.y + textRange.height) - targetRange.y;
						else
							targetRange.width = (textRange.x + textRange.width) - targetRange.x;
					}

				}

			}
		}

		/**
		 * Turns an event into cursor state: kind 3 for insert, 4 for remove and 2 for change. The
		 * new start and end row indices are merged with the previous ones, so a pending range
		 * grows. Every call, with or without an event, invalidates layout along the paragraph axis
		 * and notifies the target.
		 */
		@Override
		protected void applyTag(BoxGroup target, DocumentEvent tag, Rectangle rect)
		{
			TagScope:
			{
				if (tag != null)
				{
					int index = tag.getOffset();
					DocumentEvent.EventType type = tag.getType();
					int length = tag.getLength();
					int o = cursor.getStartOffset();
					int p = cursor.getEndOffset();

					cursor.reset();

					if (type.equals(DocumentEvent.EventType.INSERT))
					{
						cursor.setKind(3);
					}

					else if (type.equals(DocumentEvent.EventType.REMOVE))
					{
						cursor.setKind(4);

						// a removal of more than one character leaves the range unset
						if (length > 1)
						{
							break TagScope;
						}
					}

					else if (type.equals(DocumentEvent.EventType.CHANGE))
					{
						cursor.setKind(2);
					}

					int minRange = target.getViewIndex(index, Position.Bias.Forward);

					if ((minRange < 0) || (minRange >= target.getViewCount()))
					{
						// no item matches the offset
					}

					else
					{
						if (o >= 0)
						{
							minRange = Math.min(o, minRange);
						}

						int maxRange = target.getViewIndex(index + length, Position.Bias.Forward);

						if ((maxRange >= 0) && (maxRange < target.getViewCount()))
						{
							maxRange = Math.max(p, maxRange);
						}
						else
						{
							maxRange = minRange;
						}

						cursor.setStartOffset(minRange);
						cursor.setEndOffset(maxRange);

						if (type.equals(DocumentEvent.EventType.INSERT))
						{
							// Only a single-character Slot insert records its letter and margin
							// limit. Other inserts use -1, so layoutLine always takes the
							// preceding row.
							if ((length == 1) && (tag instanceof Slot))
							{
								Slot m = (Slot) tag;

								cursor.setIndex(index);
								cursor.setLetter(m.getLetter());
								cursor.setFlag(m.isFlag());
								cursor.setMarginLimit(m.getIndex());
							}
							else
							{
								cursor.setMarginLimit(-1);
							}
						}
					}
				}
				else
				{
					cursor.reset();
				}
			}

			int axis = ParagraphBox.this.getAxis();

			target.invalidateAxisMeasure(axis);

			target.onChildrenChanged(target, axis == 0, axis == 1);

			// The target starts as a zero-size point at the corner of the rectangle, and
			// adjustRect later grows it.
			if (rect != null)
			{
				cursor.setRange(new Rectangle(rect));
				cursor.setTarget(new Rectangle(rect.x, rect.y, 0, 0));
			}
			else
			{
				target.invalidateAxisMeasure(0);
				target.invalidateAxisMeasure(1);
			}
		}

		/**
		 * Fills row gradi from offset stIndex and returns the offset where the row ends. Items are
		 * measured, as tabbed spans along axis 0, and placed while the row span lasts, up to the
		 * paragraph end.
		 */
		@Override
		protected int layoutItem(BoxGroup target, int gradi, int stIndex)
		{
			View seq = target.getView(gradi);
			float pref = target.getRowStart(gradi);
			float miniz = target.getRowSpan(gradi);
			int t = target.getEndOffset();
			TabExpander off = null;

			if (target instanceof TabExpander)
			{
				off = (TabExpander) target;
			}

			getParentItem(target);
			View c = getParentItem(target);
			int capacity = c.getViewCount() + 1;

			ChildList ranges = new ChildList(capacity, 10);

			int axis = target.getFlowAxis();

			int index = stIndex;
			float secpref = pref;
			float secmin = miniz;

			float step = 0;

			while (index < t)
			{
				if (secmin <= 0)
				{
					break;
				}

				View row = findBreak(target, index, secmin, gradi);

				if (row == null)
				{
					break;
				}

				if ((axis == 0) && (row instanceof TabableView))
				{
					step = ((TabableView) row).getTabbedSpan(secpref, off);
				}
				else
				{
					step = row.getPreferredSpan(axis);
				}

				secmin -= step;
				secpref += step;

				ranges.add(row);
				index = row.getEndOffset();
			}

			// On overflow the row walks back over TextBox2 items, giving back each width, to the
			// nearest item that has a trailing space and now fits, and the row is cut after it.
			// Example: span 100 with widths 40, 30 and 50 leaves -20; giving back 50 leaves 30, so
			// a trailing space on the 30 item ends the row there.
			if (secmin < 0)
			{
				int cr = ranges.size() - 1;

				AllLineLoop:
				{
					if (cr > 0)
					{
						float ws = secpref - step;
						float w = 0;

						for (; cr >= 0; cr--)
						{
							View last = (View) ranges.get(cr);

							if (!(last instanceof TextBox2))
								break;

							TextBox2 textV = (TextBox2) last;

							if ((secmin >= 0) && textV.hasTrailingSpace())
							{
								textV.getEndOffset();
								break AllLineLoop;
							}

							if (textV instanceof TabableView)
								w = ((TabableView) textV).getTabbedSpan(ws, off);
							else
								w = textV.getPreferredSpan(0);

							ws -= w;

							secmin += w;
						}
					}

					cr = -1;
				}

				// A non-text item, no fitting break, or a single item keeps every item, and
				// adjustChild receives the original span and start.
				if ((cr > -1) && (cr < ranges.size() - 1))
				{
					cr++;
					ranges.truncate(cr);
					ranges.applyChildren(seq, 0);
				}

				else
				{
					ranges.applyChildren(seq, 0);
					adjustChild(target, gradi, miniz, pref);
				}

				ranges.clear();

				return (seq.getEndOffset());
			}

			if (ranges.size() == 0)
			{
				View extra = findBreak(target, index, Float.MAX_VALUE, gradi);

				if (extra != null)
				{
					seq.append(extra);
				}
			}

			ranges.applyChildren(seq, 0);

			return (seq.getEndOffset());
		}

		/**
		 * The child holding startIndex is returned whole when it begins there, otherwise as a
		 * fragment from startIndex to its end.
		 */
		protected View findBreak(BoxGroup target, int startIndex, float min, int gradi)
		{
			View par = getParentItem(target);
			int seqpos = par.getViewIndex(startIndex, Position.Bias.Forward);
			View extendedItem = par.getView(seqpos);

			if (startIndex == extendedItem.getStartOffset())
			{
				return (extendedItem);
			}

			return (extendedItem.createFragment(startIndex, extendedItem.getEndOffset()));

		}

	}

}
