package app.document.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import org.junit.Test;

import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.layout.render.PageLayout;
import app.layout.render.WeightedLayout;

/**
 * Lays documents out through the engine's own model, view factory and page controller.
 */
public class EnginePagesTest {

    private static final double A4_WIDTH = 595.28;
    private static final double A4_HEIGHT = 841.89;

    private static PdfPage a4() {
        PdfPage page = new PdfPage();
        Paper paper = new Paper();
        paper.setSize(A4_WIDTH, A4_HEIGHT);
        paper.setImageableArea(56.7, 56.7, A4_WIDTH - 113.4, A4_HEIGHT - 113.4);
        page.setPaper(paper);
        return page;
    }

    /** A Letter page (612 x 792 points) with the paper's default margins. */
    private static PdfPage letter() {
        PdfPage page = new PdfPage();
        Paper paper = new Paper();
        paper.setSize(612, 792);
        page.setPaper(paper);
        return page;
    }

    private static ReportDocument parse(String text, String elements) throws Exception {
        String xml = "<document><content><![CDATA[" + text + "]]></content><elements>" + elements
                + "</elements></document>";
        return new SuffixElementFactory().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), 0);
    }

    /** Builds the section view of the document on an A4 page, the way its host sizes it. */
    private static View layOut(ReportDocument document) {
        PdfPage page = a4();
        document.setProperty(BeanModel.PROP_NAME, page);
        final ViewFactory factory = new Settings().getCache();
        View section = factory.create(document.getDefaultRootElement());
        section.setParent(new WeightedLayout(null, View.Y_AXIS) {
            @Override
            public ViewFactory getViewFactory() {
                return factory;
            }
        });
        section.setSize((float) page.getWidth(), (float) page.getHeight());
        return section;
    }

    private static Pageable pages(View section) {
        return ((PageLayout) section).getController().getRenderer();
    }

    private static String png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void sectionWithParagraphTableAndImageFillsOneA4PageAndPaintsItsText() throws Exception {
        ReportDocument document = parse("Hello world\nCell text\n\n",
                "<section>"
                + "<paragraph><content startOffset=\"0\" length=\"12\" size=\"14\"/></paragraph>"
                + "<table columnCount=\"1\"><row><cell><paragraph><content startOffset=\"12\" length=\"10\"/>"
                + "</paragraph></cell></row></table>"
                + "<paragraph><image startOffset=\"22\" length=\"1\" imageData=\"" + png(20, 10) + "\"/></paragraph>"
                + "</section>");

        Element root = document.getDefaultRootElement();
        assertEquals("section", root.getName());
        assertEquals("table", root.getElement(1).getName());
        assertEquals("cell", root.getElement(1).getElement(0).getElement(0).getName());
        assertEquals(14, StyleConstants.getFontSize(root.getElement(0).getElement(0).getAttributes()));

        View section = layOut(document);
        View image = section.getView(2).getView(0).getView(0);
        assertTrue(image instanceof ImageElement);
        assertEquals(20, (int) image.getPreferredSpan(View.X_AXIS));
        assertEquals(10, (int) image.getPreferredSpan(View.Y_AXIS));

        Pageable pageable = pages(section);
        assertEquals(1, pageable.getNumberOfPages());
        PageFormat format = pageable.getPageFormat(0);
        assertEquals(A4_WIDTH, format.getWidth(), 0.01);
        assertEquals(A4_HEIGHT, format.getHeight(), 0.01);

        BufferedImage sheet = printFirstPage(pageable);
        int dark = darkIn(sheet, 0, 0, sheet.getWidth(), sheet.getHeight());
        assertTrue("text pixels drawn: " + dark, dark > 100);
    }

    @Test
    public void longSectionBreaksIntoSeveralA4Pages() throws Exception {
        StringBuilder text = new StringBuilder();
        StringBuilder elements = new StringBuilder("<section>");
        for (int i = 0; i < 120; i++) {
            String line = "Line " + i + "\n";
            elements.append("<paragraph><content startOffset=\"").append(text.length())
                    .append("\" length=\"").append(line.length()).append("\"/></paragraph>");
            text.append(line);
        }
        elements.append("</section>");

        Pageable pageable = pages(layOut(parse(text.toString(), elements.toString())));
        assertTrue(pageable.getNumberOfPages() > 1);
        PageFormat last = pageable.getPageFormat(pageable.getNumberOfPages() - 1);
        assertEquals(A4_HEIGHT, last.getHeight(), 0.01);
    }

    @Test
    public void longParagraphWrapsIntoRowsWithinTheImageableWidth() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("word").append(i).append(' ');
        }
        text.append('\n');
        View section = layOut(parse(text.toString(), "<section><paragraph><content startOffset=\"0\" length=\""
                + text.length() + "\"/></paragraph></section>"));

        View paragraph = section.getView(0);
        assertTrue(paragraph.getViewCount() > 1);
        int offset = 0;
        for (int i = 0; i < paragraph.getViewCount(); i++) {
            View row = paragraph.getView(i);
            assertEquals(offset, row.getStartOffset());
            assertTrue(row.getPreferredSpan(View.X_AXIS) <= A4_WIDTH - 113.4);
            offset = row.getEndOffset();
        }
        assertEquals(text.length(), offset);
    }

    /** Where child <code>index</code> of the view starts across, in a box of the view's own size. */
    private static int childX(View view, int index) {
        return view.getChildAllocation(index, new java.awt.Rectangle(0, 0, (int) view.getPreferredSpan(View.X_AXIS),
                (int) view.getPreferredSpan(View.Y_AXIS))).getBounds().x;
    }

    @Test
    public void tableCellsTakeTheirColumnShareOfTheWidth() throws Exception {
        View section = layOut(parse("Kalem\nTutar\n", "<section><table columnCount=\"2\"><row>"
                + "<cell><paragraph><content startOffset=\"0\" length=\"6\"/></paragraph></cell>"
                + "<cell><paragraph><content startOffset=\"6\" length=\"6\"/></paragraph></cell>"
                + "</row></table></section>"));
        pages(section);

        View row = section.getView(0).getView(0);
        int half = (int) (A4_WIDTH - 113.4) / 2;
        assertEquals(half, row.getView(0).getPreferredSpan(View.X_AXIS), 1);
        assertEquals(half, childX(row, 1), 1);
    }

    @Test
    public void centredParagraphPlacesItsRowInTheMiddle() throws Exception {
        View section = layOut(parse("Heading\n", "<section><paragraph Alignment=\"1\">"
                + "<content startOffset=\"0\" length=\"8\"/></paragraph></section>"));
        pages(section);

        View paragraph = section.getView(0);
        float free = paragraph.getPreferredSpan(View.X_AXIS) - paragraph.getView(0).getPreferredSpan(View.X_AXIS);
        assertTrue(free > 300);
        assertEquals(free / 2, childX(paragraph, 0), 1);
    }

    @Test
    public void aNewPageFormatOfTheDocumentReachesItsLaidOutPages() throws Exception {
        ReportDocument document = parse("Hello world\n", "<section><paragraph>"
                + "<content startOffset=\"0\" length=\"12\"/></paragraph></section>");
        Pageable pageable = pages(layOut(document));
        assertEquals(A4_WIDTH, pageable.getPageFormat(0).getWidth(), 0.01);

        document.setProperty(BeanModel.PROP_NAME, letter());
        assertEquals(612, pageable.getPageFormat(0).getWidth(), 0.01);
    }

    @Test
    public void aControllerInstalledOnAnotherViewNoLongerHearsTheFirstDocument() throws Exception {
        String elements = "<section><paragraph><content startOffset=\"0\" length=\"12\"/></paragraph></section>";
        ReportDocument first = parse("Hello world\n", elements);
        View firstSection = layOut(first);
        View secondSection = layOut(parse("Hello again\n", elements));
        ((PageLayout) firstSection).getController().install((PageLayout) secondSection);

        first.setProperty(BeanModel.PROP_NAME, letter());
        assertEquals(A4_WIDTH, pages(firstSection).getPageFormat(0).getWidth(), 0.01);
    }

    @Test
    public void aSectionsChildrenAndTheElementsBesideItBecomeTheRootSectionsChildren() throws Exception {
        ReportDocument document = parse("First\nSecond\n", "<section><paragraph><content startOffset=\"0\" length=\"6\"/>"
                + "</paragraph></section><paragraph><content startOffset=\"6\" length=\"7\"/></paragraph>");

        Element root = document.getDefaultRootElement();
        assertEquals(2, root.getElementCount());
        assertEquals("paragraph", root.getElement(0).getName());
        assertEquals("paragraph", root.getElement(1).getName());
        assertEquals(1, pages(layOut(document)).getNumberOfPages());
    }

    @Test
    public void closestPaperSizeIsFoundInPoints() {
        assertEquals(1, PaperSizes.findClosestSize(A4_WIDTH, A4_HEIGHT));
        assertEquals(5, PaperSizes.findClosestSize(612, 792));
    }

    @Test
    public void xmlAttributesAreTypedByTheirKeys() throws Exception {
        org.jdom2.Element element = new org.jdom2.input.SAXBuilder()
                .build(new StringReader("<content size=\"14\" bold=\"true\" foreground=\"255\"/>"))
                .getRootElement();
        AttributeSet attributes = AttributeParser.parseAttributes(element);
        assertEquals(14, StyleConstants.getFontSize(attributes));
        assertTrue(StyleConstants.isBold(attributes));
        assertEquals(new Color(255), StyleConstants.getForeground(attributes));
    }

    @Test
    public void aBlankOrPlainLineInTheEditorConfigIsSkipped() throws Exception {
        java.io.File config = java.io.File.createTempFile("editorConf", ".ini");
        java.nio.file.Files.write(config.toPath(), "style=baslik|size=16\n\n[editor]\nstart=baslik\n".getBytes("UTF-8"));
        String path = app.render.EditorConfig.configPath;
        app.render.EditorConfig.configPath = config.getPath();
        try {
            ReportDocument document = parse("Hello\n", "<section><paragraph>"
                    + "<content startOffset=\"0\" length=\"6\"/></paragraph></section>");
            assertEquals(16, StyleConstants.getFontSize(document.getStyle("baslik")));
            assertEquals("baslik", app.render.EditorConfig.currentStyle.getAttribute(StyleConstants.NameAttribute));
        } finally {
            app.render.EditorConfig.configPath = path;
            app.render.EditorConfig.currentStyle = null;
            config.delete();
        }
    }

    @Test
    public void aRemovalInTheDefaultModeLeavesTheHeaderAndFooter() throws Exception {
        ReportDocument document = parse("Baslik\nGovde\nAlt\n", "<section>"
                + "<header><paragraph><content startOffset=\"0\" length=\"7\"/></paragraph></header>"
                + "<paragraph><content startOffset=\"7\" length=\"6\"/></paragraph>"
                + "<footer><paragraph><content startOffset=\"13\" length=\"4\"/></paragraph></footer></section>");
        document.remove(0, 2);
        document.remove(13, 2);
        assertEquals("Baslik\nGovde\nAlt\n", document.getText(0, document.getLength()));
    }

    /** Prints page 0 on a white sheet of the page's size. */
    private static BufferedImage printFirstPage(Pageable pageable) throws Exception {
        PageFormat format = pageable.getPageFormat(0);
        BufferedImage sheet = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sheet.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
        g.setClip(0, 0, sheet.getWidth(), sheet.getHeight());
        pageable.getPrintable(0).print(g, format, 0);
        g.dispose();
        return sheet;
    }

    /** Dark pixels of the sheet inside the given box. */
    private static int darkIn(BufferedImage sheet, int x0, int y0, int x1, int y1) {
        int dark = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                Color c = new Color(sheet.getRGB(x, y));
                if (c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void imageLeafWithoutImageDataStillLaysOutAndPrints() throws Exception {
        View section = layOut(parse("Foto\n\n", "<section><paragraph><content startOffset=\"0\" length=\"5\"/>"
                + "</paragraph><paragraph><image startOffset=\"5\" length=\"1\" width=\"40\" height=\"30\"/>"
                + "</paragraph></section>"));

        View image = section.getView(1).getView(0).getView(0);
        assertTrue(image instanceof ImageElement);
        assertEquals(40, (int) image.getPreferredSpan(View.X_AXIS));
        Pageable pageable = pages(section);
        assertEquals(1, pageable.getNumberOfPages());
        assertTrue(darkIn(printFirstPage(pageable), 0, 0, (int) A4_WIDTH, (int) A4_HEIGHT) > 0);
    }

    @Test
    public void bulletedParagraphDrawsASquareMarkerBeforeItsTextAndNothingElseInTheMargin() throws Exception {
        BufferedImage sheet = printFirstPage(pages(layOut(parse("Madde\n", "<section><paragraph Bulleted=\"true\">"
                + "<content startOffset=\"0\" length=\"6\"/></paragraph></section>"))));
        // the text starts at the left margin (56.7); the 6-point square sits 15 points before it
        assertTrue(darkIn(sheet, 36, 48, 56, 72) > 15);
        assertEquals(0, darkIn(sheet, 0, 0, 56, 48));
    }

    // Text runs and page margins as the engine's views measure and paint them.

    @Test
    public void aTextRunIsAsWideAsItsTextAndAsTallAsItsLine() throws Exception {
        View section = layOut(parse("Dilekcesidir\n", "<section><paragraph>"
                + "<content startOffset=\"0\" length=\"13\" size=\"14\"/></paragraph></section>"));
        View run = section.getView(0).getView(0).getView(0);
        float width = run.getPreferredSpan(View.X_AXIS);
        float height = run.getPreferredSpan(View.Y_AXIS);
        assertTrue(width + " x " + height, height >= 14 && width > 2 * height);
    }

    @Test
    public void aPrintedPageKeepsItsRightMarginBlank() throws Exception {
        BufferedImage sheet = printFirstPage(pages(layOut(parse("Hello world\n", "<section><paragraph>"
                + "<content startOffset=\"0\" length=\"12\"/></paragraph></section>"))));
        int width = sheet.getWidth();
        assertEquals(0, darkIn(sheet, width - 50, 100, width - 5, sheet.getHeight() - 100));
    }
}
