/*
 * Vector of views that can be inserted into a parent view in one step and cut back to a prefix.
 */
package app.layout.render;

import javax.swing.text.View;


import java.util.Vector;

public class ChildList extends Vector {

    public ChildList(int i, int j) {
        super(i, j);
    }

    public synchronized void applyChildren(View gan, int i) {
        gan.replace(i, 0, (View[]) toArray(new View[elementCount]));
    }

    /**
     * Throws unless index is below the size, so an empty list always throws; dropped slots are
     * nulled.
     */
    public synchronized void truncate(int index) {
        ++modCount;
        if (index >= elementCount) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        for (int i=index; i < elementCount; i++) {
            elementData[i] = null;
        }

        elementCount = index;
    }
}
