/*
 * Shows a list of TDosya files in a bookcase view held by a ViewFlipper, driven by the
 * BirimFragment presenter. The presenter calls initBookcase first, and every later forwarding
 * method (nextList, previousList, navigateTo, showKodlubilgi, showDosyaList) is a no-op until the
 * bookcase exists. The toolbar up arrow and the home menu item both finish the activity.
 * Long-pressing a TDosya row opens a context menu, and the presenter's isAcikMi flag picks which
 * of two menus is used.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.selrano.portal.R;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;
import com.selrano.portal.views.birim.BirimBookcaseView;
import com.selrano.portal.views.birim.bookshelf.BookshelfPagerAdapter;
import com.selrano.portal.views.birim.bookshelf.RecentFilesAdapter;
import com.selrano.portal.views.action.ContextMenuHelper;

import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

public class BirimActivity extends BaseActivity<BirimActivity, BirimFragment> {

    /**
     * Cached by loadConfigs after its first successful lookup.
     */
    private ViewFlipper flipper;
    /**
     * Null until the first initBookcase call, then reused.
     */
    private BirimBookcaseView bookcase;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper, which here
     * is the main thread.
     */
    private Handler handler2 = new Handler();
    final TagLogger logger = LoggerFactory2.getInstance().createChild("BirimActivity");

    /**
     * Valid only after setContentView in onCreate has put R.id.denemeflip on screen.
     */
    ViewFlipper loadConfigs() {
        if (flipper == null)
            flipper = (ViewFlipper) this.findViewById(R.id.denemeflip);
        return flipper;
    }

    /**
     * Shows the bookcase's next list; skipped before initBookcase.
     */
    public void resumeConnect() {
        if (bookcase != null) {
            bookcase.nextList();
        }
    }

    /**
     * Shows the bookcase's previous list; skipped before initBookcase.
     */
    public void fetchConfigs() {
        if (bookcase != null)
            bookcase.previousList();
    }

    /**
     * Clears the flipper and puts the single bookcase back at index 0. The adapters and the shelf
     * click actions from getOrCreateAction are attached only when the bookcase is first inflated.
     */
    public void initBookcase(BookshelfPagerAdapter bookShelfPagerAdapter, RecentFilesAdapter recentAdapter) {
        ViewFlipper viewFlipper = loadConfigs();
        viewFlipper.removeAllViews();
        if (bookcase == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            bookcase = (BirimBookcaseView) layoutInflater.inflate(R.layout.birimbookcase_view, viewFlipper, false);
            bookcase.bind(bookShelfPagerAdapter, recentAdapter);
            for (int id : new int[] { R.id.ShelfLeftButton, R.id.ShelfRightButton, R.id.ShelfCaption })
                bookcase.findViewById(id).setOnClickListener(getPresenter().getOrCreateAction(id));
        }
        viewFlipper.addView(bookcase, 0);
    }

    public void navigateTo(int position) {
        if (bookcase != null) {
            bookcase.setCurrentList(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birim_activity);
        // getActionBarToolbar comes from BaseActivity; the up icon here closes the screen instead
        // of navigating to a parent.
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up21);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The intent's title is read once, while onCreate runs.
        final CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        handler2.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE))
                    toolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                toolbar.setTitle(title == null ? getTitle() : title);
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object item = getContextMenuItem(v, menuInfo);
        // Only TDosya rows get a menu. An open file (isAcikMi true) uses dosyacontextmenu, any
        // other uses dosyakapalicontextmenu, and the header shows the file number.
        if (item instanceof TDosya) {
            TDosya tDosya = (TDosya) item;
            MenuInflater inflater = getMenuInflater();
            if (getPresenter().isAcikMi())
                inflater.inflate(R.menu.dosyacontextmenu, menu);
            else
                inflater.inflate(R.menu.dosyakapalicontextmenu, menu);
            menu.setHeaderTitle(tDosya.getDosyaNo());
            ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.birimmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item closes the activity, which matches the toolbar's up icon.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getNavId() {
        // Fixed nav id 8 for this screen.
        return 8;
    }

    @Override
    protected BirimFragment createPresenter() {
        return new BirimFragment(this);
    }

    /**
     * Sends the KodlubilgiDVO for a file to the bookcase; ignored before initBookcase.
     */
    public void showKodlubilgi(KodlubilgiDVO kodlubilgi, TDosya dosya) {
        if (bookcase != null) {
            bookcase.updateDocumentGroup_UI(kodlubilgi,dosya);
        }
    }

    /**
     * Replaces the bookcase's file list and passes along the open/closed flag; ignored before
     * initBookcase.
     */
    public void showDosyaList(List<TDosya> dosyas, boolean acikMi) {
        if (bookcase!= null) {
            bookcase.setFiles(dosyas, acikMi);
        }
    }

    /**
     * Resolves the pressed row to its adapter object. A plain list uses the position. An
     * expandable list uses the group object when the decoded child index is -1 and the child
     * object otherwise. Any other menu info type returns null.
     */
    protected Object getContextMenuItem(View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object dosyaObj = null;

        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            ListAdapter adapter = ((AbsListView) v).getAdapter();
            dosyaObj = adapter.getItem(adapterMenuInfo.position);
        } else if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView expandableListView = (ExpandableListView) v;
            ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();
            ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            long groupAndChildPosition = expandableListContextMenuInfo.packedPosition;
            int groupPosition = ExpandableListView.getPackedPositionGroup(groupAndChildPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(groupAndChildPosition);
            if (childPosition >= 0) {
                dosyaObj = expandableListAdapter.getChild(groupPosition, childPosition);
            } else {
                dosyaObj = expandableListAdapter.getGroup(groupPosition);
            }
        }
        return dosyaObj;
    }

}
