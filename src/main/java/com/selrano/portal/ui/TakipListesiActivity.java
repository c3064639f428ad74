/*
 * Shows the user's follow list of files in a bookcase view held inside a ViewFlipper and fed by
 * the presenter. setupBookcase creates that view once. Until then the show, navigation, refresh
 * and clear methods do nothing, and getBookcaseItem returns null, because each one checks the
 * field. A long-press resolves the row's data object, and only TDosya items get a context menu,
 * titled with the file number and bound to the presenter through ContextMenuHelper.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import com.selrano.portal.views.action.ContextMenuHelper;
import com.selrano.portal.views.takiplistesi.TakipListesiBookcaseView;
import com.selrano.portal.views.takiplistesi.adapters.BookshelfPagerAdapter;
import com.selrano.portal.views.takiplistesi.adapters.FileGroupAdapter;
import com.selrano.portal.views.takiplistesi.adapters.RecentItemAdapter;

import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

public class TakipListesiActivity extends
        BaseActivity<TakipListesiActivity, TakipListesiPresenter> {

    /**
     * Null until the first setupBookcase call, then reused.
     */
    private TakipListesiBookcaseView bookcaseView;
    /**
     * Cached by loadConfigs after the first lookup.
     */
    private ViewFlipper flipper;

    public TakipListesiActivity() {
        new Handler();
    }

    @Override
    protected int getNavId() {
        // Always selects drawer item 2, whatever state the screen is in.
        return 2;
    }

    /**
     * Needs the layout set by onCreate, otherwise findViewById returns null, which is then cached.
     */
    ViewFlipper loadConfigs() {
        if (this.flipper == null) {
            this.flipper = (ViewFlipper) this
                    .findViewById(com.selrano.portal.R.id.denemeflip);
        }
        return this.flipper;
    }

    /**
     * Asks the bookcase to refresh, if it exists.
     */
    public void resumeConnect() {
        if (bookcaseView != null) {
            bookcaseView.refresh();
        }
    }

    /**
     * Clears the bookcase contents, if it exists.
     */
    public void fetchConfigs() {
        if (bookcaseView != null) {
            bookcaseView.clear();
        }
    }

    /**
     * Adapters and click listeners are set only when the view is first inflated; later calls
     * ignore the passed adapters and only put the same view back in the flipper.
     */
    public void setupBookcase(BookshelfPagerAdapter bookshelfAdapter,
                              RecentItemAdapter recentAdapter) {
        ViewFlipper flipper = loadConfigs();
        // The existing bookcase must be detached first, because addView throws if the view still
        // has a parent.
        flipper.removeAllViews();
        if (bookcaseView == null) {
            bookcaseView = (TakipListesiBookcaseView) LayoutInflater.from(
                    TakipListesiActivity.this).inflate(
                    com.selrano.portal.R.layout.takiplistesibookcase_view,
                    flipper, false);
            bookcaseView.setAdapters(bookshelfAdapter, recentAdapter);
            // The shelf arrows and the caption each get the click action that the presenter
            // returns for that view id.
            for (int id : new int[] { com.selrano.portal.R.id.ShelfLeftButton, com.selrano.portal.R.id.ShelfRightButton, com.selrano.portal.R.id.ShelfCaption })
                bookcaseView.findViewById(id).setOnClickListener(getPresenter().getOrCreateAction(id));
        }
        flipper.addView(bookcaseView, 0);
    }

    /**
     * Switches the bookcase to the list at the given index.
     */
    public void navigateTo(int page) {
        if (bookcaseView != null) {
            TakipListesiBookcaseView takipListesiBookcaseView = bookcaseView;
            takipListesiBookcaseView.setCurrentList(page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity was finished during super.onCreate, the layout is not inflated.
        if (isFinishing()) {
            return;
        }
        setContentView(com.selrano.portal.R.layout.takiplistesi_activity);
        // The action bar can be absent, depending on the theme, so the title is set only when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(com.selrano.portal.R.string.navdrawer_item_takip_listesi);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        Object item = getContextMenuItem(v, menuInfo);
        // Items of any other type, or null, leave the menu empty, so no menu is shown.
        if (item instanceof TDosya) {
            TDosya takipListesi = (TDosya) item;
            getMenuInflater().inflate(
                    com.selrano.portal.R.menu.takiplistesicontextmenu, menu);
            menu.setHeaderTitle(takipListesi.getDosyaNo());
            ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.selrano.portal.R.menu.takiplistesimenu, menu);
        return true;
    }

    @Override
    protected TakipListesiPresenter createPresenter() {
        return new TakipListesiPresenter(this);
    }

    /**
     * Returns null while the bookcase has not been created, so callers must handle null.
     */
    public FileGroupAdapter getBookcaseItem(KodlubilgiDVO codeData) {
        if (bookcaseView != null) {
            return bookcaseView.getGroupAdapter(codeData);
        }
        return null;
    }

    /**
     * The overwrite flag is passed unchanged to the bookcase view, which decides what it means.
     */
    public void showDosya(KodlubilgiDVO codeData, TDosya tDosya,
                          boolean overwrite) {
        if (bookcaseView != null) {
            bookcaseView.showDosya(codeData, tDosya, overwrite);
        }
    }

    /**
     * Returns the adapter object under a long-press, or null for any other menuInfo type. Example:
     * a long-press on the header of group 0 gives a child position of -1, so getGroup(0) is
     * returned.
     */
    protected Object getContextMenuItem(View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
        Object item = null;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            // Assumes that an AdapterContextMenuInfo always comes from an AbsListView; another
            // view type would throw ClassCastException.
            AbsListView listView = (AbsListView) v;
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            item = listView.getAdapter().getItem(info.position);
        } else if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListAdapter expandableListAdapter = ((ExpandableListView) v)
                    .getExpandableListAdapter();
            ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            long packedPos = expandableListContextMenuInfo.packedPosition;
            int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
            int childPos = ExpandableListView.getPackedPositionChild(packedPos);
            // A negative child position means the pressed row is a group header, not a child.
            if (childPos >= 0) {
                item = expandableListAdapter.getChild(groupPos, childPos);
            } else {
                item = expandableListAdapter.getGroup(groupPos);
            }
        }
        return item;

    }

    /**
     * Passes the whole list and the overwrite flag to the bookcase; this does nothing before
     * setupBookcase.
     */
    public void showDosyaList(List<TDosya> dosyalar, boolean overwrite) {
        if (bookcaseView != null) {
            bookcaseView.showDosyaList(dosyalar, overwrite);
        }
    }
}
