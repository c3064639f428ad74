/*
 * Layout helpers for sizing views: one makes a view fill its parent, the other grows a ListView so
 * that it shows every row without scrolling.
 */
package com.selrano.portal.views.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ViewUtils {
    /**
     * -1 is MATCH_PARENT in both directions; the params class follows the parent's type so the
     * parent accepts them, and a ListView is caught by the AbsListView check. The same view is
     * returned so calls can be chained.
     */
    public static View applyMatchParent(View parent, View view) {
        if (parent instanceof FrameLayout) {
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        } else if (parent instanceof LinearLayout) {
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        } else if (parent instanceof AbsListView) {
            view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        return view;
    }

    /**
     * Builds each row anew, measures it without constraints, and adds one divider between each
     * pair of rows: three 40px rows with a 2px divider give 124px. The ListView must already have
     * layout params.
     */
    public static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0) + totalHeight;
        listView.setLayoutParams(params);
    }
}
