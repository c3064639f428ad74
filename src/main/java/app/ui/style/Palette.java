/*
 * Public static, reassignable colours shared across the UI; the background is a blue with alpha
 * 175 of 255, so it is translucent.
 */
package app.ui.style;

import java.awt.Color;


public class Palette {

  public static Color backgroundColor = new Color(
      20,
      10,
      150,
      175);

  static {
    new Color(100,
        50,
        200,
        100
    );
  }

  public static Color headerColor = Color.RED;

  public static Color frameColor = Color.RED;

  public static Color borderColor = new Color(44, 153, 174);

  public static Color accentColor = Color.BLACK;

  public static Color textColor = Color.lightGray;

  static {
    Color whiteColor = Color.green;
  }

}
