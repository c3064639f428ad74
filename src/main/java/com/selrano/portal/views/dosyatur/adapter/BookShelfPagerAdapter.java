/*
 * Backs a ViewPager of shelves, one page per document-type group, where each page is a
 * BirimListAdapter of TBirim rows. Pages live in items under a view-type key. Keys 0 and 1 are the
 * recent and search-result pages, which are created on demand. Scanned pages get keys from
 * idSequence and are also indexed by descriptor in itemsByCode. reload rebuilds the default pages
 * and refills RecentAdapter from settings, whose observer copies it into page 0, then starts
 * BookShelfScanner, whose onItemFound callbacks create or fill scanned pages. search runs a
 * SearchTask that appends matches to page 1, and the count-update methods change row counters in
 * place and re-notify pages, this pager and the recent list.
 */
package com.selrano.portal.views.dosyatur.adapter;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.ui.KapaliDosyalarMenuDosyaTurleriActivity;
import com.selrano.portal.views.ViewHolder;
import com.selrano.portal.views.dosyatur.DosyaTurBookshelfView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.util.StringUtils;
import com.selrano.portal.views.collections.ReverseSparseArray;
import com.selrano.portal.views.collections.ReusableIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

/**
 * Pager positions follow storage order in items, since getItem uses valueAt, while getOrCreateItem
 * and addItem work by key. The two line up as long as keys are appended in increasing order, which
 * restoreItems and idSequence both do.
 */
public class BookShelfPagerAdapter extends PagerAdapter implements Iterable<BirimListAdapter>,BookShelfScanner.ScanListener {
    
    /**
     * Supplies the activity for the scanner and the open/closed mode checks, and is handed to
     * every page and shelf view.
     */
    final ActionListener fragment;
    /**
     * Holds pages by view-type key; both keyed access (get, append) and positional access
     * (valueAt) are used on it.
     */
    final ReverseSparseArray<BirimListAdapter> items = new ReverseSparseArray<BirimListAdapter>();
    /**
     * Indexes scanned pages only; the default pages are never put here. A TreeMap without a
     * comparator finds keys through KodlubilgiDVO's compareTo, so a freshly built descriptor finds
     * a page only when compareTo treats it as equal to the stored key.
     */
    final TreeMap<KodlubilgiDVO, BirimListAdapter> itemsByCode = new TreeMap<KodlubilgiDVO, BirimListAdapter>();
    
    private final RecentAdapter recentAdapter;
    /**
     * Observers passed to registerDataSetObserver are kept here instead of in the base class, and
     * are told of changes by notifyDataSetChanged and notifyInvalidated.
     */
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    /**
     * Registered on recentAdapter so that page 0 mirrors its contents.
     */
    private final InvalidateObserver observer = new InvalidateObserver();
    /**
     * Seeded from the saved settings snapshot and replaced by each search call.
     */
    private String searchQuery;
    private BookShelfScanner scanner;
    private SearchTask searchTask;
    // ids 0 and 1 are reserved for the default pages
    private static final AtomicInteger idSequence = new AtomicInteger(2);
    /**
     * Passed to the scanner, the default pages, searches and pages built by addBirim; reload
     * compares it with the toggle-on code to choose the order code.
     */
    private  Integer fileTypeCode=null;

    /**
     * Registers the observer before anything loads, so every later change to recentAdapter reaches
     * page 0. Both this adapter and the fragment are attached to the scanner's dispatcher, so scan
     * events can reach both.
     */
    public BookShelfPagerAdapter(ActionListener fragment, RecentAdapter recentAdapter, Integer fileTypeCode) {
        new AtomicBoolean();

        this.fragment = fragment;
        this.recentAdapter = recentAdapter;
        this.searchQuery = SettingsSnapshot.getInstance().dosyaTur;
        this.recentAdapter.registerDataSetObserver(observer);
        this.scanner = new BookShelfScanner(fragment.getActivity(),fileTypeCode);
        this.scanner.attach(this);
        this.scanner.attach(fragment);
        this.fileTypeCode=fileTypeCode;
    }

    /**
     * Returns 0 for a position outside the stored pages. The default pages are created first, so
     * positions 0 and 1 always resolve.
     */
    public synchronized int getBirimCount(int pageNumber) {
        ensureDefaultItems();
        if (pageNumber < 0 || pageNumber >= items.size()) {

            return 0;
        }

        BirimListAdapter item = getItem(pageNumber);

        return item.items.size();
    }

