/*
 * Lays out and paints one run of a StyledDocument element, or a slice of it, as a single text
 * layout. updateMetrics copies the font, decorations, outline width, annotation and mark from the
 * attributes, and updateLayoutState then derives the colours from them. ensureLayout builds the
 * TextMetrics lazily and rebuilds it whenever dirty is set; the span, alignment and offset queries
 * all read that cached layout. paint draws, in this order, the fill, the annotation highlight, the
 * mark shading, an offset outline pass, the text and the rule lines. createFragment clones the
 * view for one offset range. The static layoutParagraph renders plain text into a wrapped image
 * without any view.
 */
package app.render.stamp;

import javax.swing.text.Document;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.JComponent;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabExpander;
import javax.swing.text.View;

import app.document.table.BooleanConstants;
import app.doc.attributes.Attributes2;
import app.layout.render.Hoverable;
import app.layout.render.LayoutNode;
import app.layout.render.Renderable;
import app.layout.render.TextMetrics;
import app.layout.render.ToggleListener;
import h.a.a.a.b.b.a.k.layout.ScaledItem;
import h.a.a.a.b.b.a.k.stats.MetricsCounter;
import app.util.codec.ParseUtil;


import java.util.ArrayList;
import java.util.StringTokenizer;

public class TextBox2 extends View implements Cloneable, Hoverable, ToggleListener {
  /**
   * Base for selectionColor. updateLayoutState mixes each channel with the fill colour, and only
   * the alpha is carried over unchanged.
   */
  protected static final Color highlightColor = new Color(0xE1, 0xFA, 0x00, 0x7D);
  protected static final Stroke dashedStroke = new BasicStroke(1.2f, 0, 0, 10f, new float[] {3f, 3f}, 0);
  protected static final Color accentColor = new Color(0xFF, 0x7D, 0x00);
  protected static final Color shadowColor = new Color(0x19, 0x19, 0x64, 0x19);
  protected static final FontRenderContext defaultTextStyle = new FontRenderContext(new AffineTransform(), BooleanConstants.getFalse().booleanValue(), BooleanConstants.getTrue().booleanValue());

  /**
   * When true, layoutText builds no layout and createLayout returns null.
   */
  public static boolean legacyJava = System.getProperty("java.version").startsWith("1.4");

  /**
   * These flags are set from the attributes as follows: topRule holds underline, bottomRule
   * strikethrough, midRule superscript and leadingRule subscript. They are read through
   * hasTopRule, hasBottomRule, hasMidRuleLeft and hasMidRule respectively.
   */
  private boolean topRule = false;
  private boolean bottomRule = false;
  private boolean midRule = false;
  private boolean leadingRule = false;
  /**
   * Horizontal alignment returned by getAlignment for axis 0. Nothing in this class changes it.
   */
  private float leadingRatio = 0.5f;
  /**
   * Offset of the outline pass in paint, taken from Attributes2.getShadow. A value of 0 or less
   * turns the pass off and clears shadowColorInstance.
   */
  private float outlineWidth = 0.0f;
  
  protected Color selectionColor;
  private Color shadowColorInstance;

  /**
   * Annotation value from Attributes2.getAnnotation. resetState sets it to -1, meaning none; any
   * value above -1 turns on the highlight and selectionColor.
   */
  protected int baseline;
  
  private Font font;

  private Color foreground;
  private Color fillColor;

  private TextMetrics layoutCache;
  /**
   * Set by updateMetrics, resetState and markDirty. ensureLayout rebuilds the layout while it is
   * set and then clears it.
   */
  private boolean dirty;
  private boolean trailingSpace;

  /**
   * Mark string from Attributes2.getMark, returned by getLinkUrl. A non-null value adds the shadow
   * overlay in paint.
   */
  protected String text;
  private boolean sliced;
  /**
   * For a fragment, leftInset is its start relative to the element start and extraWidth is its
   * length. resetState sets extraWidth to 0, which makes the offsets follow the whole element.
   */
  private short leftInset;
  private short extraWidth;
  protected TabExpander textStyle;
  protected int styleFlags;

  public TextBox2(Element n) {
    super(n);
    // resetState and updateMetrics run from inside this constructor, so any subclass overrides run
    // before that subclass's own field initializers.
    this.initState();
  }

