/*
 * Base class for a drawable that stacks child drawables inside shared bounds. Each child is inset
 * by its own insets plus the accumulated padding of the children before it. That padding is cached
 * per child in four parallel arrays, which updatePadding refreshes from getPadding and from level
 * and state changes; a change re-runs onBoundsChange. Children and lazily cached opacity and
 * statefulness live in a StackedDrawableState, which is handed out as the ConstantState, so
 * subclasses must override newState. Alpha, colour filter, dither, visibility, level and state go
 * to every child, and child invalidation and scheduling are passed up through this drawable's own
 * callback.
 */
package com.selrano.portal.views.drawable;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

abstract class StackedDrawable extends Drawable implements Drawable.Callback {

    /**
     * The override drawable gets a copy of the final bounds from setBounds.
     */
    public void setOverrideDrawable(Drawable overrideDrawable) {
        this.overrideDrawable = overrideDrawable;
    }

    private Drawable overrideDrawable;

    private boolean inSetBounds;

    /**
     * State variables.
     */
    StackedDrawableState state;

    /**
     * The base newState throws, so every concrete subclass must override it. The padding arrays
     * are allocated here only if the resulting state already has children.
     */
    StackedDrawable(StackedDrawableState state) {
        if ((this.state = newState(state)).childCount > 0) {
            ensurePaddingArrays();
        }
    }
    
    /**
     * This replaces whatever children the state already held with the given drawables. Each one
     * gets this drawable as its callback, so its invalidations reach invalidateDrawable. A null
     * element throws at setCallback.
     */
    StackedDrawable(StackedDrawableState state, Drawable... drawables) {
        this(state);
        int length = drawables.length;
        StackedDrawableState cs = this.state;
        ChildDrawable[] array = new ChildDrawable[length];
        for (int i = 0; i < length; i++) {
            array[i] = new ChildDrawable();
            array[i].drawable = drawables[i];
            drawables[i].setCallback(this);
            cs.childChangingConfigs |= drawables[i].getChangingConfigurations();
        }
        cs.childCount = length;
        cs.children = array;
        // This is needed again because the child count may have grown since the delegated
        // constructor ran.
        ensurePaddingArrays();
    }

    // Subclasses supply their own state.
    StackedDrawableState newState(StackedDrawableState state) {
        // throw null raises a NullPointerException, which forces subclasses to supply their own
        // state.
        throw null;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations()
                | state.changingConfigs
                | state.childChangingConfigs;
    }

    @Override
    public ConstantState getConstantState() {
        // The state is stamped with this drawable's own changing configurations before being
        // shared. The method returns null if any child lacks a constant state.
        if (state.canCreateConstantState()) {
            state.changingConfigs = super.getChangingConfigurations();
            return state;
        }
        return null;
    }

