/*
 * Lays out child views along a chosen major axis and a cross axis, as a Swing box view with its
 * own size bookkeeping. Major-axis requirements are the sums of the children's spans, and
 * cross-axis requirements are the largest child spans; both are cached in SizeRequirements objects
 * guarded by firstValid and secondValid. Per-child offsets and spans live in parallel arrays
 * guarded by firstDone and secondDone. setSize recomputes these arrays when a size changes and
 * pushes the results to the children. replace, preferenceChanged and onToggled clear the flags, so
 * the next size query or setSize recomputes the affected axis.
 */
package app.layout.render;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import app.document.table.ReportDocument;
import app.view.Panel;




public class WeightedLayout extends BaseLayout implements ToggleListener, Selectable, FormatSupport, Scrollable {
    /**
     * Inner size along the major axis as last given to setSize; secondSize holds the cross-axis
     * size.
     */
    protected int firstSize;
    protected int secondSize;
    /**
     * True while firstInfo and secondInfo match the current children; ensureComputed rebuilds
     * whichever is false.
     */
    protected boolean firstValid;
    protected boolean secondValid;
    protected SizeRequirements firstInfo;
    protected SizeRequirements secondInfo;
    /**
     * True while firstOffsets and firstSpans hold a layout for firstSize; secondDone does the same
     * for the cross-axis arrays.
     */
    protected boolean firstDone;
    /**
     * Per-child arrays indexed like getView; replace resizes them to the child count.
     */
    protected int[] firstOffsets;
    protected int[] firstSpans;
    protected boolean secondDone;
    protected int[] secondOffsets;
    protected int[] secondSpans;
    protected int pendingIndex;
    /**
     * One rectangle reused by paint for every child, so paintChild receives the same object each
     * time.
     */
    protected Rectangle tempRect;
    /**
     * Major axis: 0 places children side by side along X, 1 stacks them along Y. getAxis returns
     * this value, not the Y axis that BaseLayout passes to BoxView.
     */
    protected int axis;

    public WeightedLayout(Element parent, int dir) {
        super(parent);
        this.axis = dir;
        initialize();
    }

    /**
     * Brings stale requirements and stale layout up to date in one pass using the stored firstSize
     * and secondSize. Unlike ensureComputed and setSize, it leaves the valid and done flags
     * unchanged.
     */
    public void recalculate() {
        if (!firstValid) {
            firstInfo = this.computeAverage(getAxis(), firstInfo);
        }

        if (!secondValid) {
            secondInfo = this.computeMax(getOtherAxis(), secondInfo);
        }
        // firstinfo ve secondinfo icindeki cell lerin offset, size bilgileri
        // firstSpans,firstOffsets,secondSpans,secondOffsets yukarıdaki değerlere tekabul edecek şekilde çıkartıklıyor.
        if (!firstDone) {
            this.distributeExtra(firstSize, getAxis(), firstOffsets, firstSpans);
        }
        if (!secondDone) {
            this.computeSpans(secondSize, getOtherAxis(), secondOffsets, secondSpans);
        }
    }

    /**
     * Pushes the computed spans to each child. The arrays must have getViewCount entries, which
     * replace ensures; with a vertical major axis the arguments swap so the first spans become
     * heights.
     */
    void layoutChildren() {
        int i2 = getViewCount();
        if (axis == 0) {        // Yanyana itemlerin boyutlanmasi
            for (int i1 = 0; i1 < i2; i1++) {
                getView(i1).setSize(firstSpans[i1], secondSpans[i1]);
            }
        } else {                                                                        // ustaltaya itemlerin boyutlanmasi
            for (int i1 = 0; i1 < i2; i1++) {
                getView(i1).setSize(secondSpans[i1], firstSpans[i1]);
            }
        }
    }

    protected void paintChild(Graphics g, Rectangle r, int i1) {
        getView(i1).paint(g, r);
    }

