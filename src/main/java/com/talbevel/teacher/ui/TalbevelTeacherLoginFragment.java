/*
 * Declares a click listener that also subscribes to sync-worker events. The click handler and the
 * worker start, failure and success callbacks all have empty bodies, so none of these events
 * changes any state.
 */
package com.talbevel.teacher.ui;

import android.view.View;

import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;

public class TalbevelTeacherLoginFragment implements View.OnClickListener, ISyncWorkerSubscriber {

    @Override
    public void onClick(View v) {

    }

    @Override
    public void startWorker(ISyncWorkerService worker, boolean isFirstEvent) {

    }

    @Override
    public void workerFailed(ISyncWorkerService worker) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService worker) {

    }
}
