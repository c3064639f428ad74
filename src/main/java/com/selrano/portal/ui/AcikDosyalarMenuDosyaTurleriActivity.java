/*
 * Hosts a bookcase view inside a ViewFlipper and lets the OpenFileTypesMenuFragment presenter
 * drive it. The presenter is expected to call initBookcase first. Until then the bookcase field is
 * null, and every forwarding method (paging, navigateTo, selectDosya, showKodlubilgi,
 * showBirimDosya, showBirim) quietly does nothing. The presenter's getDosyaTuruId toggle picks
 * both the nav id and the action bar title. A long-pressed list row is resolved to its data
 * object, and only TBirimDosyaAramaDVO and TBirim rows get a context menu.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.selrano.portal.R;
import com.selrano.portal.views.dosyatur.DosyaTurBookcaseView;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.dosyatur.adapter.RecentAdapter;
import com.selrano.portal.views.action.ContextMenuHelper;

import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TDosya;

public class AcikDosyalarMenuDosyaTurleriActivity extends BaseActivity<AcikDosyalarMenuDosyaTurleriActivity, OpenFileTypesMenuFragment> {

    /**
     * Looked up lazily and cached by resumeConnect, so the view search happens at most once after
     * the layout is set.
     */
    private ViewFlipper flipper;
    /**
     * Stays null until initBookcase inflates it, and is then reused for the life of the activity.
     */
    private DosyaTurBookcaseView bookcase;

    @Override
    protected int getNavId() {
        // Returns 1 when the presenter's code equals DocumentTypes.ToggleCodes.toggleOn and 0
        // otherwise, which is the same test onCreate uses for the title. Because equals is called
        // on getDosyaTuruId's result, that result must not be null.
        boolean dosyaTuruId = getPresenter().getDosyaTuruId().equals(DocumentTypes.ToggleCodes.toggleOn);
        if (dosyaTuruId)
            return 1;
        else
            return 0;
    }

    /**
     * Does no setup and only returns the activity itself.
     */
    public AcikDosyalarMenuDosyaTurleriActivity loadConfigs() {
        return this;
    }

    /**
     * Only usable after setContentView in onCreate; before that findViewById finds nothing, and a
     * null would be cached only until the next call retries.
     */
    ViewFlipper resumeConnect() {
        if (flipper == null)
            flipper = (ViewFlipper) this.findViewById(R.id.denemeflip);
        return flipper;
    }

    /**
     * Moves the bookcase to its next list; does nothing before initBookcase.
     */
    public void fetchConfigs() {
        if (bookcase != null) {
            bookcase.showNextList();
        }
    }

    /**
     * Moves the bookcase to its previous list; does nothing before initBookcase.
     */
    public void buildDrawerItems() {
        if (bookcase != null) {
            bookcase.showPreviousList();
        }
    }

    /**
     * Turns the view and menu info of a long press into the adapter object under it. A plain list
     * uses the position directly. An expandable list decodes its packed position into a group and
     * a child index. Any other kind of menu info yields null, so no menu is built.
     */
    protected Object getContextMenuItem(View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object dosyaObj = null;

        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The cast relies on AdapterContextMenuInfo coming from a list-type view such as
            // ListView or GridView.
            ListAdapter adapter = ((AbsListView) v).getAdapter();
            dosyaObj = adapter.getItem(adapterMenuInfo.position);
        } else if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView expandableListView = (ExpandableListView) v;
            ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();
            ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            long groupAndChildPosition = expandableListContextMenuInfo.packedPosition;
            int groupPosition = ExpandableListView.getPackedPositionGroup(groupAndChildPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(groupAndChildPosition);
            // A group header row decodes to child -1. For example, pressing the header of group 2
            // returns getGroup(2), while pressing its first child returns getChild(2, 0).
            if (childPosition >= 0) {
                dosyaObj = expandableListAdapter.getChild(groupPosition, childPosition);
            } else {
                dosyaObj = expandableListAdapter.getGroup(groupPosition);
            }
        }
        return dosyaObj;
    }

    public void selectDosya(TBirim birim, TDosya dosya) {
        if (bookcase != null) {
            bookcase.loadDosya(birim, dosya);
        }
    }

    public void navigateTo(int position) {
        if (bookcase != null) {
            bookcase.setCurrentList(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the activity is already finishing, so no layout or title is set on a
        // screen about to close.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.dosyatur_activity);
        // The title is set only when an action bar exists. Toggle on shows the
        // navdrawer_item_kapali_dosyalar string and any other value shows
        // navdrawer_item_acik_dosyalar.
        if (getSupportActionBar() != null) {
            boolean dosyaTuruId = getPresenter().getDosyaTuruId().equals(DocumentTypes.ToggleCodes.toggleOn);
            if (dosyaTuruId)
                getSupportActionBar().setTitle(R.string.navdrawer_item_kapali_dosyalar);
            else
                getSupportActionBar().setTitle(R.string.navdrawer_item_acik_dosyalar);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object item = getContextMenuItem(v, menuInfo);
        // Search rows that carry a non-null getDosyaAramaDVO get the birimsearchdosyacontextmenu.
        // Search rows without one get birimcontextmenu, just like plain TBirim rows. The header is
        // the unit name, and bindMenuItems wires the items to the presenter and the pressed
        // object.
        if (item instanceof TBirimDosyaAramaDVO) {
            TBirimDosyaAramaDVO birimDosyaAramaDVO = (TBirimDosyaAramaDVO) item;
            if (birimDosyaAramaDVO.getDosyaAramaDVO() != null) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.birimsearchdosyacontextmenu, menu);
                menu.setHeaderTitle(birimDosyaAramaDVO.getBirimAdi());
                ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
            } else {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.birimcontextmenu, menu);
                menu.setHeaderTitle(birimDosyaAramaDVO.getBirimAdi());
                ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
            }
        } else if (item instanceof TBirim) {
            TBirim birim = (TBirim) item;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.birimcontextmenu, menu);
            menu.setHeaderTitle(birim.getBirimAdi());
            ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dosyaturumenu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again each time the screen comes back to the front.
        invalidateOptionsMenu();
    }


    @Override
    protected OpenFileTypesMenuFragment createPresenter() {
        return new OpenFileTypesMenuFragment(this);
    }

    /**
     * Always empties the flipper and then re-adds the one bookcase. The bookcase is inflated and
     * bound only on the first call, so adapters passed on later calls are ignored.
     */
    public void initBookcase(BookShelfPagerAdapter bookShelfPagerAdapter, RecentAdapter recentAdapter) {
        ViewFlipper viewFlipper = resumeConnect();
        viewFlipper.removeAllViews();
        if (bookcase == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Passing the flipper with attachToRoot false gives the view the flipper's layout
            // params without attaching it, because it is added explicitly below.
            bookcase = (DosyaTurBookcaseView) layoutInflater.inflate(R.layout.dosyaturbookcase_view, viewFlipper, false);
            bookcase.bind(bookShelfPagerAdapter, recentAdapter);
            // The left and right shelf buttons and the caption each get the click action the
            // presenter returns for that view id.
            for (int id : new int[] { R.id.ShelfLeftButton, R.id.ShelfRightButton, R.id.ShelfCaption })
                bookcase.findViewById(id).setOnClickListener(getPresenter().getOrCreateAction(id));
        }
        // After removeAllViews, index 0 makes the bookcase the flipper's only child, and so the
        // displayed one.
        viewFlipper.addView(bookcase, 0);
    }

    public void showKodlubilgi(KodlubilgiDVO kodlubilgi, TBirim birim) {
        if (bookcase != null) {
            bookcase.setKodlubilgi(kodlubilgi, birim);
        }
    }

    public void showBirimDosya(TBirim birim, TDosya dosya) {
        if (bookcase != null) {
            bookcase.addDosya(birim, dosya);
        }
    }

    public void showBirim(TBirim birim) {
        if (bookcase != null) {
            bookcase.addBirim(birim);
        }
    }
}
