/*
 * Groups the files of one selected unit (birim) into pages of shelves for a ViewPager: page 0
 * mirrors the recent-files list, page 1 holds search results, and a further shelf is created when
 * the ShelfScanner reports the first file for the current unit code. Call setBirim before
 * reloadFiles or search, since both read the unit. reloadFiles rebuilds the shelves, fills
 * RecentFilesAdapter (whose SourceObserver refills shelf 0) and starts the scan, whose onItemFound
 * callbacks fill the unit shelf. Shelves live in two structures: bookshelves by numeric id, and
 * bookshelfByCode by code, which only addBookshelf fills.
 */
package com.selrano.portal.views.birim.bookshelf;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.views.ViewHolder;
import com.selrano.portal.views.birim.BirimBookshelfView;
import com.selrano.portal.views.collections.ReusableIterator;
import com.selrano.portal.views.collections.ReverseSparseArray;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

public class BookshelfPagerAdapter extends PagerAdapter implements Iterable<FileThumbnailAdapter>, ShelfScanner.ItemListener {

    // ids 0 and 1 belong to the fixed bookshelves (visited, search results)
    private static final AtomicInteger idCounter = new AtomicInteger(2);
    private final RecentFilesAdapter recentAdapter;
    private final SourceObserver sourceObserver;
    private String searchText;
    private ShelfScanner syncManager;
    private LoadFilesTask searchTask;
    final ActionListener host;
    private KodlubilgiDVO birimCode;
    private TBirim birim;
    private boolean followMode;
    final ReverseSparseArray<FileThumbnailAdapter> bookshelves;
    /**
     * Holds only shelves added through addBookshelf; the fixed shelves 0 and 1 are never put here,
     * so findBookshelf, updateFile and updateFileDates never reach them through this map.
     */
    final TreeMap<KodlubilgiDVO, FileThumbnailAdapter> bookshelfByCode;
    /**
     * Filled by the overridden registerDataSetObserver instead of the base class, so
     * notifyDataSetChanged and notifyInvalidated must loop over it themselves.
     */
    private final List<DataSetObserver> observers;
    /**
     * The recent list is observed so that each change refills shelf 0; both this adapter and the
     * host are registered with the scanner to receive its results. The initial search text is
     * taken from the settings snapshot.
     */
    public BookshelfPagerAdapter(final ActionListener baseActivity, RecentFilesAdapter nameListAdapter) {
        new AtomicBoolean();
        bookshelves = new ReverseSparseArray<>();
        bookshelfByCode = new TreeMap<>();
        observers = new ArrayList<>();
        sourceObserver = new SourceObserver();
        this.host = baseActivity;
        this.recentAdapter = nameListAdapter;
        this.searchText = SettingsSnapshot.getInstance().birim;
        recentAdapter.registerDataSetObserver(sourceObserver);
        syncManager = new ShelfScanner(baseActivity.getActivity());
        syncManager.notifyView(this);
        syncManager.notifyView(baseActivity);
    }

    public String getBookshelfTitle(int position) {
        // Creating the fixed shelves first means positions 0 and 1 are valid even before any
        // reload; the title is the code's result-with-count text, with blank turned into empty.
        ensureBookshelves();

        FileThumbnailAdapter bookshelf = getBookshelf(position);

        return (bookshelf != null) ? StringUtils.blankToEmpty(bookshelf.dvo.getResultWithCount()) : null;
    }

    public synchronized void clearSearchResults() {
        // Also sets the shelf's count to 0 so its title matches the emptied list.
        FileThumbnailAdapter bookshelf = getOrCreateBookshelf(1);
        bookshelf.files.clear();
        bookshelf.dvo.setCOUNT(bookshelf.files.size());
        bookshelf.notifyDataSetChanged();
    }

    public KodlubilgiDVO getBirimCode() {
        return birimCode;
    }

    public synchronized int getBookshelfCount() {
        return bookshelves.size();
    }

