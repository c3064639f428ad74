package app.layout.render;

/**
 * Listener interface for things that can receive toggle events.
 */
public interface ToggleListener {
    /** @param value new toggle state. */
    void onToggled(boolean value);
}
