/*
 * Holds the recently visited files as a list adapter; BookshelfPagerAdapter observes it to refill
 * its first shelf and edits the list returned by getFiles in place. setFiles replaces the contents
 * without duplicates and in reverse of the given order, then notifies observers; getView shows
 * each file's number with a default icon and fixed info and size text.
 */
package com.selrano.portal.views.birim.bookshelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tr.melvono.db.dvo.TDosya;

public class RecentFilesAdapter extends BaseAdapter {
    final ActionListener host;
    private final List<TDosya> files;

    public RecentFilesAdapter(ActionListener host) {
        this.files = new ArrayList<>();
        this.host = host;
    }

    public void clearFiles() {
        this.files.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers' changes show up on the next notify.
     */
    public List<TDosya> getFiles() {
        return files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public View getView(int i, View rowView, ViewGroup viewGroup) {
        RecentItemHolder placeHolder = ViewHolder.obtain(RecentItemHolder.class,
                R.layout.recentitem, rowView, viewGroup);
        TDosya rst = files.get(i);
        placeHolder.nameText.setText(rst.getDosyaNo());
        // Passes an empty key with the book drawable as the default image.
        host.onImageRequest("", placeHolder.iconImage, R.drawable.recent_item_book);
        placeHolder.infoText.setText("info");
        placeHolder.fileSizeText.setText("fileSize");

        return placeHolder.getView2();
    }

    @Override
    public TDosya getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when the list changes.
        return i;
    }

    public void setFiles(Collection<TDosya> files) {
        this.files.clear();
        for (TDosya file : files) {
            addFileIfAbsent(file);
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts at the front when no equal file exists. Example: setFiles([A, B, A]) gives [A], then
     * [B, A], and the second A is skipped.
     */
    public void addFileIfAbsent(TDosya file) {
        if (!files.contains(file)) {
            files.add(0, file);
        }
    }

    public static class RecentItemHolder extends ViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView infoText;
        TextView fileSizeText;

        @Override
        public void setView(View view) {
            super.setView(view);

            nameText = (TextView) view.findViewById(R.id.recentItemName);
            iconImage = (ImageView) view.findViewById(R.id.recentItemIcon);
            infoText = (TextView) view.findViewById(R.id.recentItemInfo);
            fileSizeText = (TextView) view.findViewById(R.id.recentItemfileSize);

            ImageView imzaImage = (ImageView) view.findViewById(R.id.imzaImage);

        }
    }
}
