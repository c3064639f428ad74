/*
 * Builds and edits a styled text model of nested header, footer, table, row, cell and paragraph
 * elements. Tables arrive as XML markup or a parsed node: buildTableFromMarkup parses it,
 * buildTableFromNode gathers each cell's text and formatting into row-major arrays, and buildTable
 * turns those arrays into a flat list of start, content and end element specs. normalizeElements
 * and ListSplicer work on lists of the same spec type. Removals pass through FieldRangeFilter,
 * which reads the shared displayMode bits, the headerHidden and footerHidden flags and the paused,
 * readOnly and disabled fields to decide whether an edit goes through. init installs the bundled
 * styles, the "hvl-default" style that table cells resolve to, and the filter; initFields resets
 * the flags and builds tableModel.
 */
package app.document.table;

import com.lowagie.text.DocumentException;
import java.awt.Color;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;

import android.content.Context;

import app.constants.AnnotationReader;
import app.doc.attributes.Attributes2;
import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.doc.attributes.TableLayout;
import app.render.ConfigException;
import app.render.EditorConfig;
import app.subtitle.SegmentParser;
import app.ui.style.Decorated;
import app.util.codec.BitFlags64;
import app.view.Panel;


import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportDocument extends TableLayout {

    public static final String primaryStyleName = Attributes2.startOffsetKey.toString();

    public static final String secondaryStyleName = Attributes2.lengthKey.toString();

    public static Context appContext;

    /**
     * Static and shared by every instance; when true, assertNotDebug throws, and setDebugMode
     * changes it.
     */
    public static boolean debugMode = false;

    static {
        new DefaultAttributes();
        new Vector(6) {
            {
                add(Attributes2.FieldAttributes.NAME_KEY);
                add(Attributes2.ElementAttributes.TYPE_KEY);
                add(Attributes2.ElementAttributes.NAME_KEY);
                add(Attributes2.ElementAttributes.START_KEY);
                add(Attributes2.ElementAttributes.END_KEY);
                add(Attributes2.ElementAttributes.LENGTH_KEY);
            }
        };
        new Vector(5) {
            {
                add(Attributes2.ElementAttributes.START_KEY);
                add(Attributes2.ElementAttributes.END_KEY);
                add(Attributes2.ElementAttributes.LENGTH_KEY);
            }
        };
    }

	/**
     * Throws <code>DocumentException</code> if <code>debugMode</code> is <code>true</code>.
     */
    public static void assertNotDebug() throws DocumentException {
        if (debugMode) {
            throw new DocumentException();
        }
    }
    
    /**
     * Creates an end-tag element.
     */
    public static DefaultStyledDocument.ElementSpec newPageBreak() {
        // Type 2 is ElementSpec.EndTagType and direction 6 is OriginateDirection, with no
        // attributes. buildTable uses this spec to close every paragraph, cell, row and table, and
        // normalizeElements uses it to split a paragraph.
        DefaultStyledDocument.ElementSpec elem =
            new ReportDocument.ContentElement(null, (short) 2);
        elem.setDirection((short) 6);
        return elem;
    }
    
    /**
     * Applies the attributes of an XML element to <code>as</code>.
     */
    protected static void applyNodeAttributes(MutableAttributeSet as, org.jdom2.Element elem) {
        // Everything AnnotationReader builds from the node is merged into as, overwriting equal
        // keys and keeping the rest; buildTableFromNode uses this for the table-level attributes.
        as.addAttributes(AnnotationReader.buildAnnotation(elem, new StyleContext()));
    }

    public ReportDocument() {
    	new SimpleAttributeSet();
    }

    /**
     * When true, FieldRangeFilter.remove also drops removals that touch a leaf named "field" or,
     * in read-only mode, a header-marked range; when false those two checks are skipped.
     */
    private boolean paused;

    /**
     * Set only by pauseRendering when it actually turned paused off, so resumeRendering restores
     * paused just once and does nothing if paused was already off.
     */
    private boolean resumePending;

    /**
     * While true, filtered removals, applyStyleRange and setProperty all return without doing
     * anything.
     */
    protected boolean disabled;

    /**
     * <code>true</code> if the header is hidden.
     */
    public boolean headerHidden = false;

    /**
     * <code>true</code> if the footer is hidden.
     */
    public boolean footerHidden = false;

    /**
     * Consulted only by FieldRangeFilter.shouldSkipRange, which remove reaches only while paused
     * is true.
     */
    protected boolean readOnly;

    private String caption;

    /**
     * Replaced in each initFields call by a new parser run over the current content from offset 0.
     */
    protected SegmentParser tableModel;

    /**
     * Attribute set for a plain paragraph: width, indents, spacing and hanging are zero, bullets
     * and numbering are off, and the "$ename" key, which createNamedElement also uses to name
     * specs, is "paragraph".
     */
    private static class DefaultAttributes extends SimpleAttributeSet {

        public DefaultAttributes() {
        	super();
        	applyDefaults();
        }
        
        public void applyDefaults() {
            Attributes2.setWidthValue(this, 0.0F);
            StyleConstants.setLeftIndent(this, 0.0F);
            StyleConstants.setRightIndent(this, 0.0F);
            StyleConstants.setLeftIndent(this, 0.0F);
            StyleConstants.setSpaceAbove(this, 0.0F);
            StyleConstants.setSpaceBelow(this, 0.0F);
            Attributes2.setBulleted(this, false);
            Attributes2.setHanging(this, 0.0F);
            Attributes2.setNumbered(this, false);
            addAttribute("$ename", "paragraph");
        }
    }

    /**
     * Filters removals by the current display mode, protecting the header,
     * the footer and fields.
     */
    public class FieldRangeFilter extends TableLayout.ResizeListener {

        /**
         * Returns <code>true</code> if the character element at the specified
         * offset carries the header attribute.
         */
        protected boolean hasFieldAttribute(int offset) {
            // Only the single leaf covering offset is checked, which is why shouldSkipRange uses
            // this method for zero-length ranges.
            Element p = ReportDocument.this.getCharacterElement(offset);
            return Attributes2.isHeader(p.getAttributes());
        }

        /**
         * Returns <code>true</code> if the specified offset delineates a field
         * or if the range contains a field.
         */
        public boolean containsFieldName(int offset, int length) {
            // The loop advances to each leaf's end offset, so every leaf touching the range is
            // examined once. Example: offset 5, length 10, leaves [3,8) and [8,20): the first
            // check moves i to 8, the second to 20, which passes the limit 15. A zero or negative
            // length checks just the leaf at offset.
            if (length > 0) {
                int max = offset + length;
                for (int i = offset; i < max;) {
                    Element paragraph = ReportDocument.this.getCharacterElement(i);
                    String str = paragraph.getName();
                    if (str.equals("field")) {
                        return true;
                    }
                    i = paragraph.getEndOffset();
                }
            } else {
                String str = ReportDocument.this.getCharacterElement(offset).getName();
                if (str.equals("field")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns <code>true</code> if any element in the specified range
         * carries the header attribute. Unlike
         * <code>hasFieldAttribute(int)</code>, this method checks an entire
         * range, instead of a single offset.
         */
        protected boolean rangeHasFieldAttribute(int offset, int length) {
            // nodesInRange supplies the elements; the first one whose attributes pass
            // Attributes2.isHeader ends the scan.
            List fields = ReportDocument.this.nodesInRange(offset, length);
            for (int i = 0; i < fields.size(); i++) {
                Element field = (Element) fields.get(i);
                AttributeSet as = field.getAttributes();
                if (Attributes2.isHeader(as)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns <code>true</code> if the document is read-only and the
         * offset or range carries the header attribute.
         */
        protected boolean shouldSkipRange(int offset, int length) {
            // Outside read-only mode nothing is skipped, whatever attributes the range carries.
            if (!ReportDocument.this.isReadOnly()) {
                return false;
            }
            if (length == 0) {
                return hasFieldAttribute(offset);
            } else {
                return rangeHasFieldAttribute(offset, length);
            }
        }

        /**
         * Returns <code>true</code> if a range can be edited. This method
         * protects the header and footer from modification.
         */
        protected boolean canApplyRange(int offset, int length) {

            // The three role bits from Panel combined; displayMode holds some subset of them.
            final int mask = Panel.ROLE_A | Panel.ROLE_B | Panel.ROLE_C;

            // Only with all three role bits set is the edit allowed before any header or footer
            // check runs.
            if ((displayMode & mask) == mask) {
                return true;
            }

            // Protect the header
            if (hasHeader() && !headerHidden) {
                // getHeaderEnd returns the header's start offset and getHeaderOffset its end
                // offset, so hend is the start and hoff the end. Example: a header at [0,10) gives
                // hend 0 and hoff 10.
                int hend = getHeaderEnd();
                int hoff = getHeaderOffset();
                // Without ROLE_B, any edit starting before the header's end is refused; with a
                // header at [0,10), offset 4 fails.
                if (((displayMode & Panel.ROLE_B) == 0) && offset < hoff) {
                    return false;
                }
                // A range that starts at or before the header start and reaches its end covers the
                // whole header; with the header at [0,10), offset 0 and length 10 is refused.
                if ((offset <= hend) && ((offset + length) >= hoff)) {
                    return false;
                }
            }

            // Protect the footer
            if (hasFooter() && !footerHidden) {
                // As with the header, footerend holds the footer's start offset and footeroff its
                // end offset.
                int footerend = getFooterEnd();
                int footeroff = getFooterOffset();
                // Without ROLE_C, an edit starting at or after the footer's start is refused.
                if (((displayMode & Panel.ROLE_C) == 0) && offset >= footerend) {
                    return false;
                }
                // Refuses a range covering the whole footer, from at or before its start to at or
                // past its end.
                if ((offset <= footerend) && ((offset + length) >= footeroff)) {
                    return false;
                }
                // Refuses an edit at offset 0 when the footer starts at offset 1.
                if ((offset == 0) && (footerend == 1)) {
                    return false;
                }
            }

            // Selecting header or footer
            if (displayMode == Panel.ROLE_B) {
                if (offset >= getHeaderOffset()) {
                    return false;
                }
            } else if (displayMode == Panel.ROLE_C) {
                if (offset < getFooterEnd()) {
                    return false;
                }
            } else if (hasFooter()) {
                // The whole body between header and footer may not be removed
                int start = 0;
                // start is the header's end, or 0 without a header; end is the footer's start.
                // Example: header [0,10) and footer [50,60): removing offset 10 with length 40
                // empties the body and is refused, while length 39 passes.
                if (hasHeader()) {
                    start = getHeaderOffset();
                }
                int end = getFooterEnd();
                if ((offset == start) && ((offset + length) == end)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Removes a range unless the document is disabled or the range is
         * protected.
         */
        @Override
        public void remove(
            DocumentFilter.FilterBypass method,
            int offset,
            int length) throws javax.swing.text.BadLocationException {

            // A disabled document drops every removal silently, without an exception.
            if (ReportDocument.this.isDisabled()) {
                return;
            }
            // Zero-length removals skip the role and header/footer checks.
            if (length > 0) {
                if (!canApplyRange(offset, length)) {
                    return;
                }
            }
            // When paused is false, the range goes to the base filter once canApplyRange has
            // allowed it. When paused is true, the range must also contain no "field" leaf and
            // must not be a header range in read-only mode.
            if (!paused) {
                super.remove(method, offset, length);
            } else if (!containsFieldName(offset, length)
                && !shouldSkipRange(offset, length)) {
                super.remove(method, offset, length);
            }
        }
    }

    /**
     * The default mode is ROLE_A, in which the header and footer are protected.
     */
    protected int displayMode = Panel.ROLE_A;

    /**
     * Created on the first getDocumentFilter call and returned on each later call.
     */
    protected DocumentFilter documentFilter;

    @Override
    public Element getParagraphElement(int offset) {
        // The leaf at offset is climbed to its nearest ancestor named "paragraph", and the result
        // is null when there is none. The base lookup is used only when no leaf is found.
        // applyRange relies on this method to visit paragraphs rather than leaves.
        Element elem = getCharacterElement(offset);
        if (elem == null) {
            elem = super.getParagraphElement(offset);
        } else {
            elem = findParentNamed(elem, "paragraph");
        }
        return elem;
    }

    /**
     * Creates a document using the given styles.
     */
    public ReportDocument(StyleContext styles) {
    	
        super(styles);
        new SimpleAttributeSet();
    }

    /**
     * Creates a document from the given element specs, then removes a
     * trailing empty paragraph.
     */
    public ReportDocument(StyleContext attributes, DefaultStyledDocument.ElementSpec[] elements) {
        super(attributes);
        new SimpleAttributeSet();
        // The trim runs after layoutChunks so that it inspects the element tree that call leaves
        // behind.
        layoutChunks(elements);
        trimTrailingEmptyParagraph();
    }

    /**
     * Lazily creates the document filter.
     */
    @Override
    public DocumentFilter getDocumentFilter() {
        if (documentFilter == null) {
            documentFilter = new ReportDocument.FieldRangeFilter();
        }
        return documentFilter;
    }

    @Override
    protected AbstractDocument.AbstractElement createDefaultRoot() {
        return super.createDefaultRoot();
    }

    @Override
    protected void init() {

    	super.init();

        StyleContext pas = getStyles();

        // Add the bundled styles that are missing
        new EditorConfig(true);
        // Only styles missing from the document's context are added from EditorConfig's table, so
        // styles already present keep their attributes.
        copyMissingStyles(
        		pas, EditorConfig.getStyles());

        PdfPage dp = new PdfPage();
        // This call goes through the setProperty override, so it is dropped if disabled is already
        // true.
        setProperty(BeanModel.PROP_NAME, dp);

        BitFlags64 flags = new BitFlags64();
        firePropertyChange("PKI", flags, false);

        // By default we use the "Times New Roman" font face
        MutableAttributeSet as = new SimpleAttributeSet();
        StyleConstants.setFontFamily(as, "Times New Roman");

        // By default we use a 12 pt font size
        StyleConstants.setFontSize(as, 12);
        
        // The "default" style
        MutableAttributeSet defaultStyle = getStyle("default");

        getStyle("default").removeChangeListener(null);

        // hvl-default is created only when absent, as a child of "default" carrying Times New
        // Roman at 12 pt; an existing hvl-default keeps its own font. buildTable and
        // buildTableFromNode make table and cell attributes resolve to this style.
        Style s = (Style) pas.getStyle("hvl-default");

        if (s == null) {
            s = addStyle(
                    "hvl-default",
                    getStyle("default"));
            s.addAttributes(as);
        }

        getStyle("hvl-default").removeChangeListener(null);
        // The description is added whether or not the style was just created.
        s.addAttribute(Attributes2.descriptionKey, "Gövde");
        insertStyle(0, s);

        // Add description
        if (defaultStyle != null) {
            defaultStyle.addAttribute(Attributes2.descriptionKey, "Geçerli");
        }

        final AttributeSet startStyleAttributes =
            EditorConfig.currentStyle;
        // The current editor style, if any, is found in this document by its name attribute;
        // calling toString on a missing name attribute throws NullPointerException.
        if (startStyleAttributes != null) {
            insertStyle(0, getStyle(startStyleAttributes.getAttribute(StyleConstants.NameAttribute).toString()));
        }

        setDocumentFilter(new ReportDocument.FieldRangeFilter());
    }

    @Override
    protected void initFields() {

    	super.initFields();
        tableModel = new SegmentParser();
        tableModel.parseSegments(null, getDocumentRoot(), 0);

        // All four flags start false: paused adds no removal checks, and nothing is read-only or
        // disabled.
        paused = false;
        resumePending = false;
        new LinkedList();
        readOnly = false;
        disabled = false;
        
    }

    /**
     * Parses decimal only. A null, empty or non-numeric string gives null instead of throwing,
     * which lets applyFormatting treat absent attributes and bad values alike. Example: "12" gives
     * 12, while "12pt" gives null.
     */
    private static Integer parseInteger(String str) {
        Integer i = null;
        try {
            i = new Integer(str);
        } catch (NumberFormatException nfe) {
            // Do nothing
        }
        return i;
    }

    /**
     * Sets the flag directly, without touching resumePending.
     */
    public void setPaused(boolean pause) {
        paused = pause;
    }

    /**
     * Turns paused off only if it is on, and records that in resumePending. While paused is off,
     * FieldRangeFilter.remove stops checking for fields and read-only headers. Calling this when
     * paused is already false changes nothing.
     */
    public void pauseRendering() {
        if (isPaused()) {
            setPaused(false);
            resumePending = true;
        }
    }

    /**
     * Restores paused to true only after a matching pauseRendering, and clears the pending flag so
     * that a second call does nothing.
     */
    public void resumeRendering() {
        if (resumePending) {
            setPaused(true);
            resumePending = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Returns the document's root element.
     */
    public AbstractDocument.Content getDocumentRoot() {
        // Returns the AbstractDocument Content storage rather than an element; initFields hands it
        // to the segment parser.
        return super.getContent();
    }

    /**
     * Returns the <code>Element</code> that is tagged as "footer".
     */
    public AbstractDocument.BranchElement getFooter() {
        // The footer is found by climbing from the leaf at the last offset, so a footer counts
        // only when the document's final leaf lies inside it. A non-null match must be a
        // BranchElement, or the cast throws.
        AbstractDocument.BranchElement footer = (AbstractDocument.BranchElement) findParentNamed(getCharacterElement(getLength()),
        		"footer");
        return footer;
    }

    /**
     * Returns the footer's end offset, or -1 without a footer; canApplyRange treats it as where
     * the footer ends.
     */
    public int getFooterOffset() {
        int offset = -1;
        AbstractDocument.BranchElement e = getFooter();
        if (e != null) {
            offset = e.getEndOffset();
        }
        return offset;
    }

    /**
     * Returns the footer's start offset, or -1 without a footer; canApplyRange and the ROLE_C
     * check treat it as where the footer begins.
     */
    public int getFooterEnd() {
        int end = -1;
        AbstractDocument.BranchElement e = getFooter();
        if (e != null) {
            end = e.getStartOffset();
        }
        return end;
    }

    /**
     * Returns <code>true</code> if a header exists in the document.
     */
    public boolean hasHeader() {
        return (getHeader() != null);
    }

    /**
     * Returns <code>true</code> if a footer exists in the document.
     */
    public boolean hasFooter() {
        return (getFooter() != null);
    }

    /**
     * Returns the <code>Element</code> that is tagged as "header".
     */
    public AbstractDocument.BranchElement getHeader() {
        // Found by climbing from the leaf at offset 0, so a header counts only when the first leaf
        // lies inside it.
        AbstractDocument.BranchElement header = (AbstractDocument.BranchElement) findParentNamed(
    		getCharacterElement(0), "header"
        );
        return header;
    }

    /**
     * Returns the header's end offset, or -1 when there is no header.
     */
    public int getHeaderOffset() {
        int offset = -1;
        AbstractDocument.BranchElement e = getHeader();
        if (e != null) {
            offset = e.getEndOffset();
        }
        return offset;
    }

    /**
     * Returns the header's start offset, or -1 when there is no header.
     */
    public int getHeaderEnd() {
        int end = -1;
        AbstractDocument.BranchElement e = getHeader();
        if (e != null) {
            end = e.getStartOffset();
        }
        return end;
    }

    /**
     * Returns the styles of the document.
     */
    public StyleContext getStyles() {
        // Throws ClassCastException if the attribute context is some other AttributeContext.
        return (StyleContext) getAttributeContext();
    }

    /**
     * Sets the human-readable description for the document.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Copies all missing styles from a table into <code>seta</code>.
     */
    protected void copyMissingStyles(StyleContext seta, Hashtable table) {
        // Existing entries in seta are never replaced. Every value in table must be an AttributeSet,
        // or the cast throws.
        Enumeration e = table.keys();
        while (e.hasMoreElements()) {
            // Keys must be Strings as well, or this cast throws.
            String nextKey = (String) e.nextElement();
            AttributeSet styleSet =
                (AttributeSet) table.get(nextKey);
            Style s = seta.getStyle(nextKey);
            if (s == null) {
                // The new style has no parent and receives the table's attributes.
                seta.addStyle(nextKey, null).addAttributes(styleSet);
            }
        }
    }

    /**
     * Sets the flag checked by <code>assertNotDebug()</code>.
     */
    public static void setDebugMode(boolean debug) {
        ReportDocument.debugMode = debug;
    }

    /**
     * Calculates the number of elements expected for a table.
     */
    public static int computeTableSize(int rows, int cols) {
        // Used only as the starting capacity of buildTable's list, so a wrong estimate just
        // resizes the list. Example: 2 rows and 3 columns give 6 cells and 3 + 2*2 + 6*5 = 37.
        // buildTable emits 36 specs for that table when each cell holds one line, and three more
        // for each extra line.
        int cells = cols * rows;
        int headerAndFooter = 3;
        int elemPerRow = 2;
        int elemPerCell = 5;
        int tableSize =
            headerAndFooter
                + (rows * elemPerRow)
                + (cells * elemPerCell);
        return tableSize;
    }

    /**
     * Creates a textual element from a string.
     */
    private static ContentElement createTextElement(
        String text,
        AttributeSet style) {
            // The whole string becomes one content spec: type 3 is ElementSpec.ContentType and
            // direction 6 is OriginateDirection.
            char[] part = text.toCharArray();
            ContentElement elem =
                new ReportDocument.ContentElement(
                    style,
                    (short) 3,
                    part,
                    0,
                    part.length);
            elem.setDirection((short) 6);
            return elem;
        }

    /**
     * Creates a named element.
     */
    private static DefaultStyledDocument.ElementSpec createNamedElement(
        AttributeSet style,
        String name) {
        // The style is copied so that adding "$ename" below does not alter the caller's set; a
        // null style gives an empty set.
        SimpleAttributeSet as;
        if (style != null) {
            as = new SimpleAttributeSet(style);
        } else {
            as = new SimpleAttributeSet();
        }
        // Type 1 is ElementSpec.StartTagType. The spec keeps the same set that receives the name
        // two lines later, so the name is part of the spec's attributes.
        DefaultStyledDocument.ElementSpec elem =
            new ReportDocument.ContentElement(as, (short) 1);
        elem.setDirection((short) 6);
        as.addAttribute("$ename", name);
        return elem;
    }

    /**
     * Builds the element specs of a table with the given number of rows and
     * columns; each cell's text is split into one paragraph per line.
     */
    public static List buildTable(
        int rows, 
        int cols, 
        String[] cells, 
        SimpleAttributeSet[] cellStyles, 
        SimpleAttributeSet tableStyle,
        SimpleAttributeSet[] rowStyles, 
        AttributeSet contextStyle, 
        javax.swing.text.StyledDocument styles) {
        
    	// The emitted order is: the table start; for each row, a row start, its cells and a row
    	// end; for each cell, a cell start, three specs per line and a cell end; and finally the
    	// table end.
    	MutableAttributeSet tableAtts = new SimpleAttributeSet();
        StyleConstants.setAlignment(tableAtts, 1);
        
        if (styles != null) {
        	tableAtts.addAttribute(
    			AttributeSet.ResolveAttribute, 
                styles.getStyle("hvl-default")
            );
        }
        SimpleAttributeSet headerAtts = new SimpleAttributeSet();
        Attributes2.TableAttributes.RowAttributes.setRowType(headerAtts, "headerRow");
        SimpleAttributeSet rowAtts = new SimpleAttributeSet();
        Attributes2.TableAttributes.RowAttributes.setRowType(rowAtts, "dataRow");

        // Pre-allocate the table element structure
        List tableElements = new ArrayList(
            computeTableSize(rows, cols));

        SimpleAttributeSet tas = null;
        if (contextStyle == null) {
            tas = new SimpleAttributeSet();
        } else {
            tas = new SimpleAttributeSet(contextStyle);
        }

        // Zero out all properties
        Attributes2.setWidthValue(tas, 0.0F);
        StyleConstants.setLeftIndent(tas, 0.0F);
        StyleConstants.setRightIndent(tas, 0.0F);
        StyleConstants.setSpaceAbove(tas, 0.0F);
        StyleConstants.setSpaceBelow(tas, 0.0F);

        // Add table tag
        tableElements.add(ReportDocument.createNamedElement(tableStyle, "table"));

        // Create elements implicitly
        if (rowStyles == null) {
            // With no row styles, each row start gets a fresh set that holds only its name.
            rowStyles = new SimpleAttributeSet[rows];
        }
        for (int i = 0; i < rows; i++) {

            // Add row tag
            tableElements.add(
            		ReportDocument.createNamedElement(rowStyles[i], "row")
            );
            for (int j = 0; j < cols; j++) {
                // a cell start tag 
            	tableElements.add(
            		ReportDocument.createNamedElement((AttributeSet) null, "cell")
                );
                // Cells are row-major, so cells and cellStyles need rows * cols entries. Example:
                // with cols 3, row 1 and column 2 give index 5.
                int cellIndex = (i * cols) + j;
                // Add each line in the block
                String lines = cells[cellIndex];
                // StringTokenizer skips empty tokens, so blank lines vanish and an empty cell gets
                // only its start and end specs. Example: "a\n\nb" yields "a\n" and "b\n".
                StringTokenizer st = new StringTokenizer(lines, "\n");
                while (st.hasMoreElements()) {
                     // Each line gets its newline back, so every content spec ends in '\n'.
                     String str = (String) st.nextElement() + "\n";
                    if (str == null || str.length() <= 0) {
                        str = " ";
                    }
                    String contents = str;
                    // The indents are written into the caller's cellStyles entry, which every
                    // paragraph and content spec of that cell then shares; cellStyles entries must
                    // not be null.
                    StyleConstants.setLeftIndent(cellStyles[cellIndex], 3.0F);
                    final float defSpacingPoints = 1f;
                    StyleConstants.setRightIndent(cellStyles[cellIndex], defSpacingPoints);
                    // Add a paragraph tag
                    tableElements.add(
                            ReportDocument.createNamedElement(
                        		cellStyles[cellIndex],
                                "paragraph"
                        )
                    );
                    tableElements.add(
                    		ReportDocument.createTextElement(
                    				contents,
                    				cellStyles[cellIndex]
                            )
                    );
                    // Close the paragraph
                    tableElements.add(
                    		ReportDocument.newPageBreak()
                    );
                }
                // Add a closing break for the cell
                tableElements.add(
                		ReportDocument.newPageBreak()
                );
            }
            // a closing break for the row
            tableElements.add(ReportDocument.newPageBreak());
        }
        // Add a closing break for the table
        tableElements.add(ReportDocument.newPageBreak());

        return tableElements;
    }

    /**
     * Applies the formatting attributes of an XML cell element to
     * <code>target</code>.
     */
    protected static void applyFormatting(
        MutableAttributeSet target,
        org.jdom2.Element paragraph) {
        // Bold, italic, underline
        String value = null;
        // Only the exact string "true" sets bold, italic or underline; other values, including
        // "TRUE", leave the target unchanged rather than turning the style off.
        value = (String) paragraph.getAttributeValue("bold");
        if (value != null && value.equals("true")) {
            StyleConstants.setBold(target, true);
        }
        value = (String) paragraph.getAttributeValue("italic");
        if (value != null && value.equals("true")) {
            StyleConstants.setItalic(target, true);
        }
        value = (String) paragraph.getAttributeValue("underline");
        if (value != null && value.equals("true")) {
            StyleConstants.setUnderline(target, true);
        }

        // Alignment, centered unless given otherwise
        value = (String) paragraph.getAttributeValue("align");
        // Missing or unrecognised alignment falls back to centered: 0 is ALIGN_LEFT, 1
        // ALIGN_CENTER, 2 ALIGN_RIGHT and 3 ALIGN_JUSTIFIED.
        if (value != null) {
            if (value.equals("left")) {
                StyleConstants.setAlignment(target, 0);
            } else if (value.equals("right")) {
                StyleConstants.setAlignment(target, 2);
            } else if (value.equals("justified")) {
                StyleConstants.setAlignment(target, 3);
            } else {
                StyleConstants.setAlignment(target, 1);
            }
        } else {
            StyleConstants.setAlignment(target, 1);
        }
        Integer ivalue;

        // Line Spacing
        ivalue = ReportDocument.parseInteger(
            (String) paragraph
                .getAttributeValue(StyleConstants.Foreground.toString()));
        // The "foreground" attribute is read as a decimal ARGB integer, and Color(int, true) keeps
        // its top byte as alpha. Example: "-16777216" is opaque black, while "255" is blue with
        // alpha 0, which is fully transparent.
        if (ivalue != null) {
            StyleConstants.setForeground(target,
                new Color(ivalue.intValue(), true));
        }

        // space above
        ivalue = ReportDocument.parseInteger(
            (String) paragraph
                .getAttributeValue(StyleConstants.Background.toString()));
        // Read the same way from the "background" attribute.
        if (ivalue != null) {
            StyleConstants.setBackground(target, new Color(ivalue.intValue(), true));
        }

        // try setting the font
        String fontName =
            (String) paragraph.getAttributeValue(
        		StyleConstants.FontFamily.toString());
        // The family comes from the "family" attribute and is used as given.
        if (fontName != null) {
            StyleConstants.setFontFamily(target, fontName);
        }

        // try setting the point size
        ivalue =
            ReportDocument.parseInteger(
                (String) paragraph.getAttributeValue(
            		StyleConstants.FontSize.toString()));
        // The size comes from the "size" attribute; a non-integer such as "12.5" is ignored.
        if (ivalue != null) {
            StyleConstants.setFontSize(target, ivalue.intValue());
        }
    }

    public static class ListSplicer {

        /**
         * Cuts <code>elements</code> before the last start tag named
         * <code>marker</code> and appends <code>newElements</code>; returns
         * <code>elements</code> unchanged if there is no such tag.
         */
        public static List spliceAfterMarker(
            List elements,
            List newElements,
            String marker) {
            // The scan runs from the end, so the last matching start tag (type 1) wins.
            int splicePoint = -1;
            DefaultStyledDocument.ElementSpec elem = null;
            for (int i = elements.size() - 1; i >= 0; i--) {
                elem = (DefaultStyledDocument.ElementSpec) elements.get(i);
                if (elem.getType() == 1) {
                    if (BeanModel.getEditName(elem).equals(marker)) {
                        splicePoint = i;
                        break;
                    }
                }
            }
            if (splicePoint >= 0) {
                // subList is a view of elements, so addAll inserts newElements into the backing
                // list just before the marker. Example: [A, B, M, C] with marker M returns the
                // view [A, B, N], while the original becomes [A, B, N, M, C]. Later structural
                // changes to the original invalidate the view.
                elements = elements.subList(0, splicePoint);
                elements.addAll(newElements);
            }
            return elements;
        }

    }

    /**
     * Children are compared by identity, not by equals.
     */
    protected int indexOfChild(AbstractDocument.BranchElement e, Element child) {
        for (int i = 0; i < e.getElementCount(); i++) {
            if (e.getElement(i) == child) {
                return i;
            }
        }
        return -1;
    }

    protected boolean removeNode(Element elem) {
        AbstractDocument.BranchElement parent = (AbstractDocument.BranchElement) elem.getParentElement();
        if (parent != null) {
            // A parent left with no children would be empty, so the whole parent is removed
            // instead, recursing upward until a branch has other children. The root has no parent,
            // which ends the recursion with false.
            if (parent.getElementCount() <= 1) {
                return removeNode((Element) parent);
            }
            int index = indexOfChild(parent, elem);
            // Replacing with an empty array drops exactly one child at index.
            parent.replace(index, 1, new Element[0]);
            return true;
        }
        return false;
    }

    /**
     * Returns the result of removeNode when the paragraph is removed. Returns true when the last
     * paragraph has children and is kept, and false when the last top-level element is missing, is
     * not a paragraph or has no children.
     */
    protected boolean trimTrailingEmptyParagraph() {
        // A document of at most one character is left alone.
        if (getLength() <= 1) {
            return false;
        }
        Element docroot = getDefaultRootElement();
        if (docroot != null) {
            if (docroot.getElementCount() > 0) {
                Element paragraph = docroot.getElement(docroot.getElementCount() - 1);
                if (paragraph != null) {
                    String str = paragraph.getName();
                    if (str != null && str.equals("paragraph")) {
                        if (paragraph.getElementCount() > 0) {
                            Element content = paragraph.getElement(paragraph.getElementCount() - 1);
                            if (content != null) {
                                str = content.getName();
                                if (str != null && str.equals("content")) {
                                    // Remove a paragraph whose content is a single character
                                    if (content.getEndOffset() ==
                                    	content.getStartOffset() + 1) {
                                        // Only the last leaf is measured, so a final leaf of one
                                        // character, such as a closing newline on its own, removes
                                        // the whole paragraph.
                                        return removeNode(paragraph);
                                    }
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes empty content elements from a list and makes sure that text
     * which ends a paragraph ends with a newline.
     */
    public static List normalizeElements(List retval) {
        // Works in place and returns the same list; every entry must be a ContentElement, or the
        // casts below throw ClassCastException.
        if (retval == null) {
            throw new IllegalArgumentException("hata");
        }
        DefaultStyledDocument.ElementSpec currPara = null;
        for (int i = 0; i < retval.size(); i++) {
            DefaultStyledDocument.ElementSpec elem = (ReportDocument.ContentElement) retval.get(i);
            DefaultStyledDocument.ElementSpec nextElem = null;
            // An empty content spec that follows is deleted, and i is stepped back so that the
            // current element is checked again against its new neighbour.
            if (i < retval.size() - 1) {
                nextElem = (ReportDocument.ContentElement) retval.get(i + 1);
                char[] chars = nextElem.getArray();
                if (chars == null || chars.length == 0) {
                    if (nextElem.getType()
                            == 3
                        && BeanModel.getEditName(nextElem) == "content") {
                        retval.remove(i + 1); // remove empty content
                                              // element
                        i--;
                        continue;
                    }
                }
            }
            String elemName = BeanModel.getEditName(elem);
            // isBreak marks text that ends its paragraph: it is the last entry, or the next entry
            // is a tag rather than content.
            boolean isBreak =
                (nextElem == null)
                    ? true
                    : (nextElem.getType()
                            != 3);
            // currPara remembers the latest paragraph start so that a split below can reuse its
            // attributes.
            if (elemName.equals("paragraph")) {
                currPara = elem;
            } else if (elem.getType() == 3) {
                char[] chars = elem.getArray();
                if (chars != null && chars.length != 0) {
                    char lastChar = chars[chars.length - 1];
                    if (nextElem != null) {
                        if (nextElem.getType() == 3) {
                            chars = nextElem.getArray();
                            if (chars == null || chars.length == 0) {
                                isBreak = true;
                            }
                        }
                    }
                    // Text that ends a paragraph gets a trailing newline through a new spec, since
                    // the old spec's array is not edited in place. Example: "abc" before an end
                    // tag becomes "abc\n".
                    if (lastChar != '\n' && isBreak) {
                        String str = new String(elem.getArray());
                        str = str + "\n";
                        ContentElement newElement =
                            new ReportDocument.ContentElement(
                                elem.getAttributes(),
                                (short) 3,
                                str.toCharArray(),
                                0,
                                str.length());
                        retval.remove(i);
                        retval.add(i, newElement);
                    } else if (lastChar == '\n' && !isBreak) {
                        // Text that ends in a newline but is followed by more content is split: an
                        // end tag is inserted after it, and a new paragraph start with currPara's
                        // attributes goes before the next content. Example: [p, "ab\n", "cd"]
                        // becomes [p, "ab\n", end, start, "cd\n"]. i lands on the new start, so
                        // the loop continues at "cd".
                        retval.add(i + 1, newPageBreak());
                        i += 2;
                        retval.add(
                            i,
                            new ReportDocument.ContentElement(
                                (currPara == null) ? null : currPara.getAttributes(),
                                (short) 1));
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Builds a table structure from an XML table element. The last paragraph
     * start tag in <code>newElems</code> is replaced by one with zeroed
     * properties.
     */
    public static List buildTableFromNode(
        List newElems,
        org.jdom2.Element root,
        javax.swing.text.StyledDocument styles)
        throws ConfigException {
        boolean se = false;
        // Child elements named "row" are used first; only when there are none does the table fall
        // back to "tr" rows with "td" cells, tracked by se.
        int rows = root.getChildren("row").size();

        if (rows == 0) {
            rows =
                root.getChildren("tr").size();
            if (rows == 0) {
                String br = "hata";
                throw new ConfigException(br);
            }
            se = true;
        }

        // Set up the top-node table properties
        SimpleAttributeSet tas = new SimpleAttributeSet();
        // The node's own attributes are applied first, and then the border is set to borderNone.
        ReportDocument.applyNodeAttributes(tas, root);
        Attributes2.TableAttributes.setBorder(tas, "borderNone");

        // Calculate the total number of columns present in the widest row
        int widest = 0;
        // The column count is the largest cell count among the rows. Example: rows with 3 and 1
        // cells give cols 3, and the second row is padded with two empty cells.
        Iterator widthIter = root.getChildren(se
            ? "tr"
            : "row").iterator();
        while (widthIter.hasNext()) {
            widest = Math.max(widest, ((org.jdom2.Element) widthIter.next()).getChildren(
            		se
            ? "td"
            : "cell")
            .size());
        }
        final int cols = widest;
        if (cols == 0) {
            String br = "hata";
            throw new ConfigException(br);
        }

        // Allocate needed cell arrays
        String[] strings = new String[rows * cols];
        SimpleAttributeSet[] cellStyles = new SimpleAttributeSet[rows * cols];

        // Collect the text and formatting of each cell
        int cell = 0;
        Iterator rowIter = root.getChildren(se
            ? "tr"
            : "row").listIterator();
        while (rowIter.hasNext()) {
            org.jdom2.Element row = (org.jdom2.Element) rowIter.next();
            Iterator cellIter = row.getChildren(se
                ? "td"
                : "cell").listIterator();
            // Exactly cols slots are filled for each row; no row can have more cells than cols,
            // since cols is the maximum.
            int rowEnd = cell + cols;
            while (cell < rowEnd) {
                cellStyles[cell] = new SimpleAttributeSet();
                if (styles != null) {
                    // Each cell resolves to the document's hvl-default style when a StyledDocument
                    // is given.
                    cellStyles[cell].addAttribute(AttributeSet.ResolveAttribute,
                        styles.getStyle("hvl-default"));
                }
                if (cellIter.hasNext()) {
                    org.jdom2.Element cellElem = (org.jdom2.Element) cellIter.next();
                    ReportDocument.applyFormatting(cellStyles[cell], cellElem);
                    // JDOM's getText returns only the cell's direct text, so text inside nested
                    // child elements is not collected; buildTable later splits it at newlines.
                    strings[cell] = cellElem.getText();
                } else {
                    // A missing cell gets an empty string and only the fresh style, which
                    // buildTable turns into a cell with no paragraphs.
                    strings[cell] = "";
                }
                cell += 1;
            }
        }

        // Find the last paragraph start tag
        ReportDocument.ContentElement lastTerminator =
            (ReportDocument.ContentElement) newElems.get(newElems.size() - 1);
        int j;
        // Walks backward to the last spec named "paragraph", or stops early on a null entry; if
        // neither is found, the loop ends holding the first entry and the check below does
        // nothing.
        for (j = newElems.size() - 1; j >= 0; j--) {
            lastTerminator = (ReportDocument.ContentElement) newElems.get(j);
            if (lastTerminator == null
                || BeanModel.getEditName(lastTerminator).equals("paragraph")) {
                break;
            }
        }

        if (lastTerminator != null) {
            if (BeanModel.getEditName(lastTerminator).equals("paragraph")) {
                // The old start tag's attributes are copied with width, indents and spacing
                // zeroed, so the original attribute set stays untouched.
                AttributeSet style = lastTerminator.getAttributes();
                SimpleAttributeSet as = null;
                if (style == null) {
                    as = new SimpleAttributeSet();
                } else {
                    as = new SimpleAttributeSet(style);
                }
                // Zero out all relevant properties
                Attributes2.setWidthValue(as, 0.0F);
                StyleConstants.setLeftIndent(as, 0.0F);
                StyleConstants.setRightIndent(as, 0.0F);
                StyleConstants.setSpaceAbove(as, 0.0F);
                final float zeroF = 0f;
                StyleConstants.setSpaceBelow(as, zeroF);

                newElems.remove(j);

                DefaultStyledDocument.ElementSpec newTerm = new ReportDocument.ContentElement(
                    as,
                    (short) 1);
                // The new start tag takes the old one's index. newElems is changed in place but is
                // not part of the returned list, which holds only the table's specs.
                newElems.add(j, newTerm);
            }
        }

        // table based on filtered elements
        return ReportDocument.buildTable(rows,
            cols,
            strings,
            cellStyles,
            tas,
            (SimpleAttributeSet[]) null,
            (AttributeSet) null,
            styles);
    }

    /**
     * Parses XML table markup and builds the table structure from it.
     */
    public static List buildTableFromMarkup(
        List newElems,
        String xml,
        javax.swing.text.StyledDocument styles)
        throws ConfigException {
        // Any parse failure, including malformed XML, becomes a ConfigException carrying only the
        // message.
        SAXBuilder parser = new SAXBuilder();
        StringReader reader = new StringReader(xml);
        Document doc = null;
        try {
            doc = parser.build(reader);
        } catch (Exception e) {
            throw new ConfigException(e.getMessage());
        }
        org.jdom2.Element root = doc.getRootElement();

        List retval = ReportDocument.buildTableFromNode(newElems, (org.jdom2.Element) root,
            styles);

        return retval;
    }

    /**
     * Applies <code>find</code> to each paragraph from <code>start</code>
     * to <code>end</code> and records an undoable edit for each one in
     * <code>diffs</code>.
     */
    protected void applyRange(
        int start,
        int end,
        AttributeSet find,
        boolean replaces,
        AbstractDocument.DefaultDocumentEvent diffs) {

        // Each paragraph is handled once: after one is processed, off jumps to its end offset, and
        // if getParagraphElement returns the same paragraph again, off moves on by one. Example:
        // paragraphs [0,5) and [5,12), start 3, end 12: the first is styled at 3 and off becomes
        // 5; the second is styled and off becomes 12; if the lookup at 12 returns the second
        // paragraph again, off becomes 13 and the loop ends.
        Element lastVisited = null;
        for (int off = start; off <= end;) {
            Element elem = getParagraphElement(off);

            if (elem == lastVisited) {
                off++;
                continue;
            }
            MutableAttributeSet as =
                (MutableAttributeSet) elem.getAttributes();
          
            // The undo record is built before the attributes change, so it reflects the
            // paragraph's earlier state. It is added to diffs, which the caller ends and fires.
            DefaultStyledDocument.AttributeUndoableEdit eventStyle = new DefaultStyledDocument.AttributeUndoableEdit(
            	elem, 
            	find,
            	replaces
            );
            
            diffs.addEdit(eventStyle);

            // In replace mode the existing attributes are cleared first, so only find remains. The
            // element's attributes must be a MutableAttributeSet, or the cast above throws.
            if (replaces) {
                as.removeAttributes(as);
            }
            as.addAttributes(find);

            off = elem.getEndOffset();

            lastVisited = elem;
        }
    }

    /**
     * Applies the specified attributes to the paragraphs of a range. If
     * <code>single</code> is true, the existing attributes are removed
     * first. Does nothing while the document is disabled.
     */
    public void applyStyleRange(
        int offs,
        int len,
        AttributeSet matchNoSubAttribute,
        boolean single) {

        if (isDisabled()) {
            return;
        }

        try {
            // All changes happen under the write lock, which the finally block releases even if
            // applyRange throws.
            writeLock();

            // len is shortened when end lies past the end of the leaf found at end, so the range
            // does not go beyond that leaf.
            int end = offs + len;
            Element ceilingLeaf = getCharacterElement(end);
            int max = ceilingLeaf.getEndOffset();
            if (end > max) {
                len = max - offs;
            }

            AbstractDocument.DefaultDocumentEvent diffs = 
            	new AbstractDocument.DefaultDocumentEvent(
	                offs,
				    len,
				    DocumentEvent.EventType.CHANGE
            );

            // A negative length becomes zero, which still styles the paragraph at offs, because
            // applyRange includes its end offset.
            len = len <= 0 ? 0 : len;
            applyRange(offs, offs + len, matchNoSubAttribute, single, diffs);

            // The event is ended before firing, so listeners receive a finished compound edit.
            diffs.end();

            // Fire listeners
            fireChangedUpdate(diffs);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Returns <code>elem</code> or its nearest ancestor with the given
     * name, or <code>null</code> if there is none.
     */
    public static Element findParentNamed(
        Element elem,
        String fieldName) {
        // The search starts with elem itself, so an element already named fieldName is returned
        // unchanged; a null elem returns null.
        Element parent = elem;
        while (parent != null) {
            if (parent.getName().equals(fieldName)) {
                break;
            }
            parent = parent.getParentElement();
        }
        return parent;
    }

    /**
     * Element spec used for the document's structures.
     */
    public static class ContentElement extends DefaultStyledDocument.ElementSpec
        implements Serializable, Decorated {

        /**
         * Shorthand for a spec with no text: a null array, offset 0 and length 0.
         */
        public ContentElement(
            AttributeSet matchNoSubAttribute,
            short flags) {
            this(matchNoSubAttribute, flags, null, 0, 0);
        }

        public ContentElement(
            AttributeSet matchNoSubAttribute,
            short flags,
            final char[] buf,
            int offs,
            int len) {
            super(matchNoSubAttribute, flags, buf, offs, len);
        }

        /**
         * Type 1 is StartTagType; the attributes are used as given, with no name added.
         */
        public static ReportDocument.ContentElement createParagraph(AttributeSet as) {
            ReportDocument.ContentElement paragraph =
                new ReportDocument.ContentElement(as, (short) 1);
            return paragraph;
        }

        /**
         * Type 2 is EndTagType with no attributes; unlike newPageBreak, the direction is left as
         * the constructor sets it.
         */
        public static ReportDocument.ContentElement createEmptyBreak() {
            ReportDocument.ContentElement paragraph = new ReportDocument.ContentElement(
                (AttributeSet) null,
                (short) 2);
            return paragraph;
        }

    }

    /**
     * Getter for property readOnly.
     * @return Value of property readOnly.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Getter for property disabled.
     * @return Value of property disabled.
     */
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Overridden to ignore the call while the document is disabled.
     */
    @Override
    public void setProperty(String propName, Object propVal) {
        // This check also covers the PdfPage property set in init.
        if (!isDisabled()) super.setProperty(propName, propVal);
    }

}
