package com.selrano.portal.views.calendar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrano.portal.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tr.melvono.db.dvo.TDosyaDurusma;

/**
 * The day cells of the month the given calendar shows, from the calendar's first day of the week
 * on: blank cells before the 1st, then one cell per day with the number of hearings on it. The
 * hearings come keyed by the day of month padded to two digits ("07").
 */
public class MonthAdapter extends BaseAdapter {

    private final Activity activity;
    private final Calendar month;
    /** The cells: "" for a blank one, else the day of month. */
    private final List<String> days = new ArrayList<String>();
    private HashMap<String, ArrayList<TDosyaDurusma>> items = new HashMap<String, ArrayList<TDosyaDurusma>>();

    public MonthAdapter(Activity activity, Calendar month) {
        this.activity = activity;
        this.month = month;
        refreshDays();
    }

    /**
     * Lays the cells out again for the month the calendar now shows, without hearings.
     */
    public void reset() {
        items = new HashMap<String, ArrayList<TDosyaDurusma>>();
        refreshDays();
    }

    public void setItems(HashMap<String, ArrayList<TDosyaDurusma>> items) {
        this.items = items;
    }

    private void refreshDays() {
        days.clear();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++)
            days.add("");
        int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= last; day++)
            days.add(String.valueOf(day));
    }

    @Override
    public int getCount() {
        return days.size();
    }

    /** The hearings of the cell's day, or null for a blank cell or a day without hearings. */
    @Override
    public Object getItem(int position) {
        String day = days.get(position);
        return day.length() == 0 ? null : items.get(day.length() == 1 ? "0" + day : day);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_item, parent, false);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView count = (TextView) convertView.findViewById(R.id.durusmasayisi);
        date.setText(days.get(position));
        ArrayList<TDosyaDurusma> hearings = (ArrayList<TDosyaDurusma>) getItem(position);
        boolean busy = hearings != null && !hearings.isEmpty();
        count.setText(busy ? String.valueOf(hearings.size()) : "");
        count.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
        convertView.setActivated(busy);
        return convertView;
    }
}