  public boolean hasBottomRule() {
    return this.bottomRule;
  }

  public boolean hasMidRule() {
    return this.leadingRule;
  }

  public boolean hasMidRuleLeft() {
    return this.midRule;
  }

  public boolean hasTopRule() {
    return this.topRule;
  }

  /**
   * With no attributes, only dirty is set. Otherwise the document must be a StyledDocument, or a
   * DrawError is thrown.
   */
  protected void updateMetrics() {
    AttributeSet a = getAttributes();
    if(a!= null)
    {
      Document k1 = getDocument();
      if (k1 instanceof StyledDocument) {
        StyledDocument box1 = (StyledDocument) k1;
        this.font = box1.getFont(a);
        this.setLeadingRule(StyleConstants.isUnderline(a));
        this.setBottomRule(StyleConstants.isStrikeThrough(a));
        this.setTopRule(StyleConstants.isSuperscript(a));
        this.setMidRule(StyleConstants.isSubscript(a));
        // setRatio and setBaseline must come before updateLayoutState, because it derives
        // shadowColorInstance from outlineWidth and selectionColor from baseline.
        this.setRatio(Attributes2.getShadow(a));
        this.setBaseline(Attributes2.getAnnotation(a));
        this.setLinkUrl(Attributes2.getMark(a));
        this.updateLayoutState();
      } else {
        throw new DrawError("hata");
      }
    }
    this.dirty = true;
 
  }

