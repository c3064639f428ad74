package app.ui.style;

/**
 * A marker interface that adds no members to the one it extends.
 */
public interface StyledElement extends e.a.x0.b_2 {

}
