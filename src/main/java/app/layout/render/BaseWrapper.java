package app.layout.render;

import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * The view of an element that no factory knows: its children are stacked along the y axis.
 */
public class BaseWrapper extends BoxView {

    public BaseWrapper(Element elem) {
        super(elem, View.Y_AXIS);
    }
}
