/*
 * Critical section that keeps one uploader. When a guard runs it, it calls uploader.e with no
 * arguments and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderFlushSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;

  public UploaderFlushSection(Uploader uploader) {
    this.uploader = uploader;
  }

  @Override
  public final Object execute() {
    uploader.e();
    return null;
  }
}
