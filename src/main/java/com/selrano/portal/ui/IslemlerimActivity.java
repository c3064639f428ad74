/*
 * Shows TSelranoIslem records in a ViewPager whose adapter is created with the presenter. The
 * previous and next buttons and the header forward their taps to presenter methods. addItem and
 * addItems feed records into the pager adapter. Long-pressed rows of a TSelranoIslem get a context
 * menu from islemlerimcontextmenu, bound to the presenter through ContextMenuHelper. The views and
 * adapter exist only after onCreate has run past its isFinishing check.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import java.util.List;

import com.selrano.portal.R;
import com.selrano.portal.views.action.ContextMenuHelper;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.islemlerim.adapters.IslemlerimPagerAdapter;

import tr.melvono.db.dvo.TSelranoIslem;

public class IslemlerimActivity extends BaseActivity<IslemlerimActivity,IslemlerimPresenter>{

    private IslemlerimPagerAdapter pagerAdapter;

    /**
     * These four accessors keep their existing names: loadConfigs returns the next button,
     * resumeConnect the previous button, fetchConfigs the pager adapter and buildDrawerItems the
     * pager. Each returns null until onCreate assigns its field.
     */
    public Button loadConfigs(){
        return nextButton;
    }
    public Button resumeConnect(){
        return previousButton;
    }
    public IslemlerimPagerAdapter fetchConfigs() { return pagerAdapter; }
    public ViewPager buildDrawerItems(){
        return pager;
    }

    private Button nextButton;
    private Button previousButton;
    private ViewPager pager;


    /**
     * Resolves the data item behind a long-pressed row from its context menu info. The view is
     * cast to match the info type, and any other info type returns null.
     */
    protected Object getContextItem(View view, ContextMenu.ContextMenuInfo info) {
        Object item = null;
        if(info instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) info;
            AbsListView listView = (AbsListView) view;
            ListAdapter adapter = listView.getAdapter();
            // For a plain list, the info's position indexes straight into the list's adapter.
            item = adapter.getItem(adapterInfo.position);
        } else if(info instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView.ExpandableListContextMenuInfo expandableInfo = (ExpandableListView.ExpandableListContextMenuInfo) info;
            ExpandableListView expandableListView = (ExpandableListView) view;
            ExpandableListAdapter expandableAdapter = expandableListView.getExpandableListAdapter();
            // A packed position encodes group and child in one long, and a group header unpacks to
            // childPosition -1, so the group object is returned. Example: long-pressing the third
            // child of the first group gives group 0, child 2 and getChild(0, 2).
            long packedPosition = expandableInfo.packedPosition;
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            if(childPosition >= 0) {
                item = expandableAdapter.getChild(groupPosition, childPosition);
            } else {
                item = expandableAdapter.getGroup(groupPosition);
            }
        }

        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after super.onCreate, no views or adapter are
        // created.
        if(isFinishing()) return;

        setContentView(R.layout.islemlerim2_activity);

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.navdrawer_item_islemlerim);
        }

        // Needs the presenter supplied by the base class, so this must come after super.onCreate.
        pagerAdapter = new IslemlerimPagerAdapter(getSupportFragmentManager(), getPresenter());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        float density = this.getResources().getDisplayMetrics().density;

        previousButton = (Button)this.findViewById(R.id.previous);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging is left to the presenter rather than done on the pager here.
                getPresenter().previousPage();
            }
        });


        nextButton = (Button)findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().nextPage();
            }
        });

        RelativeLayout header = (RelativeLayout)this.findViewById(R.id.header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header asks the presenter to show the type list.
                getPresenter().showTypeList();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Object contextItem = this.getContextItem(view, menuInfo);
        // Only TSelranoIslem items get a menu. Other rows open an empty context menu.
        if(contextItem instanceof TSelranoIslem) {
            TSelranoIslem islem = (TSelranoIslem)contextItem;
            MenuInflater menuInflater = this.getMenuInflater();
            menuInflater.inflate(R.menu.islemlerimcontextmenu,menu);
            // The header joins getIsEmirNo and getIsEmirTarihi with a dash.
            menu.setHeaderTitle(islem.getIsEmirNo()+ "-"+ islem.getIsEmirTarihi());
            // The menu items are bound to the presenter, with the pressed record as their subject.
            ContextMenuHelper.bindMenuItems(getPresenter(),menu, contextItem);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.islemlerimmenu, menu);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forces onCreateOptionsMenu to run again each time the screen resumes.
        invalidateOptionsMenu();
    }

    /**
     * The presenter, which the pager's tabs report to.
     */
    public DetailHost getDetailHost() {
        return getPresenter();
    }

    @Override
    protected IslemlerimPresenter createPresenter() {
        return new IslemlerimPresenter(this);
    }

    public void addItem(TSelranoIslem item){
        // addItem appends one record through addIslem, while addItems hands the whole list to
        // setIslemler. Both throw NullPointerException if onCreate has not created pagerAdapter.
        pagerAdapter.addIslem(item);
    }

    public void addItems(List<TSelranoIslem> items){
        pagerAdapter.setIslemler(items);
    }

    @Override
    protected int getNavId() {
        return 3;
    }


}
