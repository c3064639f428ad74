package app.layout.render;

/**
 * Listener of position changes.
 */
public interface PositionListener {
    void onPositionChanged(int doc, int lat);
}
