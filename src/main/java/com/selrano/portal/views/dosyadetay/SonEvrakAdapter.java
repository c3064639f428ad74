/*
 * Binds document records (TDosyaEvrak) to rows of a recent-documents list that show a date, the
 * parent file number, the unit document number, the type and a signature icon. The open and
 * download buttons exclude each other according to the MIME type. Both forward the document at the
 * clicked position to the ActivityCallback. Unlike EvrakAdapter, it registers with no task manager
 * and shows no attachment icon.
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
import com.selrano.portal.views.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrak;

public class SonEvrakAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ActivityCallback listener;
	private List<TDosyaEvrak> items;
	
	public SonEvrakAdapter(final LayoutInflater inflater, final ActivityCallback l_listener) {
		super();
		listener = l_listener;
		items = new ArrayList<TDosyaEvrak>();
		this.inflater = inflater;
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
        // Every field and visibility below is rewritten, since a recycled row keeps the values of
        // the document it showed before.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_sonevrak, null);
        
        TDosyaEvrak item = (TDosyaEvrak) getItem(position);

        TextView temp = (TextView)vi.findViewById(R.id.evrakTarihi);
        temp.setText(TextUtils.orDash(item.getBirimEvrakTarihi()));

        temp = (TextView)vi.findViewById(R.id.dosyasi);
        temp.setText("Dosyas\u0131:" + TextUtils.orDash(item.getParentDosyaNo()));
        temp.setVisibility(View.VISIBLE);

        temp = (TextView)vi.findViewById(R.id.birimEvrakNo);
        temp.setText("Birim Evrak No:" + TextUtils.orDash(item.getBirimEvrakNo()));
        temp.setVisibility(View.VISIBLE);

        temp = (TextView)vi.findViewById(R.id.evrakTuru);
        temp.setText(TextUtils.orDash(item.getTuru()));
        
        final Button btn = (Button)vi.findViewById(R.id.list_image);
        final Button btn2 = (Button)vi.findViewById(R.id.indir_image);
        ImageView iv = (ImageView)vi.findViewById(R.id.imzaImage);
        if (item.getImzaList_EXTRA() == null || item.getImzaList_EXTRA().size() <= 0) {
        	iv.setVisibility(View.GONE);
        }
        else {
        	iv.setVisibility(View.VISIBLE);
        }
        // Without a known MIME type the document has to be downloaded instead of opened
        if (item.getMimeType() == null) {
        	btn.setVisibility(View.GONE);
        	btn2.setVisibility(View.VISIBLE);
        }
        else {
        	btn.setVisibility(View.VISIBLE);
        	btn2.setVisibility(View.GONE);
        }
        
        // The tag is replaced on every bind, so on a recycled row it always holds the document
        // currently shown.
        btn.setTag(item);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The document is looked up by position when clicked, so it follows the current
				// list rather than the object bound when the row was drawn.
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
		// Returns the live list, not a copy.
		return items;
	}

	public void setItems(List<TDosyaEvrak> items) {
		this.items = items;
	}


}