  @Override
  public void paint(Graphics v1, Shape paintStyle) {
    int nStart = this.getStartOffset();
    int nEnd = this.getEndOffset();
    Rectangle2D.Float bounds = ParseUtil.toBounds(paintStyle);
    Graphics2D v = (Graphics2D) v1;
    Color fill = this.getFillColor();
    Color fg = this.getForeground();
    if (fill != null) {
      v1.setColor(fill);
      v1.fillRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
    }
    // The highlight and dashed underline are drawn only for annotated runs whose nearest
    // LayoutNode's Renderable reports not ready.
    if (this.baseline > -1) {
      Renderable renderable = getParentSection();
      if (renderable != null) {
        if (!renderable.isReady()) {
          // Draw highlighting of the words
          v1.setColor(this.selectionColor);
          v.fillRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
          // Underline them with a special style
          Stroke oldStroke = v.getStroke();
          v.setStroke(dashedStroke);
          v.setColor(accentColor);
          // The dashed line sits 1 pixel above the bottom edge of the run area.
          float y = bounds.y + bounds.height - 1f;
          v.drawLine((int) bounds.x, (int) y, (int) (bounds.x + bounds.width), (int) y);
          v.setStroke(oldStroke);
        }
      }
    }
    if (this.getLinkUrl() != null) {
      // Draw some slight shadow
      v1.setColor(shadowColor);
      v.fillRect((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
    }
    
    // The outline pass draws the text once in shadowColorInstance, shifted right and up by
    // outlineWidth; for example, width 1 at (10, 20) draws at (11, 19). bounds is then restored so
    // the main pass lands on the original position.
    if (this.outlineWidth > 0) {
      bounds.x += this.outlineWidth;
      bounds.y -= this.outlineWidth;
      v1.setColor(this.shadowColorInstance);
      paintLayout(v1, bounds, nStart, nEnd);
      bounds.x -= this.outlineWidth;
      bounds.y += this.outlineWidth;
    }
    v1.setColor(fg);
    paintLayout(v1, bounds, nStart, nEnd);
    v1.setColor(fg);
    boolean topRule = this.hasTopRule();
    boolean bottomRule = this.hasBottomRule();
    // Rule lines span the truncated preferred width from the left edge. Their reference y is the
    // area bottom minus the truncated layout descent.
    if (topRule || bottomRule) {
      float left = bounds.x;
      float x2 = left + (int) this.getPreferredSpan(0);
      this.getBottomMetric();
      float bottom = bounds.y + bounds.height - (int) this.getBottomMetric();
      int y;
      if (topRule) {
        // The underline sits one pixel below the reference. For example, area y 0, height 16 and
        // descent 4 give y 13.
        y = (int) (bottom + 1);
        v1.drawLine((int) left, y, (int) x2, y);
      }
      if (bottomRule) {
        // The strikethrough rises above the reference by 0.3 of getDescentMetric, which is the
        // layout's getBaseline value. With a value of 10 it rises 3 pixels, to y 9.
        y = (int) (bottom - this.getDescentMetric() * 0.3f);
        v1.drawLine((int) left, y, (int) x2, y);
      }
       
    }
  }

  protected void setBottomRule(boolean bottomRule) {
    this.bottomRule = bottomRule;
  }

  protected void setMidRule(boolean leadingRule) {
    this.leadingRule = leadingRule;
  }

  /**
   * Object.clone makes a shallow copy, so the clone shares the cached layout and colour objects
   * until createFragment resets its state.
   */
  @Override
  protected final Object clone() {
    Object object_clone = null;
    try {
      object_clone = super.clone();
    }
    catch (CloneNotSupportedException e) {
    }
    return object_clone;
  }

  protected void setTopRule(boolean topRule) {
    this.midRule = topRule;
  }

  protected void setLeadingRule(boolean leadingRule) {
    this.topRule = leadingRule;
  }

  @Override
  public int getEndOffset() {
    Element n = getElement();
    // For a fragment made by createFragment(14, 20) on an element starting at 10, leftInset is 4
    // and extraWidth is 6, so the run covers 14 to 20. getStartOffset uses the same test.
    return this.extraWidth > 0 ? n.getStartOffset() + this.leftInset + this.extraWidth : n.getEndOffset();
  }

  @Override
  public Graphics getGraphics() {
    MetricsCounter.getInstance().increment();
    return super.getGraphics();
  }

  @Override
  public int getStartOffset() {
    Element n = getElement();
    return this.extraWidth > 0 ? n.getStartOffset() + this.leftInset : n.getStartOffset();
  }

  @Override
  public float getAlignment(int axis) {
    // Axis 0 is the X axis. Any other axis goes to computeLeadingMetric, which handles axis 1 and
    // defers the rest to View.
    return axis == 0 ? this.leadingRatio : this.computeLeadingMetric(axis);
  }

  protected void updateLayoutState() {
    
    AttributeSet a = getAttributes();
    Document k1 = getDocument();
    // Both colours are cleared first so no value from earlier attributes survives. foreground then
    // falls back to black, while fillColor may stay null, in which case paint skips the fill.
    this.foreground = null;
    this.fillColor = null;
    if (k1 instanceof StyledDocument) {
      AttributeSet copy = a;
      String tagCode = getElement().getName();
      if (this.foreground == null)
        this.foreground = Attributes2.getColor(copy);
      if (this.foreground==null)
        this.foreground = Color.BLACK;
      if (this.fillColor == null)
        this.fillColor = Attributes2.getBackgroundColor(copy);
      if (this.outlineWidth > 0) {
        Color c = this.foreground;
        if (c == null)
          c = Color.BLACK;
        // The shadow colour halves the inverse of each foreground channel, at alpha 175; black
        // gives (127, 127, 127, 175).
        this.shadowColorInstance = new Color((255 - c.getRed()) / 2, (255 - c.getGreen()) / 2, (255 - c.getBlue()) / 2, 175);
      } else
        this.shadowColorInstance = null;
      // Compute selection color
      if (this.baseline > -1) {
        Color c = this.fillColor;
        if (c == null)
          c = Color.lightGray;
        // Each channel is (highlight + 255 - fill) mod 255, with the highlight alpha. With the
        // lightGray default of 192 per channel, this gives (33, 58, 63) at alpha 125.
        this.selectionColor = new Color((highlightColor.getRed() + 255 - c.getRed()) % 255, (highlightColor.getGreen() + 255 - c.getGreen()) % 255, (highlightColor.getBlue() + 255 - c.getBlue()) % 255, highlightColor.getAlpha());
      } else
        this.selectionColor = null;

    }
  }

  public float getDescentMetric() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      // Builds the layout on demand. paint and computeLeadingMetric use this getBaseline value as
      // a descent measure.
      return ensureLayout(null).getBaseline();
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  /**
   * @return Returns the fillColor.
   */
  public Color getFillColor() {
    return this.fillColor;
  }

  /**
   * Superscript, held in midRule, pins the vertical alignment to 1. Otherwise the result is
   * (ascent - descent) / ascent, where subscript adds half of getDescentMetric to the descent.
   * Line height 16 and descent 4 give 0.75; with subscript and a baseline value of 2, the result
   * is 0.6875. A non-positive ascent yields 0.
   */
  public float computeLeadingMetric(int axis) {
    if (axis == 1) {
      boolean rl = hasMidRuleLeft();
      boolean rb = hasMidRule();
      float asc = this.getAscent();
      float bottom = this.getBottomMetric();
      float descent = this.getDescentMetric();
      float des = bottom + ((rb && !rl) ? (descent / 2) : 0);
      return rl ? 1f : (asc > 0) ? (asc - des) / asc : 0;
    } else
      return super.getAlignment(axis);
  }

  public Font getStyleRun() {
    return this.font;
  }

  public Color getForeground() {
    return this.foreground;
  }

  public float getAscent() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      return ensureLayout(null).getLineHeight();
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  public String getLinkUrl() {
    return this.text;
  }

  public String getTextContent() {
    try {
      int start = getStartOffset();
      // Reads only the run's own range, so a fragment returns only its slice. On a
      // BadLocationException, the fixed marker string below is returned instead of throwing.
      return getDocument().getText(start, getEndOffset() - start);
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
    }
    return "\0BF";
  }
  
  @Override
  public String toString() {
    // This calls getPreferredSpan, so printing a view builds its layout if none is cached.
    StringBuffer stringBuffer = new StringBuffer(this.getClass().getName());
    stringBuffer.append("[");
    stringBuffer.append(this.getStartOffset());
    stringBuffer.append(",").append(this.getEndOffset()).append("] -> ");
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      StringBuffer stringBuffer2 = new StringBuffer(this.getTextContent());
      ParseUtil.escapeWhitespace(stringBuffer2);
      stringBuffer.append(stringBuffer2);
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
    }
    return stringBuffer.append("\n\tMetrics: ").append("width=" + getPreferredSpan(0)).append(", height=" + getPreferredSpan(1)).toString();
  }

  /**
   * Turns a NullPointerException from getGraphics into a null result, so layout can go on without
   * a Graphics.
   */
  public Graphics2D getCanvasOrNull() {
    Graphics2D g2 = null;
    try {
      g2 = (Graphics2D) this.getGraphics();
    }
    catch (NullPointerException e) {}
    return g2;
  }

  protected void initState() {
    this.resetState();
    this.updateMetrics();
  }

  /**
   * Clears only range and cached state. The attribute-derived fields keep their values until
   * updateMetrics runs again.
   */
  protected void resetState() {
    this.leftInset = 0;
    this.extraWidth = 0;
    this.layoutCache = null;
    this.dirty = true;
    this.trailingSpace = false;
    this.sliced = false;
    this.text = null;
    this.baseline = -1;
  }

  public void markDirty() {
    this.dirty = true;
  }

  public boolean hasTrailingSpace() {
    return this.trailingSpace;
  }

  public boolean isSliced() {
    return this.sliced;
  }

  public float getPartialSpan(int start, int end) {
    return this.measureSpan(start, end, this.textStyle, this.styleFlags);
  }

  @Override
  public View createFragment(int splitPos, int maxPos) {
    // resetState must run before the offsets are set, because it zeroes them. updateMetrics must
    // run after, so the copy re-reads its attributes and lays out only its range; a subclass
    // resetState also runs on the copy. The short casts wrap for values beyond 32767, and a
    // non-positive extraWidth falls back to the whole element.
    TextBox2 copy = (TextBox2) this.clone();
    Element n = getElement();
    copy.resetState();
    copy.leftInset = (short) (splitPos - n.getStartOffset());
    copy.extraWidth = (short) (maxPos - splitPos);
    copy.sliced = true;
    copy.updateMetrics();
    return copy;
  }

  public Segment measureRange(int start, int end) {
    // Fills a Segment taken from ObjectPool with end - start characters beginning at start. A bad
    // range becomes a DrawError rather than a checked exception.
    Segment cl2=app.layout.render.ObjectPool.obtain();
    try {
      getDocument().getText(start, end - start, cl2);
      return cl2;
    }
    catch (BadLocationException ex) {
      throw new DrawError("hata" + ex);
    }
  }

  protected void setBaseline(int baseline) {
    this.baseline = baseline;
  }
  

  public Graphics2D resolveCanvas(Graphics2D v) {
    return v == null ? this.getCanvasOrNull() : v;
  }


  /**
   * Lays the text out again when there is no layout yet or it is marked dirty.
   */
  public TextMetrics ensureLayout(Graphics2D v) {
    if (this.layoutCache == null || this.dirty) {
     layoutText(v);
    }
    // dirty is cleared even when no layout was built, but a null layoutCache is still rebuilt on
    // the next call because of the null test.
    this.dirty = false;
    return this.layoutCache;
  }

  public float getBottomMetric() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      return this.ensureLayout(null).getDescent();
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  public FontRenderContext getTextStyle(Graphics2D v) {
    java.awt.Container aContainer = getContainer();
    // The font render context comes from a ScaledItem container when there is one. Otherwise it is
    // the shared default with an identity transform.
    if (aContainer instanceof ScaledItem) {
      ScaledItem scaledContainer = (ScaledItem) aContainer;
      return scaledContainer.getTextStyle();
    }
    return defaultTextStyle;
  }

  @Override
  public float getPreferredSpan(int axis) {
    TextMetrics metrics = null;
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      metrics = this.ensureLayout(null);
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
    }
    switch (axis) {
      case 0:
        // On the X axis this returns the layout advance, never negative; on the Y axis, the layout
        // line height.
        return Math.max(metrics.getAdvance(), 0);
      case 1:
        return metrics.getLineHeight();
      default:
        throw new IllegalArgumentException("hata" + axis);
    }
  }

