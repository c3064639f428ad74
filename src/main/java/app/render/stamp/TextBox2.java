package app.render.stamp;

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
import e.a.f_2;
import e.a.g_2;
import e.a.m0;
import e.a.n0;
import e.a.r;
import e.a.u;
import e.a.v;
import e.a.u0.l.b_2;

import f.c.d.b0;
import f.c.d.d_2;
import f.c.d.e0;
import f.c.d.k;
import f.c.d.l0;
import f.c.d.z;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Text view that caches one TextMetrics layout for its character range and paints fill, highlight,
 * shadow, outline, text and rules from it.
 */
public class TextBox2 extends l0 implements Cloneable, Hoverable, ToggleListener {
  protected static final g_2 highlightColor = new g_2(0xE1, 0xFA, 0x00, 0x7D);
  protected static final n0 dashedStroke = new f_2(1.2f, 0, 0, 10f, new float[] {3f, 3f}, 0);
  protected static final g_2 accentColor = new g_2(0xFF, 0x7D, 0x00);
  protected static final g_2 shadowColor = new g_2(0x19, 0x19, 0x64, 0x19);
  protected static final e.a.t0.a_2 defaultTextStyle = new e.a.t0.a_2(new e.a.u0.a_2(), BooleanConstants.getFalse(), BooleanConstants.getTrue());

  /**
   * With a version starting "1.4", layoutText and createLayout build no layout.
   */
  public static boolean legacyJava = System.getProperty("java.version").startsWith("1.4");

  private boolean topRule = false;
  private boolean bottomRule = false;
  private boolean midRule = false;
  private boolean leadingRule = false;
  private float leadingRatio = 0.5f;
  private float outlineWidth = 0.0f;
  
  protected g_2 selectionColor;
  private g_2 shadowColorInstance;

  protected int baseline;
  
  private r font;

  private g_2 foreground;
  private g_2 fillColor;

  private TextMetrics layoutCache;
  private boolean dirty;
  private boolean trailingSpace;

  protected String text;
  private boolean sliced;
  private short leftInset;
  private short extraWidth;
  protected e0 textStyle;
  protected int styleFlags;

  public TextBox2(f.c.d.n n) {
    super(n);
    // Runs from the constructor, so overrides of resetState and updateMetrics run before subclass
    // field initializers.
    this.initState();
  }

  /**
   * The getters and setters are cross-wired: hasTopRule returns what setLeadingRule stored (z.t),
   * hasMidRule what setMidRule stored (z.r), hasMidRuleLeft what setTopRule stored (z.s).
   */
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

  protected void updateMetrics() {
    f.c.d.c_2 a = b();
    if(a!= null)
    {
      k k1 = d();
      if (k1 instanceof b0) {
        b0 box1 = (b0) k1;
        this.font = box1.a(a);
        this.setLeadingRule(z.t(a));
        this.setBottomRule(z.q(a));
        this.setTopRule(z.s(a));
        this.setMidRule(z.r(a));
        this.setRatio(Attributes2.getShadow(a));
        this.setBaseline(Attributes2.getAnnotation(a));
        this.setLinkUrl(Attributes2.getMark(a));
        // Must come after setRatio and setBaseline, because it reads outlineWidth and baseline to
        // build the derived colours.
        this.updateLayoutState();
      } else {
        // Attributes require a document of type b0.
        throw new DrawError("hata");
      }
    }
    // Set even without attributes, so the next ensureLayout lays the text out again.
    this.dirty = true;
 
  }

