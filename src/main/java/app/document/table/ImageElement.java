package app.document.table;

import app.doc.attributes.Attributes2;

import e.a.k0;
import e.a.l0;
import e.a.m0;
import e.a.v;

import f.c.d.n;
import f.c.d.r;

import myjava.awt.image.c_2;

/**
 * Draws an image scaled to the width and height attributes. Minimum and maximum spans equal the
 * preferred span, so layout never stretches it.
 */
public class ImageElement extends r
{
  private c_2 image;
  protected c_2 scaledImage;
  protected int scaleWidth;
  protected int scaleHeight;
  protected boolean dirty;
  
  /**
   * Returns a copy of source scaled to width × height.
   */
  public static c_2 scaleImage(final c_2 source, final int width, final int height, final Object hint, final boolean smooth) {
    source.a();
    return ((org.apache.harmony.awt.gl.f.f_2)source.a(width, height, 4)).c();
  }
  
  public ImageElement(final n element) {
    super(element);
    this.init();
  }
  
  @Override
  public float j(final int axis) {
    return this.l(axis);
  }
  
  @Override
  public float k(final int axis) {
    return this.l(axis);
  }
  
  protected c_2 updateScaledImage() {
    // When the target equals the natural size the original image is reused unscaled.
    if (this.scaleWidth == this.image.j() && this.scaleHeight == this.image.g()) {
      this.scaledImage = this.image;
    }
    else {
      try {
        this.scaledImage = scaleImage(this.image, this.scaleWidth, this.scaleHeight, l0.j, true);
      }
      catch (Throwable t) {
        // On any failure the unscaled image is used, so spans come from the original size.
        t.printStackTrace();
        this.scaledImage = this.image;
      }
    }
    return this.scaledImage;
  }
  
  protected void init() {
    this.resetState();
    this.refresh();
  }
  
  protected void resetState() {
    this.dirty = false;
    this.scaleHeight = 0;
    this.scaleWidth = 0;
  }
  
  /**
   * Re-reads attributes and rescales only when the image object changed, no scaled image exists
   * yet, or a target dimension changed.
   */
  protected void refresh() {
    final f.c.d.c_2 attributes = this.b();
    final c_2 imageData = Attributes2.getImageData(attributes);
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
      this.scaleWidth = this.image.j();
    }
    if (this.scaleHeight <= 0) {
      this.scaleHeight = this.image.g();
    }
    if (this.dirty) {
      this.updateScaledImage();
      this.dirty = false;
    }
  }
  
  @Override
  public void a(final v graphics, final m0 allocation) {
    k0 bounds;
    if (allocation instanceof k0) {
      bounds = (k0)allocation;
    }
    else {
      bounds = allocation.a();
    }
    graphics.a(this.scaledImage, bounds.a, bounds.b, this.c());
  }
  
  @Override
  public float l(final int axis) {
    // Axis 0 is width, 1 is height; any other axis throws.
    switch (axis) {
      case 0: {
        return this.scaledImage.j();
      }
      case 1: {
        return this.scaledImage.g();
      }
      default: {
        throw new IllegalArgumentException("hata");
      }
    }
  }
  
  @Override
  public int a(final int pos, final float x, final float y) {
    // Every point maps to model offset 0.
    return 0;
  }
  
  @Override
  public int m(final int axis) {
    return 1;
  }
}
