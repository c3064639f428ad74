/*
 * Collects the BoundsHolders handed to onChange while its own content paints, then paints each one
 * over that content, using a Graphics2D cast of the same Graphics.
 */
package app.render.stamp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import javax.swing.text.Element;


import app.layout.render.BoundsHolder;
import app.layout.render.ChangeHandler;
import app.layout.render.PageLayout;

import java.util.ArrayList;

public abstract class ContainerBox extends PageLayout implements ChangeHandler {
  protected ArrayList children;

  public ContainerBox(Element n, int axis) {
    super(n, axis);
  }
  
  /**
   * Queues a holder to be painted after this view's own content.
   */
  @Override
  public void onChange(BoundsHolder ps) {
    children.add(ps);
  }

  @Override
  protected void resetFields() {
    super.resetFields();
    children = new ArrayList(20);
  }

  @Override
  public void paint(Graphics v, Shape m) {
    try {
      // Clearing both before and after painting limits the list to holders queued during this
      // call, so none carries over to the next paint.
      children.clear();
      super.paint(v, m);
      
      int child,size=children.size();
      for(child=0; child<size; child++) {
        BoundsHolder holder = (BoundsHolder) children.get(child);
        holder.paint((Graphics2D)v);
      }
    } finally {
      children.clear();
    }
  }
}
