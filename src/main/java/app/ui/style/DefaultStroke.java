package app.ui.style;

import e.a.n0;

public class DefaultStroke {
  /**
   * This stroke is public and non-final, so any caller can replace the shared default.
   */
  public static n0 defaultStroke = new e.a.f_2(0.5f);

}
