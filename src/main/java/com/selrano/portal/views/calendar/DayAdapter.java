/*
 * Supplies the day names from a string resource array as the heading cells of the month grid, one
 * cell per entry.
 */
package com.selrano.portal.views.calendar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrano.portal.R;

/**
 * The heading row of the month grid: the short names of the week's days, Monday first.
 */
public class DayAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] dayNames;

    public DayAdapter(Activity activity) {
        this.activity = activity;
        // The cell count is the array's length, so the heading follows the resource.
        this.dayNames = activity.getResources().getStringArray(R.array.calendar_day_names);
    }

    @Override
    public int getCount() {
        return dayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only its text is set again.
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_day_item, parent, false);
        ((TextView) convertView).setText(dayNames[position]);
        return convertView;
    }
}