    /**
     * Lays children end to end along axis i2 so that their spans add up to target i1. Each child
     * starts at its preferred span. The gap between the target and the total preferred span is
     * then shared out in proportion to each child's room to grow (maximum minus preferred) or room
     * to shrink (preferred minus minimum).
     */
    protected void distributeExtra(int i1, int i2, int[] ai1, int[] ai2) {
        int i5 = getViewCount();
        int i6 = 0;
        long l1 = 0L;
        long l2 = 0L;
        long l3 = 0L;
        for (int i9 = 0; i9 < i5; i9++) {
            View item = getView(i9);
            ai2[i9] = (int) item.getPreferredSpan(i2);
            l1 += ai2[i9];
            l2 += item.getMinimumSpan(i2);
            l3 += item.getMaximumSpan(i2);
        }

        // The factor f1 is the gap divided by the total room, clamped to [-1, 1]. Example:
        // preferred 50 and 30, maxima 100 and 30, target 105 gives gap 25, room 50 and factor 0.5.
        // That yields spans 75 and 30 and offsets 0 and 75; zero room keeps all spans at
        // preferred.
        long l4 = (long) i1 - l1;
        float f1 = 0.0F;
        if (l4 != 0L) {
            float f2;
            if (l4 > 0L) {
                f2 = (float) (l3 - l1);
            } else {
                f2 = (float) (l1 - l2);
            }
            if (f2 != 0.0F) {
                f1 = (float) l4 / f2;
                f1 = Math.max(Math.min(f1, 1.0F), -1F);
            }
        }
        int j2 = 0;
        for (; i6 < i5; i6++) {
            View item1 = getView(i6);
            ai1[i6] = j2;
            float f2;
            if (f1 > 0.0F) {
                f2 = (int) item1.getMaximumSpan(i2) - ai2[i6];
            } else {
                f2 = ai2[i6] - (int) item1.getMinimumSpan(i2);
            }
            f2 *= f1;
            // Rounds half away from zero.
            int i8 = (int) (f2 + ((double) f2 >= 0.0D ? 0.5F : -0.5F));
            ai2[i6] += i8;
            // The running offset is capped at Integer.MAX_VALUE, so huge spans cannot wrap
            // negative.
            j2 = (int) Math.min((long) j2 + (long) ai2[i6], 0x7fffffffL);
        }
    }

    @Override
    public void setSize(float f1, float f2) {
        // Strips the insets so firstSize and secondSize are inner sizes.
        setBounds((int) (f1 - (float) getLeftInset() - (float) getRightInset()), (int) (f2 - (float) getTopInset() - (float) getBottomInset()));
    }

    @Override
    public boolean isScrollable(int i1) {
        // Any axis other than the major one reads the cross-axis flag.
        if (i1 == axis) {
            return firstDone;
        } else {
            return secondDone;
        }
    }

    @Override
    public void scrollTo(int i1) {
        // Lays the axis out at its preferred size, not at the size last given to setSize.
        if (i1 == axis) {
            layoutFirst();
        } else {
            layoutSecond();
        }
    }

    protected int getOffset(int i1, int i2) {
        if (i1 == axis) {
            return firstOffsets[i2];
        } else {
            return secondOffsets[i2];
        }
    }

    protected int getSpan(int i1, int i2) {
        if (i1 == axis) {
            return firstSpans[i2];
        } else {
            return secondSpans[i2];
        }
    }

