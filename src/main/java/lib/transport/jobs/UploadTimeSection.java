/*
 * Critical section that stores an uploader, a transport context and a timestamp. On execute it
 * passes the context and timestamp to uploader.g and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadTimeSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;
  public final TransportContext transportContext;
  public final long timestamp;

  public UploadTimeSection(Uploader uploader, TransportContext transportContext, long timestamp) {
    this.uploader = uploader;
    this.transportContext = transportContext;
    this.timestamp = timestamp;
  }

  /**
   * The final fields keep the captured pair fixed until the guard runs the section.
   */
  @Override
  public final Object execute() {
    uploader.g(transportContext, timestamp);
    return null;
  }
}