  @Override
  public void a(v v1, m0 paintStyle) {
    int nStart = this.h();
    int nEnd = this.f();
    b_2 bounds = ParseUtil.toBounds(paintStyle);
    u v = (u) v1;
    g_2 fill = this.getFillColor();
    g_2 fg = this.getForeground();
    // Fill goes first so that highlight, shadow and text are drawn over it.
    if (fill != null) {
      v1.a(fill);
      v1.d((int) bounds.a, (int) bounds.b, (int) bounds.c, (int) bounds.d);
    }
    // resetState sets baseline to -1; any other value turns the highlight on.
    if (this.baseline > -1) {
      Renderable renderable = getParentSection();
      if (renderable != null) {
        if (!renderable.isReady()) {
          // Draw highlighting of the words
          v1.a(this.selectionColor);
          v.d((int) bounds.a, (int) bounds.b, (int) bounds.c, (int) bounds.d);
          // Underline them with a special style
          n0 oldStroke = v.i();
          v.a(dashedStroke);
          v.a(accentColor);
          // The dashed underline runs one unit above the bottom edge.
          float y = bounds.b + bounds.d - 1f;
          v.b((int) bounds.a, (int) y, (int) (bounds.a + bounds.c), (int) y);
          v.a(oldStroke);
        }
      }
    }
    if (this.getLinkUrl() != null) {
      // Draw some slight shadow
      v1.a(shadowColor);
      v.d((int) bounds.a, (int) bounds.b, (int) bounds.c, (int) bounds.d);
    }
    
    // Outline pass: the text is drawn once shifted right and up by outlineWidth, then bounds is
    // shifted back because the main pass and the rules reuse it; width 1 moves (x, y) to (x+1,
    // y-1).
    if (this.outlineWidth > 0) {
      bounds.a += this.outlineWidth;
      bounds.b -= this.outlineWidth;
      v1.a(this.shadowColorInstance);
      paintLayout(v1, bounds, nStart, nEnd);
      bounds.a -= this.outlineWidth;
      bounds.b += this.outlineWidth;
    }
    v1.a(fg);
    paintLayout(v1, bounds, nStart, nEnd);
    v1.a(fg);
    boolean topRule = this.hasTopRule();
    boolean bottomRule = this.hasBottomRule();
    if (topRule || bottomRule) {
      float left = bounds.a;
      float x2 = left + (int) this.l(0);
      this.getBottomMetric();
      float bottom = bounds.b + bounds.d - (int) this.getBottomMetric();
      int y;
      if (topRule) {
        y = (int) (bottom + 1);
        v1.b((int) left, y, (int) x2, y);
      }
      if (bottomRule) {
        // The first rule sits one unit below bottom, the second 30% of getDescentMetric above it:
        // bottom 100 and descent 10 give 101 and 97.
        y = (int) (bottom - this.getDescentMetric() * 0.3f);
        v1.b((int) left, y, (int) x2, y);
      }
       
    }
  }

  protected void setBottomRule(boolean bottomRule) {
    this.bottomRule = bottomRule;
  }

  protected void setMidRule(boolean leadingRule) {
    this.leadingRule = leadingRule;
  }

