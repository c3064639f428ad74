/*
 * Drives the detail screen for one file record: LoadDosyaTask loads the record by the activity's
 * pkDosya in the background, the user pages through the activity's tabs, and the action handlers
 * start update and document-sending jobs through UyapTaskManager. While attached, the presenter is
 * registered with SettingsManager and with the task manager's dosya and islem channels, and
 * onDetach(true) removes all three. Job results come back through finish, where a successful
 * OP_DOSYA result for this record rebuilds the pager. Both action handlers read the dosya field
 * that the task fills for their trial-license check.
 */
package com.selrano.portal.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.dosyadetay.DosyaDetayTab;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import app.model.user.UserInfo;
import app.net.util.DocumentTypes;

import java.util.ArrayList;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;

public class DosyaDetayPresenter extends ActivityPresenter<DosyaDetayActivity> implements  ActionListener, DialogCallbacks,
	TaskListener, ViewPager.OnPageChangeListener, DetailHost, LoadingIndicator
{
	/**
	 * Assigned on LoadDosyaTask's worker thread and null until a load completes. If findEntity
	 * throws, the field keeps whatever value it had before.
	 */
	TDosya dosya = null;
	public DosyaDetayPresenter(DosyaDetayActivity activity) {
		super(activity, 1, 8, 256, 4096, 128);
	}

	/**
	 * Puts a fresh adapter from fetchConfigs on the pager and returns to the first page, so the
	 * tabs show the record that was just updated.
	 */
	private void resetPager() {
		getHostActivity().buildDrawerItems().setAdapter( getHostActivity().fetchConfigs() );
		getHostActivity().buildDrawerItems().setCurrentItem(0);
	}

	@Override
	public void onDetach(boolean f) {
		// Unregistering happens only when the flag is true; with false the presenter stays
		// registered everywhere onAttach put it.
		if( f )
		{
			SettingsManager.unregisterListener(this);
			UyapTaskManager.getInstance().detachDosya(this);
			UyapTaskManager.getInstance().detachIslem(this);
		}
	}

	/**
	 * Starts a server update of this one record. Without a valid license, the record's TAKIPDEMI
	 * must equal toggleOn; otherwise an alert is shown and nothing starts.
	 */
	@ActionBinding(ids={R.id.actions_dosyaguncelle})
	public void dosyaGuncellemeBaslat(ActionEvent event) {
		final DosyaDetayActivity activity = getHostActivity();
		if( !BaseActivity.isNetworkAvailable(true,this.getContext()) )
			return;

		if( !this.getActivity().hasValidLicense() )
		{
			if( !DocumentTypes.ToggleCodes.toggleOn.equals(dosya.getTAKIPDEMI()))
			{
				this.getActivity().showAlert("Deneme süresinde sadece takip listenizdeki dosyanın detaylarını güncelleyebilirsiniz");
				return;
			}
		}

		// The task manager takes parallel lists, so index 0 of each list holds the id string and
		// the primary key of the same record.
		ArrayList<String> dosyalar = new ArrayList<String>();
		ArrayList<Integer> dosyaPKlar = new ArrayList<Integer>();
		dosyalar.add(getHostActivity().dosyaId);
		dosyaPKlar.add(getHostActivity().pkDosya);
		UyapTaskManager.getInstance().startGenelWithLists((BaseActivity)getActivity(),dosyalar, dosyaPKlar);
	}

	protected void loadDosyaData() {
		// The listener is set before the task runs, so onPageSelected follows later swipes.
		// onCreate (when init is false) and onUserChanged both load through here.
		getHostActivity().buildDrawerItems().setOnPageChangeListener(this);
		new LoadDosyaTask().execute();
	}

	public void showFileInfoDialog() {
		// Each entry carries the tab title as RESULT and the tab's record key as COUNT. The dialog
		// is raised with actions_selectShelf, so the chosen index comes back to selectShelf.
		ArrayList<KodlubilgiDVO> listem = new ArrayList<KodlubilgiDVO>();
		// The pager keeps every tab (DosyaDetayActivity), so a dialog index is the pager index;
		// null tabs, not created yet before the first layout, are skipped.
		for (int i = 0; i < getHostActivity().fetchConfigs().getCount(); i++) {
			DosyaDetayTab dResult = (DosyaDetayTab) getHostActivity().fetchConfigs().getTab(i);
			if( dResult != null )
			{
				KodlubilgiDVO itemResult =  new KodlubilgiDVO();
				itemResult.setRESULT(dResult.getTitle());
				itemResult.setCOUNT(dResult.getDosyaPk());
				listem.add(itemResult);
			}
		}

		DialogListView.show((BaseActivity)getActivity(), R.id.actions_selectShelf, listem, "Dosya Bilgileri");
	}

	public void showNextPage() {
		getHostActivity().buildDrawerItems().setCurrentItem(getHostActivity().buildDrawerItems().getCurrentItem()+1);
	}

	public void showPreviousPage() {
		getHostActivity().buildDrawerItems().setCurrentItem(getHostActivity().buildDrawerItems().getCurrentItem()-1);
	}

	@ActionBinding(ids={R.id.actions_evrakGonder})
	public void openEvrakGonderActivity(ActionEvent event) {
		DosyaDetayActivity activity = getHostActivity();
		if( !BaseActivity.isNetworkAvailable(true,this.getContext()) )
			return;

		if( !this.getActivity().hasValidLicense() )
		{
			if( !DocumentTypes.ToggleCodes.toggleOn.equals(dosya.getTAKIPDEMI()))
			{
				this.getActivity().showAlert("Deneme süresinde sadece takip listenizdeki dosyaya evrak gönderebilirsiniz");
				return;
			}
		}

		// Nothing is sent until LoadDosyaTask has loaded the file.
		if( dosya == null )
			return;

		Integer dosyaTuru;

		try
		{
			// The type code is parsed to look up a display name. If that throws, the exception is
			// dropped, the extra name stays as it was, and the send still starts.
			dosyaTuru = Integer.valueOf(dosya.getDosyaTurKod());
			dosya.setDosyaTurKodStr_EXTRA(DocumentTypes.fileTypeNames.get(dosyaTuru));
		}
		catch(Exception ex) {}

		UyapTaskManager.getInstance().startEvrakGonderme((BaseActivity)getActivity(),dosya);
	}

	@ActionBinding(ids={R.id.actions_selectShelf})
	public void selectShelf(ActionEvent event) {
		// The dialog index is used directly as the pager position, in the same order
		// showFileInfoDialog built its list.
		Integer ix = (Integer) event.getParameter("DialogItem");
		getHostActivity().buildDrawerItems().setCurrentItem(ix.intValue());
	}

	@Override
	public void onAttach(DosyaDetayActivity binding) {
		super.onAttach(binding);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
		UyapTaskManager.getInstance().notifyIslem(this);
	}

	@Override
	public void onCreate(Bundle restoredState, boolean init) {
		super.onCreate(restoredState,init);
		// Broadcasting the current snapshot with a null previous one makes listeners treat the
		// present settings as changed. Data is loaded only when init is false.
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
		if( !init )
			loadDosyaData();
	}

	
	@Override
	public void onPageScrollStateChanged(int pos) {
			
	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// the arrows are hidden on the first and the last page
		int cur = getHostActivity().buildDrawerItems().getCurrentItem();
		// The pos argument is ignored and the pager's current item is read instead. Example with
		// three tabs: page 0 hides resumeConnect, page 2 hides loadConfigs, and page 1 shows both.
		if ( cur == 0 )
			getHostActivity().resumeConnect().setVisibility(View.GONE);
		else
			getHostActivity().resumeConnect().setVisibility(View.VISIBLE);
			
		if ( cur == getHostActivity().fetchConfigs().getCount() - 1)
			getHostActivity().loadConfigs().setVisibility(View.GONE);
		else
			getHostActivity().loadConfigs().setVisibility(View.VISIBLE);
		
	    // A tab that has not been created yet is null and leaves the title unchanged.
	    DosyaDetayTab o = (DosyaDetayTab)getHostActivity().fetchConfigs().getTab(getHostActivity().buildDrawerItems().getCurrentItem());
	    if( o != null )
	    {
	    	TextView tvDay = (TextView)getHostActivity().findViewById(R.id.titleCalendar);
	    	tvDay.setText(o.getTitle());
	    }		
		
	}

	class LoadDosyaTask extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... elements) {
			try {
				// If findEntity returns null, the next line throws, the catch logs it, and dosya
				// stays null. A last-update value of 0 raises a toast, posted to the UI thread
				// because this code runs on the worker.
				dosya = (TDosya) SettingsManager.findEntity(TDosya.class,((DosyaDetayActivity) getActivity()).pkDosya.intValue());
				
				if ( dosya.getSonGuncellenmeTarihi() == 0)
					getActivity().runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							Toast.makeText(getActivity(), "Bu dosya Uyap'dan güncellenmemiştir", Toast.LENGTH_SHORT).show();
						}
								    	
					});
					
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "HATA", e);
			}
			return null;
		}

		protected void onPreExecute() {
			// onPostExecute hides the indicator even after a failed load, since the catch swallows
			// every exception.
			showProgress(true);
		}

		@Override
		protected void onPostExecute(Void result) {
			showProgress(false);
		}
	}

	@Override
	public void showProgress(boolean visible) {
		// When recentprogress exists, its visibility is set on the calling thread, so callers must
		// be on the UI thread. Otherwise the window-progress change is posted to the UI thread.
		ProgressBar pr =(ProgressBar)getActivity().findViewById(R.id.recentprogress);
		if(pr != null )
		{
			if( visible )
				pr.setVisibility(View.VISIBLE);
			else
				pr.setVisibility(View.GONE);
		}
		else
		{
			// no progress bar in the layout: fall back to the window's progress feature
			final boolean f = visible;
			Runnable runnable = new Runnable() {

			    @Override
			    public void run() {
			    	getActivity().setProgressVisible(f);
			    	getActivity().setProgressVisible(f);
			    	
			    	 getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, (f)?1:10000);
				}
			    };
		    getActivity().runOnUiThread(runnable);
		}
	}

	@Override
	public void finish(Integer islemResult, int IslemKod,ArrayList<TDosya> params) {
		// The activity sees every result first, and a false return ends all handling here.
		if(!((DosyaDetayActivity)this.getActivity()).onUyapResult(islemResult,IslemKod, params))
			return;

		// Only an OP_DOSYA result equal to resultSuccess rebuilds the pager, and only if params
		// contains this screen's file key. One match is enough.
		if( IslemKod == TaskUyapGenelMultipleService.OP_DOSYA )
		{
			if( islemResult.equals(DocumentTypes.OperationResults.resultSuccess) )
			{
				// The loop variable shadows the field, so the loaded record is not replaced.
				// Example: params with keys 12 and 40 and a pkDosya of 40 rebuild the pager once,
				// then the loop stops.
				for(TDosya dosya : params )
				{
					if( dosya.getPkdosya_PK().equals(getHostActivity().pkDosya) )
					{
						resetPager();
						break;
					}
				}
			}
		}
	}

	@Override
	public void reportProgress(int currentCount, String islemKod,Integer progres, String maxAdet, Integer doneCount) {
		final String finalIslemKod = islemKod;
		final Integer finalProgres = progres;
		final String finalMaxAdet = maxAdet;
		final Integer finalDoneCount = doneCount;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((DosyaDetayActivity)DosyaDetayPresenter.this.getActivity()).undoBar.show(true, false,finalIslemKod, finalProgres,
						finalMaxAdet, finalDoneCount, null);
			}
		});
	}		

	@Override
	public void setState(String message, boolean bError) {
		getHostActivity().showMessage(message, bError);
	}
	
	@Override
	public void onFragmentReady(Fragment selectedFragment) {
		// Runs the page logic for the first page so the arrows and title are set when the first
		// fragment is ready.
		onPageSelected(0);
	}
	@Override
	public void onDataReceived(Object bindingProperties) {
		
	}
	@Override
	public void onUserChanged(UserInfo userInfo) {
		loadDosyaData();
	}
	@Override
	public void onSettingsChanged(SettingsSnapshot previous, SettingsSnapshot current) {
		
	}
	@Override
	public void onImageRequest(String url, ImageView view, int position) {

	}
	@Override
	public void onValueChanged(int value) {

	}

	@ActionBinding(ids={2131230805})
	public void searchBook(ActionEvent event) {
	}

	@ActionBinding(ids={2131231061})
	public void showSearchDlg(ActionEvent event) {
	}

	@Override
	public void setLoading(boolean loading) {
		showProgress(loading);
	}
}
