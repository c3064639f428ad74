/*
 * Backs IslemlerimActivity, whose ViewPager (buildDrawerItems) pages through IslemlerimFragment
 * pages held by fetchConfigs. onAttach creates an IslemlerimBookShelfScanner for the host and
 * passes it this presenter. reload starts its scan, and onScanResult adds the scanned
 * TSelranoIslem items to the host on the UI thread. Progress, completion and result callbacks each
 * add one item through openIslem2. onPageSelected hides resumeConnect on the first page and
 * loadConfigs on the last, and sets the title; it also runs for page 0 when a fragment becomes
 * ready. Search and shelf dialogs send their input back to searchBook and selectShelf through
 * action ids.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionDialogBuilder;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.action.ActionParameter;
import com.selrano.portal.views.action.base.TextInputAction;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.islemlerim.adapters.IslemlerimBookShelfScanner;
import com.selrano.portal.views.islemlerim.adapters.IslemlerimFragment;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.IslemListener;
import com.selrano.portal.views.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.user.UserInfo;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosya;

public class IslemlerimPresenter extends ActivityPresenter<IslemlerimActivity> implements ActionListener,DialogCallbacks,TaskListener, IslemListener, IslemlerimBookShelfScanner.ScanResultListener, ViewPager.OnPageChangeListener, DetailHost {



    /**
     * Created in onAttach. reload calls startScan on it, so onAttach must run before reload.
     */
    IslemlerimBookShelfScanner pagerAdapter;




    public IslemlerimPresenter(IslemlerimActivity host) {
        super(host, 1, 8, 256, 4096, 128);
    }


    /**
     * Only with listen true are the SettingsManager, dosya and islem registrations from onAttach
     * removed.
     */
    public void onDetach(boolean listen)
    {
        if (listen)
        {
            SettingsManager.unregisterListener(this);
            UyapTaskManager.getInstance().detachDosya(this);
            UyapTaskManager.getInstance().detachIslem(this);
        }

    }


    /**
     * Completion and progress both go through openIslem2, so the same TSelranoIslem can reach
     * addItem more than once.
     */
    @Override
    public void onIslemCompleted(TSelranoIslem islem) {

        openIslem2(islem);
    }

    @Override
    public void onIslemProgress(TSelranoIslem islem) {

        openIslem2(islem);
    }

    @ActionBinding(ids=R.id.dosyaGuncelleme)
    public void dosyaGuncellemeBaslat( ActionEvent event)
    {
        IslemlerimActivity host=getHost();

        // Without a network the method returns here and startGenelUpdate is not called.
        if (! BaseActivity.isNetworkAvailable(true,getContext()))
            return;

        UyapTaskManager.getInstance().startGenelUpdate((BaseActivity) getActivity());

    }


    protected void reload()
    {

        pagerAdapter.startScan();

    }

    /**
     * Builds one dialog entry per page, with its title and operation count. Null pages get an
     * empty entry, so dialog rows match page indices. The chosen row comes back through
     * selectShelf().
     */
    public void showTypeList()
    {


        java.util.ArrayList<KodlubilgiDVO>list=new java.util.ArrayList<KodlubilgiDVO>();
        // The count and each page are read from fetchConfigs on every pass, one dialog row per
        // page.
        for (int i=0;i<getHost().fetchConfigs().getCount();i++)
        {
            IslemlerimFragment item=(IslemlerimFragment)getHost().fetchConfigs().getItem(i);

            KodlubilgiDVO kodlubilgi=new KodlubilgiDVO();
            if (item!=null)
            {
                kodlubilgi.setRESULT(item.getTitle());

                // For example, a page holding 3 items produces a row with COUNT 3.
                kodlubilgi.setCOUNT(item.getIslemler().size());

            }
            list.add(kodlubilgi);
        }

        // The dialog is tied to actions_selectShelf, so the chosen row index is delivered to
        // selectShelf.
        DialogListView.show((BaseActivity) getActivity(),R.id.actions_selectShelf,list,"İşlem Türleri");
    }


    /**
     * Moves one page forward. ViewPager clamps out-of-range indices, so on the last page this does
     * nothing; previousPage behaves the same way on the first page.
     */
    public void nextPage()
    {
        getHost().buildDrawerItems().setCurrentItem(getHost().buildDrawerItems().getCurrentItem()+1);
    }

    public void previousPage()
    {
        getHost().buildDrawerItems().setCurrentItem(getHost().buildDrawerItems().getCurrentItem()-1);
    }

    @ActionBinding(ids=R.id.actions_selectShelf)
    public void selectShelf(ActionEvent e)
    {
        // The DialogItem value is the row index from showTypeList. It matches the page index
        // because that dialog adds exactly one row per page.
        Integer i=(Integer)e.getParameter("DialogItem");
        getHost().buildDrawerItems().setCurrentItem(i);

    }

    /**
     * Posts addItem to the UI thread so the islem callbacks can call this from any thread; dosya0
     * is final so the Runnable can capture it.
     */
    private void openIslem2(final TSelranoIslem dosya0) {
        getActivity().runOnUiThread( new Runnable() {
            public void run() {

                getHost().addItem(dosya0);

            }
        } );

    }


    @Override
    public void onAttach(IslemlerimActivity host)
    {
        super.onAttach(host);


        // A new scanner is built for each attached host, and postToUi receives this presenter.
        pagerAdapter = new IslemlerimBookShelfScanner(getHost());

        pagerAdapter.postToUi(this);




        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyIslem(this);
    }


    @Override
    public void onScanResult(final java.util.List<TSelranoIslem> items) {

        // Scan results reach the host on the UI thread, whichever thread delivers them.
        getActivity().runOnUiThread( new Runnable() {
            public void run() {
                Log.e("onIslemScan","onIslemScan");
                getHost().addItems(items);
            }
        } );
    }

    // Shows or hides the previous/next controls and updates the page title
    @Override
    public void onPageSelected(int position) {



        // Uses the pager's current index rather than the position argument. For example, with 4
        // pages, index 0 hides resumeConnect and shows loadConfigs, while index 3 (count-1) shows
        // resumeConnect and hides loadConfigs. With a single page, both controls are hidden.
        int itemCount=getHost().buildDrawerItems().getCurrentItem();

        if (itemCount==0)
        {
            getHost().resumeConnect().setVisibility(View.GONE);
        }
        else
        {
            getHost().resumeConnect().setVisibility(View.VISIBLE);

        }

        int count=getHost().fetchConfigs().getCount();

       if (itemCount== (count-1))
           {
               getHost().loadConfigs().setVisibility(View.GONE);
           }
           else
           {
               getHost().loadConfigs().setVisibility(View.VISIBLE);

           }

        // If the current page has no fragment, the title is left unchanged.
        IslemlerimFragment item=(IslemlerimFragment)getHost().fetchConfigs().getItem(getHost().buildDrawerItems().getCurrentItem());

        if (item!=null)
        {
            ((TextView)getHost().findViewById(R.id.titleCalendar)).setText(item.getTitle());
        }

    }



    public void onCreate(Bundle savedInstanceState,boolean isOrientationChanged)
    {
        super.onCreate(savedInstanceState, isOrientationChanged);


        SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());

        // The page listener is set on every creation, since a rotation builds a new pager.
        getHost().buildDrawerItems().setOnPageChangeListener(this);

        if (! isOrientationChanged) {

            // A scan is started only on a fresh start, not after a rotation.


            reload();
        }
    }


    /**
     * Unlike the other presenters, this one turns the window feature on and off with
     * PROGRESS_VISIBILITY_ON and PROGRESS_VISIBILITY_OFF.
     */
    @Override
    public void showProgress(final boolean visible)
    {
        final ProgressBar mProgress = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
        if (mProgress != null)
        {
            if (visible)
                mProgress.setVisibility(View.VISIBLE);
            else
                mProgress.setVisibility(View.GONE);

        }
        else
        {
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getActivity().setProgressVisible(visible);
                    getActivity().setProgressVisible(visible);
                    getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, visible ? Window.PROGRESS_VISIBILITY_ON : Window.PROGRESS_VISIBILITY_OFF);
                }
            });
        }

    }

    /**
     * dismissLoading runs on the calling thread; only the toast is posted to the UI thread.
     */
    @Override
    public void onIslemCancelled() {
        ((BaseActivity)getActivity()).dismissLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),"Evrak İçeriği Alınamadı!",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish(Integer arg, int eventType,ArrayList<TDosya> dosyalar) {
        if (!((IslemlerimActivity) getActivity()).onUyapResult(arg,eventType,dosyalar))
            return;

        // Any result the activity accepts reloads the work orders, on the UI thread (an update
        // reports from its worker thread).
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                reload();
            }
        });
    }



    /**
     * type is unused. The remaining values go to the host's undoBar on the UI thread.
     */
    public void reportProgress(final int type, final String message, final Integer progress, final String file, final Integer archCount) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ((IslemlerimActivity) getActivity()).undoBar.show(true,false,message, progress, file,archCount,null);
            }
        });
    }


    @Override
    public void onIslemFailed(TSelranoIslem result) {


    }

    @Override
    public void setState(String mesaj,boolean earsive)
    {
        getHost().showMessage(mesaj,earsive);
    }



    @Override
    public void onSettingsChanged(SettingsSnapshot oldSnapshot,SettingsSnapshot newSnapshot)
    {
    }


    @Override
    public void onDataReceived(Object obj)
    {
    }

    @Override
    public void onImageRequest(String path,ImageView view,int dpi)
    {


    }

    /**
     * The fragment argument is ignored. Running the page-0 update sets the controls and title
     * before any swipe happens.
     */
    @Override
    public void onFragmentReady(Fragment fragment) {
        onPageSelected(0);
    }

    /**
     * A user change starts a new scan.
     */
    @Override
    public void onUserChanged(UserInfo info) {

        reload();
    }


    @Override
    public void onIslemResult(final TSelranoIslem dosya) {
        openIslem2(dosya);
    }



    /**
     * Refreshes the pager's pages on the UI thread when an islem starts.
     */
    @Override
    public void onIslemStarted()
    {

        getActivity().runOnUiThread( new Runnable() {
            public void run() {
                getHost().fetchConfigs().notifyDataSetChanged();

            }
        } );
    }


    @Override
        public void onValueChanged(int index) {

        }

    @ActionBinding(ids = R.id.actions_search)
    public void searchBook(final ActionEvent event)
    {
        // The input parameter is the Editable bound by TextInputAction in showSearchDlg. It is
        // trimmed, so "  12 " is searched as "12".
        String searchWords = ((Editable) event.getParameter("input")).toString().trim();
        // The tabs show the work orders whose number or file number holds the text; an empty
        // text finds none.
        ArrayList<TSelranoIslem> found = new ArrayList<TSelranoIslem>();
        try {
            // Only the current user's items are searched, and both numbers pass through
            // StringUtils.blankToEmpty before contains. For example, "12" matches an IsEmirNo of
            // 3120 or a DosyaNo containing 12. If the lookup throws, the error is logged and the
            // items found so far are still shown.
            for (TSelranoIslem islem : SettingsManager.findIslemByKullanici(SettingsManager.currentUser.getId()))
                if (!StringUtils.isEmptyString(searchWords) && (StringUtils.blankToEmpty(islem.getIsEmirNo()).contains(searchWords)
                        || StringUtils.blankToEmpty(islem.getDosyaNo()).contains(searchWords)))
                    found.add(islem);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "HATA", e);
        }
        // addItems is called even with an empty list.
        getHost().addItems(found);
    }


    @ActionBinding(ids = R.id.showLibrarySearchDlg)
    public void showSearchDlg(final ActionEvent event)
    {
        // The dialog's positive button fires actions_search on this presenter, carrying the
        // field's text as the input parameter; the negative button only cancels.
        ActionDialogBuilder builder = new ActionDialogBuilder(getContext(), this);
        EditText searchField = new EditText(getHost());
        searchField.setSingleLine();

        builder.setTitle(R.string.screens_ara);
        builder.setView(searchField);
        builder.setPositiveAction(R.string.search_go, R.id.actions_search,
                new ActionParameter[] { new TextInputAction("input", searchField) });
        builder.setNegativeAction(R.string.cancel);

        builder.show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }







}
