package com.selrano.portal.views.action;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Binds the items of a (context) menu to the actions of a host.
 */
public final class ContextMenuHelper {

    /**
     * Each item of the menu fires the host's action of the same id; the row the menu was opened
     * for travels with it as the value "source".
     */
    public static void bindMenuItems(ActionHost<?> host, Menu menu, Object item) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            ActionEvent evt = host.getOrCreateAction(menuItem.getItemId());
            evt.setValue("source", item);
            menuItem.setOnMenuItemClickListener(evt);
        }
    }

    private ContextMenuHelper() {
    }
}
