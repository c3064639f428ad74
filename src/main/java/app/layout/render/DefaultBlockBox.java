/*
 * Subclass that adds only a constructor, so it keeps all BlockBox behavior unchanged.
 */
package app.layout.render;

import javax.swing.text.Element;


public class DefaultBlockBox extends BlockBox {

    public DefaultBlockBox(Element parent, int lood) {
        // Passes both arguments straight to the BlockBox constructor.
        super(parent, lood);
    }
}
