/*
 * Critical section that stores an uploader, a transport context and an attempt count. On execute
 * it passes the context and the count to uploader.h and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RecordAttemptsSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;
  public final TransportContext transportContext;
  public final int attempts;

  public RecordAttemptsSection(Uploader uploader, TransportContext transportContext,
                               int attempts) {
    this.uploader = uploader;
    this.transportContext = transportContext;
    this.attempts = attempts;
  }

  /**
   * The fields are final, so however late the guard runs this section, it replays the arguments
   * captured at construction.
   */
  @Override
  public final Object execute() {
    uploader.h(transportContext, attempts);
    return null;
  }
}