    @Override
    public void paint(Graphics g, Shape renc) {
        Rectangle r = null;
        if (renc instanceof Rectangle) {
            r = (Rectangle) renc;
        } else {
            r = renc.getBounds();
        }
        int i2 = getViewCount();
        // Children are placed from the inner corner: the allocation origin plus the left and top
        // insets.
        int curW = r.x + getLeftInset();//inset.left
        int curH = r.y + getTopInset();//inset.top
        final Rectangle cd = g.getClipBounds();
        int r_x2 = r.x + r.width;
        int r_y2 = r.y + r.height;
        for (int i = 0; i < i2; i++) {
            if (ReportDocument.debugMode) {
                // deliberate failure while debugging
                int crash = 1 / 0;
            }
            tempRect.x = curW + getOffset(0, i);
            tempRect.y = curH + getOffset(1, i);
            tempRect.width = getSpan(0, i);
            tempRect.height = getSpan(1, i);
            boolean out_of_range = false;
            // BoundsHolder.Painter views are never out of range, so they always reach the clip
            // test below.
            if (!(getView(i) instanceof BoundsHolder.Painter)) {
                if (tempRect.x >= r_x2 || tempRect.y >= r_y2) {
                    out_of_range = true;
                }
            }

            if (out_of_range) {
                // Offsets only grow along the major axis. Once a child starts past the far edge on
                // that axis, no later child can be visible, so the loop stops; a child starting
                // exactly on the edge is skipped without stopping the loop.
                if ((axis == 0 && tempRect.x > r_x2) || (axis == 1 && tempRect.y > r_y2)) {
                    break;
                }
                if (getElement().getName().equals("table")) {
                    System.out.println("child " + i + " of " + getElement().getName() + " is out of parent span..");
                }

            } else {
                tempRect.width = Math.min(r_x2 - tempRect.x, tempRect.width);
                tempRect.height = Math.min(r_y2 - tempRect.y, tempRect.height);
                // An empty rectangle intersects nothing, so Painters with zero width or height are
                // painted explicitly.
                if (tempRect.intersects(cd) || ((getView(i) instanceof BoundsHolder.Painter) && (tempRect.width == 0 || tempRect.height == 0))) {
                    paintChild(g, tempRect, i);
                }
            }
        }
    }

    @Override
    public Shape getChildAllocation(int i1, Shape renc) {
        if (renc != null) {
            renc = super.getChildAllocation(i1, renc);
            // Until both axes are laid out, an allocation of 0 by 0 means the child has no layout
            // yet, so null is returned.
            if (renc != null && !isComplete()) {
                Rectangle r = null;
                if (renc instanceof Rectangle) {
                    r = (Rectangle) renc;
                } else {
                    r = renc.getBounds();
                }

                if (r.width == 0 && r.height == 0) {
                    renc = null;
                }
            }
            return renc;
        } else {
            return null;
        }
    }

    @Override
    protected void childAllocation(int i1, Rectangle r) {
        r.x += getOffset(0, i1);
        r.y += getOffset(1, i1);
        r.width = getSpan(0, i1);
        r.height = getSpan(1, i1);
    }

    /**
     * Places children across axis i2 so that each child's alignment point sits at this view's own
     * alignment point within target i1.
     */
    protected void computeSizes(int i1, int i2, int[] ai1, int[] ai2) {
        int i3 = i1;
        // i1 becomes the room before the alignment point and i3 the room after it; target 100 at
        // alignment 0.5 gives 50 and 50.
        i1 = (int) ((float) i1 * getAlignment(i2));
        i3 -= i1;
        int i4 = getViewCount();
        for (int i9 = 0; i9 < i4; i9++) {
            View item = getView(i9);
            float f1 = item.getAlignment(i2);

            int size = 0;
            if (item.getResizeWeight(i2) > 0) {
                int i5 = (int) item.getMinimumSpan(i2);
                int i6 = (int) item.getMaximumSpan(i2);

                if (f1 == 0.0F) {
                    size = Math.max(Math.min(i6, i3), i5);
                } else if (f1 == 1.0F) {
                    size = Math.max(Math.min(i6, i1), i5);
                } else {
                    // A child at alignment f1 needs size*f1 before the point and size*(1-f1) after
                    // it, so the largest size that fits is the smaller of i1/f1 and i3/(1-f1).
                    // With 50 and 50 at f1 = 0.5 that is 100, which is then clamped to the child's
                    // minimum and maximum.
                    int i7 = (int) ((float) i1 / f1);
                    int i8 = (int) ((float) i3 / (1.0F - f1));
                    size = Math.max(Math.min(i6, Math.min(i7, i8)), i5);
                }
            } else {
                size = (int) item.getPreferredSpan(i2);
            }

            // The offset puts the child's alignment point at i1: span 80 at alignment 0.5 with i1
            // = 50 starts at 10.
            ai1[i9] = i1 - (int) ((float) size * f1);
            ai2[i9] = size;
        }
    }

