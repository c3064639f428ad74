package app.layout.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;



import app.doc.attributes.Attributes2;
import app.util.codec.BitFlags32;
import app.ui.style.Decorated;

import java.util.EventListener;

/**
 * Box that paints a numbered label, a background, an outline and border
 * lines, and reports size changes to its listeners.
 */
public class BlockBox extends BoxLayout
    implements Measurable, SizeMeasure, Decorated {

    static {
        BitFlags32.bitOf(2);
    }

    /**
     * Flag for drawing the label at the bottom of the box.
     */
    public static final int FLAG_BEFORE_PADDING = BitFlags32.bitOf(3);

    static {
        BitFlags32.bitOf(4);
    }

    /**
     * Flag for centering the label horizontally.
     */
    public static final int FLAG_CENTERED = BitFlags32.bitOf(5);


    /**
     * Flag for aligning the label to the right.
     */
    public static final int FLAG_RIGHT_ALIGNED = BitFlags32.bitOf(6);

    static {
        BitFlags32.bitOf(10);
    }

    /**
     * Flag for appending the separator and the segment count to the label.
     */
    public static final int FLAG_UNDERLINE = BitFlags32.bitOf(11);

    /**
     * Flag for not painting the label at level 1.
     */
    public static final int FLAG_NO_INDENT = BitFlags32.bitOf(12);

    /**
     * Flag for painting the label at level 1 only when the page count
     * is greater than 1.
     */
    public static final int FLAG_CONDENSED = BitFlags32.bitOf(13);

    /**
     * Flag for drawing the left border line.
     */
    public static final int FLAG_OVERLINE = BitFlags32.bitOf(15);

    /**
     * Flag for drawing the top border line.
     */
    public static final int FLAG_TOP_LINE = BitFlags32.bitOf(16);

    /**
     * Flag for drawing the right border line.
     */
    public static final int FLAG_LEFT_LINE = BitFlags32.bitOf(17);

    /**
     * Flag for drawing the bottom border line.
     */
    public static final int FLAG_BOTTOM_LINE = BitFlags32.bitOf(18);

    /** Translucent white overlay color. */
    static protected final Color SHADOW_COLOR =
        new Color(255, 255, 255, 50);

    /** Wide stroke for the overlay outline. */
    static protected final Stroke SHADOW_STROKE =
        new BasicStroke(5f, 1
            , 1);

    /** Default stroke. */
    protected static final Stroke DEFAULT_STROKE =
        new BasicStroke();

    /**
     * Holds the layout listeners; add, remove and fire all use LayoutListener.class as the key.
     */
    protected EventListenerList listeners;

    /**
     * Reused event object passed to the listeners.
     */
    protected LayoutEventState listenerState;

    /** Current detailed paint level. */
    protected int paintLevel;

    /** Lowest level at which the box is painted. */
    protected int minLevel;

    /** Highest level at which the box is painted, -1 for no limit. */
    protected int maxLevel;

    /** Label font. */
    protected Font fontDescriptor;

    /** Label style flags. */
    protected BitFlags32 styleFlags;

    /** Label text color. */
    protected Color foregroundColor;

    /** Text placed before the number. */
    protected String fontFamily;

    /** Starting number as text. */
    protected String fontSize;

    /** Text placed after the number. */
    protected String style;

    /** Separator placed before the segment count. */
    protected String separator;

    /** Cached label texts and their metrics. */
    protected TextLayout textLayout;

 
    /** Number of the first segment. */
    public int currentLevel;


    /** Background color. */
    protected Color backgroundColor;

    /** Outline color. */
    protected Color outlineColor;

    /** Outline stroke. */
    protected Stroke outlineStroke;

    /** Height before the last layout. */
    protected int contentHeight;

    /** Width before the last layout. */
    protected int contentWidth;

    /**
     * New instance.
     */
    public BlockBox(Element parent, int lood) {
        super(parent, lood);
    }



    /**
     * Caches the label texts and their metrics; they are rebuilt only when
     * the attributes or the number of segments change.
     */
    protected class TextLayout {

        /** Font context the segments were measured with. */
        protected FontRenderContext graphicsFont;
        /** Text color. */
        protected Color color;

        /** Text placed before the number. */
        protected String family;
        /** Starting number as text. */
        protected String size;
        /** Text placed after the number. */
        protected String style;
        /** Separator string.*/
        protected String separator;
        /** Label style flags. */
        protected BitFlags32 flags;

        /** Number of segments. */
        protected int segmentCount = 0;
        /** Font of the segments. */
        protected Font fontDescriptor = null;
        /** Segments, grown on demand. */
        protected TextSegment[] segments = new TextSegment[100];

        /**
         * Creates the cache and fills it when there are style flags.
         * @param graphics graphics
         * @param numberCount number of segments
         */
        public TextLayout(final Graphics2D graphics, int numberCount) {
            super();
            // Without a graphics object or any style flag the cache stays empty, and the null
            // graphicsFont makes the next refresh rebuild.
            if ((graphics != null)
                && (BlockBox.this.styleFlags != null)
                && BlockBox.this.styleFlags.hasAnyBit()) {
                refresh(graphics, numberCount);
            }
        }

        /**
         * Rebuilds the segments if anything they depend on has changed.
         * @param graphics graphic object.
         * @param number number of segments.
         */
        public void refresh(final Graphics2D graphics, int number) {
            // Font, strings and flags are compared by reference, so an equal but distinct object
            // still forces a rebuild. foregroundColor is not compared, so a color change alone
            // does not rebuild.
            if ((graphicsFont == null)
                || (fontDescriptor != BlockBox.this.fontDescriptor)
                || (separator != BlockBox.this.separator)
                || (family != BlockBox.this.fontFamily)
                || (size != BlockBox.this.fontSize)
                || (style != BlockBox.this.style)
                || (flags != BlockBox.this.styleFlags)
                || (segmentCount != number)) {
                graphicsFont =
                    graphics.getFontRenderContext();

                fontDescriptor =
                    BlockBox.this.fontDescriptor;

                flags =
                    BlockBox.this.styleFlags;

                color =
                    BlockBox.this.foregroundColor;

                family =
                    BlockBox.this.fontFamily;

                size =
                    BlockBox.this.fontSize;

                style =
                    BlockBox.this.style;

                separator =
                    BlockBox.this.separator;

                // Grows to exactly number slots when the initial 100 are not enough. Old entries
                // are copied and then overwritten below.
                if (number >= segments.length) {
                    TextSegment[] newSegments = new TextSegment[number];
                    System.arraycopy(segments,
                        0,
                        newSegments,
                        0,
                        segments.length);
                    segments = newSegments;
                }
                // A null or non-numeric start text falls back to 1. A start of "5" with 3 segments
                // gives labels 5, 6 and 7.
                try {
                    setCurrentLevel(Integer.parseInt(size));
                } catch (Exception e) {
                    setCurrentLevel(1);
                }
                for (int i = 0; i < number; i++) {
                    segments[i] =
                        new TextSegment(getCurrentLevel() + i);
                }
                // segmentCount is set before this second pass because constructors may already
                // have built texts with the previous count. The separator form of the label shows
                // that count.
                segmentCount = number;
                for (int i = 0; i < number; i++) {
                    segments[i].computeMetrics();
                }
            }
        }

        /**
         * Gets the length of the segment by its number.
         * @param segmentNumber the segment number being searched.
         * @return length of the segment.
         */
        public float getSegmentWidth(int segmentNumber) {
            // segmentNumber is 1-based, so segment 1 is at index 0. It must be from 1 to
            // segmentCount, because entries past the count may be stale or null.
            return segments[segmentNumber - 1].width;
        }

        /**
         * Draws the segment by its number.
         * @param graphics graphic object.
         * @param x the coordinate abscissa.
         * @param y the coordinate ordinates.
         * @param segmentNumber the segment.
         */
        public void drawSegment(Graphics2D graphics,
            float x,
            float y,
            int segmentNumber) {
            segments[segmentNumber - 1].draw(graphics, x, y);
        }

        /**
         * Gets the ascend of the segment by its number.
         * @param segmentNumber segment of the requested parameter.
         * @return the ascend of the segment.
         */
        public float getSegmentAscent(int segmentNumber) {
            return segments[segmentNumber - 1].ascent;
        }

        /**
         * A single numbered label with its cached metrics.
         */
        protected class TextSegment {

            /** Number shown by the segment. */
            protected int index = -1;

            /** Bounds of the segment text. */
            Rectangle2D.Float textLayout = null;

            /** Segment length. */
            protected float width = 0;

            /** Segment ascent. */
            protected float ascent = 0;

            /** Label text. */
            String text = "";

            /**
             * Constructor creating a text segment.
             * @param segmentNumber segment number
             */
            public TextSegment(int segmentNumber) {
                super();
                index = segmentNumber;
                // flags is the layout's copy. When any bit is set, metrics are computed here and
                // again by refresh.
                if ((flags != null) && flags.hasAnyBit()) {
                    computeMetrics();
                }
            }

            /** Builds the label text and computes its metrics.*/
            public void computeMetrics() {
                getStyleFlags();
                text = "";
                // With family "Page ", number 2, FLAG_UNDERLINE, separator " of ", count 10 and
                // style ".", the text is "Page 2 of 10.". A null separator becomes one space.
                if (family != null) {
                    text += family;
                }
                text += index;
                if (flags.hasBit(FLAG_UNDERLINE)) {
                    if (separator != null) {
                        text += separator;
                    } else {
                        text += " ";
                    }
                    text += segmentCount;
                }
                if (style != null) {
                    text += style;
                }

                java.awt.font.LineMetrics metrics =
                    (java.awt.font.LineMetrics) fontDescriptor
                        .getLineMetrics(text, graphicsFont);
                textLayout =
                    new Rectangle2D.Float(0.0F, -metrics.getAscent(),
                        (float) fontDescriptor.getStringBounds(text, graphicsFont).getWidth(), metrics.getHeight());
                width = (float) textLayout.getWidth();
                ascent = metrics.getAscent();
            }

            /**
             * Draws the segment on a graphic object.
             * @param graphics graphic object.
             * @param x the coordinate abscissa.
             * @param y the coordinate ordinates.
             */
            public void draw(Graphics2D graphics, float x, float y) {
                // Font and color are set on every draw and are not restored afterwards. A null
                // color uses g_2.j.
                graphics.setFont(fontDescriptor);
                if (color != null) {
                    graphics.setColor(color);
                } else {
                    graphics.setColor(Color.BLACK);
                }
                graphics.drawString(text, x, y);
            }
        }
    }

    /** @return number of the first segment. */
    private int getCurrentLevel() {
        return currentLevel;
    }

    /** Reads the label, color, outline and level attributes of the element. */
    @Override
    protected void onInit() {
        // Without attributes nothing is read, and the fields keep the values set in resetFields.
        AttributeSet atts = getAttributes();
        if (atts != null) {
            String nameStr =
                Attributes2.PageNumberAttributes.getFontFace(atts);

            int size =
                Attributes2.PageNumberAttributes.getFontSize(atts);

            boolean isBold =
                Attributes2.PageNumberAttributes.isFontBold(atts);
            boolean isItalic =
                Attributes2.PageNumberAttributes.isFontItalic(atts);
            boolean isUnderline =
                Attributes2.PageNumberAttributes.isFontUnderline(atts);

            int flags =
                0;

            // Bold adds 1 and italic adds 2 to the font style, so bold italic gives 3.
            if (isBold) {
                flags |= 1;
            }
            if (isItalic) {
                flags |= 2;
            }
            fontDescriptor = new Font(nameStr, flags, size);

            styleFlags =
                Attributes2.PageNumberAttributes.getSpec(atts);
            // Empty flags replace null, so the later hasBit and hasAnyBit calls need no null
            // check.
            if (styleFlags == null) {
                styleFlags = BitFlags32.createEmpty();
            }

            foregroundColor =
                Attributes2.PageNumberAttributes.getPageNumberColor(atts);

            fontFamily =
                Attributes2.PageNumberAttributes.getForeStr(atts);

            fontSize =
                Attributes2.PageNumberAttributes.getPageStartNumStr(atts);

            style =
                Attributes2.PageNumberAttributes.getAfterStr(atts);

            separator =
                Attributes2.PageNumberAttributes.getSeperator(atts);

            Color regionCode =
                Attributes2.PageNumberAttributes.getColorValue(atts);

            backgroundColor =
                Attributes2.PageNumberAttributes.getBgColor(atts);

            outlineColor =
                Attributes2.PageNumberAttributes.getColorBoundary(atts);

            outlineStroke =
                Attributes2.PageNumberAttributes.getStrokeBoundary(atts);

            // These bound the levels paintAtLevel draws. A maxLevel of -1 means no upper bound.
            minLevel =
                Attributes2.PageNumberAttributes.getStartPage(atts);

            maxLevel =
                Attributes2.PageNumberAttributes.getStopPage(atts);
        }
    }


    /**
     * Measures its content on all possible levels. Notifies layout listeners
     * about changes.
     */
    @Override
    protected void measureContent() {
        // Sizes are recorded before the inherited measurement and compared after it. Each
        // dimension that changed fires its own event.
        contentWidth =  firstSize + getTopInset() + getBottomInset();
        contentHeight = secondSize + getLeftInset() + getRightInset();
        super.measureContent();

        if (firstSize + getTopInset() + getBottomInset()
                != contentWidth) {
            // replace is false, so the reused event carries only this change type. The next event
            // overwrites its values, so listeners should not keep it.
            listenerState.setValue(LayoutListener.CHANGE_WIDTH,
                contentWidth,  firstSize + getTopInset() + getBottomInset(),
                false);
            fireLayoutEvent(listenerState);
        }

        if (secondSize + getLeftInset() + getRightInset()
                != contentHeight) {
            listenerState.setValue(LayoutListener.CHANGE_HEIGHT,
                contentHeight,  secondSize + getLeftInset() + getRightInset(),
                false);
            fireLayoutEvent(listenerState);
        }
    }

    /**
     * Label style flags getter.
     * @return flags
     */
    BitFlags32 getStyleFlags() {
        return styleFlags;
    }

    /**
     * Removes listener from box.
     * @param listener listener
     */
    public void removeLayoutListener(LayoutListener listener) {
        listeners.remove(LayoutListener.class, listener);
    }

    /**
     * @see Measurable
     * @param viewerLevel {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public int measure(int viewerLevel) {
        // The argument is ignored, and the parent is always asked for measure(0). With no parent,
        // or a parent that is not Measurable, this throws LayoutError.
        View parent = getParent();
        if (parent != null && parent instanceof Measurable) {
            return ((Measurable) parent).measure(0);
        } else {
            throw new  LayoutError("hata");
        }
    }

    /**
     * Overridden to use the total size for the minor axis.
     * @param deimension vertical or horizontal
     * @return minimum size
     */
    @Override
    public float getMinimumSpan(int deimension) {
        // The minor axis is 1 when k is 0 and 0 otherwise. Only that axis uses the total size.
        if (deimension == ((axis == 0) ? 1 : 0)) {
            return getMaximumSpan(deimension);
        } else {
            return super.getMinimumSpan(deimension);
        }
    }

    /**
     * Overridden to use the total size for the minor axis.
     * @param deimension vertical or horizontal
     * @return prefered size
     */
    @Override
    public float getPreferredSpan(int deimension) {
        if (deimension == ((axis == 0) ? 1 : 0)) {
            return getMaximumSpan(deimension);
        } else {
            return super.getPreferredSpan(deimension);
        }
    }

    /**
     * Overridden to use the parent's measure for the minor axis.
     * @param deimension vertical or horizontal
     * @return the measure for the minor axis, else the inherited size
     */
    @Override
    public float getMaximumSpan(int deimension) {
        float total = super.getMaximumSpan(deimension);
        // On the minor axis the inherited total is replaced by the parent's measure.
        if (deimension == ((axis == 0) ? 1 : 0)) {
            return measure(0);
        } else {
            return total;
        }
    }

    /**
     * Counts back from the given child index over the preceding children
     * whose elements are numbered.
     * @param lineStartIndex child index
     * @return position of the index within the numbered run
     */
    public int findLineStart(int lineStartIndex) {
        // lineStartIndex must be at least 1. The result is 1 plus the number of numbered children
        // directly before it. If children 1 and 2 are numbered and child 0 is not, index 3 gives
        // 3.
        int k = lineStartIndex - 1;
        View item = getView(k);
        while (k > 0 && Attributes2.isNumbered(item.getAttributes())) {
            item = getView(--k);
        }

        // This is reached with a numbered item only when the walk stopped at child 0, so that
        // child is counted too.
        if (Attributes2.isNumbered(item.getAttributes())) {
            k--;
        }
        return lineStartIndex - k;
    }

    /**
     * Overridden to initialize state and instances.
     */
    @Override
    protected void resetFields() {
        super.resetFields();
        Color color = Color.DARK_GRAY;

        listeners = new EventListenerList();
        listenerState = new LayoutEventState();
        // -1 means no level is being painted; paintAtLevel sets a level only while it draws.
        paintLevel = -1;

        Stroke dottedLine = new BasicStroke(1f,
            0,
            2,
            0f,
            new float[] {4f, 4f},
            0f
            );
        // With minLevel -1, every level passes the lower bound when no attributes are read.
        minLevel = -1;
        // Runs after the defaults, so attribute values take precedence.
        onInit();
    }

    /**
     * Paints the label of the given level.
     * @param canvas canvas
     * @param area rectangle area
     * @param level level
     */
    protected void paintLabel(Graphics canvas,
        Rectangle area,
        int level) {
        int x = area.x, y = area.y;
        // The parent must be a PageLayout. Its page count is the number of segments, and level
        // must be from 1 to that count.
        PageLayout area2 = (PageLayout) getParent();
        Graphics2D graphics = (Graphics2D) canvas;
        // Created on first use and then refreshed, so a changed page count or changed attributes
        // rebuild the labels.
        getTextLayout(graphics, area2.getPageCountValue())
            .refresh(graphics, area2.getPageCountValue());
        int w = (int) textLayout.getSegmentWidth(level),
            h = (int) textLayout.getSegmentAscent(level),
            baseline = y + h;
        // Bottom placement puts the baseline at y + height - 2, e.g. 38 below y for a box 40 high.
        // Otherwise the baseline sits one pixel below the ascent.
        if (styleFlags.hasBit(FLAG_BEFORE_PADDING)) {
            baseline += getHeight() - h - 2;
        } else {
            baseline++;
        }
        // Centering wins over right alignment. A width of 100 and a label of 31 shift x by 34.
        if (styleFlags.hasBit(FLAG_CENTERED)) {
            x += (getWidth() - w) / 2;
        } else  if (styleFlags.hasBit(FLAG_RIGHT_ALIGNED)) {
            x += getWidth() - w - 1;
        }
        textLayout.drawSegment(graphics, x, baseline, level);
    }


    /**
     * Creates the text layout if it does not exist yet.
     * @param graphics graphic object.
     * @param count number of segments.
     * @return the text layout.
     */
    protected TextLayout getTextLayout(Graphics2D graphics, int count) {
        // count is used only here; later counts reach the cache through refresh.
        if (textLayout == null) {
            textLayout = new TextLayout(graphics,
                count);
        }
        return textLayout;
    }

    /**
     * Adds listener to box that will be notified.
     * @param listener listener
     */
    public void addLayoutListener(LayoutListener listener) {
        listeners.add(LayoutListener.class, listener);
    }

    /**
     * Notifies all listeners about layout changes.
     * @param layoutEvent layout event
     */
    protected void fireLayoutEvent(final LayoutListener.LayoutEvent layoutEvent) {
        EventListener[] listeners2;
        listeners2 =
            listeners.getListeners(LayoutListener.class);
        if (listeners2 != null) {
            for (int i = 0; i < listeners2.length; i++) {
                ((LayoutListener) listeners2[i])
                    .onLayoutChanged(layoutEvent);
            }
        }
    }

    /** @param level number of the first segment */
    private void setCurrentLevel(int level) {
        currentLevel = level;
    }

    /**
     * Uses paint level for painting itself and its children.
     * @param canvas painting canvas / context
     * @param documentArea area to paint
     * @param viewerLevel viewer level
     */
    public void paintAtLevel(Graphics canvas,
        Shape documentArea,
        int viewerLevel) {
        // Outside minLevel to maxLevel nothing is painted and paintLevel stays unchanged.
        if ((minLevel <= viewerLevel)
            && ((maxLevel == -1) || (viewerLevel <= maxLevel))) {
            paintLevel = viewerLevel;
            // Read before painting. When not ready, a translucent overlay is drawn after the
            // outline and before the border lines.
            boolean isLastLevel =
                getPaintable().isReady();
            Rectangle c = canvas.getClipBounds();
            Rectangle rect = (documentArea instanceof Rectangle)
                ? (Rectangle) documentArea
                : documentArea.getBounds();
            Graphics2D g2d = (Graphics2D) canvas;
            // Saved so the stroke changes below can be undone at the end. The color is not
            // restored.
            Stroke oldStroke = g2d.getStroke();
            if (backgroundColor != null) {
                canvas.setColor(backgroundColor);
                Rectangle bg = rect.intersection(c);
                g2d.fillRect(bg.x, bg.y, bg.width, bg.height);
            }
            // Calls the inherited paint, because this class's own paint does nothing.
            super.paint(canvas, documentArea);
            if (styleFlags.hasAnyBit()) {
                // At level 1, FLAG_NO_INDENT hides the label and FLAG_CONDENSED shows it only with
                // more than one page. At other levels the label is shown whenever any style flag
                // is set.
                if (viewerLevel == 1) {
                    PageLayout area =
                        (PageLayout) getParent();
                    int count =
                        area.getPageCountValue();
                    if (!styleFlags.hasBit(FLAG_NO_INDENT)
                            && (!styleFlags.hasBit(FLAG_CONDENSED)
                            || (count > 1))) {
                        paintLabel(canvas,
                            rect,
                            viewerLevel);
                    }
                } else {
                    paintLabel(canvas,
                        rect,
                        viewerLevel);
                }
            }
            // With only a color set, the outline uses whatever stroke is current.
            if ((outlineStroke != null) || (outlineColor != null)) {
                if (outlineStroke != null) {
                    g2d.setStroke(outlineStroke);
                }
                if (outlineColor != null) {
                    canvas.setColor(outlineColor);
                }
                g2d.drawRect(rect.x,
                    rect.y,
                    rect.width,
                    rect.height);
            }
            // SHADOW_COLOR is a non-null constant, so only the ready state decides.
            if (!isLastLevel && (SHADOW_COLOR != null)) {
                canvas.setColor(SHADOW_COLOR);
                canvas.fillRect(rect.x,
                    rect.y,
                    rect.width,
                    rect.height);
                g2d.setStroke(SHADOW_STROKE);
                canvas.drawRect(rect.x,
                    rect.y,
                    rect.width,
                    rect.height);
             }
             int flags = styleFlags.getBits();
             // Flag names differ from the sides drawn: FLAG_OVERLINE draws the left edge and
             // FLAG_LEFT_LINE the right edge. All four bits are below bit 31, so a test of > 0 is
             // enough.
             if (((FLAG_LEFT_LINE | FLAG_OVERLINE | FLAG_TOP_LINE
                    | FLAG_BOTTOM_LINE) & flags) > 0) {
                canvas.setColor(Color.BLACK);
                g2d.setStroke(DEFAULT_STROKE);
                if ((FLAG_TOP_LINE & flags) > 0) {
                    g2d.drawLine(rect.x, rect.y,
                        rect.width + rect.x,
                        rect.y);
                }
                if ((FLAG_BOTTOM_LINE & flags) > 0) {
                    g2d.drawLine(rect.x, rect.y + rect.height,
                        rect.width + rect.x,
                        rect.height + rect.y);
                }
                if ((FLAG_OVERLINE & flags) > 0) {
                    g2d.drawLine(rect.x, rect.y,
                        rect.x, rect.height + rect.y);
                }
                if ((FLAG_LEFT_LINE & flags) > 0) {
                    g2d.drawLine(rect.x + rect.width, rect.y,
                        rect.x + rect.width, rect.height + rect.y);
                }
            }

            if (oldStroke != null) {
                g2d.setStroke(oldStroke);
            }
             // Reset so paintLevel reads -1 again once painting ends.
             paintLevel = -1;
        }
    }

    /**
     * @see Measurable
     * @param item {@inheritDoc}
     * @return position within the numbered run, or 1 for the first child
     */
    @Override
    public int measure(View item) {
        int index = indexOf(item);
        // The first child, and any index below 1, gives 1 without calling findLineStart, which
        // needs an index of at least 1.
        return (index > 0) ? findLineStart(index) : 1;
    }

    /**
     * Does nothing.
     * @param destination {@inheritDoc}
     * @param clip {@inheritDoc}
     */
    @Override
    public void paint(Graphics destination, Shape clip) {
    }

    /**
     * Always returns -1.
     * @param direction {@inheritDoc}
     * @param offset {@inheritDoc}
     * @param bias {@inheritDoc}
     * @param layout {@inheritDoc}
     * @return always -1
     */
    @Override
    public int computeOffset(LayoutNode layout,
        int offset,
        int direction,
        int bias) {
        return -1;
    }

    /**
     * Always returns false.
     * @param level examined level
     * @return false
     */
    @Override
    public boolean isVisibleAt(int level) {
        return false;
    }
    /**
     * Inner layout state object.
     */
    protected class LayoutEventState
        implements LayoutListener.LayoutEvent {
        /** Kinds of change. */
        protected int flags;

        /**
         * New width after resizing.
         */
        protected int width;

        /**
         * New height after resizing.
         */
        protected int height;

        /**
         * @see LayoutListener.LayoutEvent#getSource()
         * @return {@inheritDoc}
         */
        @Override
        public Object getSource() {
            return BlockBox.this;
        }

        /**
         * @see LayoutListener.LayoutEvent#getType()
         * @return {@inheritDoc}
         */
        @Override
        public int getType() {
            return flags;
        }

        /**
         * @see LayoutListener.LayoutEvent#valueFor(int)
         * @param type {@inheritDoc}
         * @return {@inheritDoc}
         */
        @Override
        public int valueFor(int type) {
            if (type == LayoutListener.CHANGE_WIDTH) {
                return width;
            } else if (type == LayoutListener.CHANGE_HEIGHT) {
                return height;
            } else {
                return -1;
            }
        }

        /**
         * Sets new flags and values for each type of change.
         * @param type change type
         * @param oldValue old value
         * @param newValue new value
         * @param replace true to add the type to the current ones,
         *        false to replace them
         */
        public void setValue(int type, int oldValue,
            int newValue, boolean replace) {
            if (replace) {
                this.flags |= type;
            } else {
                this.flags = type;
            }
            // Types other than width and height change only the flags.
            if (type == LayoutListener.CHANGE_WIDTH) {
                width = newValue;
            } else if (type == LayoutListener.CHANGE_HEIGHT) {
                height = newValue;
            }
        }
    }
}
