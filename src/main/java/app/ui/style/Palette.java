package app.ui.style;

import e.a.g_2;

public class Palette {

  /**
   * These colors are public and non-final, so reassigning one changes it for every reader.
   */
  public static g_2 backgroundColor = new g_2(
      20,
      10,
      150,
      175);

  static {
    new g_2(100,
        50,
        200,
        100
    );
  }

  public static g_2 headerColor = g_2.l;

  public static g_2 frameColor = g_2.l;

  public static g_2 borderColor = new g_2(44, 153, 174);

  public static g_2 accentColor = g_2.j;

  public static g_2 textColor = g_2.c;

  static {
    g_2 whiteColor = g_2.s;
  }

}
