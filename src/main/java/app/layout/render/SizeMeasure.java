/*
 * Callback that turns a view into a single integer measure.
 */
package app.layout.render;

import javax.swing.text.View;


public interface SizeMeasure {

    public int measure(View item);
}