    @Override
    public int getIntrinsicHeight() {
        // Starting at -1 means a drawable with no children reports no intrinsic height. Child i is
        // measured with the padding of children 0 to i-1 added. For example, heights 10 and 20
        // with child 0 padding 2 top and 3 bottom give max(10, 20 + 5) = 25. The padding comes
        // from the cached arrays, which hold zeros until updatePadding first runs.
        int height = -1;
        int offsetTop = 0;
        int offsetBottom = 0;
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            int childHeight = r.drawable.getIntrinsicHeight()
                    + r.insetTop + r.insetBottom + offsetTop + offsetBottom;
            if (childHeight > height) {
                height = childHeight;
            }
            offsetTop += paddingTop[i];
            offsetBottom += paddingBottom[i];
        }
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        // This applies the same accumulation as getIntrinsicHeight, but horizontally, using left
        // and right padding.
        int width = -1;
        int offsetLeft = 0;
        int offsetRight = 0;
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            int childWidth = r.drawable.getIntrinsicWidth()
                    + r.insetLeft + (r.insetRight + offsetLeft) + offsetRight;
            if (childWidth > width) {
                width = childWidth;
            }
            offsetLeft += paddingLeft[i];
            offsetRight += paddingRight[i];
        }
        return width;
    }

    @Override
    public int getOpacity() {
        // Opacity is computed once and cached in the state, so later changes to a child's opacity
        // are not reflected.
        return state.getOpacity2();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // This reports the largest padding on each side among the children, not their sum, even
        // though onBoundsChange insets by the running sum. It also refreshes the cached arrays as
        // a side effect, and it always returns true.
        padding.left = 0;
        padding.top = 0;
        padding.right = 0;
        padding.bottom = 0;
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            updatePadding(i, r);
            padding.left = Math.max(padding.left, paddingLeft[i]);
            padding.top = Math.max(padding.top, paddingTop[i]);
            padding.right = Math.max(padding.right, paddingRight[i]);
            padding.bottom = Math.max(padding.bottom, paddingBottom[i]);
        }
        return true;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return state.isStateful2();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        // These locals shadow the padding array fields and hold the running sum of the earlier
        // children's padding. For example, with bounds 0..100, child 0 padding left 4 and child 1
        // inset left 2, child 1's left edge is 0 + 2 + 4 = 6.
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;

        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int count = cs.childCount;

        for (int i=0; i<count; i++) {
            ChildDrawable r = array[i];
            r.drawable.setBounds(bounds.left + r.insetLeft + paddingLeft,
                    bounds.top + r.insetTop + paddingTop,
                    bounds.right - r.insetRight - paddingRight,
                    bounds.bottom - r.insetBottom - paddingBottom);

            paddingLeft += this.paddingLeft[i];
            paddingRight += this.paddingRight[i];
            paddingTop += this.paddingTop[i];
            paddingBottom += this.paddingBottom[i];
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        boolean changed = false;
        boolean paddingChanged = false;
        
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            // The level goes to every child. Padding is checked again because a child's padding
            // can depend on its level.
            if (r.drawable.setLevel(level)) {
                changed = true;
            }
            if (updatePadding(i, r)) {
                paddingChanged = true;
            }
        }
        // If any padding changed, the children are laid out again within the current bounds. The
        // return value reflects only whether some child's level changed.
        if (paddingChanged) {
            onBoundsChange(getBounds());
        }
        return changed;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        boolean paddingChanged = false;
        
        StackedDrawableState cs = this.state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            // This mirrors onLevelChange, using the drawable state instead of the level.
            if (r.drawable.setState(state)) {
                changed = true;
            }
            if (updatePadding(i, r)) {
                paddingChanged = true;
            }
        }
        if (paddingChanged) {
            onBoundsChange(getBounds());
        }
        return changed;
    }

    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The request is scheduled through this drawable's own callback, whichever child made it.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            // No alpha is kept on this drawable; each child's own setAlpha holds the value.
            r.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
    	
    	// A nested call made while the override drawable is being sized is ignored.
    	if(inSetBounds) {
            return;
        }
        
        // The width always comes from child 0, so at least one child must exist or this throws.
        // For example, if child 0 is 60 wide and the request is left 10, right 50 (width 40), left
        // becomes 10 - 10 = 0 and right becomes 60. The height is the stacked intrinsic height,
        // and the requested right and bottom are discarded.
        int bounds = state.children[0].drawable.getIntrinsicWidth();
        int width = right-left;
        left =(int)(left - (bounds - width) / 2.0F);
        int bottom2 = top + getIntrinsicHeight();
        int right2 = bounds + left;
        super.setBounds(left, top, right2, bottom2);

        // The override drawable gets the same adjusted rectangle.
        if(this.overrideDrawable != null) {
         	this.inSetBounds = true;
         	this.overrideDrawable.setBounds(left, top, right2, bottom2);
         	this.inSetBounds = false;
        }
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            r.drawable.setColorFilter(cf);
        }
    }

    @Override
    public void setDither(boolean dither) {
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            r.drawable.setDither(dither);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Only the superclass's result is returned; whether each child changed is ignored.
        boolean changed = super.setVisible(visible, restart);
        StackedDrawableState cs = state;
        ChildDrawable[] array = cs.children;
        int length = cs.childCount;
        for (int i = 0; i < length; i++) {
            ChildDrawable r = array[i];
            r.drawable.setVisible(visible, restart);
        }
        return changed;
    }

    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * Reads the padding of a child into the per-child padding arrays.
     *
     * @param i     the index of the child being updated
     * @param r     the child being updated
     * @return {@code true} if any padding changed, {@code false} otherwise
     */
    private boolean updatePadding(int i, ChildDrawable r) {
        // This scratch Rect is shared by every call and overwritten each time.
        final Rect emptyRect = tempPadding;

        r.drawable.getPadding(emptyRect);

        if (emptyRect.left != paddingLeft[i]
                || emptyRect.top != paddingTop[i]
                || emptyRect.right != paddingRight[i]
                || emptyRect.bottom != paddingBottom[i]) {
            paddingLeft[i] = emptyRect.left;
            paddingTop[i] = emptyRect.top;
            paddingRight[i] = emptyRect.right;
            paddingBottom[i] = emptyRect.bottom;

            return true;
        }

        return false;
    }

    private void ensurePaddingArrays() {
        // The arrays only ever grow. Only the left array's length is checked, so all four are
        // always reallocated together, and every cached padding resets to zero.
        final int N = state.childCount;

        final int[] leftExtra = paddingLeft;
        if (leftExtra == null || leftExtra.length < N) {
            paddingLeft = new int[N];
            paddingTop = new int[N];
            paddingRight = new int[N];
            paddingBottom = new int[N];
        }
    }

    private final Rect tempPadding = new Rect();
    private int[] paddingRight;
    private int[] paddingBottom;
    private int[] paddingLeft;
    private int[] paddingTop;

    /**
     * Encapsulated state for a single layer.
     */
    static class ChildDrawable {
        /**
         * The insets are subtracted from the stack's bounds on each side of this child. extraFlags
         * is copied by the state, but nothing in this class reads it.
         */
        public Drawable drawable;

        public int insetLeft;
        public int insetRight;
        public int insetTop;
        public int insetBottom;
        public int extraFlags;
    }

    /**
     * Constant state.
     */
    abstract static class StackedDrawableState extends ConstantState {
        private boolean statefulCached;
        int childChangingConfigs;
        int changingConfigs;
        int childCount;

        ChildDrawable[] children;

        private int cachedOpacity;
        private boolean cachedStateful;

        // Lazy cache states
        private boolean constantStateChecked;
        private boolean opacityCached;
        private boolean constantStateReady;
        
        /**
         * With a non-null orig, this rebuilds each child through its ConstantState.newDrawable and
         * attaches it to owner. Every child of orig must therefore have a constant state, or this
         * throws. With a null orig the state starts empty.
         */
        StackedDrawableState(StackedDrawableState orig, StackedDrawable owner) {

            opacityCached = false;
            statefulCached = false;

            if (orig != null) {
                final ChildDrawable[] origChildren = orig.children;
                final int N = orig.childCount;

                this.childCount = N;
                this.children = new ChildDrawable[N];

                this.changingConfigs = orig.changingConfigs;
                this.childChangingConfigs = orig.childChangingConfigs;

                for (int i = 0; i < N; i++) {
                    final ChildDrawable r = this.children[i] = new ChildDrawable();
                    final ChildDrawable or = origChildren[i];
                    r.drawable = or.drawable.getConstantState().newDrawable();
                    r.drawable.setCallback(owner);
                    r.insetLeft = or.insetLeft;
                    r.insetTop = or.insetTop;
                    r.insetRight = or.insetRight;
                    r.insetBottom = or.insetBottom;
                    r.extraFlags = or.extraFlags;
                }

                // The cached opacity and statefulness are carried over because the new children
                // come from the same constant states.
                opacityCached = orig.opacityCached;
                cachedOpacity = orig.cachedOpacity;
                statefulCached = orig.statefulCached;
                cachedStateful = orig.cachedStateful;
                // The copy is marked shareable without checking again, since each of its children
                // was built from a constant state.
                constantStateReady = constantStateChecked = true;
            } else {
                this.childCount = 0;
                this.children = null;
            }
        }
        
        @Override
        public int getChangingConfigurations() {
            return changingConfigs | childChangingConfigs;
        }

        /**
         * This is synchronized because one state can be shared by several drawables. The result is
         * computed once and then fixed. While children is null, the flag stays unchecked and the
         * method returns false.
         */
        public synchronized boolean canCreateConstantState() {
            final ChildDrawable[] children = this.children;

            if (!constantStateChecked && children != null) {
                // an object is shareable only if all its children are
                constantStateReady = true;
                final int N = this.childCount;
                for (int i = 0; i < N; i++) {
                    if (children[i].drawable.getConstantState() == null) {
                        constantStateReady = false;
                        break;
                    }
                }

                constantStateChecked = true;
            }

            return constantStateReady;
        }
        
        // Computes and caches the combined opacity of all children.
        public final int getOpacity2() {
            if (opacityCached) {
                return cachedOpacity;
            }

            final int N = childCount;
            final ChildDrawable[] children = this.children;
            // With no children the result is TRANSPARENT; otherwise resolveOpacity combines child
            // 0's opacity with each later child's in turn.
            int op = N > 0 ? children[0].drawable.getOpacity() : PixelFormat.TRANSPARENT;
            for (int i = 1; i < N; i++) {
                final ChildDrawable chd = children[i];
                op = Drawable.resolveOpacity(op, chd.drawable.getOpacity());
            }

            cachedOpacity = op;
            opacityCached = true;
            return op;
        }

        public final boolean isStateful2() {
            if (statefulCached) {
                return cachedStateful;
            }

            final int N = childCount;
            final ChildDrawable[] children = this.children;
            boolean stateful = false;
            // The scan stops at the first stateful child, and the answer is cached from then on.
            for (int i = 0; i < N; i++) {
                if (children[i].drawable.isStateful()) {
                    stateful = true;
                    break;
                }
            }

            cachedStateful = stateful;
            statefulCached = true;
            return stateful;
        }  
    }
    
}
