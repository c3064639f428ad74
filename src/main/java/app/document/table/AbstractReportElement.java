/*
 * Base for report elements built on ScaledItem. onInit sets a fixed scale of 1.4, which
 * getLineHeight returns, and builds the style table through ensureStyleCache. SectionElement calls
 * isNumberingEnabled when it paints, and this base always answers true.
 */
package app.document.table;

import java.awt.BasicStroke;
import java.awt.Color;

import config.scope.ScopedTable;

import app.document.DocumentElement;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import app.util.codec.BitFlags32;
import app.view.Panel;

import app.ui.style.Layoutable;
import app.ui.style.Palette;

import app.view.StartupCheck;


public abstract class AbstractReportElement extends ScaledItem implements Layoutable, StartupCheck, DocumentElement
{
  /**
   * Created lazily. Read it through ensureStyleCache so callers never see null.
   */
  protected ScopedTable styleCache;
  protected float scale;
  
  static {
    new BasicStroke(1.0f, 2, 1, 10.0f, new float[] { 2.0f, 2.0f }, 0.0f);
  }
  
  @Override
  protected void init() {
    super.init();
  }

  /**
   * A report numbers its pages; the page renderer may still suppress the numbers.
   */
  public boolean isNumberingEnabled() {
    return true;
  }
  
  @Override
  protected void onInit() {
    super.onInit();
    // Until onInit runs, scale keeps the float default of 0, so getLineHeight returns 0 before
    // then.
    this.scale = 1.4f;
    this.ensureStyleCache();
    final BitFlags32 bitFlags32 = new BitFlags32(Panel.ROLE_A);
    new ListenerList();
    new ListenerList();
    final Color tableColor = Palette.frameColor;
    final Color headerColor = Palette.headerColor;
  }
  
  @Override
  public float getLineHeight() {
    return this.scale;
  }
  
  /**
   * Creates the table at most once per instance. Every later call returns that same object.
   */
  protected ScopedTable ensureStyleCache() {
    if (this.styleCache == null) {
      this.styleCache = new ScopedTable();
    }
    return this.styleCache;
  }
}