  /**
   * A text run maps any point to its start offset.
   */
  public int viewToModel(float x, float y, Shape bounds, Position.Bias[] bias) {
    // The caller's bias array needs at least one slot, and that slot always receives Forward.
    bias[0] = Position.Bias.Forward;
    return getStartOffset();
  }

  public Shape modelToView(int index, Shape bounds, Position.Bias alignments) throws BadLocationException {
    Rectangle2D.Float tr0 = ParseUtil.toBounds(bounds);
    int nOffset = this.getStartOffset();
    int eOffset = this.getEndOffset();
    // Both ends of the range are inclusive, so the position just after the last character is
    // valid. Outside the range, the BadLocationException carries the end offset.
    if (index < nOffset || index > eOffset)
      throw new BadLocationException("hata", eOffset);
    TextMetrics tm = this.ensureLayout(null);
    Shape metrics = tm.getBounds(index - nOffset, 0);
    Rectangle2D.Float tr = ParseUtil.toBounds(metrics);
    // The result is a zero-width caret box: x is the layout x for that index plus the area x, and
    // y is the area top. For example, area x 100 and a layout x of 21 give x 121.
    tr.setRect(tr.x + tr0.x, tr0.y, 0, tr.height);
    return tr;
  }

  protected void setRatio(float ratio) {
    this.outlineWidth = ratio;

  }
  