    /**
     * Cross-axis requirements: minimum and preferred are the largest child values. The maximum
     * stays Integer.MAX_VALUE because it starts there and only takes larger values; a fresh info
     * object gets alignment 0.5.
     */
    protected SizeRequirements computeMax(int i1, SizeRequirements info) {
        int i2 = getViewCount();
        int i3 = 0;
        long l1 = 0L;
        int i6 = 0x7fffffff;
        for (int i7 = 0; i7 < i2; i7++) {
            View item = getView(i7);
            int i5 = (int) item.getMinimumSpan(i1);
            i3 = Math.max(i5, i3);
            i5 = (int) item.getPreferredSpan(i1);
            l1 = Math.max((long) i5, l1);
            i5 = (int) item.getMaximumSpan(i1);
            i6 = Math.max(i5, i6);
        }

        if (info == null) {
            info = new SizeRequirements();
            info.alignment = 0.5F;
        }

        info.preferred = (int) l1;
        info.minimum = i3;
        info.maximum = i6;
        return info;
    }

    @Override
    public void preferenceChanged(View item, boolean flag1, boolean flag2) {
        // Maps the width and height flags onto the major and cross axes; with axis 0, flag1
        // (width) is the major one.
        boolean flag3 = axis == 0 ? flag1 : flag2;
        boolean flag4 = axis == 0 ? flag2 : flag1;
        // Clears both the cached requirements and the layout for each changed axis before the
        // superclass handles the change.
        if (flag3) {
            firstValid = firstDone = false;
        }
        if (flag4) {
            secondValid = secondDone = false;
        }
        super.preferenceChanged(item, flag1, flag2);
    }

    /**
     * Major-axis requirements: the sums of the children's minimum, preferred and maximum spans, at
     * alignment 0.5.
     */
    protected SizeRequirements computeAverage(int i1, SizeRequirements si) {
        int i2 = getViewCount();
        float f1 = 0.0F;
        float f2 = 0.0F;
        float f3 = 0.0F;
        for (int i3 = 0; i3 < i2; i3++) {
            View cell = getView(i3);
            f1 += cell.getMinimumSpan(i1);
            f2 += cell.getPreferredSpan(i1);
            f3 += cell.getMaximumSpan(i1);
        }

        if (si == null) {
            si = new SizeRequirements();
        }

        si.alignment = 0.5F;
        // The sums are floats, and Java's float-to-int cast saturates, so a total beyond
        // Integer.MAX_VALUE becomes Integer.MAX_VALUE rather than wrapping.
        si.minimum = (int) f1;
        si.preferred = (int) f2;
        si.maximum = (int) f3;
        return si;
    }

