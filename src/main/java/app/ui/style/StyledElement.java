/*
 * Empty interface that adds only the java.awt.print Pageable contract to its implementers.
 */
package app.ui.style;

import java.awt.print.Pageable;

public interface StyledElement extends Pageable {

}
