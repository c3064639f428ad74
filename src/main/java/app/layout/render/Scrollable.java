package app.layout.render;

/**
 * Object that can scroll its content.
 */
public interface Scrollable {
    /**
     * @param position position
     * @return true if this object accepts the position
     */
    boolean isScrollable(int position);

    /**
     * @param position position
     */
    void scrollTo(int position);
}
