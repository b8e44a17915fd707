/*
 * Declares one generic entry point for running an AsyncTask with typed arguments.
 */
package com.zalvora.store.bracode.task;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
  <T> void execute(AsyncTask<T, ?, ?> task, T... args);
}
