package app.ui.style;

import f.c.d.c0;
import f.c.d.m0;

public class StyledComponent extends c0 {
  /**
   * The overridable setup runs during construction, before subclass field initializers.
   */
  public StyledComponent() {
    init();
  }

  public class Handler2 implements m0 {

  }

  protected Handler2 handler;

  protected void init() {
    setup();
  }

  protected void setup() {

  }
}
