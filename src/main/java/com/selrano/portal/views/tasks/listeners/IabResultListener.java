/*
 * Listener type for iabDispatcher, which receives an IabHelper through onIabResult.
 */
package com.selrano.portal.views.tasks.listeners;

import com.selrano.portal.iabutils.IabHelper;

public interface IabResultListener {
    void onIabResult(IabHelper iabHandle);
}
