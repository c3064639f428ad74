package app.layout.render;

/**
 * Element that reports a measure.
 */
public interface Measurable {
    /**
     * @param trgLen target length
     * @return the measure
     */
    int measure(int trgLen);

}
