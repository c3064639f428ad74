/*
 * Callback through which a pager hands one tab its host, its title and its list of work items.
 */
package com.selrano.portal.views.islemlerim.adapters;

import com.selrano.portal.views.callbacks.DetailHost;

import java.util.ArrayList;

import tr.melvono.db.dvo.TSelranoIslem;

public interface IslemlerimDataListener {

    void setData(DetailHost parent, String name, ArrayList<TSelranoIslem> islemler);

}
