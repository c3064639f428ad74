/*
 * Binds document records (TDosyaEvrak) to list rows that show a date, the parent file number, the
 * unit document number, and icons for attachments and signatures. Each row offers either an open
 * button or a download button, depending on whether the document has a MIME type. Both buttons
 * report to the ActivityCallback given at construction. The constructor registers the adapter with
 * the shared UyapTaskManager instance, and getItems and setItems expose or replace the backing
 * list.
 */
package com.selrano.portal.views.dosyadetay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrak;

public class EvrakAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ActivityCallback listener;
	private List<TDosyaEvrak> items;
	
	public EvrakAdapter(final LayoutInflater inflater, final ActivityCallback la) {
		super();
		listener = la;
		items = new ArrayList<TDosyaEvrak>();
		this.inflater = inflater;
		
		// Passes this adapter to the UyapTaskManager singleton during construction, so the manager
		// can reach it before any items have been set.
		UyapTaskManager.getInstance().notifyEvrak(this);

	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // Rows are recycled, so each visibility below is set in both branches to clear the state
        // left by the previous document.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_evrak, null);
        
        TDosyaEvrak item = (TDosyaEvrak) getItem(position);

        TextView temp = (TextView)vi.findViewById(R.id.evrakTarihi);
        temp.setText(TextUtils.orDash(item.getBirimEvrakTarihi()));

        temp = (TextView)vi.findViewById(R.id.dosyasi);
        temp.setText("Dosyas\u0131:" + TextUtils.orDash(item.getParentDosyaNo()));
        temp.setVisibility(View.VISIBLE);

        temp = (TextView)vi.findViewById(R.id.birimEvrakNo);
        temp.setText("Birim Evrak No:" + TextUtils.orDash(item.getBirimEvrakNo()));
        temp.setVisibility(View.VISIBLE);
        
        ImageView iv = (ImageView)vi.findViewById(R.id.ek_image);
        // The attachment icon appears only when the attachment list has at least one entry.
        if (item.getEkList_EXTRA().size() > 0) {
        	iv.setVisibility(View.VISIBLE);
        }
        else {
        	iv.setVisibility(View.GONE);
        }
        
        iv = (ImageView)vi.findViewById(R.id.imzaImage);
        if (item.getImzaList_EXTRA() == null || item.getImzaList_EXTRA().size() <= 0) {
        	iv.setVisibility(View.GONE);
        }
        else {
        	iv.setVisibility(View.VISIBLE);
        }

        // Without a known MIME type the document has to be downloaded instead of opened
        Button btn = (Button)vi.findViewById(R.id.list_image);
        final Button btn2 = (Button)vi.findViewById(R.id.indir_image);
        // Exactly one of the two buttons is visible: a null MIME type shows only download, and any
        // non-null type shows only open.
        if (item.getMimeType() == null) {
        	btn.setVisibility(View.GONE);
        	btn2.setVisibility(View.VISIBLE);
        }
        else {
        	btn.setVisibility(View.VISIBLE);
        	btn2.setVisibility(View.GONE);
        }
        
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The document is looked up by position at click time, so a click reports
				 // whatever the current list holds at that position, not the object bound when the
				 // row was drawn.
				 listener.openEvrak((TDosyaEvrak) getItem(position));
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 listener.downloadEvrak((TDosyaEvrak) getItem(position));
			}
		});
		
		return vi;
	}

	public List<TDosyaEvrak> getItems() {
		// Returns the live list, not a copy, so changes made through it show up in the adapter.
		return items;
	}

	public void setItems(List<TDosyaEvrak> items) {
		this.items = items;
	}


}
