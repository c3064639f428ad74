/*
 * A Swing view that draws an image taken from its element's attributes, scaled to the element's
 * width and height attributes. The constructor calls init, which calls resetState and then
 * refresh. refresh reads the image and target size, marks the view dirty when either changed, and
 * falls back to the image's natural size for non-positive sizes. It rebuilds scaledImage through
 * updateScaledImage only when the view is dirty. Minimum and maximum spans equal the preferred
 * span, so layout keeps the scaled size, and paint draws at the top-left of its allocation.
 */
package app.document.table;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;

import app.doc.attributes.Attributes2;




public class ImageElement extends ComponentView
{
  private BufferedImage image;
  protected BufferedImage scaledImage;
  protected int scaleWidth;
  protected int scaleHeight;
  protected boolean dirty;
  
  /**
   * Scales with getScaledInstance's hint 4, which is Image.SCALE_SMOOTH. The result is copied into
   * an ARGB buffer, so the caller gets a BufferedImage.
   */
  public static BufferedImage scaleImage(final BufferedImage source, final int width, final int height, final Object hint, final boolean smooth) {
    source.getSource();
    return toBufferedImage(source.getScaledInstance(width, height, 4), width, height);
  }

  /**
   * Draws an image into a new ARGB buffer of the given size.
   */
  protected static BufferedImage toBufferedImage(final java.awt.Image image, final int width, final int height) {
    // Clamped to at least 1 because BufferedImage rejects zero or negative sizes. For example, a
    // width of 0 yields a buffer 1 pixel wide.
    final BufferedImage buffer = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
    final java.awt.Graphics2D g = buffer.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return buffer;
  }
  
  public ImageElement(final Element element) {
    super(element);
    this.init();
  }
  
  /**
   * Minimum and maximum both equal the preferred span, so box layouts neither stretch nor shrink
   * the image.
   */
  @Override
  public float getMaximumSpan(final int axis) {
    return this.getPreferredSpan(axis);
  }
  
  @Override
  public float getMinimumSpan(final int axis) {
    return this.getPreferredSpan(axis);
  }
  
  /**
   * When the target size equals the natural size, the source is reused as is. Any failure while
   * scaling falls back to the unscaled image, so paint still has something to draw.
   */
  protected BufferedImage updateScaledImage() {
    if (this.image == null) {
      this.scaledImage = null;
    }
    else if (this.scaleWidth == this.image.getWidth() && this.scaleHeight == this.image.getHeight()) {
      this.scaledImage = this.image;
    }
    else {
      try {
        this.scaledImage = scaleImage(this.image, this.scaleWidth, this.scaleHeight, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
      }
      catch (Throwable t) {
        t.printStackTrace();
        this.scaledImage = this.image;
      }
    }
    return this.scaledImage;
  }
  
  protected void init() {
    // resetState must run first so that refresh starts with dirty cleared and both target sizes at
    // 0.
    this.resetState();
    this.refresh();
  }
  
  protected void resetState() {
    this.dirty = false;
    this.scaleHeight = 0;
    this.scaleWidth = 0;
  }
  
  /**
   * Example: for a 200×100 image with width attribute 0 and height 50, scaleWidth falls back to
   * 200 and scaleHeight stays 50. updateScaledImage then produces a 200×50 copy.
   */
  protected void refresh() {
    final AttributeSet attributes = this.getAttributes();
    final BufferedImage imageData = Attributes2.getImageData(attributes);
    // A different image object, or no scaled copy yet, forces a rebuild whatever the sizes.
    if (imageData != this.image || this.scaledImage == null) {
      this.dirty = true;
    }
    this.image = imageData;
    int size = (int)Attributes2.getWidth(attributes);
    if (!this.dirty && this.scaleWidth != size) {
      this.dirty = true;
    }
    this.scaleWidth = size;
    size = (int)Attributes2.getHeight(attributes);
    if (!this.dirty && this.scaleHeight != size) {
      this.dirty = true;
    }
    this.scaleHeight = size;
    // fall back to the natural image size
    if (this.scaleWidth <= 0) {
      // With no image, the fallback size is 0.
      this.scaleWidth = this.image == null ? 0 : this.image.getWidth();
    }
    if (this.scaleHeight <= 0) {
      this.scaleHeight = this.image == null ? 0 : this.image.getHeight();
    }
    if (this.dirty) {
      this.updateScaledImage();
      this.dirty = false;
    }
  }
  
  @Override
  public void paint(final Graphics graphics, final Shape allocation) {
    Rectangle bounds;
    if (allocation instanceof Rectangle) {
      bounds = (Rectangle)allocation;
    }
    else {
      bounds = allocation.getBounds();
    }
    if (this.scaledImage != null) {
      // Draws scaledImage at its own size. The allocation only supplies the origin.
      graphics.drawImage(this.scaledImage, bounds.x, bounds.y, this.getContainer());
    }
  }
  
  @Override
  public float getPreferredSpan(final int axis) {
    // Axis 0 is View.X_AXIS and 1 is View.Y_AXIS. Any other axis throws IllegalArgumentException.
    switch (axis) {
      case 0: {
        return this.scaledImage == null ? this.scaleWidth : this.scaledImage.getWidth();
      }
      case 1: {
        return this.scaledImage == null ? this.scaleHeight : this.scaledImage.getHeight();
      }
      default: {
        throw new IllegalArgumentException("hata");
      }
    }
  }
  
  /**
   * A weight of 0 equals View.BadBreakWeight, so line layout never breaks inside the image.
   */
  @Override
  public int getBreakWeight(final int pos, final float x, final float y) {
    return 0;
  }
  
  @Override
  public int getResizeWeight(final int axis) {
    return 1;
  }
}
