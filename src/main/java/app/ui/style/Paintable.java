/*
 * Empty marker interface that declares no methods.
 */
package app.ui.style;

public interface Paintable {

}
