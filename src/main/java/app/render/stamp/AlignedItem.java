/*
 * Lays out one row of a paragraph as a horizontal box whose parent is a BoxGroup that supplies
 * justification, indents, spacing and row widths. Child spans come from their preferred widths,
 * with the rounding carried from child to child. In justified rows other than the group's last,
 * the free width goes to the bullet and single-space children so that the row reaches the group's
 * row span. Row insets grow with the group's spacing times ScaledRenderer.spacingUnit, and the
 * group's first child takes the first-line indent. Each drawRange call refreshes three cached
 * markers from the views passed in: a trailing-space box index, a FloatItem index and a
 * sliced-text flag.
 */
package app.render.stamp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import app.layout.render.BoundsHolder;
import app.layout.render.BoxGroup;
import app.util.codec.ParseUtil;

public class AlignedItem extends RangedRenderer implements BoundsHolder.Painter {
    /**
     * Set once a sliced TextBox2 appears in a drawn range, and cleared only when a range ends at
     * the last child index; resetFields does not reset it.
     */
    protected boolean trailingFlag;
    /**
     * Index, within the views array of a drawRange call, of that array's first FloatItem; it is -1
     * after resetFields or when the cached index fell inside the drawn range and no match was
     * found.
     */
    protected int floatIndex;
    /**
     * Follows the same scheme as floatIndex, for the first TextBox2 that reports a trailing space.
     */
    protected int leadingIndex;

    public AlignedItem(Element element, int axis) {
        super(element, axis);
    }

    public int getStartX() {
        return this.firstSize;
    }

    public int getStartY() {
        return this.secondSize;
    }

    /**
     * The sizing and inset methods cast through this, so a row must sit directly inside a BoxGroup
     * before they run; only getLeftInset checks for a null parent first.
     */
    protected BoxGroup getGroup() {
        return (BoxGroup)this.getParent();
    }

    public boolean isTrailingFlag() {
        return this.trailingFlag;
    }

    public void paint(Graphics graphics, Shape shape) {
        super.paint(graphics, shape);
    }

    /**
     * The three updates do not depend on each other; each uses start and end only to decide
     * whether its cached value is stale before it scans views.
     */
    protected void drawRange(int start, int end, View[] views) {
        this.updateLeadingIndex(start, end, views);
        this.updateFloatIndex(start, end, views);
        this.updateTrailingFlag(start, end, views);
    }

    /**
     * A cached index inside [start, end) is dropped first. Then, if there is no cached index or it
     * is at or past start, views is scanned from 0 and the first match wins. For example, a cached
     * 5 with start 2 and end 4 survives the first test but is still rescanned, while a cached 1
     * with start 2 is kept. If the scan finds nothing, the old value or -1 remains.
     */
    protected void updateLeadingIndex(int start, int end, View[] views) {
        if (this.leadingIndex >= start && this.leadingIndex < end) {
            this.leadingIndex = -1;
        }

        if (this.leadingIndex < 0 || this.leadingIndex >= start) {
            if (views != null) {
                for(int index = 0; index < views.length; ++index) {
                    if (views[index] instanceof TextBox2 && ((TextBox2)views[index]).hasTrailingSpace()) {
                        this.leadingIndex = index;
                        break;
                    }
                }

            }
        }
    }

    /**
     * Works like updateLeadingIndex with FloatItem as the match, so both indices follow the same
     * staleness rules.
     */
    protected void updateFloatIndex(int start, int end, View[] views) {
        if (this.floatIndex >= start && this.floatIndex < end) {
            this.floatIndex = -1;
        }

        if (this.floatIndex < 0 || this.floatIndex >= start) {
            if (views != null) {
                for(int index = 0; index < views.length; ++index) {
                    if (views[index] instanceof FloatItem) {
                        this.floatIndex = index;
                        break;
                    }
                }

            }
        }
    }

    /**
     * Unlike the index updates, this scan runs on every call and can only set the flag; the only
     * reset happens when end equals the index of the last child.
     */
    protected void updateTrailingFlag(int start, int end, View[] views) {
        if (this.trailingFlag && end == this.getViewCount() - 1) {
            this.trailingFlag = false;
        }

        if (views != null) {
            for(int index = 0; index < views.length; ++index) {
                if (views[index] instanceof TextBox2 && ((TextBox2)views[index]).isSliced()) {
                    this.trailingFlag = true;
                    break;
                }
            }

        }
    }

    /**
     * An empty row reports start Integer.MAX_VALUE and end 0, so no position falls inside it and
     * getViewIndexAtPosition returns -1 without looping.
     */
    public int getEndOffset() {
        return this.getViewCount() > 0 ? this.getView(this.getViewCount() - 1).getEndOffset() : 0;
    }