    // Splits each child's spans at its alignment point and combines both sides.
    protected SizeRequirements computeAligned(int i1, SizeRequirements info) {
        SizeRequirements below = new SizeRequirements();
        SizeRequirements above = new SizeRequirements();
        if (info == null) {
            info = new SizeRequirements();
        }
        info.alignment = 0.5F;
        int i2 = getViewCount();
        for (int i3 = 0; i3 < i2; i3++) {
            View item = getView(i3);
            float f1 = item.getAlignment(i1);
            int pref = (int) item.getPreferredSpan(i1);
            int prefBelow = (int) (pref * f1);
            int prefAbove = pref - prefBelow;
            below.preferred = Math.max(prefBelow, below.preferred);
            above.preferred = Math.max(prefAbove, above.preferred);
            // Only children with a resize weight contribute their own minimum and maximum; fixed
            // children count their preferred split for all three values.
            if (item.getResizeWeight(i1) > 0) {
                int min = (int) item.getMinimumSpan(i1);
                int minBelow = (int) (min * f1);
                below.minimum = Math.max(minBelow, below.minimum);
                above.minimum = Math.max(min - minBelow, above.minimum);
                int max = (int) item.getMaximumSpan(i1);
                int maxBelow = (int) (f1 * max);
                below.maximum = Math.max(maxBelow, below.maximum);
                above.maximum = Math.max(max - maxBelow, above.maximum);
            } else {
                below.minimum = Math.max(prefBelow, below.minimum);
                above.minimum = Math.max(prefAbove, above.minimum);
                below.maximum = Math.max(prefBelow, below.maximum);
                above.maximum = Math.max(prefAbove, above.maximum);
            }
        }
        info.preferred = (int) Math.min((long) below.preferred + above.preferred, 0x7fffffffL);
        if (info.preferred > 0) {
            // Example: preferred 40 at alignment 0.5 (20 below, 20 above) and 30 at alignment 1.0
            // (30 below, 0 above) give below 30, above 20, preferred 50 and alignment 0.6.
            info.alignment = (float) below.preferred / info.preferred;
        }
        if (info.alignment == 0.0F) {
            info.minimum = above.minimum;
            info.maximum = above.maximum;
        } else if (info.alignment == 1.0F) {
            info.minimum = below.minimum;
            info.maximum = below.maximum;
        } else {
            // Between the two ends, each side is scaled back up to a whole span; the minimum takes
            // the larger result and the maximum the smaller.
            info.minimum = Math.max((int) (below.minimum / info.alignment), (int) (above.minimum / (1.0F - info.alignment)));
            info.maximum = Math.min((int) (below.maximum / info.alignment), (int) (above.maximum / (1.0F - info.alignment)));
        }
        return info;
    }

    @Override
    public float getAlignment(int i1) {
        ensureComputed(i1);
        if (i1 == axis) {
            return firstInfo.alignment;
        } else {
            return secondInfo.alignment;
        }
    }

    @Override
    public float getMaximumSpan(int i1) {
        // Adds the insets along that axis to the cached requirement: left and right for axis 0,
        // top and bottom otherwise. The minimum and preferred getters below work the same way.
        float f1 = 0.0F;
        ensureComputed(i1);
        if (i1 == 0) {
            f1 += getLeftInset() + getRightInset();
        } else {
            f1 += getTopInset() + getBottomInset();
        }
        if (i1 == axis) {
            f1 += firstInfo.maximum;
        } else {
            f1 += secondInfo.maximum;
        }
        return f1;
    }

    @Override
    public float getMinimumSpan(int i1) {
        float f1 = 0.0F;
        ensureComputed(i1);
        if (i1 == 0) {
            f1 += getLeftInset() + getRightInset();
        } else {
            f1 += getTopInset() + getBottomInset();
        }
        if (i1 == axis) {
            f1 += firstInfo.minimum;
        } else {
            f1 += secondInfo.minimum;
        }
        return f1;
    }

    @Override
    public float getPreferredSpan(int i1) {
        float f1 = 0.0F;
        ensureComputed(i1);
        if (i1 == 0) {
            f1 += getLeftInset() + getRightInset();
        } else {
            f1 += getTopInset() + getBottomInset();
        }
        if (i1 == axis) {
            f1 += firstInfo.preferred;
        } else {
            f1 += secondInfo.preferred;
        }
        return f1;
    }

    public int getAxis() {
        return axis;
    }

    /**
     * Returns the stored size of whichever axis is vertical, plus the top inset minus the bottom
     * inset.
     */
    public int getHeight() {
        if (axis == 1) {
            return firstSize + (getTopInset() - getBottomInset());
        }
        return secondSize + (getTopInset() - getBottomInset());
    }

    /**
     * Returns the hosting Panel's model, or null when the container is absent or is not a Panel.
     */
    public View getModel() {
        Component container = getContainer();
        if (container instanceof Panel) {
            return ((Panel) container).getModel();
        }
        return null;
    }

