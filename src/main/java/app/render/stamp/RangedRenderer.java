package app.render.stamp;

import app.layout.render.WeightedLayout;

import f.c.d.l0;
import f.c.d.n;

public abstract class RangedRenderer extends WeightedLayout {

    public RangedRenderer(n parent, int id) {
		super(parent, id);
	}

    @Override
    public void a(int index, int count, l0[] items) {
        // drawRange gets an exclusive end, index + count, and runs before the superclass handles
        // the same range.
        this.drawRange(index, index + count, items);
        super.a(index, count, items);
    }

    protected abstract void drawRange(int startItem, int endItem, l0[] items);

}
