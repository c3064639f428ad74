package app.layout.render;

import f.c.d.n;

/**
 * Adds nothing to BlockBox; all behaviour is inherited.
 */
public class DefaultBlockBox extends BlockBox {

    public DefaultBlockBox(n parent, int lood) {
        super(parent, lood);
    }
}