    /**
     * Codes are returned in page order, read by position with valueAt.
     */
    public synchronized ArrayList<KodlubilgiDVO> getBookshelfCodes() {
        ensureBookshelves();
        int bookshelfCount = bookshelves.size();

        if (bookshelfCount == 0) {
            return null;
        }

        ArrayList<KodlubilgiDVO> orderedBookshelfCodes = new ArrayList<>(bookshelves.size());
        for (int i = 0; i < bookshelfCount; i++) {
            orderedBookshelfCodes.add(bookshelves.valueAt(i).dvo);
        }

        return orderedBookshelfCodes;
    }


    public String getSearchText() {
        return searchText;
    }

    public TBirim getBirim() {
        return birim;
    }

    protected void notifyInvalidated() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }

    /**
     * Unlike rebuildBookshelves this drops the fixed shelves too; ensureBookshelves or
     * getOrCreateBookshelf recreate them on next use.
     */
    public void reset() {
        this.bookshelves.clear();
        this.bookshelfByCode.clear();
        syncManager.stopScan();
    }

    /**
     * The shelves are rebuilt before loading so stale scanned shelves are gone when the scan
     * restarts. The recent-list update triggers SourceObserver.refresh, which repopulates shelf 0.
     * If birim is null or the query throws, the error is only logged and the scan still starts.
     */
    public void reloadFiles() {
        this.rebuildBookshelves();
        try {

            List<TDosya> files;
            // The ordering constant depends on followMode; the two constants are passed through to
            // the query unchanged.
            Integer ordering = (!followMode) ? DocumentTypes.OrderCodes.orderThree : DocumentTypes.OrderCodes.orderTwo;
            files = SettingsManager.findDosyas(ordering, birim.getPkbirim_PK(), birim.getDosyaTuru_EXTRA());
            this.recentAdapter.setFiles(files);
            this.recentAdapter.notifyDataSetInvalidated();

        } catch (Exception he) {
            Log.e(BookshelfPagerAdapter.class.getName(), "HATA", he);
        }

        syncManager.startScan();
    }

    /**
     * Clears the follow flag on every file of every page, then redraws each shelf and the recent
     * list.
     */
    public void markAllFollowed() {
        for (int i = 0; i < getCount(); i++) {

            FileThumbnailAdapter caseThumbs = bookshelves.valueAt(i);
            for (TDosya f : caseThumbs.files) {
                f.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOff);
            }
            caseThumbs.notifyDataSetChanged();
        }
        this.recentAdapter.notifyDataSetChanged();
    }

    /**
     * Builds birimCode from the unit's name, primary key and file count; onItemFound uses this
     * object as the key of the unit's shelf.
     */
    public void setBirim(TBirim birim, boolean followMode) {
        this.followMode = followMode;
        this.birim = birim;
        syncManager.setBirim(birim, followMode);

        this.birimCode = new KodlubilgiDVO();
        this.birimCode.setRESULT(birim.getBirimAdi());
        this.birimCode.setCODE(birim.getPkbirim_PK() + "");
        this.birimCode.setCOUNT(birim.getDosyaSayisi_EXTRA());

    }

    /**
     * The base call updates the ViewPager; the loop then forwards the change to the observers that
     * registerDataSetObserver kept in its own list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    public synchronized FileThumbnailAdapter getBookshelf(int position) {
        return bookshelves.valueAt(position);
    }

    /**
     * Positions outside 0..size-1 give 0 instead of throwing.
     */
    public synchronized int getFileCount(int position) {
        ensureBookshelves();
        if (position >= 0 && position < bookshelves.size()) {
            FileThumbnailAdapter bookshelf = getBookshelf(position);
            return bookshelf.files.size();
        } else {
            return 0;
        }
    }

    @Override
    public ReusableIterator<FileThumbnailAdapter> iterator() {
        return bookshelves.iterator();
    }

    /**
     * The fixed shelf objects are kept across the clear, so views already bound to them stay
     * valid; only their search contents are dropped. Example: with shelves at ids 0, 1, 2, 3 the
     * result is ids 0 and 1 again, and the next scanned shelf gets id 2.
     */
    public synchronized void rebuildBookshelves() {

        // drop the search results
        getOrCreateBookshelf(1).files.clear();
        getOrCreateBookshelf(1).dvo.setCOUNT(0);

        // keep the two fixed bookshelves: visited (0) and search results (1)
        FileThumbnailAdapter[] fixedCollections = new FileThumbnailAdapter[2];
        for (int i = 0; i < fixedCollections.length; i++) {
            fixedCollections[i] = bookshelves.get(i);
        }

        bookshelves.clear();
        bookshelfByCode.clear();

        // reset for the virtual and fixed bookshelves
        idCounter.set(2);

        for (int i = 0; i < fixedCollections.length; i++) {
            FileThumbnailAdapter rst = fixedCollections[i];

            if (rst != null) {
                bookshelves.append(i, rst);
            } else {
                getOrCreateBookshelf(i);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only ids 0 and 1 can be created here; any other missing id returns null.
     */
    protected synchronized FileThumbnailAdapter getOrCreateBookshelf(int id) {

        FileThumbnailAdapter bookshelf = bookshelves.get(id);

        if (bookshelf == null) {
            switch (id) {
                // recently visited files
                case 0:
                    KodlubilgiDVO dvo = new KodlubilgiDVO("-1", "Son Gezindiklerim");
                    bookshelf = new FileThumbnailAdapter(host, id, dvo, followMode);
                    break;

                // search results
                case 1:
                    KodlubilgiDVO dvoSearch = new KodlubilgiDVO("-2", "Arama Sonu\u00e7lar\u0131");
                    bookshelf = new FileThumbnailAdapter(host, id, dvoSearch, followMode);
                    break;
            }

            if (bookshelf != null) {
                bookshelves.append(id, bookshelf);
            }
        }
        return bookshelf;
    }

    /**
     * Guarantees at least the two fixed pages exist, so page count is at least 2 after this call.
     */
    protected synchronized void ensureBookshelves() {
        for (int i = 0; i < 2; i++) {
            getOrCreateBookshelf(i);
        }
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
        ((View) view).destroyDrawingCache();
    }

    @Override
    public int getCount() {
        return getBookshelfCount();
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        // The new view is both the page object and the child added to the pager, which
        // isViewFromObject relies on.
        BirimBookshelfView view = new BirimBookshelfView(host, pager, getBookshelf(position));
        ((ViewPager) pager).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    /**
     * Nothing is saved or restored; pages are rebuilt from adapter data.
     */
    @Override
    public void restoreState(Parcelable savedState, ClassLoader classLoader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * The shelf's viewType serves as its page id, and its code as the map key.
     */
    private void addBookshelf(FileThumbnailAdapter bookshelf) {
        this.bookshelves.append(bookshelf.viewType, bookshelf);
        this.bookshelfByCode.put(bookshelf.dvo, bookshelf);
    }

    /**
     * Find the {@link FileThumbnailAdapter} that is responsible for the given source.
     *
     * @param source the source to search for.
     * @return the bookshelf responsible for the given source.
     */
    public synchronized FileThumbnailAdapter findBookshelf(KodlubilgiDVO source) {

        FileThumbnailAdapter bookshelf = bookshelfByCode.get(source);
        if (bookshelf != null) {
            return bookshelf;
        }
        return null;
    }

    /**
     * Starts an asynchronous search for the given text.
     *
     * @param searchText the pattern to search for.
     */
    public boolean search(String searchText) {
        // Null or blank input becomes an empty string before trimming and saving.
        this.searchText = StringUtils.blankToEmpty(searchText).trim();
        SettingsSnapshot.saveValue(this.searchText, 1);
        // Old results are cleared even when the new text is empty, so an empty search empties page
        // 1 and starts no task.
        this.clearSearchResults();

        if (StringUtils.isEmptyString(this.searchText)) {
            return false;
        }
        // Replacing searchTask makes any earlier task's onPostExecute skip its results.
        searchTask = new LoadFilesTask();
        searchTask.execute("");

        return true;
    }

    /**
     * Adds the loaded search results to the search bookshelf.
     *
     * @param searchResults the results to display
     */
    protected synchronized void setSearchResults(List<TDosya> searchResults) {
        FileThumbnailAdapter bookshelf = getOrCreateBookshelf(1);
        bookshelf.files.addAll(searchResults);
        bookshelf.dvo.setCOUNT(bookshelf.files.size());
        bookshelf.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.observers.add(observer);
    }

    private final class SourceObserver extends DataSetObserver {

        /**
         * Shelf 0 is refilled in the recent list's order and its count updated; notifyInvalidated
         * then tells this adapter's own observers.
         */
        private void refresh() {

            FileThumbnailAdapter visited = getOrCreateBookshelf(0);
            visited.files.clear();
            int count = recentAdapter.getCount();

            // add references for recent file items.
            for (int i = 0; i < count; i++) {
                TDosya f = recentAdapter.getItem(i);
                visited.files.add(f);

                // Any scanned shelf keyed by a code equal to the visited shelf's code is
                // invalidated so it redraws.
                FileThumbnailAdapter bookshelf = BookshelfPagerAdapter.this.findBookshelf(visited.dvo);

                if (bookshelf != null) {
                    bookshelf.notifyDataSetInvalidated();
                }
            }
            visited.dvo.setCOUNT(visited.files.size());
            visited.notifyDataSetChanged();

            notifyInvalidated();
        }

        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    }

    /**
     * Runs once per file the scanner finds. The first file for the current code creates the unit
     * shelf with the next id and triggers a pager-wide change so a page appears; later files only
     * refresh that shelf. Errors are logged, not rethrown.
     */
    @Override
    public void onItemFound(TDosya dosya) {
        try {
            boolean newBookshelf = false;

            FileThumbnailAdapter bookshelf = findBookshelf(this.birimCode);

            if (bookshelf == null) {
                bookshelf = new FileThumbnailAdapter(host, idCounter.getAndIncrement(), this.birimCode, followMode);
                addBookshelf(bookshelf);
                newBookshelf = true;
            }

            bookshelf.files.add(dosya);
            bookshelf.dvo.setCOUNT(bookshelf.files.size());
            if (newBookshelf) {
                notifyDataSetChanged();
            } else {

                bookshelf.notifyDataSetChanged();
            }

        } catch (Exception he) {
            Log.e(BookshelfPagerAdapter.class.getName(), "HATA", he);
        }

    }

    /**
     * Runs one filtered query off the UI thread; results are applied on the UI thread in
     * onPostExecute.
     */
    class LoadFilesTask extends AsyncTask<String, String, Void> {
        private ArrayList<TDosya> loadedFiles;

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Filters by the current user, the unit's key and type, a follow flag chosen from
                // followMode, and the trimmed search text.
                loadedFiles = SettingsManager.findArrayByFilters(SettingsManager.currentUser.getId(),
                        birim.getPkbirim_PK(),
                        birim.getDosyaTuru_EXTRA(),
                        followMode ? DocumentTypes.ToggleCodes.toggleOff : DocumentTypes.ToggleCodes.toggleOn,
                        searchText);

            } catch (Exception he) {
                Log.e(LoadFilesTask.class.getName(), "HATA", he);
            }
            return null;
        }


        /**
         * Called directly by onPostExecute, so it runs on the UI thread; a failed query leaves
         * loadedFiles null and nothing is added.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // nothing was loaded when the search failed
            if (loadedFiles != null) {
                setSearchResults(loadedFiles);
            }
        }

        @Override
        protected void onPreExecute() {
            host.showProgress(true);
        }

        @Override
        protected void onPostExecute(final Void result) {
            // Only the most recent search applies results and hides progress; a superseded task
            // does neither.
            if (searchTask == this) {
                onProgressUpdate("");
                host.showProgress(false);
            }
        }
    }

    /**
     * The file is located by TDosya equality, and the new object is put back at the same index so
     * list order is unchanged. Shelves are found only through bookshelfByCode, so the fixed
     * shelves are not updated here.
     */
    public void updateFile(KodlubilgiDVO birimTuruCode, TDosya dosya) {
        try {
            FileThumbnailAdapter bookshelf = findBookshelf(birimTuruCode);
            if (bookshelf != null) {
                int i = bookshelf.files.indexOf(dosya);
                if (i > -1) {
                    bookshelf.files.remove(i);
                    bookshelf.files.add(i, dosya);
                    bookshelf.notifyDataSetChanged();
                }
            }

            if (recentAdapter.getFiles() != null) {
                int index = recentAdapter.getFiles().indexOf(dosya);
                if (index > -1) {
                    recentAdapter.getFiles().remove(index);
                    recentAdapter.getFiles().add(index, dosya);
                }
            }

            recentAdapter.notifyDataSetChanged();
        } catch (Exception he) {
            Log.e(BookshelfPagerAdapter.class.getName(), "HATA", he);
        }
    }

    /**
     * A stored update date is replaced only when the incoming date is nonzero and onlineYenileme
     * is false; each file is matched by equality in every scanned shelf and in the recent list.
     */
    public void updateFileDates(List<TDosya> dosyalar, boolean onlineYenileme) {
        try {
            for (FileThumbnailAdapter bookshelf : bookshelfByCode.values()) {
                for (int i = 0; i < dosyalar.size(); i++) {
                    TDosya untTarihler = dosyalar.get(i);
                    int index = bookshelf.files.indexOf(untTarihler);
                    if (index > -1) {
                        TDosya gezdiDosya = bookshelf.files.get(index);
                        if (untTarihler.getSonGuncellenmeTarihi().longValue() != 0L && !onlineYenileme) {
                            gezdiDosya.setSonGuncellenmeTarihi(untTarihler.getSonGuncellenmeTarihi());
                        }
                    }
                }
                bookshelf.notifyDataSetChanged();
            }

            for (int i = 0; i < dosyalar.size(); i++) {
                TDosya dosya2 = dosyalar.get(i);
                int index = recentAdapter.getFiles().indexOf(dosya2);
                if (index > -1) {
                    TDosya gezdiDosya2 = recentAdapter.getFiles().get(index);
                    if (dosya2.getSonGuncellenmeTarihi().longValue() != 0L && !onlineYenileme) {
                        gezdiDosya2.setSonGuncellenmeTarihi(dosya2.getSonGuncellenmeTarihi());
                    }
                }
            }
            recentAdapter.notifyDataSetChanged();

        } catch (Exception he) {
            Log.e(BookshelfPagerAdapter.class.getName(), "HATA", he);
        }

    }

    public static class BookshelfViewHolder extends ViewHolder {

        public TextView tarafSayisiText;
        public TextView documentCountText;
        public TextView pageCountText;

        public TextView lastUpdateText;
        public TextView notUpdatedText;
        public TextView totalCountText;

        public LinearLayout partyContainer;
        public LinearLayout documentContainer;
        public LinearLayout pageContainer;

        public TextView thumbnailText;
        public TextView newFileLabel;

        public ImageView takipdeImage;
        public ImageView thumbnailImage;

        /**
         * Looks up each child view once per row so later binds reuse the stored references.
         */
        @Override
        public void setView(View view) {
            super.setView(view);
            thumbnailImage = (ImageView) view.findViewById(R.id.thumbnailImage);
            takipdeImage = (ImageView) view.findViewById(R.id.takipdeImage);
            thumbnailText = (TextView) view.findViewById(R.id.thumbnailText);
            ImageView imzaImage = (ImageView) view.findViewById(R.id.imzaImage);
            ImageView thumbnailTextCevirim = (ImageView) view.findViewById(R.id.thumbnailTextCevirim);
            newFileLabel = (TextView) view.findViewById(R.id.yeniDosya);

            tarafSayisiText = (TextView) view.findViewById(R.id.tarafSayisiText);
            documentCountText = (TextView) view.findViewById(R.id.evrakSayisiText);
            pageCountText = (TextView) view.findViewById(R.id.safahatSayisiText);

            lastUpdateText = (TextView) view.findViewById(R.id.sonGuncellemeZamani);
            notUpdatedText = (TextView) view.findViewById(R.id.guncellenmemisTxt);
            totalCountText = (TextView) view.findViewById(R.id.genelCountText);

            documentContainer = (LinearLayout) view.findViewById(R.id.evrakContainer);
            partyContainer = (LinearLayout) view.findViewById(R.id.tarafContainer);
            pageContainer = (LinearLayout) view.findViewById(R.id.safahatContainer);
        }
    }
}
