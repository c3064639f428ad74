package app.layout.render;

import app.util.codec.BitFlags32;

import java.util.EventListener;

/**
 * Interface that indicates changes in box metrics.
 */
public interface LayoutListener extends EventListener {
    /** Box width has changed. */
    int CHANGE_WIDTH = BitFlags32.bitOf(2);

    /** Box height has changed. */
    int CHANGE_HEIGHT = BitFlags32.bitOf(3);

    /**
     * This call comes after box changes.
     * @param item event
     */
    void onLayoutChanged(LayoutEvent item);

    /**
     * This interface stands for getting information about box state.
     */
    public interface LayoutEvent {
        /**
         * The type may combine several change types as bits.
         * @return event type
         */
        int getType();

        /** @return the box that changed */
        Object getSource();

        /**
         * @param type change type
         * @return value for given change type, -1 if unknown
         */
        int valueFor(int type);
    }
}
