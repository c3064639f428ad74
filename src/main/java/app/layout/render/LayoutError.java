/*
 * Unchecked Error carrying a message, visible only inside this package.
 */
package app.layout.render;

class LayoutError extends Error {

    public LayoutError(String msg) {
        super(msg);
    }
}
