package app.ui.style;

import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;


public class StyledComponent extends StyledEditorKit {
  /**
   * The overridable setup runs during construction, before subclass field initializers.
   */
  public StyledComponent() {
    init();
  }

  public class Handler2 implements ViewFactory {

    /**
     * A bare handler makes no view; the factories built on it map element names to views.
     */
    public View create(Element elem) {
      return null;
    }
  }

  protected Handler2 handler;

  /** The view factory made on first use. */
  protected ViewFactory cache;

  protected void init() {
    setup();
  }

  protected void setup() {

  }
}