    protected int getOtherAxis() {
        return getAxis() == 0 ? 1 : 0;
    }

    public int getWidth() {
        if (axis == 0) {
            return firstSize + (getLeftInset() - getRightInset());
        } else {
            return secondSize + (getLeftInset() - getRightInset());
        }
    }

    /**
     * Runs from the constructor, so an overriding onInit runs before subclass field initializers.
     * resetFields comes first so the hook sees empty arrays and cleared flags.
     */
    protected void initialize() {
        resetFields();
        onInit();
    }

    protected boolean isComplete() {
        return firstDone && secondDone;
    }

    protected void onInit() {
    }

    /**
     * Weight 1 when the axis's requirements allow any change from preferred; 0 when minimum,
     * preferred and maximum are all equal.
     */
    @Override
    public int getResizeWeight(int i1) {
        ensureComputed(i1);
        if (i1 == axis) {
            if (!(firstInfo.preferred == firstInfo.minimum && firstInfo.preferred == firstInfo.maximum)) {
                return 1;
            }
        } else if (!(secondInfo.preferred == secondInfo.minimum && secondInfo.preferred == secondInfo.maximum)) {
            return 1;
        }
        return 0;
    }

    /**
     * Marks all requirements and layouts stale. Only a true toggle is forwarded, and only to
     * children that are ToggleListeners.
     */
    @Override
    public void onToggled(boolean flag1) {
        firstValid = secondValid = firstDone = secondDone = false;
        if (flag1) {
            int i1 = getViewCount();
            for (int i2 = 0; i2 < i1; i2++) {
                View gan = getView(i2);
                if (gan instanceof ToggleListener) {
                    ToggleListener listener = ((ToggleListener) gan);
                    listener.onToggled(flag1);
                }
            }
        }
    }

    /**
     * Rebuilds the children from the element through the view factory; nothing happens when there
     * is no factory.
     */
    public void refresh() {
        resolveChildren(getViewFactory());
    }

    /**
     * Accepts only axes 0 and 1. Sums the major axis and maximizes the cross axis, each only while
     * its valid flag is false; the done flags are untouched.
     */
    void ensureComputed(int i1) {
        if (i1 != 0 && i1 != 1) {
            throw new IllegalArgumentException("hata" + i1);
        }

        if (i1 == axis) {
            if (!firstValid) {
                firstInfo = this.computeAverage(i1, firstInfo);
                firstValid = true;
            }
        } else if (!secondValid) {
            secondInfo = this.computeMax(i1, secondInfo);
            secondValid = true;
        }

    }

    /**
     * After BoxView replaces the children, the four per-child arrays are rebuilt to the new child
     * count. Both axes are marked stale so their values are recomputed before use.
     */
    @Override
    public void replace(int i1, int i2, View[] ai1) {
        super.replace(i1, i2, ai1);
        int j2;
        if (ai1 != null) {
            j2 = ai1.length;
        } else {
            j2 = 0;
        }

        firstOffsets = insertSlots(firstOffsets != null ? firstOffsets : new int[0], i1, j2);
        firstSpans = insertSlots(firstSpans != null ? firstSpans : new int[0], i1, j2);
        firstValid = firstDone = false;

        secondOffsets = insertSlots(secondOffsets != null ? secondOffsets : new int[0], i1, j2);
        secondSpans = insertSlots(secondSpans != null ? secondSpans : new int[0], i1, j2);
        secondValid = secondDone = false;
    }

    /**
     * Copies ai into an array of getViewCount entries, so it must run after super.replace. The
     * first i1 values are kept and the rest shift right by i2: [a, b, c] with i1 1 and i2 1
     * becomes [a, 0, b, c].
     */
    int[] insertSlots(int[] ai, int i1, int i2) {
        int j2 = getViewCount();
        int arr[] = new int[j2];
        System.arraycopy(ai, 0, arr, 0, i1);
        System.arraycopy(ai, i1, arr, i1 + i2, j2 - i2 - i1);
        return arr;
    }

