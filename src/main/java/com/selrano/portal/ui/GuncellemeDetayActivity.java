/*
 * Shows the details of one update log entry as six accordion sections: dosya, evrak and taraf
 * rows, plus the log entries split into birim, durusma and isEmri groups. onCreate binds each
 * ListView to its own adapter and hides all six sections. populateDetails later fills the adapters
 * from grouped data, shows only the non-empty sections and may expand one of them. Each adapter
 * receives this activity, which implements DosyaClickListener, and the three onLog*Click callbacks
 * each open DosyaDetayActivity for the TDosya behind the tapped row.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.dialogs.DosyaDurusmaDetayView;
import com.selrano.portal.views.dosyadetay.UpdateLogDocumentAdapter;
import com.selrano.portal.views.dosyadetay.UpdateLogDocumentListAdapter;
import com.selrano.portal.views.dosyadetay.UpdateLogFileAdapter;
import com.selrano.portal.views.dosyadetay.UpdateLogGeneralAdapter;
import com.selrano.portal.views.callbacks.DosyaClickListener;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosya;
import tr.melvono.db.dvo.TGuncellemeLogDetayDosyaEvrak;

public class GuncellemeDetayActivity extends BaseActivity<GuncellemeDetayActivity,GuncellemeDetayPresenter> implements AdapterView.OnItemClickListener, DosyaClickListener{

    /**
     * GuncellemeLoglariActivity puts the selected update's getGuncellemeid_PK value under this key
     * when it opens this screen.
     */
    public static String selectedGuncellemeIdExtra = "EXTRA_SELECTED_GUNCELLEME_ID";

    private ListView dosyaList;
    private UpdateLogFileAdapter dosyaAdapter;

    private ListView evrakList;
    private UpdateLogDocumentAdapter evrakAdapter;


    private ListView tarafList;
    private UpdateLogDocumentListAdapter tarafAdapter;


    private ListView birimList;
    private UpdateLogGeneralAdapter birimAdapter;


    private ListView isEmriList;
    private UpdateLogGeneralAdapter isEmriAdapter;


    private ListView durusmaList;
    private UpdateLogGeneralAdapter durusmaAdapter;




    /**
     * Its sections use a fixed index order that populateDetails relies on: 0 dosya, 1 evrak, 2
     * taraf, 3 birim, 4 durusma, 5 isEmri.
     */
    private AccordionView accordionView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no items of its own to the
        // options menu.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guncelleme_detay_view);

        final Toolbar navToolbar = getActionBarToolbar();



        // Tapping the navigation icon finishes the activity, the same as the home item in
        // onOptionsItemSelected.
        navToolbar.setNavigationIcon(R.drawable.ic_up21);
        navToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        final String extraTitle = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // Posting defers the title change until after onCreate returns. The last setTitle always
        // decides the result: EXTRA_TITLE when the Intent has it, otherwise the activity's own
        // title.
        handler7.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
                    navToolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                }

                navToolbar.setTitle(extraTitle == null ? getTitle() : extraTitle);
            }
        });

        accordionView = (AccordionView) findViewById(R.id.accordion_view);
        // birim, isEmri and durusma share the UpdateLogGeneralAdapter type but get separate
        // instances, so each list keeps its own items.
        dosyaAdapter = new UpdateLogFileAdapter(getLayoutInflater(),this);

        evrakAdapter = new UpdateLogDocumentAdapter(getLayoutInflater(),this);
        tarafAdapter = new UpdateLogDocumentListAdapter(getLayoutInflater(),this);
        birimAdapter = new UpdateLogGeneralAdapter(getLayoutInflater(),this);
        isEmriAdapter = new UpdateLogGeneralAdapter(getLayoutInflater(),this);
        durusmaAdapter = new UpdateLogGeneralAdapter(getLayoutInflater(),this);


        dosyaList = (ListView)findViewById(R.id.dosyaList);
        dosyaList.setAdapter(dosyaAdapter);

        evrakList = (ListView)findViewById(R.id.evrakList);
        evrakList.setAdapter(evrakAdapter);

        tarafList = (ListView)findViewById(R.id.tarafList);
        tarafList.setAdapter(tarafAdapter);

        birimList = (ListView)findViewById(R.id.birimList);
        birimList.setAdapter(birimAdapter);

        durusmaList = (ListView)findViewById(R.id.durusmaList);
        durusmaList.setAdapter(durusmaAdapter);


        isEmriList = (ListView)findViewById(R.id.isEmriList);
        isEmriList.setAdapter(isEmriAdapter);

        // All six sections start hidden. Only populateDetails makes a section visible, and only
        // when that section has at least one row, so a screen that never receives data shows no
        // sections.
        accordionView.setChildVisibility(0,View.GONE);
        accordionView.setChildVisibility(1,View.GONE);
        accordionView.setChildVisibility(2,View.GONE);
        accordionView.setChildVisibility(3,View.GONE);
        accordionView.setChildVisibility(4,View.GONE);
        accordionView.setChildVisibility(5,View.GONE);

    }

    /**
     * Created with the activity object, so it is bound to the main thread's looper and exists
     * before onCreate posts to it.
     */
    private Handler handler7 = new Handler();

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked item is cast to TDosyaDurusma, so this listener suits only a list whose
        // adapter returns that type; any other item type throws ClassCastException.
        TDosyaDurusma item = (TDosyaDurusma) adapterView.getItemAtPosition(i);
        Log.e("safahat", "" + item.getPkdurusma_PK());
        // Opens the detail dialog with the record and its getIslemTuru value.
        DosyaDurusmaDetayView.show(this,item,item.getIslemTuru());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home/up item closes the screen; every other item falls through to the base
        // class.
        if(itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Precondition: details holds at least four entries, and entries 0 to 3 must be Lists at
     * runtime, cast without checks. Entry 0 holds TGuncellemeLogDetayDosya, entries 1 and 2 hold
     * TGuncellemeLogDetayDosyaEvrak, and entry 3 holds raw TGuncellemeLogDetay. With fewer
     * entries, get throws IndexOutOfBoundsException inside the UI runnable.
     */
    public void populateDetails(List<TGuncellemeLogDetay> details){

        final List<TGuncellemeLogDetay> guncellemeLogDetay = details;

        // The whole update runs on the UI thread because it touches adapters and views, so
        // populateDetails itself may be called from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                List<TGuncellemeLogDetayDosya> dosyaItemGroup = (List<TGuncellemeLogDetayDosya>) guncellemeLogDetay.get(0);
                dosyaAdapter.setItems(dosyaItemGroup);
                // Calling notifyDataSetInvalidated after setItems makes the list rebuild its rows
                // from the new items.
                dosyaAdapter.notifyDataSetInvalidated();

                // Each section gets its row count before its visibility is set, and the same order
                // repeats for the sections below.
                accordionView.setChildCount(0, dosyaItemGroup.size());

                if(dosyaItemGroup.size() > 0){
                    accordionView.setChildVisibility(0,View.VISIBLE);
                }else{
                    accordionView.setChildVisibility(0,View.GONE);
                }
                // When the first group is empty, the first non-empty group below gets expanded
                boolean isOpened = false;
                // Example: dosya empty, evrak empty, taraf with 3 rows keeps the flag true past
                // section 1, so section 2 is expanded. When dosya has rows, no section is expanded
                // in this method at all.
                if(dosyaItemGroup.size() == 0){
                    isOpened = true;
                }

                List<TGuncellemeLogDetayDosyaEvrak> evrakItemGroup = (List<TGuncellemeLogDetayDosyaEvrak>) guncellemeLogDetay.get(1);
                evrakAdapter.setItems(evrakItemGroup);
                evrakAdapter.notifyDataSetInvalidated();
                accordionView.setChildCount(1, evrakItemGroup.size());

                if(evrakItemGroup.size() > 0){
                    accordionView.setChildVisibility(1,View.VISIBLE);
                }else{
                    accordionView.setChildVisibility(1,View.GONE);
                }

                if(isOpened && evrakItemGroup.size() > 0){
                    accordionView.expandChild(1);
                    // Clearing the flag means at most one section is expanded per call.
                    isOpened = false;
                }

                List<TGuncellemeLogDetayDosyaEvrak> tarafItemGroup = (List<TGuncellemeLogDetayDosyaEvrak>) guncellemeLogDetay.get(2);
                tarafAdapter.setItems(tarafItemGroup);
                tarafAdapter.notifyDataSetInvalidated();
                accordionView.setChildCount(2,tarafItemGroup.size());

                if(tarafItemGroup.size() > 0){
                    accordionView.setChildVisibility(2,View.VISIBLE);
                }else{
                    accordionView.setChildVisibility(2,View.GONE);
                }

                if(isOpened && tarafItemGroup.size() > 0){
                    accordionView.expandChild(2);
                    isOpened = false;
                }

                // Entry 3 holds every log entry. The loop splits it into three new lists by
                // getGUNCELLEME_LOG_TUR, each list matching one DEGISTI/EKLENDI code pair.
                List<TGuncellemeLogDetay> logItemGroup = (List<TGuncellemeLogDetay>) guncellemeLogDetay.get(3);
                List<TGuncellemeLogDetay> birimItemGroup = new ArrayList<TGuncellemeLogDetay>();
                List<TGuncellemeLogDetay> isEmriItemGroup = new ArrayList<TGuncellemeLogDetay>();
                List<TGuncellemeLogDetay> durusmaGroup = new ArrayList<TGuncellemeLogDetay>();
                Iterator iterator = logItemGroup.iterator();

                // The outer loop body runs exactly once: the inner loop drains the iterator and
                // the block ends in return.
                while(true) {
                    // Split the remaining log entries by their log type
                    while(iterator.hasNext()) {
                        TGuncellemeLogDetay item = (TGuncellemeLogDetay)iterator.next();
                        // Entries whose type matches none of the six codes join no group and are
                        // not shown anywhere.
                        if (item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.BIRIM_DEGISTI || item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.BIRIM_EKLENDI) {
                            birimItemGroup.add(item);
                        } else if (item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.IS_EMRI_DEGISTI || item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.IS_EMRI_EKLENDI) {
                            isEmriItemGroup.add(item);
                        } else if (item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.DURUSMA_DEGISTI || item.getGUNCELLEME_LOG_TUR() == DocumentTypes.ProcessCodes.DURUSMA_EKLENDI) {
                            durusmaGroup.add(item);
                        }
                    }

                    birimAdapter.setItems(birimItemGroup);
                    birimAdapter.notifyDataSetInvalidated();
                    accordionView.setChildCount(3, birimItemGroup.size());

                    if(birimItemGroup.size() > 0){
                        accordionView.setChildVisibility(3,View.VISIBLE);
                    }else{
                        accordionView.setChildVisibility(3,View.GONE);
                    }

                    if(isOpened && birimItemGroup.size() > 0){
                        accordionView.expandChild(3);
                        isOpened = false;
                    }


                    // durusma is section 4 and isEmri section 5, so durusma is shown and
                    // considered for expansion before isEmri, even though isEmri entries were
                    // collected first.
                    durusmaAdapter.setItems(durusmaGroup);
                    durusmaAdapter.notifyDataSetInvalidated();
                    accordionView.setChildCount(4, durusmaGroup.size());

                    if(durusmaGroup.size() > 0){
                        accordionView.setChildVisibility(4,View.VISIBLE);
                    }else{
                        accordionView.setChildVisibility(4,View.GONE);
                    }

                    if(isOpened && durusmaGroup.size() > 0){
                        accordionView.expandChild(4);
                        isOpened = false;
                    }


                    isEmriAdapter.setItems(isEmriItemGroup);
                    isEmriAdapter.notifyDataSetInvalidated();
                    accordionView.setChildCount(5, isEmriItemGroup.size());

                    if(isEmriItemGroup.size() > 0){
                        accordionView.setChildVisibility(5,View.VISIBLE);
                    }else{
                        accordionView.setChildVisibility(5,View.GONE);
                    }

                    if(isOpened && isEmriItemGroup.size() > 0){
                        // This is the last candidate section, so the flag is not cleared
                        // afterwards.
                        accordionView.expandChild(5);
                    }

                    // Heights are fitted only after all six adapters hold their new items, so each
                    // call sees the final rows of its list.
                    ViewUtils.fitListHeight(tarafList);
                    ViewUtils.fitListHeight(evrakList);
                    ViewUtils.fitListHeight(dosyaList);
                    ViewUtils.fitListHeight(birimList);
                    ViewUtils.fitListHeight(durusmaList);
                    ViewUtils.fitListHeight(isEmriList);
                    return;
                }
            }
        });

    }

    @Override
    protected GuncellemeDetayPresenter createPresenter() {
        // The presenter receives this activity when it is created.
        return new GuncellemeDetayPresenter(this);
    }


    @Override
    protected int getNavId() {
        return 5;
    }

    @Override
    public void onLogDosyaClick(TGuncellemeLogDetayDosya dosya) {

        // All three click callbacks put the same four extras on the Intent: getDosyaId,
        // getPkdosya_PK, getDosyaNo as topic_fragment_title and getDosyaTurKodStr_EXTRA as
        // EXTRA_TITLE. Change a key in all three so they stay consistent.
        Intent intent = new Intent(this,DosyaDetayActivity.class);

        intent.putExtra("dosyaid",dosya.getDosyaId());
        intent.putExtra("pkdosya",dosya.getPkdosya_PK());
        intent.putExtra("topic_fragment_title",dosya.getDosyaNo());
        intent.putExtra(Intent.EXTRA_TITLE,dosya.getDosyaTurKodStr_EXTRA());

        startActivity(intent,null);

    }

    @Override
    public void onLogEvrakClick(TGuncellemeLogDetayDosyaEvrak evrak) {

        // The row carries its TDosya through getDosya, and the extras are built from it exactly as
        // in onLogDosyaClick.
        TDosya dosya = evrak.getDosya();

        Intent intent = new Intent(this,DosyaDetayActivity.class);

        intent.putExtra("dosyaid",dosya.getDosyaId());
        intent.putExtra("pkdosya",dosya.getPkdosya_PK());
        intent.putExtra("topic_fragment_title",dosya.getDosyaNo());
        intent.putExtra(Intent.EXTRA_TITLE,dosya.getDosyaTurKodStr_EXTRA());

        startActivity(intent,null);
    }

    @Override
    public void onLogDetayClick(TGuncellemeLogDetay detay) {

        // Here the TDosya comes from getDosya_EXTRA on the log entry.
        TDosya dosya = detay.getDosya_EXTRA();

        Intent intent = new Intent(this,DosyaDetayActivity.class);

        intent.putExtra("dosyaid",dosya.getDosyaId());
        intent.putExtra("pkdosya",dosya.getPkdosya_PK());
        intent.putExtra("topic_fragment_title",dosya.getDosyaNo());
        intent.putExtra(Intent.EXTRA_TITLE,dosya.getDosyaTurKodStr_EXTRA());

        startActivity(intent,null);
    }
}
