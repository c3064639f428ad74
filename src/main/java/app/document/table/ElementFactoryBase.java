/*
 * Extends DocumentView with an inner ElementFactory subclass, which
 * SuffixElementFactory.ElementCreator builds on.
 */
package app.document.table;

import h.a.a.a.b.b.a.k.view.DocumentView;

public class ElementFactoryBase extends DocumentView
{
  public class Context2 extends DocumentView.ElementFactory
  {
    public Context2() {
      super();
    }
  }
}
