/*
 * Paints the same bookshelf backdrop as KitaplikLinearLayout but without the side edge bitmaps:
 * one top strip, then repeated full-width shelf bands until the view's bottom, all before the
 * children are drawn. It holds no bitmaps of its own. Reading KitaplikLinearLayout.bgCenter
 * initializes that class, whose static block loads the shelf image.
 */
package com.selrano.portal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selrano.portal.views.dosyatur.DosyaTurBookshelfView;

public class KitaplikLinearLayoutNoBorder extends LinearLayout{
	public KitaplikLinearLayoutNoBorder(Context context) {
		super(context);
		
	}
	
	public KitaplikLinearLayoutNoBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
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
          
          int tileLeft = 0;

          // height of the top border first, then of each shelf
          int shelfHeight = this.dpToPx(24);
          
          int bookshelfBorderWidth = this.dpToPx(5);
          
          int shelfWidth = getWidth();
          
          // Drawing starts at the first child's top, so with no children it starts at zero.
          int tileCounter = top;
          while (tileCounter < getHeight()) {
              
                  if (tileCounter== top){//top kisimda border
                      Rect rectDst = new Rect(
                              tileLeft, 
                              tileCounter, 
                              shelfWidth + tileLeft, 
                              tileCounter + shelfHeight
                          );
                      c.drawBitmap(DosyaTurBookshelfView.shelfBitmap1, null, rectDst, null);
                       
                      // Unlike KitaplikLinearLayout, the shelf height here is 400 dp scaled by
                      // density, such as 800 px at density 2, and the counter jumps to the
                      // border's bottom edge.
                      shelfHeight = this.dpToPx(400);
                      tileCounter = rectDst.bottom;
                      continue;
                  }
                  
                  Rect rectDst = new Rect(
                                tileLeft, 
                                tileCounter, 
                                shelfWidth + tileLeft, 
                                tileCounter + shelfHeight
                            );
                  
                  c.drawBitmap(KitaplikLinearLayout.bgCenter, null, rectDst, null);
                  
                  tileCounter += shelfHeight;
          }

          if (childCount > 0) {
              View firstChild = this.getChildAt( childCount - 1);
              top = firstChild.getTop();
          }
          // Children are drawn over the finished background.
          super.dispatchDraw(c);
      }
}
