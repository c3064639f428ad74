/*
 * Shows one month of hearings (TDosyaDurusma) in a calendar grid and opens a detail screen for a
 * tapped day. The previous and next buttons and addMonths move the shared calendar in place,
 * refresh the title and ask the presenter to load hearings again. setDurusmalar takes the loaded
 * list and, on the UI thread, resets the month adapter and posts reloadRunnable. reloadRunnable
 * groups the list into durusmalarByDay by day of month and hands that map to the adapter. All of
 * these steps run on the main thread through handler4.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.util.DateUtils;

import com.selrano.portal.R;
import com.selrano.portal.views.calendar.DayAdapter;
import com.selrano.portal.views.calendar.MonthAdapter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tr.melvono.db.dvo.TDosyaDurusma;

public class DurusmalarimActivity  extends BaseActivity<DurusmalarimActivity, DurusmalarimPresenter>
{
	/**
	 * The month on display, and the same instance handed to MonthAdapter at creation; every
	 * navigation method changes this object instead of replacing it.
	 */
	public Calendar calendar;
	public MonthAdapter monthAdapter;
	public DayAdapter dayAdapter;
	public Handler handler4;
	/**
	 * Keys are the two-digit day of month, such as "07" or "23". Month and year play no part, so
	 * hearings on the same day number of different months share one list.
	 */
	public HashMap<String,ArrayList<TDosyaDurusma>> durusmalarByDay;
	private List<TDosyaDurusma> durusmalar=new ArrayList<TDosyaDurusma>();
	protected void nextMonth() 
	{
	    // In the last month (index 11) this jumps to day 1 of the first month of the next year;
	    // otherwise add keeps the day of month, capped at the new month's length.
	    if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
	        calendar.set((calendar.get(Calendar.YEAR) + 1), calendar.getActualMinimum(Calendar.MONTH), 1);
	    } else {
	        calendar.add(Calendar.MONTH, 1);
	    }
		updateTitle();
		getPresenter().loadDurusmalar();
	}
	protected void previousMonth()
	{
	    // Mirror of nextMonth: from the first month (index 0) it goes to day 1 of the last month
	    // of the previous year.
	    if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
	        calendar.set((calendar.get(Calendar.YEAR) - 1), calendar.getActualMaximum(Calendar.MONTH), 1);
	    } else {
	        calendar.add(Calendar.MONTH, -1);
	    }
		updateTitle();
		getPresenter().loadDurusmalar();
	}
	protected void addMonths(int months)
	{
		// Calendar.add rolls the year itself, so a value of -13 from month 0 lands on month 11 two
		// years back.
		calendar.add(Calendar.MONTH, months);
		updateTitle();
		getPresenter().loadDurusmalar();
	}
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Stops before any view setup if the base class already finished the activity during
		// super.onCreate.
		if (this.isFinishing()) 
			return;
		setContentView(R.layout.durusmalarim_activity);
		if (getSupportActionBar() != null) 
			getSupportActionBar().setTitle(R.string.navdrawer_item_durusmalarim);
		// The calendar must exist before updateTitle and before MonthAdapter, which both read it.
		calendar=DateUtils.newCalendar();
		updateTitle();
		this.durusmalarByDay=new HashMap<String,ArrayList<TDosyaDurusma>>();
		monthAdapter = new MonthAdapter(this, calendar);
		GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(monthAdapter);
        dayAdapter = new DayAdapter(this);
		GridView griddayview = (GridView) findViewById(R.id.griddayview);
        griddayview.setAdapter(dayAdapter);
        // Created on the main thread, so posted runnables touch the adapters there; this first
        // post groups the still-empty list.
        handler4 = new Handler();
        handler4.post(reloadRunnable);
		((TextView) findViewById(R.id.titleCalendar)).setText(DateUtils.formatMonthName(new Timestamp(calendar.getTimeInMillis())));
		((Button) findViewById(R.id.previous)).setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v)
            {
                previousMonth();
            }
        });
		((Button) findViewById(R.id.next)).setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                nextMonth();
            }
        });
		((RelativeLayout) findViewById(R.id.header)).setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v)
            {
                getPresenter().showMonthDialog();
            }
		});
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                TextView dateText = (TextView) v.findViewById(R.id.date);
                // Padding cells before the 1st have empty text and are skipped, because the text
                // is parsed as the day number below.
                if (dateText instanceof TextView && !dateText.getText().equals(""))
                {
                    // Combines the displayed year and month with the tapped day, for example day
                    // text "9" in month 2 gives the 9th of that month; the other fields come from
                    // newCalendar.
                    Calendar free_day = DateUtils.newCalendar();
                    free_day.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                    free_day.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                    free_day.set(Calendar.DATE, Integer.parseInt(""+dateText.getText()));
                    
	            	final Intent intent = new Intent(DurusmalarimActivity.this, DurusmaDetayActivity.class);
                	intent.putExtra("topic_fragment_title", DateUtils.formatDate((Date) new Timestamp(free_day.getTimeInMillis())));
                	// The detail screen gets the day as epoch milliseconds under its own extra
                	// key, with the formatted date as its title.
                	intent.putExtra(DurusmaDetayActivity.selectedDayExtra, free_day.getTimeInMillis());
	                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.navdrawer_item_durusmalarim));
                	startActivity(intent, null);
                }
            }
	    });
	}
	/**
	 * Writes the calendar's current month name into the header, so it must run after every change
	 * to calendar.
	 */
	private void updateTitle() 
	{
		calendar.get(Calendar.MONTH);
		((TextView) findViewById(R.id.titleCalendar)).setText(DateUtils.formatMonthName(new Timestamp(calendar.getTimeInMillis())));
	}	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.durusmalarimmenu, menu);
		return true;
	}
	protected void onResume()
	{
	    super.onResume();
	    // Makes the options menu rebuild each time the screen comes back to the front.
	    invalidateOptionsMenu();
	}
	/**
	 * May be called from any thread. Only the field is set here; the adapter work is moved onto
	 * the UI thread.
	 */
	public void setDurusmalar(List<TDosyaDurusma> durusmalar)
	{
		this.durusmalar=durusmalar;
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				monthAdapter.reset();
				monthAdapter.notifyDataSetChanged();
				// Posting, not running directly, lets the grouping run after the reset and its
				// notify have been handled.
				handler4.post(reloadRunnable);
			}
		});
	}
	/**
	 * Rebuilds durusmalarByDay from scratch on each run, so hearings dropped from the list also
	 * vanish from the grid.
	 */
	public Runnable reloadRunnable = new Runnable()
	{
		public void run()
		{
			durusmalarByDay.clear();
			for(int d=0;d<durusmalar.size();d++)
			{
				TDosyaDurusma dosyaDurusma=durusmalar.get(d);
				Calendar up = DateUtils.newCalendar();
		        up.setTimeInMillis(dosyaDurusma.getTarihSaatCevirim().getTime());
		        int date2 = up.get(Calendar.DATE);
	        	String pdate2 =""+date2;
	        	// Pads one-digit days so that 7 becomes "07", while 12 stays "12"; this is the key
	        	// format of durusmalarByDay.
	        	if(date2<10)
	        		pdate2 ="0" +date2;
	    		ArrayList<TDosyaDurusma> dayList=durusmalarByDay.get(pdate2);
	    		if(dayList==null)
	    		{
	    			dayList=new ArrayList<TDosyaDurusma>();
	    			durusmalarByDay.put(pdate2,dayList);
	    		}
	    		dayList.add(dosyaDurusma);
			}
	    	monthAdapter.setItems(durusmalarByDay);
			monthAdapter.notifyDataSetChanged();
		}
	};
	@Override
	protected int getNavId() 
	{
		return 4;
	}
	@Override
	protected DurusmalarimPresenter createPresenter()
	{
		return new DurusmalarimPresenter(this);
	}
}
