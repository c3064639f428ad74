/*
 * Receives the documents once their stored files have been cleared.
 */
package com.selrano.portal.ui.task;

import tr.melvono.db.dvo.TDosya;

public interface FileDataCallback {
    void onFilesCleared(TDosya[] files);
}