    /**
     * Turns a blank result-with-count into an empty string; returns null only when no page is
     * stored at that position.
     */
    public String getResultLabel(int pageNumber) {
        ensureDefaultItems();
        BirimListAdapter item = getItem(pageNumber);
        return item != null ? StringUtils.blankToEmpty(item.kodlubilgi.getResultWithCount())
                : null;
    }

    /**
     * Despite the name, this empties page 1, the search-results page, and resets its count to 0.
     * search calls it before every query so results never pile up across searches.
     */
    public synchronized void clearRecent() {

        BirimListAdapter item = getOrCreateItem(1);
        item.items.clear();
        item.kodlubilgi.setCOUNT(0);
        item.notifyDataSetChanged();
    }

    public synchronized int getPageCount() {
        return items.size();
    }

    /**
     * Descriptors come out in storage order, so the two default pages come first.
     */
    public synchronized ArrayList<KodlubilgiDVO> getCodes() {

        ensureDefaultItems();

        int len = items.size();
        if (len == 0) {
            return null;
        }

        ArrayList<KodlubilgiDVO> kodlubilgiArrayList = new ArrayList<KodlubilgiDVO>(items.size());
        for (int i = 0; i < len; i++) {
            BirimListAdapter adapter = items.valueAt(i);

            kodlubilgiArrayList.add(adapter.kodlubilgi);
        }

        return kodlubilgiArrayList;
    }

    public String getSearchQuery() {

        return searchQuery;
    }

    protected void notifyInvalidated() {
        for (DataSetObserver o : observers) {
            o.onInvalidated();
        }
    }

    /**
     * Drops every page, the default ones included, and stops the scanner. The default pages come
     * back on the next ensureDefaultItems or getOrCreateItem call, and idSequence is left
     * unchanged.
     */
    public void reset() {
        items.clear();
        itemsByCode.clear();
        scanner.cancel();
    }

    /**
     * restoreItems first discards the scanned pages. The recent list is refilled next, which
     * rebuilds page 0 through the observer, and only then does the scan start adding pages back.
     */
    public void reload() {
        restoreItems();

        try {
            // Uses orderOne when fileTypeCode equals the toggle-on code and orderZero otherwise.
            Integer orderCode = DocumentTypes.OrderCodes.orderZero;

            if (this.fileTypeCode.equals(DocumentTypes.ToggleCodes.toggleOn)) {
                orderCode = DocumentTypes.OrderCodes.orderOne;

            }
            List<TBirim> birims = SettingsManager.findBirimler(orderCode);
            recentAdapter.setItems(birims);
            // setItems has already fired onChanged, so the observer rebuilds page 0 once for each
            // of the two notifications.
            recentAdapter.notifyDataSetInvalidated();
        } catch (Exception e) {

            // A failure loading the recent list is only logged, so the scan below still starts.
            Log.e(BookShelfPagerAdapter.class.getName(), "HATA", e);
        }
        // start does nothing while a scan is running, so a reload during a scan keeps the old
        // scan, which then fills the freshly restored pager.
        scanner.start();
    }

    /**
     * Removes the page view that instantiateItem returned and frees its drawing cache.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

        ViewPager adapterView = (ViewPager) container;
        View bookshelf = (View) object;

        adapterView.removeView(bookshelf);
        bookshelf.destroyDrawingCache();
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (DataSetObserver o : observers) {
            o.onChanged();
        }
    }

    /**
     * i is a position in storage order, not a key.
     */
    public synchronized BirimListAdapter getItem(int i) {
        return items.valueAt(i);
    }

    @Override
    public ReusableIterator<BirimListAdapter> iterator() {

        return items.iterator();
    }

