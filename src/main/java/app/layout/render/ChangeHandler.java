package app.layout.render;

/** Handler of changes. */
public interface ChangeHandler {
    /**
     * @param trgPos changed bounds holder.
     */
    void onChange(BoundsHolder trgPos);

}
