/*
 * Lists TDosyaDurusma records in a single accordion section that the DurusmaDetayPresenter fills
 * through showDurusmaList. Tapping a row opens a DosyaDurusmaDetayView dialog for that record.
 * onDurusmaSelected instead opens DosyaDetayActivity for the record's file, using the "dosyaid"
 * and "pkdosya" extras that activity reads. The toolbar title is taken from the intent, and the up
 * icon and home item finish the screen.
 */
package com.selrano.portal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.callbacks.DurusmaSelectListener;
import com.selrano.portal.views.dialogs.DosyaDurusmaDetayView;
import com.selrano.portal.views.dosyadetay.DurusmaAdapter;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;

public class DurusmaDetayActivity extends BaseActivity<DurusmaDetayActivity, DurusmaDetayPresenter> implements AdapterView.OnItemClickListener, DurusmaSelectListener {

    private AccordionView accordion;
    /**
     * Public key for a selected-day intent extra; it is not final, so any code can reassign it.
     */
    public static String selectedDayExtra = "EXTRA_SELECTED_DAY";

    private List<TDosyaDurusma> durusmaList = new ArrayList<>();

    // UI
    private Handler handler3 = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durusma_detay_activity);
        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up21);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final CharSequence title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        handler3.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE))
                    toolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                toolbar.setTitle(title == null ? getTitle() : title);
            }
        });

        Bundle extras = getIntent().getExtras();

        // setTitle runs before the posted runnable, so without EXTRA_TITLE the toolbar shows this
        // "secilitarih" value. If the extras lack that key, getString gives null.
        if (extras != null) {
            setTitle(extras.getString("secilitarih"));
        }

        // Must be set before showDurusmaList runs, because that method dereferences it on the UI
        // thread.
        accordion = (AccordionView) findViewById(R.id.accordion_view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast assumes every item in the clicked adapter is a TDosyaDurusma, which holds for
        // the DurusmaAdapter list built in showDurusmaList.
        TDosyaDurusma tDosyaDurusma = (TDosyaDurusma) adapterView.getItemAtPosition(i);
        Log.e("safahat", tDosyaDurusma.getPkdurusma_PK() + "");
        DosyaDurusmaDetayView.show(this, tDosyaDurusma, tDosyaDurusma.getIslemTuru());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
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
    protected int getNavId() {
        return 8;
    }

    /**
     * Every call inflates a new ListView with no parent and builds one accordion section from it.
     * The section count is the list size, so for example 3 records show a count of 3.
     */
    public void showDurusmaList(List<TDosyaDurusma> durusmas) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView evraklist = (ListView) inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview, null);
        DurusmaAdapter durusmaAdapter = new DurusmaAdapter(inflater, this);
        durusmaAdapter.setItems(durusmas);
        evraklist.setOnItemClickListener(this);
        evraklist.setAdapter(durusmaAdapter);

        final View[] listviewarray = {evraklist};
        final String[] basliklistesi = {"Duruşma Listesi"};
        final Integer[] evraksayilari = {Integer.valueOf(durusmas.size())};
        final int[] indeks = {1};

        // The views are built on the calling thread, but setSections and fitListHeight run on the
        // UI thread. fitListHeight is applied to every section after setSections has placed it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accordion.setSections(listviewarray, basliklistesi, indeks, evraksayilari);
                for (int i = 0; i < evraksayilari.length; i++) {
                    ViewUtils.fitListHeight((ListView) listviewarray[i]);
                }
            }
        });
    }

    @Override
    protected DurusmaDetayPresenter createPresenter() {
        return new DurusmaDetayPresenter(this);
    }

    @Override
    public void onDurusmaSelected(TDosyaDurusma selectedDurusma) {
        // Opens the detail screen for the record's file. The "dosyaid" and "pkdosya" keys match
        // what DosyaDetayActivity reads in onCreate, and EXTRA_TITLE carries the type code string.
        TDosya dosya_extra = selectedDurusma.getDosya_EXTRA();

        Intent detail_intent = new Intent(this, DosyaDetayActivity.class);
        detail_intent.putExtra("dosyaid", dosya_extra.getDosyaId());
        detail_intent.putExtra("pkdosya", dosya_extra.getPkdosya_PK());
        detail_intent.putExtra("topic_fragment_title", dosya_extra.getDosyaNo());
        detail_intent.putExtra(Intent.EXTRA_TITLE, dosya_extra.getDosyaTurKodStr_EXTRA());
        startActivity(detail_intent, null);
    }
}
