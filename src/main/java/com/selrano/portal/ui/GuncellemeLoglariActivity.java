/*
 * Lists update logs in a single accordion section and opens GuncellemeDetayActivity for the tapped
 * entry. onCreate builds the ListView and its LoglarAdapter in code, makes this activity its click
 * listener, and hands the list to the accordion through setSections. loglarAdapter and
 * accordionView are public fields.
 */
package com.selrano.portal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.guncellemelog.adapters.LoglarAdapter;
import com.selrano.portal.views.util.ViewUtils;

import app.net.util.DateUtils;
import tr.melvono.db.dvo.TGuncellemeLog;

public class GuncellemeLoglariActivity extends BaseActivity<GuncellemeLoglariActivity,GuncellemeLoglariPresenter> implements AdapterView.OnItemClickListener {

    public LoglarAdapter loglarAdapter;

    public AccordionView accordionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing once super.onCreate returns, the layout and views
        // are not built.
        if(isFinishing()) return;

        setContentView(R.layout.guncellemeloglari_activity);

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(R.string.navdrawer_item_guncellemeloglari);
        }

        accordionView = (AccordionView) findViewById(R.id.accordion_view);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated without a parent because the list is passed to the accordion through
        // setSections rather than attached here.
        ListView logList = (ListView) inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview, null);
        loglarAdapter = new LoglarAdapter(inflater);
        logList.setOnItemClickListener(this);
        logList.setAdapter(loglarAdapter);

        // The four arrays are index-matched: element 0 of each describes the single section that
        // holds logList.
        View[] children =  new View[]{logList};

        String[] groupText = new String[]{"Son 100 güncellemenin logları"};
        int[]  countText = new int[]{1};
        Integer[] openText = new Integer[]{0};

        accordionView.setSections(children,groupText,countText,openText);
        ViewUtils.fitListHeight(logList);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guncellemelogmenu, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, which is cast to TGuncellemeLog.
        TGuncellemeLog item = (TGuncellemeLog) parent.getItemAtPosition(position);


        Intent intent = new Intent(this,GuncellemeDetayActivity.class);

        // Three extras go to the detail screen: the update id under its key, a topic title made
        // from getCOUNT_EXTRA plus a fixed suffix, and the update time formatted as dd/MM/yyyy
        // HH:mm under EXTRA_TITLE. GuncellemeDetayActivity uses EXTRA_TITLE as its toolbar title.
        intent.putExtra(GuncellemeDetayActivity.selectedGuncellemeIdExtra,item.getGuncellemeid_PK());
        intent.putExtra("topic_fragment_title",item.getCOUNT_EXTRA()+" Adet Değişiklik Saptandı");
        intent.putExtra(Intent.EXTRA_TITLE, DateUtils.formatDate(item.getGuncellemezamani(),"dd/MM/yyyy HH:mm"));

        startActivity(intent,null);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the options menu each time the screen returns to the foreground.
        invalidateOptionsMenu();
    }

    @Override
    protected GuncellemeLoglariPresenter createPresenter() {
        return new GuncellemeLoglariPresenter(this);
    }


    @Override
    protected int getNavId() {
        return 5;
    }
}
