/*
 * Hands the superclass the executor interface type and a DefaultAsyncTaskExecInterface instance.
 */
package com.zalvora.store.bracode.task;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {
  
  public AsyncTaskExecManager() {
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
  }
  
}
