/*
 * Shows one file's details as a ViewPager of tabs, built from the "dosyaid" and "pkdosya" intent
 * extras. The previous and next buttons and the header each hand their clicks to
 * DosyaDetayPresenter. The four accessor methods return the buttons, the adapter and the pager,
 * which are all set during onCreate and are null before it. Long-pressing a TSelranoIslem row
 * opens a context menu bound to the presenter.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.selrano.portal.R;
import com.selrano.portal.views.dosyadetay.DosyaDetayPagerAdapter;
import com.selrano.portal.views.action.ContextMenuHelper;

import tr.melvono.db.dvo.TSelranoIslem;

public class DosyaDetayActivity extends BaseActivity<DosyaDetayActivity, DosyaDetayPresenter> {
    private DosyaDetayPagerAdapter pagerAdapter;
    private ViewPager pager;
    private Button previousButton;
    private Button nextButton;
    private Handler handler = new Handler();
    /**
     * Filled from the "dosyaid" extra in onCreate; it is null when the extra is absent.
     */
    public String dosyaId;
    /**
     * Filled from the "pkdosya" extra; it is -1 when the extra is absent.
     */
    public Integer pkDosya;

    /**
     * Returns the next button, which stays null until onCreate has found it.
     */
    public Button loadConfigs() {
        return nextButton;
    }

    public Button resumeConnect() {
        return previousButton;
    }

    /**
     * Returns the adapter created in onCreate, or null before then.
     */
    public DosyaDetayPagerAdapter fetchConfigs() {
        return pagerAdapter;
    }

    public ViewPager buildDrawerItems() {
        return pager;
    }

    /**
     * Resolves the long-pressed row to its adapter object. An expandable list picks getChild or
     * getGroup depending on whether the decoded child index is -1, and unknown menu info types
     * give null.
     */
    protected Object getContextMenuItem(View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object evrakObj = null;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            ListAdapter adapter = ((AbsListView) v).getAdapter();
            evrakObj = adapter.getItem(adapterMenuInfo.position);
        } else if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView expandableListView = (ExpandableListView) v;
            ExpandableListAdapter expandableListAdapter = expandableListView.getExpandableListAdapter();
            ExpandableListView.ExpandableListContextMenuInfo expandableListContextMenuInfo = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            long groupAndChildPosition = expandableListContextMenuInfo.packedPosition;
            int groupPosition = ExpandableListView.getPackedPositionGroup(groupAndChildPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(groupAndChildPosition);
            if (childPosition >= 0) {
                evrakObj = expandableListAdapter.getChild(groupPosition, childPosition);
            } else {
                evrakObj = expandableListAdapter.getGroup(groupPosition);
            }
        }
        return evrakObj;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns without building the UI when the activity is already finishing, so every view
        // field stays null.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.dosya_detay_activity);
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up21);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both ids go into the pager adapter below, so they must be read before it is constructed.
        dosyaId = getIntent().getStringExtra("dosyaid");
        pkDosya = getIntent().getIntExtra("pkdosya", -1);
        // Logged at error level purely as a trace; the "" concatenation also prints a null dosyaId
        // without throwing.
        Log.e("pkDOsya", pkDosya + "");
        Log.e("dosyaId", dosyaId + "");
        // The adapter receives the presenter and both ids along with the fragment manager, so its
        // tabs can work for this file.
        pagerAdapter = new DosyaDetayPagerAdapter(this, getSupportFragmentManager(), getPresenter(), dosyaId, pkDosya);
        pager = (ViewPager) this.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // every tab is kept, so the header's tab list offers them all
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        float density = getResources().getDisplayMetrics().density;
        previousButton = (Button) findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page change is left to the presenter, and the activity itself keeps no page
                // index.
                getPresenter().showPreviousPage();
            }
        });


        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showNextPage();
            }
        });


        // Tapping anywhere on the header opens the presenter's file info dialog.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().showFileInfoDialog();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object item = getContextMenuItem(v, menuInfo);
        // Only TSelranoIslem rows get a menu. The header joins the order number and order date with
        // "-", e.g. number 45 gives a header starting "45-".
        if (item instanceof TSelranoIslem) {

            TSelranoIslem tDosya = (TSelranoIslem) item;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.dosyadetaycontextmenu, menu);
            // A null order number or date would be printed as the text "null" in the header.
            menu.setHeaderTitle(tDosya.getIsEmirNo() + "-" + tDosya.getIsEmirTarihi());
            ContextMenuHelper.bindMenuItems(getPresenter(), menu, item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dosyadetaymenu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the options menu be rebuilt from dosyadetaymenu every time the screen resumes.
        invalidateOptionsMenu();
    }

    @Override
    protected int getNavId() {
        // Nav id 0 for this screen.
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected DosyaDetayPresenter createPresenter() {
        return new DosyaDetayPresenter(this);
    }
}
