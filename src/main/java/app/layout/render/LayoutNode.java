package app.layout.render;

/**
 * Node of the box layout.
 */
public interface LayoutNode {
    int layoutChild(LayoutNode theChild,
        int availWidth, int availHeight,
        int provideInsets);

    /**
     * @return the renderable of this node.
     */
    Renderable getPaintable();

    /**
     * @param basicFlags basic flags
     */
    void setFlags(int basicFlags);

    /**
     * BlockBox's computeOffset with these parameters always returns -1.
     */
    int computeOffset(LayoutNode ancestor,
        int x, int y,
        int expectedSize);

    /**
     * @param basicState basic state
     * @return true if the flag is set
     */
    boolean hasFlag(int basicState);

    boolean isVisibleAt(int layout);

    void setVisible(int minLevel);

    boolean isEnabledAt(int layout);

} // end of interface LayoutNode