  @Override
  protected final Object clone() {
    Object object_clone = null;
    try {
      // On the exception path null is returned.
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
  public int f() {
    f.c.d.n n = e();
    // A slice (extraWidth > 0) covers n.c()+leftInset up to that plus extraWidth: element start
    // 100, split 105, max 112 give 105..112.
    return this.extraWidth > 0 ? n.c() + this.leftInset + this.extraWidth : n.d();
  }

  @Override
  public v g() {
    MetricsCounter.getInstance().increment();
    return super.g();
  }

  @Override
  public int h() {
    f.c.d.n n = e();
    return this.extraWidth > 0 ? n.c() + this.leftInset : n.c();
  }

  @Override
  public float i(int axis) {
    // Axis 0 always returns leadingRatio, fixed at 0.5.
    return axis == 0 ? this.leadingRatio : this.computeLeadingMetric(axis);
  }

  protected void updateLayoutState() {
    
    f.c.d.c_2 a = b();
    k k1 = d();
    this.foreground = null;
    this.fillColor = null;
    if (k1 instanceof b0) {
      f.c.d.c_2 copy = a;
      String tagCode = e().getName();
      if (this.foreground == null)
        this.foreground = Attributes2.getColor(copy);
      if (this.foreground==null)
        this.foreground = g_2.j;
      if (this.fillColor == null)
        this.fillColor = Attributes2.getBackgroundColor(copy);
      if (this.outlineWidth > 0) {
        g_2 c = this.foreground;
        if (c == null)
          c = g_2.j;
        // Each of the three foreground values c becomes (255 - c) / 2, e.g. 255 to 0 and 0 to 127,
        // with 175 as the fourth value.
        this.shadowColorInstance = new g_2((255 - c.f()) / 2, (255 - c.d()) / 2, (255 - c.c()) / 2, 175);
      } else
        this.shadowColorInstance = null;
      // Compute selection color
      if (this.baseline > -1) {
        g_2 c = this.fillColor;
        if (c == null)
          c = g_2.c;
        // Each value is (h + 255 - c) % 255, which never yields 255: h 225 and c 100 give 125, c 0
        // or 255 give 225.
        this.selectionColor = new g_2((highlightColor.f() + 255 - c.f()) % 255, (highlightColor.d() + 255 - c.d()) % 255, (highlightColor.c() + 255 - c.c()) % 255, highlightColor.b());
      } else
        this.selectionColor = null;

    }
  }

  public float getDescentMetric() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      // Returns -1 only from the catch.
      return ensureLayout(null).getBaseline();
    }
    catch (d_2 ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  /**
   * @return Returns the fillColor.
   */
  public g_2 getFillColor() {
    return this.fillColor;
  }

  public float computeLeadingMetric(int axis) {
    if (axis == 1) {
      boolean rl = hasMidRuleLeft();
      boolean rb = hasMidRule();
      float asc = this.getAscent();
      float bottom = this.getBottomMetric();
      float descent = this.getDescentMetric();
      float des = bottom + ((rb && !rl) ? (descent / 2) : 0);
      // Value 1 when hasMidRuleLeft; otherwise (asc - des) / asc and 0 when asc is not positive:
      // asc 12, bottom 3, descent 4 with hasMidRule give (12 - 5) / 12.
      return rl ? 1f : (asc > 0) ? (asc - des) / asc : 0;
    } else
      return super.i(axis);
  }

  public r getStyleRun() {
    return this.font;
  }

  public g_2 getForeground() {
    return this.foreground;
  }

  public float getAscent() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      return ensureLayout(null).getAscent();
    }
    catch (d_2 ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  public String getLinkUrl() {
    return this.text;
  }

  public String getTextContent() {
    try {
      int start = h();
      return d().a(start, f() - start);
    }
    catch (d_2 ex) {
      ex.printStackTrace();
    }
    // On failure callers get this fixed marker instead of text, so ParagraphView sees no trailing
    // newline.
    return "\0BF";
  }
  
  @Override
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer(this.getClass().getName());
    stringBuffer.append("[");
    stringBuffer.append(this.h());
    stringBuffer.append(",").append(this.f()).append("] -> ");
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      StringBuffer stringBuffer2 = new StringBuffer(this.getTextContent());
      ParseUtil.escapeWhitespace(stringBuffer2);
      stringBuffer.append(stringBuffer2);
    }
    catch (d_2 ex) {
      ex.printStackTrace();
    }
    return stringBuffer.append("\n\tMetrics: ").append("width=" + l(0)).append(", height=" + l(1)).toString();
  }

  public u getCanvasOrNull() {
    u g2 = null;
    try {
      g2 = (u) this.g();
    }
    catch (NullPointerException e) {}
    return g2;
  }

  protected void initState() {
    this.resetState();
    this.updateMetrics();
  }

  protected void resetState() {
    this.leftInset = 0;
    this.extraWidth = 0;
    this.layoutCache = null;
    this.dirty = true;
    this.trailingSpace = false;
    this.sliced = false;
    this.text = null;
    // Disables the highlight until setBaseline stores another value.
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

  public float getWidthBetween(int start, int end) {
    return this.measureSpan(start, end, this.textStyle, this.styleFlags);
  }

  @Override
  public l0 c(int splitPos, int maxPos) {
    // Order matters: resetState drops the copied layout and flags before the slice fields are set,
    // and updateMetrics must see them.
    TextBox2 copy = (TextBox2) this.clone();
    f.c.d.n n = e();
    copy.resetState();
    copy.leftInset = (short) (splitPos - n.c());
    // Both differences are stored as shorts and must fit 16 signed bits; extraWidth 0 makes the
    // copy cover the whole element again.
    copy.extraWidth = (short) (maxPos - splitPos);
    copy.sliced = true;
    copy.updateMetrics();
    return copy;
  }

  public f.c.d.v measureRange(int start, int end) {
    f.c.d.v cl2=ObjectPool.acquireShared();
    try {
      d().a(start, end - start, cl2);
      return cl2;
    }
    catch (d_2 ex) {
      throw new DrawError("hata" + ex);
    }
  }

  protected void setBaseline(int baseline) {
    this.baseline = baseline;
  }
  

  public u resolveCanvas(u v) {
    return v == null ? this.getCanvasOrNull() : v;
  }


  /**
   * Lays the text out again when there is no layout yet or it is marked dirty.
   */
  public TextMetrics ensureLayout(u v) {
    if (this.layoutCache == null || this.dirty) {
     layoutText(v);
    }
    // Cleared even when layoutText left the cache null.
    this.dirty = false;
    return this.layoutCache;
  }

  public float getBottomMetric() {
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      return this.ensureLayout(null).getWidth();
    }
    catch (d_2 ex) {
      ex.printStackTrace();
      return -1f;
    }
  }