    public int getStartOffset() {
        return this.getViewCount() > 0 ? this.getView(0).getStartOffset() : Integer.MAX_VALUE;
    }

    /**
     * Only the horizontal axis depends on justification: 0 is left, 1 is centre and 2 is right.
     * Value 3 counts as left because justified rows are already sized to the full row span. Any
     * other value, and the vertical axis, use the superclass.
     */
    public float getAlignment(int axis) {
        if (axis == 0) {
            this.getParent();
            int justification = this.getGroup().getJustification();
            if (justification == 0) {
                return 0.0F;
            }

            if (justification == 1) {
                return 0.5F;
            }

            if (justification == 2) {
                return 1.0F;
            }

            if (justification == 3) {
                return 0.0F;
            }
        }

        return super.getAlignment(axis);
    }

    /**
     * Minimum and maximum both return the preferred span, so the enclosing box never stretches or
     * shrinks a row; width changes come only from layoutMajorAxis.
     */
    public float getMaximumSpan(int axis) {
        return super.getPreferredSpan(axis);
    }

    public float getMinimumSpan(int axis) {
        return super.getPreferredSpan(axis);
    }

    /**
     * Half of spacing times spacingUnit is added here and the other half in getTopInset, so the
     * row grows by the full amount. With spacing 1.5 and unit 12, each side gains 9, 18 in all. A
     * unit of 0 or less adds nothing, and the float sum is truncated before the short cast.
     */
    public short getBottomInset() {
        short inset = super.getBottomInset();
        float spacing = this.getGroup().getSpacing();
        if (spacing > 0.0F) {
            int unit = ScaledRenderer.spacingUnit;
            inset = (short)((int)((float)inset + spacing * (float)(unit <= 0 ? 0 : unit) / 2.0F));
        }

        return inset;
    }

    /**
     * The group's first child gets the first-line indent and every later row gets the ordinary
     * line indent, added to the superclass left inset. A detached row uses only the superclass
     * inset.
     */
    public short getLeftInset() {
        int indent = 0;
        View parent = this.getParent();
        if (parent != null) {
            if (this == parent.getView(0)) {
                indent = this.getGroup().getFirstLineIndent();
            } else {
                indent = this.getGroup().getLineIndent();
            }
        }

        indent += super.getLeftInset();
        return (short)indent;
    }

