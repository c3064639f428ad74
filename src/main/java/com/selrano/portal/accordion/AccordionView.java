package com.selrano.portal.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of sections, each a header (title and row count) over its content view; a tap
 * on the header opens or closes the content. Sections come from setSections, or from the views
 * the layout puts inside the accordion (the child's tag is its title).
 */
public class AccordionView extends LinearLayout {

    private final List<TextView> headers = new ArrayList<TextView>();
    private final List<View> children = new ArrayList<View>();
    private final List<String> titles = new ArrayList<String>();

    public AccordionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int n = getChildCount();
        View[] views = new View[n];
        String[] labels = new String[n];
        int[] states = new int[n];
        Integer[] counts = new Integer[n];
        for (int i = 0; i < n; i++) {
            views[i] = getChildAt(i);
            labels[i] = views[i].getTag() != null ? views[i].getTag().toString() : "";
            states[i] = 1;
            counts[i] = 0;
        }
        setSections(views, labels, states, counts);
    }

    /**
     * Replaces the sections: views[i] under the title labels[i] with counts[i] rows; states[i] 1
     * opens it, 0 keeps it closed.
     */
    public void setSections(View[] views, String[] labels, int[] states, Integer[] counts) {
        removeAllViews();
        for (int i = 0; i < views.length; i++) {
            final View content = views[i];
            if (content.getParent() != null)
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            TextView header = new TextView(getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            header.setPadding(pad, pad, pad, pad);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            headers.add(header);
            children.add(content);
            titles.add(labels[i]);
            setChildCount(i, counts[i] != null ? counts[i] : 0);
            content.setVisibility(states[i] == 1 ? View.VISIBLE : View.GONE);
            addView(header);
            addView(content);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        headers.clear();
        children.clear();
        titles.clear();
    }

    /**
     * The content views of the sections, in order.
     */
    public View[] getChildren() {
        return children.toArray(new View[children.size()]);
    }

    /**
     * Shows the row count of section index in its header.
     */
    public void setChildCount(int index, int count) {
        headers.get(index).setText(titles.get(index) + " (" + count + ")");
    }

    /**
     * Shows or hides the whole section index, header included.
     */
    public void setChildVisibility(int index, int visibility) {
        headers.get(index).setVisibility(visibility);
        children.get(index).setVisibility(visibility);
    }

    /**
     * Opens the content of section index.
     */
    public void expandChild(int index) {
        children.get(index).setVisibility(View.VISIBLE);
    }
}
