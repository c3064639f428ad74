/*
 * Displays pages with a stamp image taken from an ImageSource. The source arrives through
 * setDocument, through install when the layout's document is a BeanModel, or through an origin
 * property change. A non-null source is scaled to the current page format, again whenever setModel
 * changes it, and the result is kept in image. The inner SignedPageLayout places margin bands,
 * side strips, panes and the stamp area for page 0. paintContent then moves them page by page over
 * the clipped range, painting borders, panes, the page background, an optional footer notice and
 * the visible, downscaled part of the stamp. print paints one page of the main view, translated
 * and scaled onto the printer's graphics.
 */
package app.render.stamp;

import javax.swing.text.Document;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.layout.render.PageController;
import app.layout.render.PageLayout;


import java.beans.PropertyChangeEvent;


public class SignedPageView extends PageController {

    /**
     * Static, so one value is shared by every instance. paintContent sets it per page, 0 when
     * isReady reports true and 2 otherwise, before painting the page background.
     */
    protected static int stampMode = 2;

    protected BufferedImage image;

    protected ImageSource document;


    /**
     * When the visible piece of the stamp equals stampRect, paintContent draws fallbackImage
     * instead of cutting a new subimage.
     */
    BufferedImage fallbackImage;
    Rectangle stampRect;

    @Override
    public boolean setVisible(int value) {
        // The main pane is laid out again only when the superclass reports a change.
        if (super.setVisible(value)) {
            this.mainView.layoutPane();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The origin property carries the stamp source, which is stored and rescaled before the
        // superclass handles the event.
        if (event.getPropertyName().equals(BeanModel.PROP_ORIGIN)) {
            this.setDocument((ImageSource)event.getNewValue());
        }

        super.propertyChange(event);
    }

    public BufferedImage getImage() {
        return this.image;
    }

    @Override
    public void install(PageLayout layout) {
        try {
            // Layout is enabled around install and the source lookup, and the finally block
            // disables it again even when either step throws.
            this.enableLayout();
            super.install(layout);
            Document root = layout.getDocument();
            // Only a BeanModel document supplies a stamp source; any other document leaves the
            // current one in place.
            if (root instanceof BeanModel) {
                BeanModel model = (BeanModel) root;
                setDocument((ImageSource) model.getProperty(BeanModel.PROP_ORIGIN));
            }
            return;
        } finally {
            this.disableLayout();
        }
    }

    @Override
    protected PageController.PageDrawer createRenderer() {
        return new SignedPageView.SignedPageLayout();
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    /**
     * A new source is scaled once to the current page format, and null clears the image.
     */
    public void setDocument(ImageSource document) {
        this.document = document;
        if (document != null) {
            setImage(document.scale(this.model));
        } else {
            this.setImage((BufferedImage)null);
        }

    }

    @Override
    protected void setModel(PdfPage model) {
        // A new page format makes the scaled image stale, so any present source is scaled again.
        super.setModel(model);
        if (this.document != null) {
            this.setImage(this.document.scale(this.model));
        }
    }


    /**
     * Paints a vertical run of pages. Rectangles are sized in onLayoutChanged, placed for page 0
     * in layoutRects, then moved down one page stride at a time in paintContent.
     */
    public class SignedPageLayout extends PageController.PageDrawer {

        protected Rectangle leftRect;
        protected Rectangle rightRect;
        protected Rectangle primaryRect;
        protected Rectangle secondaryRect;

        protected Rectangle stampImageRect;
        protected Rectangle stampTextRect;

        protected Rectangle topRect;
        protected Rectangle topLineRect;
        protected Rectangle bottomRect;
        protected Rectangle bottomLineRect;


        public SignedPageLayout() {
            super();
        }

        @Override
        protected void resetBounds() {
            super.resetBounds();
            // Each reset builds fresh rectangles, so no bounds carry over from an earlier layout.
            this.area = new Rectangle();
            this.secondaryRect = new Rectangle();
            this.primaryRect = new Rectangle();
            this.stampImageRect = new Rectangle();
            this.stampTextRect = new Rectangle();
            this.topRect = new Rectangle();
            this.bottomRect = new Rectangle();


            this.topLineRect = new Rectangle();
            this.bottomLineRect = new Rectangle();

            this.leftRect = new Rectangle();
            this.rightRect = new Rectangle();
            this.area = new Rectangle();
        }

        @Override
        protected void onLayoutChanged() {
            super.onLayoutChanged();
            if (leftPane != null) {
                primaryRect.width = leftPane.getWidth();
                primaryRect.height = leftPane.getHeight();
            }
            if (rightPane != null) {
                secondaryRect.width = rightPane.getWidth();
                secondaryRect.height = rightPane.getHeight();
            }

            // The stamp has two candidate areas: the whole page and its imageable part.
            stampImageRect.width = (int) model.getWidth();
            stampImageRect.height = (int) model.getHeight();

            stampTextRect.width = (int) model.getImageableWidth();
            stampTextRect.height = (int) model.getImageableHeight();


            topRect.width = (int) model.getWidth();
            // The top band runs from the page top to contentStart plus half a margin. The bottom
            // band covers the part of totalWidth after contentEnd, plus half a margin. Each line
            // strip is half a margin high.
            topRect.height = contentStart + margin / 2;

            topLineRect.width = (int) model.getWidth();
            topLineRect.height = margin / 2;

            bottomRect.width = (int) model.getWidth();
            bottomRect.height = totalWidth - contentEnd + margin / 2;

            bottomLineRect.width = (int) model.getWidth();
            bottomLineRect.height = margin / 2;

        }

        /**
         * Positions are relative to rect. Example: rect.a 10, getStartMargin() 100, model.d() 30
         * give width 70, stampImageRect.a 80 and stampTextRect.a 110.
         */
        protected void layoutRects(Rectangle rect) {
            // Subtracting the imageable x puts the stamp's imageable area at the same x as the
            // panes. Vertical positions are for page 0, and paintContent shifts them per page.
            int organizer = SignedPageView.this.getStartMargin();
            int width = organizer - (int) model.getImageableX();
            int height = SignedPageView.this.getHalfMargin();
            if (leftPane != null) {
                primaryRect.x = rect.x + organizer;
                primaryRect.y = rect.y + headerWidth + height;
            }
            if (rightPane != null) {
                secondaryRect.x = rect.x + organizer;
                secondaryRect.y = rect.y + contentEnd + height;
            }

            stampImageRect.x = rect.x + width;
            stampImageRect.y = rect.y + height;

            stampTextRect.x = (int) (stampImageRect.x + model.getImageableX());
            stampTextRect.y = (int) (stampImageRect.y + model.getImageableY());

            topRect.x = rect.x + width;
            topRect.y = rect.y;

            topLineRect.x = rect.x + width;
            topLineRect.y = rect.y;


            bottomRect.x = rect.x + width;
            bottomRect.y = rect.y + contentEnd + height;

            bottomLineRect.x = rect.x + width;
            bottomLineRect.y = rect.y + totalWidth + height;


            // The side strips fill the space from rect's left edge to the page and from the page's
            // right edge to rect's right edge.
            leftRect.x = rect.x;
            leftRect.y = rect.y;
            leftRect.width = width;
            leftRect.height = rect.height;

            rightRect.x = rect.x + width + (int) model.getWidth();
            rightRect.y = rect.y;
            rightRect.width = rect.x + rect.width - rightRect.x;
            rightRect.height = rect.height;

            this.area.x = 0;
            this.area.y = 0;
            this.area.width = 0;
            this.area.height = 0;

            // Pane sizes are read at paint time as well as in onLayoutChanged.
            if (leftPane != null) {
                primaryRect.width = leftPane.getWidth();
                primaryRect.height = leftPane.getHeight();
            }
            if (rightPane != null) {
                secondaryRect.width = rightPane.getWidth();
                secondaryRect.height = rightPane.getHeight();
            }
        }


        @Override
        protected void paintContent(Graphics2D g, Rectangle rect) {
        	Rectangle cl = g.getClipBounds();
            g.setClip(cl);
            visibleArea = cl;
            layoutRects(rect);
            if (leftRect.intersects(cl)) {
                paintBorders(g, null, leftRect);
            }
            if (rightRect.intersects(cl)) {
                paintBorders(g, null, rightRect);
            }
            // The clip edges, made relative to rect and clamped at 0, give the first and last
            // pages to paint. endPage never falls below startPage.
            int relTop = cl.y - rect.y;
            int startPage = SignedPageView.this.toPageIndex(Math.max(relTop, 0));
            int tempEndPage = SignedPageView.this.toPageIndex(Math.max(relTop + cl.height, 0));
            int endPage = Math.max(tempEndPage, startPage);
            int pageHeight = totalWidth + margin;
            // Rectangles start at page 0. Shifting them by startPage - 1 strides lets the loop's
            // first one-stride step land them on startPage. With stride 1000 and startPage 3, they
            // move 2000, then 1000 more; for page 0 they move back one stride, then forward one.
            int shifted = (startPage - 1) * pageHeight;
            if (shifted != 0) {
                topRect.y += shifted;
                topLineRect.y += shifted;
                primaryRect.y += shifted;

                bottomRect.y += shifted;
                bottomLineRect.y += shifted;
                secondaryRect.y += shifted;

                stampImageRect.y += shifted;
                stampTextRect.y += shifted;
            }

            Rectangle stampRect = null;
            ImageSource doc = SignedPageView.this.document;
            if (doc != null) {
                // Source type 2 places the stamp in the imageable rectangle; any other type places
                // it on the whole page.
                stampRect = doc.getType() == 2 ? stampTextRect : stampImageRect;
            }
            for (int pageIndex = startPage; pageIndex <= endPage; ++pageIndex) {
            	boolean tLine = false;
            	boolean pLine = false;

                topRect.y += pageHeight;
                topLineRect.y += pageHeight;
                primaryRect.y += pageHeight;

                if (topRect.intersects(visibleArea)) {
                    paintBorders(g, topRect, topLineRect);
                    tLine = true;
                }
                // A pane is painted when its band was painted or when the pane itself meets the
                // clip.
                if (leftPane != null && (tLine || primaryRect.intersects(cl))) {
                    paintLeftPane(g, primaryRect, pageIndex);
                }

                bottomRect.y += pageHeight;
                bottomLineRect.y += pageHeight;
                secondaryRect.y += pageHeight;

                if (bottomRect.intersects(visibleArea)) {
                    paintBorders(g, bottomRect, bottomLineRect);
                    pLine = true;
                }
                if (rightPane != null && (pLine || secondaryRect.intersects(cl))) {
                    paintRightPane(g, secondaryRect, pageIndex);
                }



                stampImageRect.y += pageHeight;
                stampTextRect.y += pageHeight;

                if (SignedPageView.this.isReady()) {
                	stampMode = 0;
                } else {
                	stampMode = 2;
                }
                paintPageBackground(g, stampImageRect, area, stampMode);

                // The footer notice is drawn only when the page has a title.
                if (getPageTitle() != null)
                	drawFooter(g, stampImageRect);
                BufferedImage bufferedImage = getImage();
                if (bufferedImage != null) {
                    // The visible part of the stamp area is moved into image coordinates and cut
                    // to the image bounds. Nothing is drawn when that part is empty.
                    Rectangle rect6 = cl.intersection(stampRect);
                    rect6.x -= stampRect.x;
                    rect6.y -= stampRect.y;

                    Rectangle rect8 = (new Rectangle(0, 0, bufferedImage.getWidth(),
                            bufferedImage.getHeight())).intersection(rect6);
                    if (!rect8.isEmpty()) {
                        BufferedImage image;
                        if (SignedPageView.this.stampRect != null
                                && SignedPageView.this.stampRect.equals(rect8)) {
                            image = SignedPageView.this.fallbackImage;
                        } else {
                            image = bufferedImage.getSubimage(rect8.x, rect8.y,
                                    rect8.width, rect8.height);
                        }
                        // The scale fits the piece into the imageable size but never enlarges it.
                        // A 1000x700 piece in a 500x700 area gives min(0.5, 1.0) = 0.5 and is
                        // drawn at 500x350.
                        double ratioMin = Math.min((double)model.getImageableWidth()
                                / image.getWidth(),
                                (double)model.getImageableHeight()
                                        / image.getHeight());
                        if (ratioMin > 1.0D) {
                            ratioMin = 1.0D;
                        }
                        // Drawing starts at the visible piece's top-left corner in view
                        // coordinates.
                        int x = rect6.x + stampRect.x;
                        int y = rect6.y + stampRect.y;
                        int right = x + (int)(image.getWidth() * ratioMin);
                        int bottom = y + (int)(image.getHeight() * ratioMin);
                        g.drawImage(image, x, y, right, bottom,
                                0, 0, image.getWidth(), image.getHeight(), null);
                    }
                }
            }
        }

        /**
         * Measures three parts: a fixed lead-in and trailer in 9 point, with the title in 11 point
         * between them. It centers their total width in rect and draws them on one baseline 3
         * pixels above rect's bottom, under a rule 10 pixels higher. For rect x 0 and width 600,
         * with part widths 300, 100 and 100, the text starts at 50.
         */
        private void drawFooter(Graphics2D g, Rectangle rect) {
        	Font font1 = new Font("Times New Roman", 0, 9);
        	Font font2 = new Font("Times New Roman", 0, 11);
    		int l1 = g.getFontMetrics(font1).stringWidth("Evrak\u0131n e-imzal\u0131 suretine http://vatandas.uyap.gov.tr/evrak adresinden  ");
    		int l2 = g.getFontMetrics(font2).stringWidth(SignedPageView.this.getPageTitle());
        	int l3 = g.getFontMetrics(font1).stringWidth("  kodu ile eri\u015febilirsiniz.");
        	int x = rect.x + (rect.width - (l1 + l2 + l3)) / 2;
        	int y = rect.y + rect.height - 3;
        	g.drawLine(x, y - 10, x + l1 + l2 + l3, y - 10);
        	g.setFont(font1);
        	g.drawString("Evrak\u0131n e-imzal\u0131 suretine http://vatandas.uyap.gov.tr/evrak adresinden  ", x, y);
        	g.setFont(font2);
        	g.drawString(SignedPageView.this.getPageTitle(), x + l1, y);
        	g.setFont(font1);
        	g.drawString("  kodu ile eri\u015febilirsiniz.", x + l1 + l2, y);

		}

        /**
         * Width is the format width plus the left and right insets, times the main view's
         * page-width factor. Height is l(1) times the same factor.
         */
        protected Rectangle2D.Float createBounds(PageFormat format) {
            float scale = SignedPageView.this.mainView.getPageWidth();
            int extra = SignedPageView.this.mainView.getLeftInset() + SignedPageView.this.mainView.getRightInset();
            double width = format.getWidth() + (double)extra;
            float height = SignedPageView.this.mainView.l(1) * scale;
            return new Rectangle2D.Float(0.0F, 0.0F, (float)(width * (double)scale), height);
        }


        /**
         * Returns 1, Printable's NO_SUCH_PAGE, past the last page; otherwise it paints and returns
         * 0, PAGE_EXISTS.
         */
        @Override
        public int print(Graphics graphics, PageFormat format, int pageIndex) {
            int count = this.getNumberOfPages();
            format.getImageableWidth();
            format.getImageableHeight();
            if (pageIndex >= count) {
                return 1;
            } else {
                this.getPageFormat(pageIndex);
                int imageableX = (int)format.getImageableX();
                // The offsets move the requested page to the origin: horizontally by the left
                // inset less the imageable x and one pixel, vertically by pageIndex strides plus
                // half a margin.
                int offsetX = SignedPageView.this.mainView.getLeftInset() - imageableX - 1;
                int halfMargin = SignedPageView.this.margin / 2;
                int offsetY = pageIndex * SignedPageView.this.getPageStride() + halfMargin;
                Rectangle2D.Float bounds = this.createBounds(format);

                try {
                    super.requestUpdate();

                    // finishUpdate always pairs with beginUpdate, and requestRepaint runs even if
                    // painting throws.
                    try {
                        SignedPageView.this.beginUpdate();
                        Graphics2D g = (Graphics2D)graphics;
                        graphics.translate(offsetX * -1, offsetY * -1);
                        AffineTransform transform = g.getTransform();
                        // Scaling by the inverse of the page-width factor undoes the factor
                        // applied in createBounds.
                        double scale = (double)(1.0F / SignedPageView.this.mainView.getPageWidth());
                        transform.scale(scale, scale);
                        g.setTransform(transform);
                        SignedPageView.this.mainView.isPaginated();
                        SignedPageView.this.mainView.paint(graphics, bounds);
                    } finally {
                        SignedPageView.this.finishUpdate();
                    }
                } finally {
                    this.requestRepaint();
                }

                return 0;
            }
        }


    }
}
