/*
 * Groups work items by status into a LinkedHashMap whose insertion order sets the tab order, with
 * one IslemlerimFragment per group. getItem creates a fragment and fills it through setData.
 * instantiateItem rebinds the fragments that FragmentPagerAdapter reuses, and POSITION_NONE makes
 * every change rebuild the tabs. addIslem moves one item into its status group, while setIslemler
 * rebuilds all groups. Each changed group is sorted newest first by work-order date.
 */
package com.selrano.portal.views.islemlerim.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import app.net.util.DateUtils;

import com.selrano.portal.views.callbacks.DetailHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import tr.melvono.db.dvo.TSelranoIslem;

public class IslemlerimPagerAdapter extends FragmentPagerAdapter {

    /**
     * The key is the status string, which each tab also uses as its title; the group lists are the
     * same objects the fragments hold.
     */
    LinkedHashMap<String, ArrayList<TSelranoIslem>> groupsByStatus;
    DetailHost tabHolder;

    public IslemlerimPagerAdapter(FragmentManager fm, DetailHost tabHolder) {
        super(fm);
        this.groupsByStatus = new LinkedHashMap<String, ArrayList<TSelranoIslem>>();
        this.tabHolder = tabHolder;
    }

    @Override
    public int getCount() {
        return groupsByStatus.size();
    }

    @Override
    public Fragment getItem(int position) {
        IslemlerimDataListener fragment = new IslemlerimFragment();
        // The position maps to a key in insertion order: with keys [A, B], position 1 gives B.
        String name = (String) groupsByStatus.keySet().toArray()[position];
        ArrayList<TSelranoIslem> islemler = groupsByStatus.get(name);
        fragment.setData(tabHolder, name, islemler);
        return (Fragment) fragment;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every tab is taken down on a change and instantiateItem binds it again to its group.
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager hands back the tab it made for this position before; it gets this position's
        // group, which its view shows when it is attached again.
        Object fragment = super.instantiateItem(container, position);
        String name = (String) groupsByStatus.keySet().toArray()[position];
        ((IslemlerimDataListener) fragment).setData(tabHolder, name, groupsByStatus.get(name));
        return fragment;
    }
    public void addIslem(TSelranoIslem islem) {
        // The first item with a new status creates a group at the end of the map, so its tab is
        // added last.
        ArrayList<TSelranoIslem> islemler = groupsByStatus.get(islem.getIsinDurumu());
        if (islemler == null) {
            islemler = new ArrayList<TSelranoIslem>();
            groupsByStatus.put(islem.getIsinDurumu(), islemler);
        }
        // An equal item filed under its old status leaves that group, so it shows in one tab only.
        for (ArrayList<TSelranoIslem> group : groupsByStatus.values()) {
            if (group != islemler) {
                group.remove(islem);
            }
        }
        int index = islemler.indexOf(islem);
        // Replacing keeps the index before sorting; the sort then puts the item in date order
        // anyway.
        if (index > -1) {
            islemler.remove(index);
            islemler.add(index, islem);
        }
        else {
            islemler.add(islem);
        }
        sortByDate(islemler);
        notifyDataSetChanged();
    }
    public void setIslemler(List<TSelranoIslem> islemler) {
        // Builds a new map; the tabs on screen are bound to its lists again after the notify.
        groupsByStatus = new LinkedHashMap<String, ArrayList<TSelranoIslem>>();
        for (TSelranoIslem islem : islemler) {
            ArrayList<TSelranoIslem> liste = groupsByStatus.get(islem.getIsinDurumu());
            if (liste == null) {
                liste = new ArrayList<TSelranoIslem>();
                groupsByStatus.put(islem.getIsinDurumu(), liste);
            }
            liste.add(islem);
            // Sorts after each add, so each list is in date order once the loop ends.
            sortByDate(liste);
        }
        notifyDataSetChanged();
    }
    private void sortByDate(ArrayList<TSelranoIslem> islemler) {
        Collections.sort(islemler, new Comparator<TSelranoIslem>() {
            @Override
            public int compare(TSelranoIslem lhs, TSelranoIslem rhs) {
                // newest first, unparsable dates last
                Date d1 = null;
                try {
                    d1 = DateUtils.parseDate(lhs.getIsEmirTarihi(), "yyyy-MM-dd HH:mm");
                }
                catch (Exception e) {
                    d1 = null;
                }
                Date d2 = null;
                try {
                    d2 = DateUtils.parseDate(rhs.getIsEmirTarihi(), "yyyy-MM-dd HH:mm");
                }
                catch (Exception e) {
                    d2 = null;
                }
                if (d1 == null) {
                    // If lhs fails to parse and rhs parses, the result is 1, so lhs goes after
                    // rhs; two unparsable dates compare as equal.
                    return d2 == null ? 0 : 1;
                }
                if (d2 == null) {
                    return -1;
                }
                // Reversed arguments give descending order, so the later date comes first.
                return d2.compareTo(d1);
            }
        });
    }
}
