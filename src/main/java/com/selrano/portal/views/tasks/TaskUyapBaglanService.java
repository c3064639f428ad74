/*
 * Runs a SyncTask for the operation id in the OP_TYPE extra on the IntentService worker thread. A
 * static instance lets callers check whether the service is alive.
 */
package com.selrano.portal.views.tasks;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class TaskUyapBaglanService extends IntentService {

    /**
     * Set in onCreate and cleared in onDestroy, so isRunning stays true from creation until the
     * service has handled its queued intents and is destroyed.
     */
    private static TaskUyapBaglanService instance = null;
    /* Used to differentiate only. */
    public static String opTypeKey = "OP_TYPE";

    public TaskUyapBaglanService() {
        super(TaskUyapBaglanService.class.getSimpleName());
    }

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        Log.e("STOPPING SERVICE", "STOPPING SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("SERVICE", "onHandleIntent");

        int opId = intent.getIntExtra(opTypeKey, SyncTask.syncMode);

        SyncTask syncTask = new SyncTask();

        syncTask.runSync(opId);
    }

}
