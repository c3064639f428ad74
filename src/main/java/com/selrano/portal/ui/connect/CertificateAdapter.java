package com.selrano.portal.ui.connect;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * The signing certificates found on the cards, one single-choice row each (the holder's name and
 * the reader it is in).
 */
public class CertificateAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<Pair<CardTerminal, ECertificate>> items = new ArrayList<>();
	private ListView listView;

	public CertificateAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<Pair<CardTerminal, ECertificate>> items) {
		this.items = items;
	}

	/**
	 * The certificate checked in the list; with none checked, the first one (a card usually holds
	 * one signing certificate). Null when there is none.
	 */
	public Pair<CardTerminal, ECertificate> getSelected() {
		int position = listView == null ? ListView.INVALID_POSITION : listView.getCheckedItemPosition();
		if (position == ListView.INVALID_POSITION || position >= items.size())
			position = 0;
		return items.isEmpty() ? null : items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Pair<CardTerminal, ECertificate> getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (parent instanceof ListView)
			listView = (ListView) parent;
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		Pair<CardTerminal, ECertificate> item = items.get(position);
		row.setText(item.second.getSubject().getCommonNameAttribute() + " (" + item.first.getName() + ")");
		return row;
	}
}
