package app.document.table;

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

import f.c.d.a0;
import f.c.d.b0;
import f.c.d.t;
import f.c.d.w;
import f.c.d.y;
import f.c.d.z;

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
     * Throws <code>b.f.a.k</code> if <code>debugMode</code> is <code>true</code>.
     */
    public static void assertNotDebug() throws b.f.a.k {
        if (debugMode) {
            throw new b.f.a.k();
        }
    }
    
    /**
     * Creates an end-tag element.
     */
    public static f.c.d.j.c_2 newPageBreak() {
        f.c.d.j.c_2 elem =
            new ReportDocument.ContentElement(null, (short) 2);
        elem.a((short) 6);
        return elem;
    }
    
    /**
     * Applies the attributes of an XML element to <code>as</code>.
     */
    protected static void applyNodeAttributes(t as, g.c.m elem) {
        as.a(AnnotationReader.buildAnnotation(elem, new a0()));
    }

    public ReportDocument() {
    	new w();
    }

    private boolean paused;

    private boolean resumePending;

    protected boolean disabled;

    /**
     * <code>true</code> if the header is hidden.
     */
    public boolean headerHidden = false;

    /**
     * <code>true</code> if the footer is hidden.
     */
    public boolean footerHidden = false;

    protected boolean readOnly;

    private String caption;

    protected SegmentParser tableModel;

    private static class DefaultAttributes extends w {

        public DefaultAttributes() {
        	super();
        	applyDefaults();
        }
        
        public void applyDefaults() {
            Attributes2.setWidthValue(this, 0.0F);
            z.b(this, 0.0F);
            z.d(this, 0.0F);
            z.b(this, 0.0F);
            z.e(this, 0.0F);
            z.f(this, 0.0F);
            Attributes2.setBulleted(this, false);
            Attributes2.setHanging(this, 0.0F);
            Attributes2.setNumbered(this, false);
            a("$ename", "paragraph");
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
            f.c.d.n p = ReportDocument.this.c(offset);
            return Attributes2.isHeader(p.getAttributes());
        }

        /**
         * Returns <code>true</code> if the specified offset delineates a field
         * or if the range contains a field.
         */
        public boolean containsFieldName(int offset, int length) {
            if (length > 0) {
                int max = offset + length;
                for (int i = offset; i < max;) {
                    f.c.d.n paragraph = ReportDocument.this.c(i);
                    String str = paragraph.getName();
                    if (str.equals("field")) {
                        return true;
                    }
                    // The scan jumps to the value given by the paragraph's d() instead of testing
                    // every offset.
                    i = paragraph.d();
                }
            } else {
                String str = ReportDocument.this.c(offset).getName();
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
            List fields = ReportDocument.this.nodesInRange(offset, length);
            for (int i = 0; i < fields.size(); i++) {
                f.c.d.n field = (f.c.d.n) fields.get(i);
                f.c.d.c_2 as = field.getAttributes();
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
            // Ranges are only skipped while the document is read-only.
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

            final int mask = Panel.ROLE_A | Panel.ROLE_B | Panel.ROLE_C;

            // If displayMode has any of the three role bits set, the edit is allowed before any
            // header or footer check runs.
            if ((displayMode & mask) != 0) {
                return true;
            }

            // Protect the header
            if (hasHeader() && !headerHidden) {
                int hend = getHeaderEnd();
                int hoff = getHeaderOffset();
                if (((displayMode & Panel.ROLE_B) == 0) && offset < hoff) {
                    return false;
                }
                // Any range that touches the header span, its end points included, is refused. For
                // a header from 0 to 10, a range starting at 10 is refused.
                if ((offset <= hend) && ((offset + length) >= hoff)) {
                    return false;
                }
            }

            // Protect the footer
            if (hasFooter() && !footerHidden) {
                int footerend = getFooterEnd();
                int footeroff = getFooterOffset();
                if (((displayMode & Panel.ROLE_C) == 0) && offset >= footerend) {
                    return false;
                }
                // The same inclusive overlap test applies to the footer span.
                if ((offset <= footerend) && ((offset + length) >= footeroff)) {
                    return false;
                }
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
                if (hasHeader()) {
                    start = getHeaderOffset();
                }
                int end = getFooterEnd();
                // Removing exactly the whole body between the header and the footer is refused.
                // The body starts at 0 when there is no header.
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
        public void a(
            f.c.d.l.a_2 method,
            int offset,
            int length) {

            // While the document is disabled, every removal is dropped.
            if (ReportDocument.this.isDisabled()) {
                return;
            }
            // Zero-length calls skip the header and footer checks. They are only subject to the
            // paused checks below.
            if (length > 0) {
                if (!canApplyRange(offset, length)) {
                    return;
                }
            }
            // While paused is set, ranges that hold a field, or read-only ranges with the header
            // attribute, are dropped without any error.
            if (!paused) {
                super.a(method, offset, length);
            } else if (!containsFieldName(offset, length)
                && !shouldSkipRange(offset, length)) {
                super.a(method, offset, length);
            }
        }
    }

    /**
     * The default mode is ROLE_A, one of the bits that bypasses the header and footer checks.
     */
    protected int displayMode = Panel.ROLE_A;

    @Override
    public f.c.d.n b(int offset) {
        f.c.d.n elem = c(offset);
        if (elem == null) {
            elem = super.b(offset);
        } else {
            // When c returns an element, the result is its nearest "paragraph" ancestor. This can
            // be null if it has none. super.b is used only when c returns null.
            elem = findParentNamed(elem, "paragraph");
        }
        return elem;
    }

    /**
     * Creates a document using the given styles.
     */
    public ReportDocument(a0 styles) {
    	
        super(styles);
        new w();
    }

    /**
     * Creates a document from the given element specs, then removes a
     * trailing empty paragraph.
     */
    public ReportDocument(a0 attributes, f.c.d.j.c_2[] elements) {
        super(attributes);
        new w();
        a(elements);
        trimTrailingEmptyParagraph();
    }

    /**
     * Lazily creates the document filter.
     */
    @Override
    public f.c.d.l d() {
        // The filter is created on first use and the same instance is reused after that.
        if (documentFilter == null) {
            documentFilter = new ReportDocument.FieldRangeFilter();
        }
        return documentFilter;
    }

    @Override
    protected f.c.d.a_2.b_2 i() {
        return super.i();
    }

    @Override
    protected void init() {

    	// super.init runs first so that getStyles below returns the document's own style table.
    	super.init();

        a0 pas = getStyles();

        // Add the bundled styles that are missing
        new EditorConfig(true);
        // Only styles the document does not already define are copied, so the document's own
        // definitions win.
        copyMissingStyles(
        		pas, EditorConfig.getStyles());

        PdfPage dp = new PdfPage();
        setProperty(BeanModel.PROP_NAME, dp);

        BitFlags64 flags = new BitFlags64();
        registerProperty("PKI", flags, false);

        // By default we use the "Times New Roman" font face
        t as = new w();
        z.a(as, "Times New Roman");

        // By default we use a 12 pt font size
        z.b(as, 12);
        
        // The "default" style
        t defaultStyle = a("default");

        a("default").b(null);

        y s = (y) pas.a("hvl-default");

        // "hvl-default" is created from "default" only when it is missing. The Times New Roman 12
        // pt attributes are added only in that case.
        if (s == null) {
            s = a(
                    "hvl-default",
                    a("default"));
            s.a(as);
        }

        a("hvl-default").b(null);
        s.a(Attributes2.descriptionKey, "Gövde");
        // Index 0 places this style first. The start style inserted later at index 0 goes ahead of
        // it.
        insertStyle(0, s);

        // Add description
        if (defaultStyle != null) {
            defaultStyle.a(Attributes2.descriptionKey, "Geçerli");
        }

        final f.c.d.c_2 startStyleAttributes =
            EditorConfig.currentStyle;
        if (startStyleAttributes != null) {
            insertStyle(0, a(startStyleAttributes.c(z.b).toString()));
        }

        // The removal filter is installed last, after the styles and properties are set up.
        a(new ReportDocument.FieldRangeFilter());
    }

    @Override
    protected void initFields() {

    	super.initFields();
        tableModel = new SegmentParser();
        tableModel.parseSegments(null, getDocumentRoot(), 0);

        // These fields start cleared, so a new document is neither paused, disabled nor read-only.
        paused = false;
        resumePending = false;
        new LinkedList();
        readOnly = false;
        disabled = false;
        
    }

    private static Integer parseInteger(String str) {
        Integer i = null;
        try {
            // new Integer also throws NumberFormatException for null, so a missing attribute gives
            // null just like text that is not a number.
            i = new Integer(str);
        } catch (NumberFormatException nfe) {
            // Do nothing
        }
        return i;
    }

    public void setPaused(boolean pause) {
        paused = pause;
    }

    public void pauseRendering() {
        // pauseRendering clears paused and notes that it did so. resumeRendering sets paused again
        // only when such a note is pending, so a resume without an earlier pause changes nothing.
        if (isPaused()) {
            setPaused(false);
            resumePending = true;
        }
    }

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
    public f.c.d.a_2.g_2 getDocumentRoot() {
        return super.b();
    }

    /**
     * Returns the <code>Element</code> that is tagged as "footer".
     */
    public f.c.d.a_2.f_2 getFooter() {
        f.c.d.a_2.f_2 footer = (f.c.d.a_2.f_2) findParentNamed(c(f()),
        		"footer");
        return footer;
    }

    /**
     * Both offset getters return -1 when there is no footer, so callers check hasFooter first.
     */
    public int getFooterOffset() {
        int offset = -1;
        f.c.d.a_2.f_2 e = getFooter();
        if (e != null) {
            offset = e.d();
        }
        return offset;
    }

    public int getFooterEnd() {
        int end = -1;
        f.c.d.a_2.f_2 e = getFooter();
        if (e != null) {
            end = e.c();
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
    public f.c.d.a_2.f_2 getHeader() {
        // The header is searched from offset 0 upward. The footer is searched from the position
        // given by f().
        f.c.d.a_2.f_2 header = (f.c.d.a_2.f_2) findParentNamed(
    		c(0), "header"
        );
        return header;
    }

    /**
     * Both offset getters return -1 when there is no header, so callers check hasHeader first.
     */
    public int getHeaderOffset() {
        int offset = -1;
        f.c.d.a_2.f_2 e = getHeader();
        if (e != null) {
            offset = e.d();
        }
        return offset;
    }

    public int getHeaderEnd() {
        int end = -1;
        f.c.d.a_2.f_2 e = getHeader();
        if (e != null) {
            end = e.c();
        }
        return end;
    }

    /**
     * Returns the styles of the document.
     */
    public a0 getStyles() {
        return (a0) a();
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
    protected void copyMissingStyles(a0 seta, Hashtable table) {
        // Existing entries in seta are never replaced. Every value in table must be an f.c.d.c_2,
        // or the cast throws.
        Enumeration e = table.keys();
        while (e.hasMoreElements()) {
            String nextKey = (String) e.nextElement();
            f.c.d.c_2 styleSet =
                (f.c.d.c_2) table.get(nextKey);
            y s = seta.a(nextKey);
            if (s == null) {
                seta.a(nextKey, null).a(styleSet);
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
        // Example for 2 rows and 3 columns: 6 cells, so 3 + 2 * 2 + 6 * 5 = 37.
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
        f.c.d.c_2 style) {
            char[] part = text.toCharArray();
            ContentElement elem =
                new ReportDocument.ContentElement(
                    style,
                    (short) 3,
                    part,
                    0,
                    part.length);
            elem.a((short) 6);
            return elem;
        }

    /**
     * Creates a named element.
     */
    private static f.c.d.j.c_2 createNamedElement(
        f.c.d.c_2 style,
        String name) {
        w as;
        if (style != null) {
            as = new w(style);
        } else {
            as = new w();
        }
        f.c.d.j.c_2 elem =
            new ReportDocument.ContentElement(as, (short) 1);
        elem.a((short) 6);
        as.a("$ename", name);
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
        w[] cellStyles, 
        w tableStyle,
        w[] rowStyles, 
        f.c.d.c_2 contextStyle, 
        b0 styles) {
        
    	t tableAtts = new w();
        z.a(tableAtts, 1);
        
        if (styles != null) {
        	tableAtts.a(
    			f.c.d.c_2.x0, 
                styles.a("hvl-default")
            );
        }
        w headerAtts = new w();
        Attributes2.TableAttributes.RowAttributes.setRowType(headerAtts, "headerRow");
        w rowAtts = new w();
        Attributes2.TableAttributes.RowAttributes.setRowType(rowAtts, "dataRow");

        // Pre-allocate the table element structure
        List tableElements = new ArrayList(
            computeTableSize(rows, cols));

        w tas = null;
        if (contextStyle == null) {
            tas = new w();
        } else {
            tas = new w(contextStyle);
        }

        // Zero out all properties
        Attributes2.setWidthValue(tas, 0.0F);
        z.b(tas, 0.0F);
        z.d(tas, 0.0F);
        z.e(tas, 0.0F);
        z.f(tas, 0.0F);

        // Add table tag
        tableElements.add(ReportDocument.createNamedElement(tableStyle, "table"));

        // Create elements implicitly
        if (rowStyles == null) {
            // With no row styles, every row gets a null style, and createNamedElement then builds
            // fresh attributes.
            rowStyles = new w[rows];
        }
        for (int i = 0; i < rows; i++) {

            // Add row tag
            tableElements.add(
            		ReportDocument.createNamedElement(rowStyles[i], "row")
            );
            for (int j = 0; j < cols; j++) {
                // a cell start tag 
            	tableElements.add(
            		ReportDocument.createNamedElement((f.c.d.c_2) null, "cell")
                );
                // Cells are stored row by row. With 3 columns, row 1 column 2 is index 5, so cells
                // and cellStyles need at least rows * cols entries.
                int cellIndex = (i * cols) + j;
                // Add each line in the block
                String lines = cells[cellIndex];
                // StringTokenizer skips empty tokens, so an empty cell or a blank line adds no
                // paragraph. An appended newline ends every line that is kept.
                StringTokenizer st = new StringTokenizer(lines, "\n");
                while (st.hasMoreElements()) {
                     String str = (String) st.nextElement() + "\n";
                    if (str == null || str.length() <= 0) {
                        str = " ";
                    }
                    String contents = str;
                    z.b(cellStyles[cellIndex], 3.0F);
                    final float defSpacingPoints = 1f;
                    z.d(cellStyles[cellIndex], defSpacingPoints);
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
        t target,
        g.c.m paragraph) {
        // Bold, italic, underline
        String value = null;
        // Only the exact, case-sensitive value "true" turns a style on. Any other value, or a
        // missing one, leaves target unchanged rather than turning it off.
        value = (String) paragraph.b("bold");
        if (value != null && value.equals("true")) {
            z.a(target, true);
        }
        value = (String) paragraph.b("italic");
        if (value != null && value.equals("true")) {
            z.b(target, true);
        }
        value = (String) paragraph.b("underline");
        if (value != null && value.equals("true")) {
            z.f(target, true);
        }

        // Alignment, centered unless given otherwise
        value = (String) paragraph.b("align");
        // Any align value other than left, right or justified gives the same result as a missing
        // one.
        if (value != null) {
            if (value.equals("left")) {
                z.a(target, 0);
            } else if (value.equals("right")) {
                z.a(target, 2);
            } else if (value.equals("justified")) {
                z.a(target, 3);
            } else {
                z.a(target, 1);
            }
        } else {
            z.a(target, 1);
        }
        Integer ivalue;

        // Line Spacing
        ivalue = ReportDocument.parseInteger(
            (String) paragraph
                .b(z.n.toString()));
        // Numeric attributes that are missing or not integers are ignored.
        if (ivalue != null) {
            z.b(target,
                new e.a.g_2(ivalue.intValue(), true));
        }

        // space above
        ivalue = ReportDocument.parseInteger(
            (String) paragraph
                .b(z.o.toString()));
        if (ivalue != null) {
            z.a(target, new e.a.g_2(ivalue.intValue(), true));
        }

        // try setting the font
        String fontName =
            (String) paragraph.b(
        		z.f.toString());
        if (fontName != null) {
            z.a(target, fontName);
        }

        // try setting the point size
        ivalue =
            ReportDocument.parseInteger(
                (String) paragraph.b(
            		z.g.toString()));
        if (ivalue != null) {
            z.b(target, ivalue.intValue());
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
            int splicePoint = -1;
            f.c.d.j.c_2 elem = null;
            // The list is scanned from the end, so the last start tag with the marker name is used
            // when several match.
            for (int i = elements.size() - 1; i >= 0; i--) {
                elem = (f.c.d.j.c_2) elements.get(i);
                if (elem.f() == 1) {
                    if (BeanModel.getEditName(elem).equals(marker)) {
                        splicePoint = i;
                        break;
                    }
                }
            }
            if (splicePoint >= 0) {
                // subList returns a view backed by elements, so addAll also inserts newElements
                // into the caller's list just before the marker tag. The returned view holds only
                // the prefix plus newElements, and elements must support add.
                elements = elements.subList(0, splicePoint);
                elements.addAll(newElements);
            }
            return elements;
        }

    }

    protected int indexOfChild(f.c.d.a_2.f_2 e, f.c.d.n child) {
        for (int i = 0; i < e.e(); i++) {
            if (e.a(i) == child) {
                return i;
            }
        }
        return -1;
    }

    protected boolean removeNode(f.c.d.n elem) {
        f.c.d.a_2.f_2 parent = (f.c.d.a_2.f_2) elem.f();
        if (parent != null) {
            // A parent with at most one child is removed in place of the child. This repeats up
            // the tree, so ancestors that would be left empty go too.
            if (parent.e() <= 1) {
                return removeNode((f.c.d.n) parent);
            }
            int index = indexOfChild(parent, elem);
            parent.a(index, 1, new f.c.d.n[0]);
            return true;
        }
        // false means no parent was found at any level, so nothing was removed.
        return false;
    }

    protected boolean trimTrailingEmptyParagraph() {
        if (f() <= 1) {
            return false;
        }
        f.c.d.n docroot = j();
        if (docroot != null) {
            if (docroot.e() > 0) {
                f.c.d.n paragraph = docroot.a(docroot.e() - 1);
                if (paragraph != null) {
                    String str = paragraph.getName();
                    if (str != null && str.equals("paragraph")) {
                        if (paragraph.e() > 0) {
                            f.c.d.n content = paragraph.a(paragraph.e() - 1);
                            if (content != null) {
                                str = content.getName();
                                if (str != null && str.equals("content")) {
                                    // Remove a paragraph whose content is a single character
                                    if (content.d() ==
                                    	content.c() + 1) {
                                        return removeNode(paragraph);
                                    }
                                }
                            }
                            // true means the last paragraph has children but was kept. false means
                            // there was nothing to check.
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
        // A null list is rejected before the loop. An empty list is returned as it is.
        if (retval == null) {
            throw new IllegalArgumentException("hata");
        }
        f.c.d.j.c_2 currPara = null;
        for (int i = 0; i < retval.size(); i++) {
            // Every entry must be a ContentElement, or the cast throws ClassCastException.
            f.c.d.j.c_2 elem = (ReportDocument.ContentElement) retval.get(i);
            f.c.d.j.c_2 nextElem = null;
            if (i < retval.size() - 1) {
                nextElem = (ReportDocument.ContentElement) retval.get(i + 1);
                char[] chars = nextElem.a();
                if (chars == null || chars.length == 0) {
                    if (nextElem.f()
                            == 3
                        && BeanModel.getEditName(nextElem) == "content") {
                        // Stepping i back and continuing tests the same element again against its
                        // new successor. This way runs of several empty content specs are all
                        // removed.
                        retval.remove(i + 1); // remove empty content
                                              // element
                        i--;
                        continue;
                    }
                }
            }
            String elemName = BeanModel.getEditName(elem);
            boolean isBreak =
                (nextElem == null)
                    ? true
                    : (nextElem.f()
                            != 3);
            if (elemName.equals("paragraph")) {
                currPara = elem;
            } else if (elem.f() == 3) {
                char[] chars = elem.a();
                if (chars != null && chars.length != 0) {
                    char lastChar = chars[chars.length - 1];
                    if (nextElem != null) {
                        if (nextElem.f() == 3) {
                            chars = nextElem.a();
                            if (chars == null || chars.length == 0) {
                                isBreak = true;
                            }
                        }
                    }
                    // Text that ends a paragraph gets a trailing newline. A new spec replaces the
                    // old one at the same index instead of changing it in place.
                    if (lastChar != '\n' && isBreak) {
                        String str = new String(elem.a());
                        str = str + "\n";
                        ContentElement newElement =
                            new ReportDocument.ContentElement(
                                elem.b(),
                                (short) 3,
                                str.toCharArray(),
                                0,
                                str.length());
                        retval.remove(i);
                        retval.add(i, newElement);
                    } else if (lastChar == '\n' && !isBreak) {
                        // When the text already ends in a newline but more text follows, an end
                        // tag and a new start tag are inserted after it. The start tag takes the
                        // current paragraph's attributes, or null before any paragraph. Adding 2
                        // leaves i on the new start tag, and the loop increment then moves past
                        // it.
                        retval.add(i + 1, newPageBreak());
                        i += 2;
                        retval.add(
                            i,
                            new ReportDocument.ContentElement(
                                (currPara == null) ? null : currPara.b(),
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
        g.c.m root,
        b0 styles)
        throws ConfigException {
        boolean se = false;
        // The generic row/cell names take priority. The tr/td names are only looked at when there
        // is no "row" child. If neither is present, the build fails.
        int rows = root.e("row").size();

        if (rows == 0) {
            rows =
                root.e("tr").size();
            if (rows == 0) {
                String br = "hata";
                throw new ConfigException(br);
            }
            se = true;
        }

        // Set up the top-node table properties
        w tas = new w();
        ReportDocument.applyNodeAttributes(tas, root);
        // The border is set after the markup attributes have been applied to tas.
        Attributes2.TableAttributes.setBorder(tas, "borderNone");

        // Calculate the total number of columns present in the first row only
        final int cols = root.c(se
            ? "tr"
            : "row")
            .e(
            		se
            ? "td"
            : "cell")
            .size();
        if (cols == 0) {
            String br = "hata";
            throw new ConfigException(br);
        }

        // Allocate needed cell arrays
        String[] strings = new String[rows * cols];
        w[] cellStyles = new w[rows * cols];

        // Collect the text and formatting of each cell
        int cell = 0;
        Iterator rowIter = root.e(se
            ? "tr"
            : "row").listIterator();
        while (rowIter.hasNext()) {
            g.c.m row = (g.c.m) rowIter.next();
            Iterator cellIter = row.e(se
                ? "td"
                : "cell").listIterator();
            while (cellIter.hasNext()) {
                g.c.m cellElem = (g.c.m) cellIter.next();
                cellStyles[cell] = new w();
                if (styles != null) {
                    cellStyles[cell].a(f.c.d.c_2.x0,
                        styles.a("hvl-default"));
                }
                ReportDocument.applyFormatting(cellStyles[cell], cellElem);
                strings[cell] = cellElem.k();
                cell += 1;
            }
        }

        // Find the last paragraph start tag
        ReportDocument.ContentElement lastTerminator =
            (ReportDocument.ContentElement) newElems.get(newElems.size() - 1);
        int j;
        for (j = newElems.size() - 1; j >= 0; j--) {
            lastTerminator = (ReportDocument.ContentElement) newElems.get(j);
            if (lastTerminator == null
                || BeanModel.getEditName(lastTerminator).equals("paragraph")) {
                break;
            }
        }

        if (lastTerminator != null) {
            if (BeanModel.getEditName(lastTerminator).equals("paragraph")) {
                f.c.d.c_2 style = lastTerminator.b();
                w as = null;
                if (style == null) {
                    as = new w();
                } else {
                    as = new w(style);
                }
                // Zero out all relevant properties
                Attributes2.setWidthValue(as, 0.0F);
                z.b(as, 0.0F);
                z.d(as, 0.0F);
                z.e(as, 0.0F);
                final float zeroF = 0f;
                z.f(as, zeroF);

                // The paragraph start tag at index j is swapped for a new start tag. The new tag
                // carries the zeroed width and spacing values.
                newElems.remove(j);

                f.c.d.j.c_2 newTerm = new ReportDocument.ContentElement(
                    as,
                    (short) 1);
                newElems.add(j, newTerm);
            }
        }

        // table based on filtered elements
        return ReportDocument.buildTable(rows,
            cols,
            strings,
            cellStyles,
            tas,
            (w[]) null,
            (f.c.d.c_2) null,
            styles);
    }

    /**
     * Parses XML table markup and builds the table structure from it.
     */
    public static List buildTableFromMarkup(
        List newElems,
        String xml,
        b0 styles)
        throws ConfigException {
        g.c.b0.b_2 parser = new g.c.b0.b_2();
        StringReader reader = new StringReader(xml);
        g.c.l doc = null;
        try {
            // Any parser failure is rethrown as ConfigException carrying only the original
            // message.
            doc = parser.a(reader);
        } catch (Exception e) {
            throw new ConfigException(e.getMessage());
        }
        g.c.m root = doc.b();

        List retval = ReportDocument.buildTableFromNode(newElems, (g.c.m) root,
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
        f.c.d.c_2 find,
        boolean replaces,
        f.c.d.a_2.h_2 diffs) {

        f.c.d.c_2 matchNoSubAttribute =
            find.b();

        f.c.d.n lastVisited = null;
        // The end is inclusive, and several offsets map to the same paragraph. lastVisited makes
        // sure each paragraph is handled once, with off moving on by one until a new paragraph is
        // reached.
        for (int off = start; off <= end;) {
            f.c.d.n elem = b(off);

            if (elem == lastVisited) {
                off++;
                continue;
            }
            t as =
                (t) elem.getAttributes();
          
            // The edit is built and recorded before the attributes change.
            f.c.d.j.a_2 eventStyle = new f.c.d.j.a_2(
            	elem, 
            	matchNoSubAttribute,
            	replaces
            );
            
            diffs.a(eventStyle);

            if (replaces) {
                as.c(as);
            }
            as.a(find);

            // The next offset is the value given by the paragraph's d(), so the loop steps
            // paragraph by paragraph.
            off = elem.d();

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
        f.c.d.c_2 matchNoSubAttribute,
        boolean single) {

        // Nothing is recorded and no listeners are notified while the document is disabled.
        if (isDisabled()) {
            return;
        }

        // g() and h() are paired through finally, so h() runs even when applying the styles
        // throws.
        try {
            g();

            // An end past the value given by the leaf's d() is clamped by shortening len.
            int end = offs + len;
            f.c.d.n ceilingLeaf = c(end);
            int max = ceilingLeaf.d();
            if (end > max) {
                len = max - offs;
            }

            f.c.d.a_2.h_2 diffs = 
            	new f.c.d.a_2.h_2(
	                offs,
				    len,
				    f.c.c.a_2.b_2.d
            );

            // A zero or negative length still styles the paragraph at offs, because the end passed
            // to applyRange is inclusive. For example, offs 10 with len 0 styles the paragraph at
            // 10.
            len = len <= 0 ? 0 : len;
            applyRange(offs, offs + len, matchNoSubAttribute, single, diffs);

            diffs.c();

            // Fire listeners
            a(diffs);
        } finally {
            h();
        }
    }

    /**
     * Returns <code>elem</code> or its nearest ancestor with the given
     * name, or <code>null</code> if there is none.
     */
    public static f.c.d.n findParentNamed(
        f.c.d.n elem,
        String fieldName) {
        f.c.d.n parent = elem;
        // elem itself is tested first, so a match on elem returns elem. A null elem gives null.
        while (parent != null) {
            if (parent.getName().equals(fieldName)) {
                break;
            }
            parent = parent.f();
        }
        return parent;
    }

    /**
     * Element spec used for the document's structures.
     */
    public static class ContentElement extends f.c.d.j.c_2
        implements Serializable, Decorated {

        public ContentElement(
            f.c.d.c_2 matchNoSubAttribute,
            short flags) {
            // With no buffer, the spec carries no text: offset 0, length 0.
            this(matchNoSubAttribute, flags, null, 0, 0);
        }

        public ContentElement(
            f.c.d.c_2 matchNoSubAttribute,
            short flags,
            final char[] buf,
            int offs,
            int len) {
            super(matchNoSubAttribute, flags, buf, offs, len);
        }

        public static ReportDocument.ContentElement createParagraph(f.c.d.c_2 as) {
            ReportDocument.ContentElement paragraph =
                new ReportDocument.ContentElement(as, (short) 1);
            return paragraph;
        }

        public static ReportDocument.ContentElement createEmptyBreak() {
            ReportDocument.ContentElement paragraph = new ReportDocument.ContentElement(
                (f.c.d.c_2) null,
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
        // While the document is disabled, property changes are ignored without any error.
        if (!isDisabled()) super.setProperty(propName, propVal);
    }

}