  public float measureSpan(int start, int length, TabExpander textStyle, float measurements) {
    float w;
    int nOffset = this.getStartOffset();
    int eOffset = this.getEndOffset();
    try {
      // The second argument acts as an end offset, not a length; the measured range runs from
      // start to that offset, and both must lie inside the run. Out-of-range input prints the
      // exception and returns -1.
      if (start < nOffset || length < nOffset || length > eOffset)
        throw new BadLocationException("hata", start);
      TextMetrics tm = this.ensureLayout(null);
      Shape metrics = tm.getBounds(start - nOffset, length - start);
      Rectangle2D.Float s = ParseUtil.toBounds(metrics);
      w = s.width;
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
      w = -1f;
    }
    return w;
  }

  public void paintLayout(Graphics v1, Shape paintStyle, int start, int length) {
    Graphics2D v = (Graphics2D) v1;
    Rectangle2D.Float s = ParseUtil.toBounds(paintStyle);
    TextMetrics tm = null;
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (BadLocationException) null;
      }
      tm = ensureLayout((Graphics2D)v1);
    }
    catch (BadLocationException ex) {      
      ex.printStackTrace();
      return;
    }
    tm.drawText(v, s.x, s.y);
  }

  protected void layoutText(Graphics2D v) {
    // A Graphics2D fetched here is disposed at the end, while one supplied by the caller is left
    // open.
    Graphics2D v2 = resolveCanvas(v);
    String myText = getTextContent();
    if (!TextBox2.legacyJava) {
      this.layoutCache = new LabelElement(getStyleRun(), getTextStyle(v2), myText);
 
    }
    if (v == null && v2 != null)
      v2.dispose();
    // Records whether the run ends in a plain space; an empty run gives false.
    if (myText.length() > 0 && myText.charAt(myText.length() - 1) == ' ') {
      this.trailingSpace = true;
    } else {
      this.trailingSpace = false;
    }
  }

  protected static TextMetrics createLayout(String fragment, Font fontRun, Graphics2D v1) {
    return !legacyJava ? new LabelElement(fontRun, v1.getFontRenderContext(), fragment) : null;
  }

  @Override
  public void preferenceChanged(View oLayoutItem, boolean highlight, boolean checked) {
    super.preferenceChanged(oLayoutItem, highlight, checked);
  }

  public void setLinkUrl(String text) {
    this.text = text;
  }

  /**
   * 
   * @return Renderable of the nearest parent node of this formatting object,
   * or null if there isn't any.
   */
  public Renderable getParentSection() {
    View container = this.getParent();
    while (container != null && !(container instanceof LayoutNode)) {
      container = container.getParent();
    }
    if (container != null) {
      LayoutNode n = (LayoutNode) container;
      return n.getPaintable();
    } else {
      return null;
    }
  }

  @Override
  public void onToggled(boolean state) {
    // updateMetrics rereads the attributes and sets dirty, so the layout and colours are rebuilt
    // on next use.
    this.updateMetrics();
    markDirty();

  }

  public static Font buildFont(AttributeSet attribs) {
    // Bold sets bit 1 and italic sets bit 2, matching Font.BOLD and Font.ITALIC. Super- or
    // subscript text is 2 points smaller, so 12 becomes 10.
    int style = 0;
    if (StyleConstants.isBold(attribs))
      style |= 1;
    if (StyleConstants.isItalic(attribs))
      style |= 2;
    String fontFamily = StyleConstants.getFontFamily(attribs);
    int size = StyleConstants.getFontSize(attribs);
    if (StyleConstants.isSuperscript(attribs) || StyleConstants.isSubscript(attribs)) {
      size -= 2;
    }
    return new Font(fontFamily, style, size);
  }

  /**
   * Renders the text into a new image, wrapping it at the given width and
   * aligning each line as the attributes ask.
   */
  public static BufferedImage layoutParagraph(String text, AttributeSet attribs, int availableWidth, int listItemImplementation) {
    BufferedImage stmp = null;
    // Empty text returns null before any Graphics is created.
    if (text.length() <= 0)
      return stmp;
    Font joinFont = buildFont(attribs);
    if (joinFont == null)
      joinFont = new Font("Times New Roman", 0, 12);
    Color fg = Attributes2.getColor(attribs);
    if (fg == null)
      fg = Color.BLACK;
    Color bg = Attributes2.getBackgroundColor(attribs);
    if (bg == null)
      bg = Color.lightGray;
    final int align = StyleConstants.getAlignment(attribs);

    // listItemImplementation is the BufferedImage type for both this scratch image and the result.
    // The 1x1 image only supplies a render context for createLayout, and it is disposed before
    // drawing.
    Graphics2D v1 = new BufferedImage(1, 1, listItemImplementation).createGraphics();

    // Extract the fragments
    ArrayList<char[]> fragments = new ArrayList<char[]>(10);
    // StringTokenizer skips empty tokens, so runs of newlines become one break; text of only
    // newlines has no token and gives null.
    StringTokenizer stringTokenizer = new StringTokenizer(text, "\n");
    if (!stringTokenizer.hasMoreTokens()) {
      v1.dispose();
      return stmp;
    }
    while (true) {
      // ParseUtil.splitTokens splits each line into fragments, and a single newline fragment
      // separates consecutive lines, with none after the last.
      fragments.addAll(ParseUtil.splitTokens(stringTokenizer.nextToken().toCharArray()));
      if (!stringTokenizer.hasMoreTokens())
        break;
      fragments.add(new char[] { '\n'});

    }
    int count = fragments.size();
    int fragmentIndex;

    // Construct the layouts
    TextMetrics[] layouts = new TextMetrics[count];

    ArrayList breaks = new ArrayList();

    float lineHeight = 0;
    for (fragmentIndex = 0; fragmentIndex < count; fragmentIndex++) {
      char[] fragmentChars = fragments.get(fragmentIndex);
      layouts[fragmentIndex] = createLayout(new String(fragmentChars), joinFont, v1);

      // During this pass, lineHeight accumulates the advance of the current line. A newline
      // fragment pushes it to Integer.MAX_VALUE, so the fragment after it opens a new line.
      // Otherwise, a fragment that reaches availableWidth starts the next line and restarts the
      // sum. For example, width 100 with advances 40, 50 and 30 gives breaks [2, 3].
      lineHeight += layouts[fragmentIndex].getAdvance();
      if (fragmentChars[0] == '\n') {
        lineHeight = Integer.MAX_VALUE;
      } else if (lineHeight >= availableWidth) {
        breaks.add(new Integer(fragmentIndex));
        lineHeight = layouts[fragmentIndex].getAdvance();
      }

    }
    // Each entry is the exclusive end index of a line, and this final entry closes the last line.
    breaks.add(new Integer(count));
    v1.dispose();
    int lines = breaks.size();
    float[] lineHeights = new float[lines];
    float[] lineWidths = new float[lines];
    lineHeight = 0;
    int lineStart = 0;
    for (int currentLine = 0; currentLine < lines; currentLine++) {
      lineHeights[currentLine] = 0;
      lineWidths[currentLine] = 0;
      int lineEnd = ((Integer) breaks.get(currentLine)).intValue();
      for (int index = lineStart; index < lineEnd; index++) {
        // lineHeights holds each line's summed advance (getAdvance) and lineWidths its largest
        // getLineHeight.
        lineHeights[currentLine] += layouts[index].getAdvance();
        
        float width=layouts[index].getLineHeight();
        if (lineWidths[currentLine]<width)
          lineWidths[currentLine]=width;
               
      }
      lineStart = lineEnd;
    }

    // total height, truncated to whole pixels after every line
    for (int index = 0; index < lineWidths.length; index++) {
      // For example, line heights of 12.5 and 12.5 give 12 and then 24.
      lineHeight = (int) (lineHeight + lineWidths[index]);
    }
    // An unlimited width is replaced by the truncated summed advance of the widest line.
    if (availableWidth == Integer.MAX_VALUE) {
      availableWidth = (int) lineHeights[0];
      for (int index = 1; index < lineHeights.length; index++) {
        if (availableWidth < lineHeights[index]) {
          availableWidth = (int) lineHeights[index];
        }

      }
    }
    stmp = new BufferedImage(((int) (availableWidth * 1.0d)), ((int) (lineHeight * 1.0d)), listItemImplementation);

    // Draw the layouts
    Graphics2D canvas = stmp.createGraphics();
    if (bg != null) {
      canvas.setBackground(bg);
      canvas.clearRect(0, 0, availableWidth, (int) lineHeight);
    }
    canvas.setColor(fg);
    float topLeft = 0;
    float topOrg = 0;
    int rowIndex = 0;
    for (int row = 0; row < lines; row++) {
      switch (align) {
        case 1 :
          // Alignment values follow StyleConstants: 1 centres the line (width 100 with a 60-wide
          // line starts at 20), 2 aligns it right, and any other value starts at 0.
          topLeft = (float) (((double) (availableWidth - lineHeights[row])) / 2d);
          break;
        case 2 :
          topLeft = (availableWidth - lineHeights[row]);
          break;
        default :
          topLeft = 0;
          break;
      }
      int rowEnd = ((Integer) breaks.get(row)).intValue();
      for (int col = rowIndex; col < rowEnd; col++) {
        TextMetrics width = layouts[col];
        // Fragments are drawn left to right at the row's top offset, each moving x on by its
        // advance. Rows move down by their largest line height.
        width.drawText(canvas, topLeft, topOrg);
        topLeft += width.getAdvance();
      }
      topOrg += lineWidths[row];
      rowIndex = rowEnd;
    }
    canvas.dispose();
    return stmp;
  }
}