  public e.a.t0.a_2 getTextStyle(u v) {
    f.c.d.h_2 aContainer = c();
    if (aContainer instanceof ScaledItem) {
      ScaledItem scaledContainer = (ScaledItem) aContainer;
      return scaledContainer.getTextStyle();
    }
    return defaultTextStyle;
  }

  @Override
  public float l(int axis) {
    TextMetrics metrics = null;
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      metrics = this.ensureLayout(null);
    }
    catch (d_2 ex) {
      ex.printStackTrace();
    }
    switch (axis) {
      case 0:
        return Math.max(metrics.getHeight(), 0);
      case 1:
        return metrics.getAscent();
      default:
        throw new IllegalArgumentException("hata" + axis);
    }
  }

  public m0 boundsAt(int index, m0 bounds, f.c.d.u.a_2 alignments) throws d_2 {
    b_2 tr0 = ParseUtil.toBounds(bounds);
    int nOffset = this.h();
    int eOffset = this.f();
    // The end offset itself is accepted, so the position just after the last character can be
    // asked for.
    if (index < nOffset || index > eOffset)
      throw new d_2("hata", eOffset);
    TextMetrics tm = this.ensureLayout(null);
    m0 metrics = tm.getBounds(index - nOffset, 0);
    b_2 tr = ParseUtil.toBounds(metrics);
    // Result keeps the glyph x offset from the given box, the box top, zero width and the glyph
    // height.
    tr.a(tr.a + tr0.a, tr0.b, 0, tr.d);
    return tr;
  }

  protected void setRatio(float ratio) {
    this.outlineWidth = ratio;

  }
  
  public float measureSpan(int start, int length, e0 textStyle, float measurements) {
    float w;
    int nOffset = this.h();
    int eOffset = this.f();
    try {
      if (start < nOffset || length < nOffset || start + length > eOffset)
        throw new d_2("hata", start);
      TextMetrics tm = this.ensureLayout(null);
      m0 metrics = tm.getBounds(start - nOffset, length - start);
      b_2 s = ParseUtil.toBounds(metrics);
      w = s.c;
    }
    catch (d_2 ex) {
      ex.printStackTrace();
      w = -1f;
    }
    return w;
  }

  /**
   * start and length are not used; the whole layout is drawn at the box's top-left.
   */
  public void paintLayout(v v1, m0 paintStyle, int start, int length) {
    u v = (u) v1;
    b_2 s = ParseUtil.toBounds(paintStyle);
    TextMetrics tm = null;
    try {
      // keeps the checked catch below legal
      if (false) {
        throw (d_2) null;
      }
      tm = ensureLayout((u)v1);
    }
    catch (d_2 ex) {      
      ex.printStackTrace();
      return;
    }
    tm.drawText(v, s.a, s.b);
  }

  protected void layoutText(u v) {
    u v2 = resolveCanvas(v);
    String myText = getTextContent();
    if (!TextBox2.legacyJava) {
      this.layoutCache = new LabelElement(getStyleRun(), getTextStyle(v2), myText);
 
    }
    // Empty text counts as having no trailing space.
    if (myText.length() > 0 && myText.charAt(myText.length() - 1) == ' ') {
      this.trailingSpace = true;
    } else {
      this.trailingSpace = false;
    }
  }

  protected static TextMetrics createLayout(String fragment, r fontRun, u v1) {
    return !legacyJava ? new LabelElement(fontRun, v1.g(), fragment) : null;
  }

  @Override
  public void a(l0 oLayoutItem, boolean highlight, boolean checked) {
    super.a(oLayoutItem, highlight, checked);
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
    l0 container = this.getParent();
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
    this.updateMetrics();
    markDirty();

  }

  public static r buildFont(f.c.d.c_2 attribs) {
    int style = 0;
    if (z.o(attribs))
      style |= 1;
    if (z.p(attribs))
      style |= 2;
    String fontFamily = z.e(attribs);
    int size = z.f(attribs);
    if (z.s(attribs) || z.r(attribs)) {
      // Size drops by 2 for z.s or z.r, e.g. 12 becomes 10.
      size -= 2;
    }
    return new r(fontFamily, style, size);
  }

  /**
   * Renders the text into a new image, wrapping it at the given width and
   * aligning each line as the attributes ask.
   */
  public static myjava.awt.image.c_2 layoutParagraph(String text, f.c.d.c_2 attribs, int availableWidth, int listItemImplementation) {
    myjava.awt.image.c_2 stmp = null;
    // Empty text gives null.
    if (text.length() <= 0)
      return stmp;
    r joinFont = buildFont(attribs);
    if (joinFont == null)
      joinFont = new r("Times New Roman", 0, 12);
    g_2 fg = Attributes2.getColor(attribs);
    if (fg == null)
      fg = g_2.j;
    g_2 bg = Attributes2.getBackgroundColor(attribs);
    if (bg == null)
      bg = g_2.c;
    final int align = z.a(attribs);

    u v1 = new myjava.awt.image.c_2(1, 1, listItemImplementation).c();

    // Extract the fragments
    ArrayList<char[]> fragments = new ArrayList<char[]>(10);
    // StringTokenizer skips empty tokens, so runs of newlines become one break; text of only
    // newlines has no token and nextToken throws NoSuchElementException.
    StringTokenizer stringTokenizer = new StringTokenizer(text, "\n");
    while (true) {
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

      lineHeight += layouts[fragmentIndex].getHeight();
      if (fragmentChars[0] == '\n') {
        // After a newline fragment the sum is huge, so the next fragment always starts a new line.
        lineHeight = Integer.MAX_VALUE;
      } else if (lineHeight >= availableWidth) {
        breaks.add(new Integer(fragmentIndex));
        lineHeight = layouts[fragmentIndex].getHeight();
      }

    }
    // Closes the last line.
    breaks.add(new Integer(count));
    v1.b();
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
        // lineHeights holds each line's summed advance (getHeight) and lineWidths its largest
        // getAscent, used as line height.
        lineHeights[currentLine] += layouts[index].getHeight();
        
        float width=layouts[index].getAscent();
        if (lineWidths[currentLine]<width)
          lineWidths[currentLine]=width;
               
      }
      lineStart = lineEnd;
    }

    // total height, truncated to whole pixels after every line
    for (int index = 0; index < lineWidths.length; index++) {
      // Example: two lines of 12.6 give 12, then 24.
      lineHeight = (int) (lineHeight + lineWidths[index]);
    }
    // Integer.MAX_VALUE means no wrap width; the image takes the widest line.
    if (availableWidth == Integer.MAX_VALUE) {
      availableWidth = (int) lineHeights[0];
      for (int index = 1; index < lineHeights.length; index++) {
        if (availableWidth < lineHeights[index]) {
          availableWidth = (int) lineHeights[index];
        }

      }
    }
    stmp = new myjava.awt.image.c_2(((int) (availableWidth * 1.0d)), ((int) (lineHeight * 1.0d)), listItemImplementation);

    // Draw the layouts
    u canvas = stmp.c();
    if (bg != null) {
      canvas.b(bg);
      canvas.a(0, 0, availableWidth, (int) lineHeight);
    }
    canvas.a(fg);
    float topLeft = 0;
    float topOrg = 0;
    int rowIndex = 0;
    for (int row = 0; row < lines; row++) {
      switch (align) {
        case 1 :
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
        width.drawText(canvas, topLeft, topOrg);
        topLeft += width.getHeight();
      }
      topOrg += lineWidths[row];
      rowIndex = rowEnd;
    }
    canvas.b();
    return stmp;
  }
}
