/*
 * Receives the configuration parsed by a fetch, or null when the fetch failed.
 */
package com.selrano.portal.ui.task.net;

import tr.melvono.db.dvo.SelranoConfigDVO;

public interface ConfigCallback {

    void onConfigLoaded(SelranoConfigDVO config);
}
