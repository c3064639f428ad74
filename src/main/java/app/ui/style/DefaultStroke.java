/*
 * Holds one shared, reassignable 0.5-wide solid stroke as a public static field.
 */
package app.ui.style;

import java.awt.BasicStroke;
import java.awt.Stroke;


public class DefaultStroke {
  public static Stroke defaultStroke = new BasicStroke(0.5f);

}