    /**
     * Cross-axis layout: a child whose maximum is below target i1 gets its maximum, shifted by its
     * alignment share of the leftover. Other children start at 0 and fill the target, never
     * dropping below their minimum. Example: target 100, maximum 60, alignment 0.5 gives offset 20
     * and span 60.
     */
    protected void computeSpans(int i1, int i2, int[] ai1, int[] ai2) {
        int i3 = 0;
        for (int i4 = getViewCount(); i3 < i4; i3++) {
            View item = getView(i3);
            int i5 = (int) item.getMinimumSpan(i2);
            int i6 = (int) item.getMaximumSpan(i2);
            if (i6 < i1) {
                ai1[i3] = (int) ((float) (i1 - i6) * item.getAlignment(i2));
                ai2[i3] = i6;
            } else {
                ai1[i3] = 0;
                ai2[i3] = Math.max(i5, i1);
            }
        }
    }

    /**
     * Marks the offsets and spans of both axes as laid out or as stale.
     */
    public void setLayoutValid(boolean valid) {
        // Only the done flags change; passing true makes setSize skip layout until a size actually
        // changes.
        firstDone = valid;
        secondDone = valid;
    }

    protected void resetFields() {
        tempRect = new Rectangle();
        firstOffsets = new int[0];
        firstSpans = new int[0];

        firstValid = false;
        firstDone = false;

        secondOffsets = new int[0];
        secondSpans = new int[0];

        secondValid = false;
        secondDone = false;
        pendingIndex = -1;
    }

    protected void layoutFirst() {
        // Uses firstInfo's preferred size, so firstInfo must already be computed (it starts null);
        // firstSize is not updated.
        distributeExtra(firstInfo.preferred, axis, firstOffsets, firstSpans);
        firstDone = true;
    }

    protected void layoutSecond() {
        computeSpans(secondInfo.preferred, axis == 0 ? 1 : 0, secondOffsets, secondSpans);
        secondDone = true;
    }

    protected void setBounds(int i1, int i2) {
        // Integer arguments select the setSize(int, float) overload, so 0 and 1 here are axis
        // indices: width first, then height.
        setSize(0, i1);
        setSize(1, i2);
    }

    /**
     * Lays out one absolute axis at size f1. A changed size clears the axis's done flag. A stale
     * axis stores the size, ensures its requirements, recomputes offsets and spans, marks itself
     * done and resizes the children; an unchanged axis that is already done does nothing.
     */
    protected void setSize(int i1, float f1) {
        if (i1 == axis) {
            if (firstSize != (int) f1) {
                firstDone = false;
            }

            if (!firstDone) {
                int i2 = (int) f1;
                firstSize = i2;
                ensureComputed(axis);
                distributeExtra(firstSize, i1, firstOffsets, firstSpans);
                firstDone = true;
                // Children are resized after each axis, so setBounds may call layoutChildren
                // twice; the first call uses the other axis's previous spans.
                layoutChildren();
            }
        } else {
            int i3 = (int) f1;
            if (i3 != secondSize) {
                secondDone = false;
            }

            if (!secondDone) {
                secondSize = i3;
                ensureComputed(i1);
                computeSpans(secondSize, i1, secondOffsets, secondSpans);
                secondDone = true;
                layoutChildren();
            }
        }
    }

    /**
     * Creates one view per child element and replaces all current children with them. An element
     * without children leaves the current views in place.
     */
    protected void resolveChildren(ViewFactory styla) {
        if (styla == null) {
            return;
        }

        Element parent_layout = getElement();
        int i4 = parent_layout.getElementCount();

        if (i4 > 0) {
            View ac1[] = new View[i4];
            for (int i5 = 0; i5 < i4; i5++) {
                ac1[i5] = styla.create(parent_layout.getElement(i5));
            }
            replace(0, getViewCount(), ac1);
        }
    }
}
