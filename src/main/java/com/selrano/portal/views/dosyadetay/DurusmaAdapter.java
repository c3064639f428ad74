/*
 * Binds hearing records (TDosyaDurusma) to list rows for a list view, which asks getCount for the
 * size and then getView for each visible row. Each row's file number, file type and unit come from
 * the nested getDosya_EXTRA object when there is one, otherwise from the hearing's own fields. The
 * detail button reports the bound hearing to the DurusmaSelectListener given at construction.
 */
package com.selrano.portal.views.dosyadetay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.callbacks.DurusmaSelectListener;
import com.selrano.portal.views.util.TextUtils;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosyaDurusma;

public class DurusmaAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * May be null; getView then attaches no click handler, and the detail button is hidden on
	 * every row.
	 */
	private DurusmaSelectListener listener;
	private List<TDosyaDurusma> items;
	
	public DurusmaAdapter(final LayoutInflater inflater, final DurusmaSelectListener l_listener) {
		super();
		this.listener = l_listener;
		items = new ArrayList<TDosyaDurusma>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        // A recycled convertView keeps the texts and visibility of its previous row, so every
        // field below is written on every call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.expandable_list_item_durusma, null);
        
        final TDosyaDurusma durusma = items.get(position);
        Button detay = (Button)vi.findViewById(R.id.list_image);
        if (listener != null) {
	        // The hearing is captured when the row is bound, and each rebind of a recycled row
	        // installs a fresh listener, so a click reports the hearing the row currently shows.
	        detay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDurusmaSelected(durusma);
				}
			});
        }
		if (durusma.getDosya_EXTRA() != null) {
            TextView temp = (TextView)vi.findViewById(R.id.durusmaDosyaNo);
			temp.setText(TextUtils.orDash(durusma.getDosya_EXTRA().getDosyaNo()));
			// Resolve the file type name from its code
			Integer encoded = Integer.valueOf(durusma.getDosya_EXTRA().getDosyaTurKod());
			// The looked-up name is stored on the nested file object and then read back for
			// display, so each bind recomputes it from the current code.
			durusma.getDosya_EXTRA().setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(encoded));
			temp = (TextView)vi.findViewById(R.id.dosyaTuru);
            temp.setText(TextUtils.orDash(durusma.getDosya_EXTRA().getDosyaTurKodStr_EXTRA()));
            temp = (TextView)vi.findViewById(R.id.birimAdi);
            temp.setText(TextUtils.orDash(durusma.getDosya_EXTRA().getBirimAdi()));
            if (listener != null) {
            	detay.setVisibility(View.VISIBLE);
            }
            else {
            	detay.setVisibility(View.GONE);
            }
		}
		else {
            TextView temp = (TextView)vi.findViewById(R.id.durusmaDosyaNo);
			temp.setText(TextUtils.orDash(durusma.getDosyaNo()));
            temp = (TextView)vi.findViewById(R.id.dosyaTuru);
            temp.setText(TextUtils.orDash(durusma.getDosyaTurAd()));
            temp = (TextView)vi.findViewById(R.id.birimAdi);
            temp.setText(TextUtils.orDash(durusma.getBirimAdi()));
            // Rows without a nested file object always hide the button, even when a listener is
            // set.
            detay.setVisibility(View.GONE);
		}
        
        TextView temp = (TextView)vi.findViewById(R.id.durusmaSaati);
        temp.setText(TextUtils.orDash(durusma.getIslemSonuc()));

        temp = (TextView)vi.findViewById(R.id.durusmaTarihi);
        temp.setText(TextUtils.orDash(DateUtils.formatDate(durusma.getTarihSaatCevirim(), "dd/MM/yyyy HH:mm")));
        
		return vi;
	}

	public void setItems(List<TDosyaDurusma> items) {
		// Keeps the caller's list reference and notifies no observers, so the list view shows the
		// new items only after notifyDataSetChanged.
		this.items = items;
	}


}
