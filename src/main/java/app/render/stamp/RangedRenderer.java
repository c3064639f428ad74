/*
 * Layout whose replace reports the affected child range to drawRange, with an exclusive end,
 * before the superclass replaces the children.
 */
package app.render.stamp;

import javax.swing.text.Element;
import javax.swing.text.View;

import app.layout.render.WeightedLayout;


public abstract class RangedRenderer extends WeightedLayout {

    public RangedRenderer(Element parent, int id) {
		super(parent, id);
	}

    @Override
    public void replace(int index, int count, View[] items) {
        this.drawRange(index, index + count, items);
        super.replace(index, count, items);
    }

    protected abstract void drawRange(int startItem, int endItem, View[] items);

}
