package com.zalvora.store.bracode.task;

import android.os.AsyncTask;

/**
 * Runs the tasks one after another on the shared serial executor.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

    @Override
    public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        task.execute(args);
    }
}