    /**
     * Keeps pages 0 and 1, recreating either one if missing, drops all scanned pages and their
     * index, and restarts ids at 2. Page 1 is emptied before it is kept, while page 0 keeps its
     * rows. Keys are re-appended as 0 then 1, so positions match keys again.
     */
    public synchronized void restoreItems() {
        getOrCreateItem(1).items.clear();
        getOrCreateItem(1).kodlubilgi.setCOUNT(0);
        BirimListAdapter[] toRestore = new BirimListAdapter[2];
        // keep the two default pages
        for (int i = 0; i < toRestore.length; i++) {
            toRestore[i] = items.get(i);
        }

        items.clear();
        itemsByCode.clear();
        idSequence.set(2);

        for (int i = 0; i < toRestore.length; i++) {
            if (toRestore[i] != null) {
                items.append(i, toRestore[i]);
            } else {
                getOrCreateItem(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view.equals(o);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View bookshelf = new DosyaTurBookshelfView(fragment, container, getItem(position));
        ((ViewPager) container).addView(bookshelf, 0);
        return bookshelf;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Adds one file and one new file to birim's row, but only when the file's overall status fits
     * the screen. Open mode (any activity other than the closed-files one) skips files whose
     * status is "Kapalı", and closed mode skips every other status. Example: counts 3 and 1 become
     * 4 and 2.
     */
    public void updateClosedCount(TBirim birim, TDosya dosya) {

        try
        {
            boolean openMode = !(fragment.getActivity() instanceof KapaliDosyalarMenuDosyaTurleriActivity);

            if(openMode && "Kapalı".equals(dosya.getGenelDosyaDurumu()))
            {
                return;
            }
            if(!openMode && !"Kapalı".equals(dosya.getGenelDosyaDurumu()))
            {
                return;
            }

            KodlubilgiDVO dvo = new KodlubilgiDVO();
            try
            {
                // A non-numeric type code makes Integer.valueOf throw, and the update is dropped
                // without logging.
                Integer code = Integer.valueOf(dosya.getDosyaTurKod());

                dvo.setCODE(dosya.getDosyaTurKod());
                dvo.setRESULT(DocumentTypes.fileTypeNames.get(code));
            }
            catch(Exception e)
            {

                return;
            }

            // Only a scanned page can match, because the default pages are not in itemsByCode.
            BirimListAdapter item = findItem(dvo);
            if(item != null)
            {
                // indexOf matches through TBirim.equals, so birim need not be the same instance as
                // the stored row.
                int idx = item.items.indexOf(birim);
                if(idx > -1)
                {
                    TBirim found = item.items.get(idx);
                    Integer value = found.getDosyaSayisi_EXTRA();
                    // A null counter fails on unboxing, and the outer catch only logs it.
                    found.setDosyaSayisi_EXTRA(value+1);
                    value = found.getYeniDosyaSayisi_EXTRA();
                    found.setYeniDosyaSayisi_EXTRA(value+1);
                    item.notifyDataSetChanged();
                }
            }
            // The pager and the recent list are notified even when no row changed.
            BookShelfPagerAdapter.this.notifyDataSetChanged();
            recentAdapter.notifyDataSetChanged();
        } catch(Exception e) {
            Log.e("HATA", "HATA", e);
        }
    }

    /**
     * Called before position-based reads so that positions 0 and 1 exist.
     */
    protected synchronized void ensureDefaultItems() {
        // ensure default items

        for (int i = 0; i < 2; i++) {

            getOrCreateItem(i);
        }
    }

    /**
     * Creates a page only for the two default keys: 0 becomes the recent page and 1 the
     * search-results page, each with a fixed negative code. Any other missing key returns null and
     * stores nothing.
     */
    protected synchronized BirimListAdapter getOrCreateItem(int index) {
        BirimListAdapter adapter = items.get(index);
        if (adapter == null) {

            switch (index) {
                case 0:
                    KodlubilgiDVO recent = new KodlubilgiDVO("-1", "Son Gezindiklerim");

                    adapter = new BirimListAdapter(fragment, index, recent, this.fileTypeCode);
                    break;
                case 1:
                    KodlubilgiDVO searchResults = new KodlubilgiDVO("-2",
                            "Arama Sonuçları");

                    adapter = new BirimListAdapter(fragment, index, searchResults, this.fileTypeCode);
                    break;
                default:
                    adapter = null;
                    break;
            }
            if (adapter != null) {

                items.append(index, adapter);
            }
        }

        return adapter;
    }

    /**
     * findItem sees only pages stored through this method.
     */
    private void addItem(BirimListAdapter adapter) {


        items.append(adapter.viewType, adapter);
        itemsByCode.put(adapter.kodlubilgi, adapter);
    }

    public synchronized BirimListAdapter findItem(KodlubilgiDVO dvo) {
        BirimListAdapter found = itemsByCode.get(dvo);
        if (found != null) {
            return found;
        }

        return null;
    }

    /**
     * Saves the trimmed query and empties page 1, returning false for an empty query. A non-empty
     * query returns true even when no task starts because a scan is running, and page 1 then stays
     * empty. Example: "  abc " is stored and searched as "abc".
     */
    public boolean search(String query) {
        this.searchQuery = StringUtils.blankToEmpty(query).trim();
        SettingsSnapshot.saveValue(this.searchQuery, 0);

        clearRecent();

        if (StringUtils.isEmptyString(this.searchQuery)) {
            return false;
        }

        // search only while the scanner is not running
        if (!scanner.isRunning()) {
            // Replacing searchTask marks any earlier task stale, so that task's onPostExecute
            // shows nothing.
            searchTask = new SearchTask();
            searchTask.execute("");
        }

        return true;
    }

    /**
     * Appends to page 1 and sets its count to the new size; search clears the page before each
     * query.
     */
    protected synchronized void showSearchResults(List<TBirim> results) {

        BirimListAdapter searchResultsAdapter = getOrCreateItem(1);

        searchResultsAdapter.items.addAll(results);
        searchResultsAdapter.kodlubilgi.setCOUNT(searchResultsAdapter.items.size());
        searchResultsAdapter.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    //ScanListener iımplemet edildi
    @Override
    public void onItemFound(KodlubilgiDVO kodlubilgi, Integer dosyaTuruKodu) {
        try {
            BirimListAdapter adapter = findItem(kodlubilgi);

            if (adapter == null) {
                adapter = new BirimListAdapter(fragment, idSequence.getAndIncrement(),
                        kodlubilgi, dosyaTuruKodu);
                addItem(adapter);
            }


            for(TBirim item : SettingsManager.findBirimByFilters(SettingsManager.currentUser.getUserId(),kodlubilgi.getCODE(),
                    DocumentTypes.ViewCodes.viewZero, dosyaTuruKodu))
            {

                adapter.items.add(item);
            }


            adapter.kodlubilgi.setCOUNT(adapter.items.size());

            BookShelfPagerAdapter.this.notifyDataSetChanged();


        } catch (Exception e) {

            Log.e("HATA", "HATA", e);
        }
    }

    /**
     * Uses the same find-or-create step as onItemFound but with this adapter's fileTypeCode and a
     * single row; a row already present is added again.
     */
    public void addBirim(KodlubilgiDVO kodlubilgi, TBirim birim) {

        try {
            BirimListAdapter adapter = findItem(kodlubilgi);

            if (adapter == null) {

                adapter = new BirimListAdapter(fragment, idSequence.getAndIncrement(),
                        kodlubilgi, this.fileTypeCode);
                addItem(adapter);
            }

            adapter.items.add(birim);
            adapter.kodlubilgi.setCOUNT(adapter.items.size());

            BookShelfPagerAdapter.this.notifyDataSetChanged();
            recentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("HATA", "HATA", e);
        }
    }

    /**
     * In open mode this takes one off the row's file count. In closed mode it adds one to both the
     * file and new-file counts, first creating the type's page with selectedBirim if the page is
     * missing. In that case the row just added is found and incremented too: counts 2 and 0 become
     * 3 and 1 on the same object.
     */
    public void applyFileChange(TBirim selectedBirim, TDosya dosya)
    {
        try
        {
            boolean openMode = !(fragment.getActivity() instanceof KapaliDosyalarMenuDosyaTurleriActivity);

            KodlubilgiDVO dvo = new KodlubilgiDVO();
            try
            {
                Integer code = Integer.valueOf(dosya.getDosyaTurKod());

                dvo.setCODE(dosya.getDosyaTurKod());
                dvo.setRESULT(DocumentTypes.fileTypeNames.get(code));

            }
            catch(Exception e)
            {


                return;
            }


            BirimListAdapter item = findItem(dvo);

            if(!openMode && item == null)
            {
                //Kapalı Mod
                //Daha listede yok
                addBirim(dvo, selectedBirim);
            }

            // Looked up again because addBirim may have just created the page.
            item = findItem(dvo);

            if(item != null)
            {
                int idx = item.items.indexOf(selectedBirim);
                if(idx > -1)
                {
                    TBirim found = item.items.get(idx);
                    Integer value = found.getDosyaSayisi_EXTRA();
                    if(openMode) //Açık Modda Kapatıyorum
                    {
                        found.setDosyaSayisi_EXTRA(value-1);
                    }
                    else //Kapalı Modda Açıyorum
                    {
                        found.setDosyaSayisi_EXTRA(value+1);
                        value = found.getYeniDosyaSayisi_EXTRA();
                        found.setYeniDosyaSayisi_EXTRA(value + 1);
                    }
                    item.notifyDataSetChanged();
                }
            }
            BookShelfPagerAdapter.this.notifyDataSetChanged();
            recentAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            Log.e("HATA", "HATA", e);
        }
    }
    /**
     * Finds the page from a descriptor that has only its code set, built from the row's file type
     * as a string, so the lookup depends on compareTo matching on that code. It takes one off the
     * new-file count and notifies only the page and the recent list, not this pager.
     */
    public void decrementNewFiles(TBirim selectedBirim) {

        try {

            KodlubilgiDVO kodlubilgi = new KodlubilgiDVO();
            kodlubilgi.setCODE(""+selectedBirim.getDosyaTuru_EXTRA());
            BirimListAdapter adapter = findItem(kodlubilgi);

            if (adapter != null) {

                int idx = adapter.items.indexOf(selectedBirim);
                if(idx > -1)
                {
                    TBirim tBirim = adapter.items.get(idx);
                    Integer value = tBirim.getYeniDosyaSayisi_EXTRA();
                    tBirim.setYeniDosyaSayisi_EXTRA(value-1);


                    adapter.notifyDataSetChanged();
                }
            }

            recentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("HATA", "HATA", e);
        }
    }

    /**
     * Resolves the folder row's widgets once the base class has recorded the view.
     */
    public static class FolderHolder extends ViewHolder {

        public TextView thumbnailText;
        public TextView birimText;
        public TextView dosyaTuruText;
        public TextView genelCountText;

        public ImageView thumbnailImage;
        public ImageView takipImage;

        public TextView tarafCountText;
        public TextView evrakCountText;
        public TextView safahatCountText;
        public TextView guncellenmemisText;


        public LinearLayout evrakContainer;
        public LinearLayout tarafContainer;
        public LinearLayout safahatContainer;

        @Override
        public void setView(View view) {
            super.setView(view);

            this.thumbnailImage = (ImageView) view
                    .findViewById(R.id.thumbnailImage);

            this.takipImage = (ImageView) view.findViewById(R.id.takipdeImage);

            this.thumbnailText = (TextView) view
                    .findViewById(R.id.thumbnailText);

            this.birimText = (TextView) view
                    .findViewById(R.id.thumbnailTextBirim);

            this.dosyaTuruText = (TextView) view
                    .findViewById(R.id.dosyaTurText);

            ImageView mElectronicSign = (ImageView) view
                    .findViewById(R.id.imzaImage);

            ImageView mIsElectronicApplication = (ImageView) view
                    .findViewById(R.id.thumbnailTextCevirim);

            TextView yeniDosyaText=(TextView)view.findViewById(R.id.yeniDosya);

            this.tarafCountText = (TextView) view
                    .findViewById(R.id.tarafSayisiText);

            this.evrakCountText = (TextView) view
                    .findViewById(R.id.evrakSayisiText);

            this.safahatCountText = (TextView) view
                    .findViewById(R.id.safahatSayisiText);
            TextView sonGuncellemeZamani = (TextView) view.findViewById(R.id.sonGuncellemeZamani);
            this.guncellenmemisText = (TextView) view.findViewById(R.id.guncellenmemisTxt);
            this.genelCountText=(TextView)view.findViewById(R.id.genelCountText);
            this.evrakContainer=(LinearLayout)view.findViewById(R.id.evrakContainer);
            this.tarafContainer=(LinearLayout)view.findViewById(R.id.tarafContainer);
            this.safahatContainer=(LinearLayout)view.findViewById(R.id.safahatContainer);
            this.birimText = (TextView) view.findViewById(R.id.thumbnailTextBirim);

            this.dosyaTuruText = (TextView) view.findViewById(R.id.dosyaTurText);

        }
    }
    /**
     * Resolves the widgets of a new-file row once the base class has recorded the view.
     */
    public static class NewFileHolder extends ViewHolder {


        public TextView thumbnailText;
        public ImageView thumbnailImage;
        public TextView dosyaSayisiText;
        public TextView yeniDosyaSayisi;
        public RelativeLayout yeniDosyaContainer;

        @Override
        public void setView(View view) {
            super.setView(view);

            this.thumbnailImage = (ImageView) view
                    .findViewById(R.id.thumbnailImage);

            this.thumbnailText = (TextView) view
                    .findViewById(R.id.thumbnailText);


            ImageView mIsElectronicApplication = (ImageView) view
                    .findViewById(R.id.thumbnailTextCevirim);

            this.yeniDosyaContainer =(RelativeLayout)view.findViewById(R.id.yeniDosyaContainer);
            this.yeniDosyaSayisi=(TextView)view.findViewById(R.id.yeniDosyaSayisi);
            this.dosyaSayisiText = (TextView) view.findViewById(R.id.dosyaSayisiText);
        }

    }
    /**
     * Resolves the widgets of a document-type row once the base class has recorded the view.
     */
    public static class TypeHolder extends ViewHolder {


        public TextView thumbnailText;
        public ImageView thumbnailImage;
        public TextView dosyaTuruTxt;
        public TextView dosyaSayisiText;

        @Override
        public void setView(View view) {
            super.setView(view);

            this.thumbnailImage = (ImageView) view
                    .findViewById(R.id.thumbnailImage);

            this.thumbnailText = (TextView) view
                    .findViewById(R.id.thumbnailText);


            ImageView mIsElectronicApplication = (ImageView) view
                    .findViewById(R.id.thumbnailTextCevirim);

            RelativeLayout dosyaTuruContainer =(RelativeLayout)view.findViewById(R.id.dosyaTuruContainer);
            this.dosyaTuruTxt=(TextView)view.findViewById(R.id.dosyaTuruTxt);
            this.dosyaSayisiText = (TextView) view.findViewById(R.id.dosyaSayisiText);
        }
    }
    /**
     * Runs the query in the background. Results reach page 1 only in onPostExecute, which calls
     * onProgressUpdate itself, and only while this is still the latest task. A failed query leaves
     * results as the empty list, so page 1 gets no rows.
     */
    class SearchTask extends AsyncTask<String, String, Void> {
        private ArrayList<TBirim> results = new ArrayList<TBirim>();

        @Override
        protected Void doInBackground(String... params) {
            try {
                results = SettingsManager.findArrayByString(SettingsManager.currentUser.getUserId(),BookShelfPagerAdapter.this.fileTypeCode, searchQuery);
            } catch (Exception e) {
                Log.e("ARAMA", "ARAMA HATA", e);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            showSearchResults(results);
        }

        @Override
        protected void onPreExecute() {

            fragment.showProgress(true);

        }

        @Override
        protected void onPostExecute(Void result) {


            // Only the latest task hides the progress indicator, so a stale task finishing does
            // not hide it while a newer one is running.
            if (searchTask == this) {
                onProgressUpdate("");

                fragment.showProgress(false);
            }

        }
    }
    private final class InvalidateObserver extends DataSetObserver {
        @Override
        public void onChanged() {

            refresh();


        }

        @Override
        public void onInvalidated() {

            refresh();
        }

        /**
         * Rebuilds page 0 from scratch with every row of recentAdapter in order, sets its count,
         * and then sends onInvalidated to this pager's observers. Clearing first keeps repeated
         * notifications from doubling the rows.
         */
        private void refresh() {
            BirimListAdapter recent = getOrCreateItem(0);
            recent.items.clear();
            for (int i = 0, len = recentAdapter.getCount(); i < len; i++) {
                TBirim dvo = recentAdapter.getItem(i);

                recent.items.add(dvo);
                BirimListAdapter list=findItem(recent.kodlubilgi);
                if(list!=null)
                {
                    list.notifyDataSetInvalidated();
                }
            }
            recent.kodlubilgi.setCOUNT(recent.items.size());
            recent.notifyDataSetChanged();
            notifyInvalidated();
        }
    }
}
