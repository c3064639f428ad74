/*
 * Supplies the six tabs of a file's detail screen to a view pager. getItem creates a new tab for
 * the requested position and calls its setup with the host and file key given to the constructor.
 * It then stores the tab in tabs so that getTab can return it later. getCount reports pageCount,
 * and tabs is sized from that same field, so getItem expects an index from 0 to 5.
 */
package com.selrano.portal.views.dosyadetay;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrano.portal.views.callbacks.DetailHost;

/**
 * Pager with one tab per case in getItem(int), so pageCount must match the number of cases.
 */
public class DosyaDetayPagerAdapter extends FragmentPagerAdapter {

    private int pageCount = 6;
    DetailHost detayController;
    Integer dosyaPk = null;
    /**
     * pageCount is declared above this field, so it is already 6 when this initializer runs, which
     * gives the array one slot per tab.
     */
    private final DosyaDetayTab[] tabs = new DosyaDetayTab[pageCount];

    public DosyaDetayPagerAdapter(Context con, FragmentManager manager, DetailHost controller, String name, Integer id) {
        super(manager);
        detayController = controller;
        dosyaPk = id;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int index) {
        DosyaDetayTab fragmentTab = null;

        switch(index){
            case 0:
                fragmentTab = new DosyaSonEvraklariFragment();
                break;
            case 1:
                fragmentTab = new DosyaSonDegisikliklerFragment();
                break;
            case 2:
                fragmentTab = new DosyaEvrakFragment();
                break;
            case 3:
                fragmentTab = new DosyaDurusmaFragment();
                break;
            case 4:
                fragmentTab = new DosyaTarafFragment();
                break;
            case 5:
                fragmentTab = new DosyaSafahatFragment();
                break;
        }

        Fragment fragment = (Fragment)fragmentTab;
        // setup runs before the fragment is handed back, so the tab already holds the host and
        // file key when its own lifecycle starts.
        fragmentTab.setup(detayController, dosyaPk);
        // A later getItem call for the same index overwrites the slot. Fragments that the
        // FragmentManager restores by itself never pass through getItem, so their slots stay null.
        tabs[index] = fragmentTab;

        return fragment;
    }


    /**
     * The tab at index, once the pager has created it; null before.
     */
    public DosyaDetayTab getTab(int index) {
        return tabs[index];
    }
}
