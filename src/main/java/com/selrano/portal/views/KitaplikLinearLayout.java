/*
 * Paints a bookshelf backdrop behind the children of a vertical LinearLayout. It draws a thin top
 * border strip, then repeated shelf bands down to the bottom of the view, each framed by narrow
 * left and right edge bitmaps. The shelf bitmaps are loaded once for the class in a static block
 * and exposed as public statics, which KitaplikLinearLayoutNoBorder also reads. The top-border
 * bitmaps come from the statics of DosyaTurBookshelfView. dispatchDraw fills this background first
 * and then lets the LinearLayout draw the children over it.
 */
package com.selrano.portal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selrano.portal.R;
import com.selrano.portal.views.bitmap.BitmapManager;
import com.selrano.portal.views.dosyatur.DosyaTurBookshelfView;

public class KitaplikLinearLayout extends LinearLayout{

	public static Bitmap bgCenter = null;
	public static Bitmap bgLeft = null;
	public static Bitmap bgRight = null;
	
	public KitaplikLinearLayout(Context context) {
		super(context);
	}
	
	public KitaplikLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	static{
		 Bitmap tmp =  BitmapManager.getBitmap(R.drawable.notebook_allnote_bg_11);
		 // bgCenter is only assigned when the manager returns a bitmap, so a missing resource
		 // leaves it null.
		 if (tmp!=null) bgCenter = tmp;
		 
		 bgLeft = BitmapManager.getBitmap(R.drawable.notebook_allnote_bg_11_left);
		 bgRight = BitmapManager.getBitmap(R.drawable.notebook_allnote_bg_11_rigth);
	}

	
	/**
	 * Scales by display density and truncates toward zero; at density 1.5, 24 dp gives 36 px and 5
	 * dp gives 7 px.
	 */
	private int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * density);
        return pixels;
    }
	
	@Override
    protected void dispatchDraw(Canvas c) {
          
          final int  childCount = getChildCount();
          int top = 0;
          if (childCount>0){
              View firstChild = this.getChildAt(0);
              top = firstChild.getTop();
          }
          
          int tileTop = DosyaTurBookshelfView.shelfWidth;
          
          int tileLeft = 0;

          // height of the top border first, then of each shelf
          int shelfHeight = this.dpToPx(24);
          
          int bookshelfBorderWidth = this.dpToPx(5);
          
          int shelfWidth = getWidth();
          
          // Rows start at the first child's top, not at zero, and repeat until the view's bottom;
          // the last row may reach past it.
          int tileCounter = top;
          while (tileCounter < getHeight()) {
              
                  // Only the first pass matches this test, because the counter has moved past top
                  // after it.
                  if (tileCounter== top){//top kisimda border
                      Rect rectDst = new Rect(
                              tileLeft, 
                              tileCounter, 
                              shelfWidth + tileLeft, 
                              tileCounter + shelfHeight
                          );
                      c.drawBitmap(DosyaTurBookshelfView.shelfBitmap1, null, rectDst, null);
                      
                      Rect rectDstLeftBorder = new Rect(
                          tileLeft, 
                          tileCounter, 
                          bookshelfBorderWidth, 
                          tileCounter + shelfHeight
                      );
                      c.drawBitmap(DosyaTurBookshelfView.shelfLeftBitmap1, null, rectDstLeftBorder, null);
                      
                      Rect rectDstRightBorder = new Rect(
                          shelfWidth - bookshelfBorderWidth, 
                          tileCounter, 
                          shelfWidth, 
                          tileCounter + shelfHeight
                      );
                      c.drawBitmap(DosyaTurBookshelfView.shelfRightBitmap1, null, rectDstRightBorder, null);
                      
                      tileCounter +=shelfHeight;
                      // Later shelves are 400 raw pixels tall, not scaled by density; at density 2
                      // with top 0 and height 1000, the border spans 0–48 and the shelves 48–448,
                      // 448–848 and 848–1248.
                      shelfHeight = 400;
                      continue;
                  }
                  
                  Rect rectDst = new Rect(
                                tileLeft, 
                                tileCounter, 
                                shelfWidth + tileLeft, 
                                tileCounter + shelfHeight
                            );
                  
                  c.drawBitmap(bgCenter, null, rectDst, null);
                  
                  // The edge columns are drawn after the center band, so they cover its outer 5 dp
                  // on each side.
                  Rect rectDstLeftBorder = new Rect(
                              tileLeft, 
                              tileCounter, 
                              bookshelfBorderWidth, 
                              tileCounter + shelfHeight
                          );
                  c.drawBitmap(KitaplikLinearLayout.bgLeft, null, rectDstLeftBorder, null);
                  
                  Rect rectDstRightBorder = new Rect(
                              shelfWidth - bookshelfBorderWidth, 
                              tileCounter, 
                              shelfWidth, 
                              tileCounter + shelfHeight
                          );
                  c.drawBitmap(KitaplikLinearLayout.bgRight, null, rectDstRightBorder, null);

                  tileCounter += shelfHeight;
          }
          if (childCount > 0) {
              View firstChild = this.getChildAt( childCount - 1);
              top = firstChild.getTop();
          }
          // Children are drawn last, above the shelves.
          super.dispatchDraw(c);
      }
}
