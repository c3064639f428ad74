/*
 * Listener type for islemDispatcher, following a TSelranoIslem through start, progress, result,
 * completion, failure or cancellation. Start and cancel carry no operation.
 */
package com.selrano.portal.views.tasks.listeners;

import tr.melvono.db.dvo.TSelranoIslem;

public interface IslemListener {
    void onIslemStarted();
    void onIslemResult(TSelranoIslem op);
    void onIslemCancelled();
    void onIslemFailed(TSelranoIslem op);
    void onIslemCompleted(TSelranoIslem op);
    void onIslemProgress(TSelranoIslem op);
}
