/*
 * Paginates a view along its vertical axis. From the page-format model held by the view's document
 * it derives each page's height, the stride between pages and the page-relative body area left
 * after the left and right panes. install ties it to a PageLayout, listens for page-format changes
 * and adopts the view's panes; each model or pane change reruns layoutPages, whose fields then
 * drive getOffset and getExtent when a block must move past a page break. PageDrawer paints and
 * prints with the same numbers, and StateListener reruns layout when a pane reports a new size.
 */
package app.layout.render;

import javax.swing.text.Document;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;


import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.document.table.ReportDocument;
import app.ui.style.DefaultStroke;
import app.ui.style.Palette;
import app.ui.style.Paintable;
import app.ui.style.StyledElement;
import app.util.codec.BitFlags32;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PageController implements Renderable, PropertyChangeListener, Paintable {
	protected PdfPage model;
	/**
	 * Copy of the model's paper that keeps its size, imageable X and width, but whose imageable
	 * area runs from y 0 over the full height; getPageFormat hands it out while highlighting.
	 */
	protected PageFormat shapes;
	protected PageLayout mainView;
	/**
	 * Gap between pages, 20 after reset; page positions add half of it, so page n's top lies at n
	 * times the stride plus 10.
	 */
	protected int margin;
	protected int headerWidth;
	protected int footerWidth;
	protected int leftSpan;
	protected int rightSpan;
	protected int totalWidth;
	/**
	 * Page-relative body bounds set by layoutPages; contentWidth is contentEnd minus contentStart.
	 */
	protected int contentStart;
	protected int contentEnd;
	protected int contentWidth;
	protected int leftGap;
	protected int rightGap;
	protected DefaultBlockBox leftPane;
	protected NestedLayout rightPane;
	protected StateListener stateListener;
	protected BitFlags32 borderStyle;
	protected PageDrawer renderer;
	protected boolean updating;
	protected boolean highlighting;
	protected boolean attached;
	/**
	 * While true, layoutPages and refresh return at once; install keeps it true during setup and
	 * clears it at the end.
	 */
	protected boolean layoutEnabled;

	/** The level set by setVisible. */
	protected int visibleLevel;

	/**
	 * Sets the visible level; true when it changed.
	 */
	public boolean setVisible(int level) {
		if (level == this.visibleLevel) {
			return false;
		}
		this.visibleLevel = level;
		return true;
	}

	public PageController() {
		this.initFields();
	}

	protected void setModel(PdfPage page) {
		PdfPage resolved;
		if (page != null) {
			resolved = page;
		} else {
			resolved = this.createModel();
		}

		this.model = resolved;
		this.shapes = new PageFormat();
		Paper source = this.model.getPaper();
		Paper paper = new Paper();
		paper.setSize(source.getWidth(), source.getHeight());
		paper.setImageableArea(source.getImageableX(), 0.0D, source.getImageableWidth(), source.getHeight());
		this.shapes.setPaper(paper);
		this.layoutPages();
	}

	public void removeLeftPane(DefaultBlockBox pane) {
		// The field is cleared only for the current pane, but the listener is removed from pane in
		// any case, so pane must not be null.
		if (pane == this.leftPane) {
			this.leftPane = null;
		}

		pane.removeLayoutListener(this.stateListener);
		this.layoutPages();
	}

	protected PdfPage createModel() {
		return new PdfPage();
	}

	protected int getHalfMargin() {
		return this.getMargin() / 2;
	}

	public int pageIndexAt(int position) {
		return this.toPageIndex(position);
	}

	/**
	 * Centres pages in a wider view: both side insets become the imageable X plus half the surplus
	 * width, or just the imageable X when there is no surplus. With width 1000, page width 595 and
	 * imageable X 72, (1000 - 595) / 2 = 202 and the insets become 274. Returns true only when the
	 * left inset changed.
	 */
	public boolean adjustWidth(int width) {
		short current = this.mainView.getLeftInset();
		int extra = (width - (int) this.model.getWidth()) / 2;
		double offset;
		if (extra <= 0) {
			offset = this.model.getImageableX();
		} else {
			offset = (double) extra + this.model.getImageableX();
		}

		int newMargin = (int) offset;
		if (current != newMargin) {
			BaseLayout view = this.mainView;
			short top = view.getTopInset();
			short side = (short) newMargin;
			view.setInsets(top, side, this.mainView.getBottomInset(), side);
			return true;
		} else {
			return false;
		}
	}

	protected int getMargin() {
		return this.margin;
	}

	public int getViewWidth() {
		return (int) this.model.getWidth();
	}

	public StyledElement getRenderer() {
		return this.renderer;
	}

	public boolean isEnabled(int axis) {
		// Only axis 1, the vertical one, is paginated, and only after install.
		return this.attached && axis == 1;
	}

	public int getPageStride() {
		return this.totalWidth + this.margin;
	}

	public int getStartMargin() {
		// SignedPageView places each page at this offset.
		return this.mainView.getLeftInset();
	}

	public String getPageTitle() {
		Document document = this.mainView.getDocument();
		String title;
		if (document instanceof ReportDocument) {
			title = ((ReportDocument) document).getCaption();
		} else {
			title = null;
		}

		return title;
	}

	protected void initFields() {
		this.reset();
	}

	protected void reset() {
		this.model = null;
		this.shapes = null;
		this.mainView = null;
		this.margin = 20;
		this.headerWidth = 0;
		this.footerWidth = 0;
		this.leftSpan = 0;
		this.rightSpan = 0;
		this.totalWidth = 0;
		this.contentStart = 0;
		this.contentEnd = 0;
		this.contentWidth = 0;
		this.leftGap = 0;
		this.rightGap = 0;
		this.stateListener = new StateListener();
		this.attached = false;
		this.layoutEnabled = true;
		this.updating = false;
		this.highlighting = false;
		Color color = Color.GRAY;
		new Color(100, 100, 150, 100);
		this.borderStyle = new BitFlags32();
		this.borderStyle.setBits(Renderable.DEFAULT_FLAGS);
		// Runs from the constructor, so an overriding createRenderer executes before the
		// subclass's own field initializers.
		this.renderer = this.createRenderer();
	}

	protected boolean isLayoutEnabled() {
		return this.layoutEnabled;
	}

	protected void beginUpdate() {
		this.updating = true;
		this.mainView.beginLayout();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only a replaced page format is handled: the new model relayouts the pages, then the view
		// and this controller refresh.
		if (event.getPropertyName().equals(BeanModel.PROP_NAME)) {
			this.setModel((PdfPage) event.getNewValue());
			this.mainView.refresh();
			this.refresh();
		}
	}

	protected void enableLayout() {
		this.layoutEnabled = true;
	}

	public void refresh() {
		// Does nothing while layout is suspended; otherwise it sets flag 1 on the view and
		// invalidates and repaints its component, if there is one.
		if (!this.isLayoutEnabled()) {
			this.mainView.setFlags(1);
			Component document = this.mainView.getContainer();
			if (document != null) {
				document.invalidate();
				document.repaint();
			}
		}
	}

	public void invalidate() {
		this.layoutPages();
	}

	protected void finishUpdate() {
		this.updating = false;
		this.mainView.endLayout();
	}

	protected void disableLayout() {
		this.layoutEnabled = false;
	}

	protected void layoutPages() {
		// Recomputes the page geometry, skipped while layoutEnabled is true. Example: page height
		// 842, imageable Y 72 and height 698, header width 20 with a 30-high left pane, footer
		// width 20 with a 30-high right pane: contentStart = max(72, 50) = 72, contentEnd =
		// min(770, 842 - 50) = 770, contentWidth 698, leftGap 22, rightGap 842 - 820 = 22.
		if (!this.isLayoutEnabled()) {
			if (this.attached) {
				this.headerWidth = (int) this.model.getHeaderWidth();
				WeightedLayout left = this.leftPane;
				if (left != null) {
					this.leftSpan = left.getHeight();
				} else {
					this.leftSpan = 0;
					// Without a left pane its header width is dropped as well, so no space is
					// reserved.
					this.headerWidth = 0;
				}

				this.footerWidth = (int) this.model.getFooterWidth();
				WeightedLayout right = this.rightPane;
				if (right != null) {
					this.rightSpan = right.getHeight();
				} else {
					this.rightSpan = 0;
					this.footerWidth = 0;
				}

				this.totalWidth = (int) this.model.getHeight();
				if (this.headerWidth + this.leftSpan < this.model.getImageableY()) {
					this.contentStart = (int) this.model.getImageableY();
				} else {
					this.contentStart = this.headerWidth + this.leftSpan;
				}

				int limit = (int) (this.model.getImageableY() + this.model.getImageableHeight());
				this.contentEnd = this.totalWidth - (this.footerWidth + this.rightSpan);
				if (limit < this.contentEnd) {
					this.contentEnd = limit;
				}

				this.contentWidth = this.contentEnd - this.contentStart;
				this.margin = this.getMargin();
				// Space between each reserved area and the body, never negative.
				this.leftGap = this.contentStart - (this.headerWidth + this.leftSpan);
				if (this.leftGap <= 0) {
					this.leftGap = 0;
				}

				this.rightGap = this.totalWidth - (this.contentEnd + this.footerWidth + this.rightSpan);
				if (this.rightGap <= 0) {
					this.rightGap = 0;
				}
			} else {
				// Unattached: nothing is reserved, and the content bounds keep their earlier
				// values.
				this.footerWidth = 0;
				this.headerWidth = 0;
				this.rightSpan = 0;
				this.leftSpan = 0;
				this.rightGap = 0;
				this.leftGap = 0;
			}

			this.renderer.onLayoutChanged();
			this.refresh();
		}
	}

	protected int toEndX(int page) {
		return page * this.getPageStride() + this.contentEnd + this.getHalfMargin();
	}

	// Integer division: the floor only has an effect through the cast.
	protected int toPageIndex(int position) {
		return (int) Math.floor(position / this.getPageStride());
	}

	int getLeadOffset() {
		return this.getHalfMargin() + this.headerWidth;
	}

	public void removeRightPane(NestedLayout pane) {
		if (pane == this.rightPane) {
			this.rightPane = null;
		}

		pane.removeLayoutListener(this.stateListener);
		this.layoutPages();
	}

	public int getCellWidth() {
		return (int) this.model.getImageableWidth();
	}

	protected int toStartX(int page) {
		return page * this.getPageStride() + this.contentStart + this.getHalfMargin();
	}

	public void install(PageLayout view) {
		try {
			// A repeated install returns here; finally still clears layoutEnabled, but the closing
			// layoutPages is skipped.
			if (this.mainView == view) {
				System.out.println("Already installed mainView: " + view);
				return;
			}

			// Suspends layoutPages so the nested setModel and pane calls skip recomputation; one
			// pass runs after the finally block.
			this.enableLayout();
			this.attached = true;
			// The earlier view's document stops reporting its page format to this controller.
			if (this.mainView != null) {
				((BeanModel) this.mainView.getDocument()).removePropertyChangeListener(this);
			}
			this.mainView = view;
			// The document must be a BeanModel whose PROP_NAME property is a PdfPage, or the casts
			// throw ClassCastException.
			BeanModel bean = (BeanModel) view.getDocument();
			bean.addPropertyChangeListener(this);
			this.setModel((PdfPage) bean.getProperty(BeanModel.PROP_NAME));
			// Old panes are detached, which also removes the listener from them, before the new
			// view's panes are adopted.
			if (this.leftPane != null) {
				this.removeLeftPane(this.leftPane);
			}

			DefaultBlockBox left = view.getLeftPane();
			if (left != null) {
				this.setLeftPane(left);
			}

			if (this.rightPane != null) {
				this.removeRightPane(this.rightPane);
			}

			NestedLayout right = view.getRightPane();
			if (right != null) {
				this.setRightPane(right);
			}

			this.attached = true;
		} finally {
			this.disableLayout();
		}

		this.layoutPages();
	}

	public void setLeftPane(DefaultBlockBox pane) {
		this.leftPane = pane;
		pane.addLayoutListener(this.stateListener);
		this.layoutPages();
	}

	public void setRightPane(NestedLayout pane) {
		this.rightPane = pane;
		pane.addLayoutListener(this.stateListener);
		this.layoutPages();
	}

	/**
	 * Returns -1 off axis 1 or before install, when the block is longer than a page body, or when
	 * it fits inside one page's body; otherwise it returns the offset the block must move to. With
	 * stride 862, half margin 10 and body 72 to 770, offset 760 with length 40 ends at 800, past
	 * 780, so bias 3 moves it to the next page's start, 862 + 72 + 10 = 944.
	 */
	public int getExtent(int axis, int offset, int length, int bias) {
		int result = -1;
		if (this.attached && axis == 1) {
			if (length > this.contentWidth) {
				return -1;
			}

			int local = offset - this.toPageIndex(offset) * this.getPageStride();
			int half = this.getHalfMargin();
			if (local < this.contentStart + half || local + length > this.contentEnd + half) {
				result = this.getOffset(axis, offset, bias);
			}
		}

		return result;
	}

	/**
	 * Bias 3 yields the body start and bias 2 the body end of the page holding offset, or of the
	 * next page once offset is past that point; other biases give -1. With the numbers above,
	 * offset 900 is page 1 at local 38, so bias 3 gives 944 and bias 2 gives 862 + 770 + 10 =
	 * 1642.
	 */
	public int getOffset(int axis, int offset, int bias) {
		int result = -1;
		if (this.attached && axis == 1) {
			int page = this.toPageIndex(offset);
			int local = offset - this.getPageStride() * page;
			int half = this.getHalfMargin();
			if (bias == 3) {
				result = this.toStartX(local > this.contentStart + half ? page + 1 : page);
			} else if (bias == 2) {
				result = this.toEndX(local > this.contentEnd + half ? page + 1 : page);
			}
		}

		return result;
	}

	public void paint(Graphics g, Shape shape) {
		this.renderer.paint(g, shape);
	}

	/**
	 * Body end of the page holding offset, or of the next page; PageLayout places right panes
	 * here.
	 */
	int hitTestAt(int offset) {
		return this.getOffset(1, offset, 2);
	}

	public boolean isReady() {
		return this.updating;
	}

	protected PageDrawer createRenderer() {
		throw null;
	}

	/**
	 * Records a pane's reported width change in leftSpan or rightSpan, chosen by the source's
	 * type, and relayouts only when the value differs, so repeated equal events do no work.
	 */
	protected class StateListener implements LayoutListener {
		protected Object source;
		protected int value;

		public void onLayoutChanged(LayoutListener.LayoutEvent event) {
			if (event.getType() == LayoutListener.CHANGE_WIDTH) {
				this.source = event.getSource();
				this.value = event.valueFor(LayoutListener.CHANGE_WIDTH);
				Object target = this.source;
				if (target instanceof DefaultBlockBox) {
					if (this.value != PageController.this.leftSpan) {
						PageController.this.leftSpan = this.value;
						PageController.this.layoutPages();
					}
				} else if (target instanceof NestedLayout) {
					if (this.value != PageController.this.rightSpan) {
						PageController.this.rightSpan = this.value;
						PageController.this.layoutPages();
					}
				}
			}
		}
	}

	/**
	 * Paints and prints pages from the controller's fields; visibleArea and clipArea are scratch
	 * rectangles reused by every paint call.
	 */
	public class PageDrawer implements PaintDelegate, StyledElement, Printable {
		protected Rectangle area;
		protected Rectangle visibleArea;
		protected Rectangle clipArea;

		protected PageDrawer() {
			this.init();
		}

		public void paint(Graphics g, Shape shape) {
			Rectangle bounds = shape instanceof Rectangle ? (Rectangle) shape : shape.getBounds();
			this.paintContent((Graphics2D) g, bounds);
		}

		protected void paintLeftPane(Graphics g, Shape shape, int page) {
			PageController.this.leftPane.paintAtLevel(g, shape, page + 1);
		}

		public void requestUpdate() {
			PageController.this.mainView.getContainer();
		}

		protected void init() {
			this.resetBounds();
		}

		protected void resetBounds() {
			this.visibleArea = new Rectangle(0, 0, 0, 0);
			this.clipArea = new Rectangle(0, 0, 0, 0);
			new Rectangle(0, 0, 0, 0);
		}

		public boolean isHighlighting() {
			return PageController.this.highlighting;
		}

		public void requestRepaint() {
			PageController.this.mainView.getContainer();
		}

		protected void paintBorders(Graphics2D g, Rectangle leftArea, Rectangle rightArea) {
			if (leftArea != null) {
				// The left area's colour follows isReady and the right area's the updating flag;
				// both read the same field.
				if (PageController.this.isReady()) {
					g.setColor(Color.lightGray);
				} else {
					g.setColor(Palette.accentColor);
				}

				// Only the intersection with visibleArea, written into the reused clipArea, is
				// filled.
				Rectangle2D.intersect(this.visibleArea, leftArea, this.clipArea);
				Rectangle clip = this.clipArea;
				g.fillRect(clip.x, clip.y, clip.width, clip.height);
			}

			if (rightArea != null) {
				if (!PageController.this.updating) {
					g.setColor(Palette.borderColor);
				} else {
					g.setColor(Palette.accentColor);
				}

				Rectangle2D.intersect(rightArea, this.visibleArea, this.clipArea);
				Rectangle clip = this.clipArea;
				g.fillRect(clip.x, clip.y, clip.width, clip.height);
			}
		}

		protected void paintPageBackground(Graphics g, Shape shape, Rectangle shadow, int offset) {
			Graphics2D g2 = (Graphics2D) g;
			g.setColor(Palette.backgroundColor);
			Stroke oldStroke = g2.getStroke();
			g2.setStroke(DefaultStroke.defaultStroke);
			Rectangle bounds;
			if (shape instanceof Rectangle) {
				bounds = (Rectangle) shape;
			} else {
				bounds = shape.getBounds();
			}

			if (!PageController.this.isReady()) {
				g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
			}

			// Outlines two shadow strips shifted by offset and clipped to visibleArea; shadow is a
			// caller-owned rectangle overwritten here. With bounds (10, 20, 100, 200) and offset
			// 4, the bottom strip is (14, 220, 100, 4) and the right strip is (110, 24, 4, 200).
			if (offset > 0 && shadow != null) {
				// Strip below the page.
				shadow.x = bounds.x + offset;
				shadow.y = bounds.y + bounds.height;
				shadow.height = offset;
				shadow.width = bounds.width;
				if (shadow.intersects(this.visibleArea)) {
					Rectangle2D.intersect(shadow, this.visibleArea, this.clipArea);
					g2.draw(this.clipArea);
				}

				// Strip to the right of the page.
				shadow.x = bounds.x + bounds.width;
				shadow.y = bounds.y + offset;
				shadow.width = offset;
				shadow.height = bounds.height;
				if (shadow.intersects(this.visibleArea)) {
					Rectangle2D.intersect(shadow, this.visibleArea, this.clipArea);
					g2.draw(this.clipArea);
				}
			}

			g2.setStroke(oldStroke);
		}

		protected void paintRightPane(Graphics g, Shape shape, int page) {
			PageController.this.rightPane.paintAtLevel(g, shape, page + 1);
		}

		public int getNumberOfPages() {
			return PageController.this.mainView.getPageCountValue();
		}

		public PageFormat getPageFormat(int page) {
			// While highlighting, returns the full-height copy built in setModel instead of the
			// model itself.
			if (this.isHighlighting()) {
				return PageController.this.shapes;
			}
			return PageController.this.model;
		}

		protected void paintContent(Graphics2D g, Rectangle bounds) {
			throw null;
		}

		public Printable getPrintable(int page) {
			return this;
		}

		protected void onLayoutChanged() {
		}

		/**
		 * Paints page <code>page</code> over the whole paper of the given format.
		 */
		public int print(Graphics g, PageFormat format, int page) {
			// The page index is not used; every index reports PAGE_EXISTS.
			this.paint(g, new Rectangle(0, 0, (int) format.getWidth(), (int) format.getHeight()));
			return Printable.PAGE_EXISTS;
		}
	}
}
