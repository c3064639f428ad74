package app.render.stamp;

import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.layout.render.PageController;
import app.layout.render.PageLayout;

import e.a.k0;
import e.a.r;
import e.a.u;
import e.a.v;

import java.beans.PropertyChangeEvent;

import myjava.awt.image.c_2;

/**
 * Paints page borders, side panes and one stamp image for each visible page. The stamp image is
 * reloaded from the ImageSource whenever the document or the model changes.
 */
public class SignedPageView extends PageController {

    /**
     * Static, so every instance shares it. paintBorder rewrites it for each page: 0 when
     * isReady(), otherwise 2.
     */
    protected static int stampMode = 2;

    protected myjava.awt.image.c_2 image;

    protected ImageSource document;


    /**
     * When stampRect equals the crop computed in paintBorder, this image is drawn instead of
     * cutting a fresh subimage.
     */
    myjava.awt.image.c_2 fallbackImage;
    k0 stampRect;

    @Override
    public boolean setVisible(int value) {
        // mainView.L() runs only when the superclass accepted the new value.
        if (super.setVisible(value)) {
            this.mainView.L();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The document, and with it the image, is replaced before the superclass sees the event.
        if (event.getPropertyName().equals(BeanModel.PROP_ORIGIN)) {
            this.setDocument((ImageSource)event.getNewValue());
        }

        super.propertyChange(event);
    }

    public c_2 getImage() {
        return this.image;
    }

    @Override
    public void install(PageLayout layout) {
        // The finally block makes disableLayout run even if super.install or the ImageSource cast
        // throws.
        try {
            this.enableLayout();
            super.install(layout);
            f.c.d.k root = layout.d();
            if (root instanceof BeanModel) {
                BeanModel model = (BeanModel) root;
                setDocument((ImageSource) model.c(BeanModel.PROP_ORIGIN));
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

    public void setImage(c_2 image) {
        this.image = image;
    }

    public void setDocument(ImageSource document) {
        // A null document clears the image. Otherwise the image is loaded right away with u.a(0).
        this.document = document;
        if (document != null) {
            setImage(document.load(u.a(0)));
        } else {
            this.setImage((c_2)null);
        }

    }

    @Override
    protected void setModel(PdfPage model) {
        // The image is reloaded only after the superclass has taken the new model. With no
        // document the previous image is kept.
        super.setModel(model);
        if (this.document != null) {
            this.setImage(this.document.load(u.a(0)));
        }
    }


    public class SignedPageLayout extends PageController.PageDrawer {

        protected k0 leftRect;
        protected k0 rightRect;
        protected k0 primaryRect;
        protected k0 secondaryRect;

        protected k0 stampImageRect;
        protected k0 stampTextRect;

        protected k0 topRect;
        protected k0 topLineRect;
        protected k0 bottomRect;
        protected k0 bottomLineRect;


        public SignedPageLayout() {
            super();
        }

        @Override
        protected void reset() {
            // The rects are replaced rather than cleared, so a reference taken before reset keeps
            // its old values.
            super.reset();
            this.a = new k0();
            this.secondaryRect = new k0();
            this.primaryRect = new k0();
            this.stampImageRect = new k0();
            this.stampTextRect = new k0();
            this.topRect = new k0();
            this.bottomRect = new k0();


            this.topLineRect = new k0();
            this.bottomLineRect = new k0();

            this.leftRect = new k0();
            this.rightRect = new k0();
            this.a = new k0();
        }

        @Override
        protected void onLayoutChanged() {
            // Only sizes (c, d) are set here. Positions (a, b) are set by layoutRects on every
            // paint. Example: contentStart 40 and margin 20 give topRect.d = 50.
            super.onLayoutChanged();
            if (leftPane != null) {
                primaryRect.c = leftPane.t();
                primaryRect.d = leftPane.q();
            }
            if (rightPane != null) {
                secondaryRect.c = rightPane.t();
                secondaryRect.d = rightPane.q();
            }

            stampImageRect.c = (int) model.h();
            stampImageRect.d = (int) model.a();

            stampTextRect.c = (int) model.c();
            stampTextRect.d = (int) model.b();


            topRect.c = (int) model.h();
            topRect.d = contentStart + margin / 2;

            topLineRect.c = (int) model.h();
            topLineRect.d = margin / 2;

            bottomRect.c = (int) model.h();
            bottomRect.d = totalWidth - contentEnd + margin / 2;

            bottomLineRect.c = (int) model.h();
            bottomLineRect.d = margin / 2;

        }

        /**
         * Positions are relative to rect. Example: rect.a 10, getPageCount() 100, model.d() 30
         * give width 70, stampImageRect.a 80 and stampTextRect.a 110.
         */
        protected void layoutRects(k0 rect) {
            int organizer = SignedPageView.this.getPageCount();
            int width = organizer - (int) model.d();
            int height = SignedPageView.this.getHalfMargin();
            if (leftPane != null) {
                primaryRect.a = rect.a + organizer;
                primaryRect.b = rect.b + headerWidth + height;
            }
            if (rightPane != null) {
                secondaryRect.a = rect.a + organizer;
                secondaryRect.b = rect.b + contentEnd + height;
            }

            stampImageRect.a = rect.a + width;
            stampImageRect.b = rect.b + height;

            stampTextRect.a = (int) (stampImageRect.a + model.d());
            stampTextRect.b = (int) (stampImageRect.b + model.e());

            topRect.a = rect.a + width;
            topRect.b = rect.b;

            topLineRect.a = rect.a + width;
            topLineRect.b = rect.b;


            bottomRect.a = rect.a + width;
            bottomRect.b = rect.b + contentEnd + height;

            bottomLineRect.a = rect.a + width;
            bottomLineRect.b = rect.b + totalWidth + height;


            leftRect.a = rect.a;
            leftRect.b = rect.b;
            leftRect.c = width;
            leftRect.d = rect.d;

            rightRect.a = rect.a + width + (int) model.h();
            rightRect.b = rect.b;
            rightRect.c = rect.c - rightRect.a;
            rightRect.d = rect.d;

            // The empty rect is what drawPage receives for every page.
            this.a.a = 0;
            this.a.b = 0;
            this.a.c = 0;
            this.a.d = 0;

            // Pane sizes are applied again so that painting uses the panes' current sizes even
            // without a layout change.
            if (leftPane != null) {
                primaryRect.c = leftPane.t();
                primaryRect.d = leftPane.q();
            }
            if (rightPane != null) {
                secondaryRect.c = rightPane.t();
                secondaryRect.d = rightPane.q();
            }
        }


        @Override
        protected void paintBorder(u g, k0 rect) {
        	k0 cl = g.c();
            g.a(cl);
            b = cl;
            layoutRects(rect);
            if (leftRect.d(cl)) {
                drawEdges(g, null, leftRect);
            }
            if (rightRect.d(cl)) {
                drawEdges(g, null, rightRect);
            }
            // The clip top is taken relative to rect and clamped at 0. endPage is never below
            // startPage.
            int relTop = cl.b - rect.b;
            int startPage = SignedPageView.this.toPageIndex(Math.max(relTop, 0));
            int tempEndPage = SignedPageView.this.toPageIndex(Math.max(relTop + cl.d, 0));
            int endPage = Math.max(tempEndPage, startPage);
            // Example: totalWidth 800 and margin 20 give pageHeight 820. For startPage 3, shifted
            // is 1640, and the loop adds 820 before drawing, so page 3 sits at 2460.
            int pageHeight = totalWidth + margin;
            int shifted = (startPage - 1) * pageHeight;
            if (shifted != 0) {
                topRect.b += shifted;
                topLineRect.b += shifted;
                primaryRect.b += shifted;

                bottomRect.b += shifted;
                bottomLineRect.b += shifted;
                secondaryRect.b += shifted;

                stampImageRect.b += shifted;
                stampTextRect.b += shifted;
            }

            k0 stampRect = null;
            ImageSource doc = SignedPageView.this.document;
            if (doc != null) {
                // Type 2 places the stamp in the text rect, any other type in the image rect. With
                // no document stampRect stays null.
                stampRect = doc.getType() == 2 ? stampTextRect : stampImageRect;
            }
            for (int pageIndex = startPage; pageIndex <= endPage; ++pageIndex) {
            	boolean tLine = false;
            	boolean pLine = false;

                topRect.b += pageHeight;
                topLineRect.b += pageHeight;
                primaryRect.b += pageHeight;

                // A top band inside the clip also forces the left pane to paint, even when the
                // pane rect itself lies outside the clip.
                if (topRect.d(b)) {
                    drawEdges(g, topRect, topLineRect);
                    tLine = true;
                }
                if (leftPane != null && (tLine || primaryRect.d(cl))) {
                    paintLeftPane(g, primaryRect, pageIndex);
                }

                bottomRect.b += pageHeight;
                bottomLineRect.b += pageHeight;
                secondaryRect.b += pageHeight;

                if (bottomRect.d(b)) {
                    drawEdges(g, bottomRect, bottomLineRect);
                    pLine = true;
                }
                if (rightPane != null && (pLine || secondaryRect.d(cl))) {
                    paintRightPane(g, secondaryRect, pageIndex);
                }



                stampImageRect.b += pageHeight;
                stampTextRect.b += pageHeight;

                if (SignedPageView.this.isReady()) {
                	stampMode = 0;
                } else {
                	stampMode = 2;
                }
                drawPage(g, stampImageRect, a, stampMode);

                if (getPageTitle() != null)
                	drawFooter(g, stampImageRect);
                c_2 bufferedImage = getImage();
                if (bufferedImage != null) {
                    // The clip and stamp overlap is shifted into stamp-local coordinates, then
                    // clipped to the image bounds. An empty overlap draws nothing.
                    k0 rect6 = cl.c(stampRect);
                    rect6.a -= stampRect.a;
                    rect6.b -= stampRect.b;

                    k0 rect8 = (new k0(0, 0, bufferedImage.j(),
                            bufferedImage.g())).c(rect6);
                    if (!rect8.k()) {
                        c_2 image;
                        if (SignedPageView.this.stampRect != null
                                && SignedPageView.this.stampRect.equals(rect8)) {
                            image = SignedPageView.this.fallbackImage;
                        } else {
                            image = bufferedImage.a(rect8.a, rect8.b,
                                    rect8.c, rect8.d);
                        }
                        // The image is scaled to fit model.c() by model.b() and never enlarged.
                        // Example: a 400x200 image in 200x150 gives min(0.5, 0.75) = 0.5, drawn as
                        // 200x100.
                        double ratioMin = Math.min((double)model.c()
                                / image.j(),
                                (double)model.b()
                                        / image.g());
                        if (ratioMin > 1.0D) {
                            ratioMin = 1.0D;
                        }
                        int x = rect6.a + stampRect.a;
                        int y = rect6.b + stampRect.b;
                        int right = x + (int)(image.j() * ratioMin);
                        int bottom = y + (int)(image.g() * ratioMin);
                        g.a().a(image, x, y, right, bottom,
                                0, 0, image.j(), image.g(), null);
                    }
                }
            }
        }

        /**
         * The three runs are measured first so the whole line can be centred in rect. The baseline
         * sits 3 px above rect's bottom, with a rule 10 px above it. The middle run uses the 11 pt
         * font, the others 9 pt.
         */
        private void drawFooter(u g, k0 rect) {
        	r font1 = new r("Times New Roman", 0, 9);
        	r font2 = new r("Times New Roman", 0, 11);
    		int l1 = g.a(font1).a("Evrak\u0131n e-imzal\u0131 suretine http://vatandas.uyap.gov.tr/evrak adresinden  ");
    		int l2 = g.a(font2).a(SignedPageView.this.getPageTitle());
        	int l3 = g.a(font1).a("  kodu ile eri\u015febilirsiniz.");
        	int x = rect.a + (rect.c - (l1 + l2 + l3)) / 2;
        	int y = rect.b + rect.d - 3;
        	g.b(x, y - 10, x + l1 + l2 + l3, y - 10);
        	g.b(font1);
        	g.a("Evrak\u0131n e-imzal\u0131 suretine http://vatandas.uyap.gov.tr/evrak adresinden  ", x, y);
        	g.b(font2);
        	g.a(SignedPageView.this.getPageTitle(), x + l1, y);
        	g.b(font1);
        	g.a("  kodu ile eri\u015febilirsiniz.", x + l1 + l2, y);

		}

        /**
         * Width is (format.h() + m() + n()) * K() and height is l(1) * K(), both in the view's
         * scaled units.
         */
        protected e.a.u0.l.b_2 createBounds(e.a.x0.a_2 format) {
            float scale = SignedPageView.this.mainView.K();
            int extra = SignedPageView.this.mainView.m() + SignedPageView.this.mainView.n();
            double width = format.h() + (double)extra;
            float height = SignedPageView.this.mainView.l(1) * scale;
            return new e.a.u0.l.b_2(0.0F, 0.0F, (float)(width * (double)scale), height);
        }


        @Override
        public int paintSide(v graphics, e.a.x0.a_2 format, int pageIndex) {
            int count = this.getCount();
            format.c();
            format.b();
            if (pageIndex >= count) {
                return 1;
            } else {
                this.getShapes(pageIndex);
                int imageableX = (int)format.d();
                int offsetX = SignedPageView.this.mainView.m() - imageableX - 1;
                int halfMargin = SignedPageView.this.margin / 2;
                // Example: pageIndex 2, stride 820 and margin 20 give offsetY 1650, which the
                // translate below moves to the origin.
                int offsetY = pageIndex * SignedPageView.this.getPageStride() + halfMargin;
                e.a.u0.l.b_2 bounds = this.createBounds(format);

                try {
                    // The nested finally blocks pair beginUpdate with finishUpdate and
                    // refreshSelection with refreshView, even when painting throws.
                    super.refreshSelection();

                    try {
                        SignedPageView.this.beginUpdate();
                        u g = (u)graphics;
                        graphics.a(offsetX * -1, offsetY * -1);
                        e.a.u0.a_2 transform = g.j();
                        // Scaling by 1/K undoes the K() factor built into the bounds.
                        double scale = (double)(1.0F / SignedPageView.this.mainView.K());
                        transform.a(scale, scale);
                        g.a(transform);
                        SignedPageView.this.mainView.A();
                        SignedPageView.this.mainView.a(graphics, bounds);
                    } finally {
                        SignedPageView.this.finishUpdate();
                    }
                } finally {
                    this.refreshView();
                }

                return 0;
            }
        }


    }
}