    /**
     * Searches from the last child backwards and returns the first child whose [start, end)
     * contains position; positions outside the row's own range skip the search.
     */
    protected int getViewIndexAtPosition(int position) {
        if (position >= this.getStartOffset() && position < this.getEndOffset()) {
            for(int index = this.getViewCount() - 1; index >= 0; --index) {
                View child = this.getView(index);
                if (position >= child.getStartOffset() && position < child.getEndOffset()) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Setting both indices to -1 marks them unknown, so the next drawRange call rescans.
     */
    protected void resetFields() {
        super.resetFields();
        this.leadingIndex = -1;
        this.floatIndex = -1;
    }

    /**
     * Rows have no attributes of their own; they report the parent's set, or null while detached.
     */
    public AttributeSet getAttributes() {
        View parent = this.getParent();
        return parent != null ? parent.getAttributes() : null;
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        int count = this.getViewCount();
        int layoutAxis = this.getAxis();
        float stretchRemainder = 0.0F;
        float roundRemainder = 0.0F;
        float totalSpan = 0.0F;
        int offset = 0;

        // Each span is floored and the fractional parts are carried, adding one pixel whenever the
        // carry passes 0.5, so the offsets never drift more than half a pixel from the true sum.
        // Preferred spans of 10.4, 10.4 and 10.4 become 10, 11 and 10 (the carry goes 0.4, then
        // 0.8 down to -0.2, then 0.2), giving 31 against 31.2. totalSpan keeps the unrounded sum.
        for(int index = 0; index < count; ++index) {
            float span = this.getView(index).getPreferredSpan(layoutAxis);
            spans[index] = (int)Math.floor((double)span);
            roundRemainder += span - (float)spans[index];
            if (roundRemainder > 0.5F) {
                ++spans[index];
                --roundRemainder;
            }

            offsets[index] = offset;
            offset += spans[index];
            totalSpan += span;
        }

        View parent = this.getParent();
        if (parent instanceof BoxGroup) {
            BoxGroup group = (BoxGroup)parent;
            // Justified rows (except the last) spread the free width over their stretchable items.
            if (group.getJustification() == 3 && parent.getView(parent.getViewCount() - 1) != this) {
                int rowIndex = group.getRowIndex(this);
                int stretchCount = 0;

                // Children for which isFixedItem holds are the stretch points; their width is
                // removed from totalSpan, so totalSpan counts only the width the other children
                // use.
                for(int index = 0; index < count; ++index) {
                    View child = this.getView(index);
                    if (this.isFixedItem(child)) {
                        ++stretchCount;
                        totalSpan -= child.getPreferredSpan(0);
                    }
                }

                // Stretch items at the end of the row are not counted, so trailing spaces get no
                // extra width; if no stretch items remain, the first-stage layout stands.
                int last = count - 1;
                for(int index = last; index >= 0 && this.isFixedItem(this.getView(index)); --index) {
                    --stretchCount;
                }

                if (stretchCount == 0) {
                    return;
                }

                // Leading stretch items collapse to zero span at offset 0 and are not counted
                // either; start ends at the first child after them.
                int start = -1;
                for(int index = 0; index < count && this.isFixedItem(this.getView(index)); ++index) {
                    --stretchCount;
                    spans[index] = 0;
                    offsets[index] = 0;
                    start = index;
                }

                ++start;
                // The extra width is split evenly. For example, a row span of 100 holding word 30,
                // space 4, word 30, space 4 and word 20 gives totalSpan 80, two stretch spaces and
                // a share of 10. The offsets become 0, 30, 40, 70 and 80, so the last word ends at
                // 100.
                float extra = group.getRowSpan(rowIndex) - totalSpan;
                float share;
                if (stretchCount > 0) {
                    share = extra / (float)stretchCount;
                } else if (start >= last) {
                    share = 0.0F;
                } else {
                    share = extra / (float)(count - start - 1);
                }

                // Each stretch span gets the whole part of the share, and the fraction is carried
                // as in the first stage, except that here it rounds up at exactly 0.5.
                int whole = (int)Math.floor((double)share);

                float position;
                for(position = 0.0F; start < count; ++start) {
                    if (this.isFixedItem(this.getView(start))) {
                        stretchRemainder += share - (float)whole;
                        spans[start] = whole;
                        if (stretchRemainder >= 0.5F) {
                            ++spans[start];
                            --stretchRemainder;
                        }

                        // Once the last counted stretch item is placed, the remaining children are
                        // laid end to end after it and the method returns.
                        if (--stretchCount == 0) {
                            offsets[start] = (int)position;
                            float next = (float)(spans[start] + offsets[start]);

                            while(++start < count) {
                                offsets[start] = (int)next;
                                next = (float)(spans[start] + offsets[start]);
                            }

                            return;
                        }
                    }

                    offsets[start] = (int)position;
                    position = (float)(spans[start] + offsets[start]);
                }
            }
        }

    }

    /**
     * Adds the other half of the spacing, using the same formula as getBottomInset.
     */
    public short getTopInset() {
        short inset = super.getTopInset();
        float spacing = this.getGroup().getSpacing();
        if (spacing > 0.0F) {
            int unit = ScaledRenderer.spacingUnit;
            inset = (short)((int)((float)inset + spacing * (float)(unit <= 0 ? 0 : unit) / 2.0F));
        }

        return inset;
    }

    /**
     * True for bullets, and for text boxes that cover exactly one character whose measured first
     * character is a space; layoutMajorAxis widens these when justifying.
     */
    protected boolean isFixedItem(View view) {
        Element element = view.getElement();
        if (view instanceof BulletRenderer) {
            return true;
        } else {
            if (view instanceof TextBox2) {
                int length = element.getEndOffset() - element.getStartOffset();
                if (length == 1 && ParseUtil.isSpace(((TextBox2)view).measureRange(element.getStartOffset(), element.getEndOffset()).first())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The vertical axis is aligned on a shared baseline, both for placement here and for the size
     * requirements below.
     */
    protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        this.baselineLayout(targetSpan, axis, offsets, spans);
    }

    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements requirements) {
        return this.baselineRequirements(axis, requirements);
    }

    /**
     * A justified row other than the group's last has its minimum, preferred and maximum all set
     * to the group's row span, which lets layoutMajorAxis spread the remainder; the last row keeps
     * its natural width.
     */
    protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements requirements) {
        requirements = super.calculateMajorAxisRequirements(axis, requirements);
        View parent = this.getParent();
        if (parent instanceof BoxGroup) {
            BoxGroup group = (BoxGroup)parent;
            if (group.getJustification() == 3) {
                if (parent.getView(parent.getViewCount() - 1) == this) {
                    return requirements;
                }

                int rowIndex = group.getRowIndex(this);
                int rowSpan = (int)(float)group.getRowSpan(rowIndex);
                requirements.preferred = rowSpan;
                requirements.maximum = rowSpan;
                requirements.minimum = rowSpan;
            }
        }

        return requirements;
    }

    public void paintBounds(Graphics2D graphics, Rectangle bounds) {
    }

    /**
     * The factory is ignored, so no children are built from the element when this view loads.
     */
    protected void loadChildren(ViewFactory factory) {
    }
}
