package com.selrano.portal.views.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The pressed look of a shelf row: its layers (the normal spotlight, then the pressed one) drawn
 * one over the other.
 */
public class PressStateDrawable extends StackedDrawable {

    public PressStateDrawable(Drawable normal, Drawable pressed) {
        super(null, normal, pressed);
    }

    private PressStateDrawable(StackedDrawableState state) {
        super(state);
    }

    @Override
    StackedDrawableState newState(StackedDrawableState state) {
        return new PressState(state, this);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < state.childCount; i++)
            state.children[i].drawable.draw(canvas);
    }

    static class PressState extends StackedDrawableState {

        PressState(StackedDrawableState orig, StackedDrawable owner) {
            super(orig, owner);
        }

        @Override
        public Drawable newDrawable() {
            return new PressStateDrawable(this);
        }
    }
}
