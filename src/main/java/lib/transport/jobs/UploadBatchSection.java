/*
 * Critical section that stores an uploader, an event iterable, a transport context and a
 * timestamp. On execute it passes the events, context and timestamp to uploader.c and returns
 * null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadBatchSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;
  public final Iterable events;
  public final TransportContext transportContext;
  public final long timestamp;

  public UploadBatchSection(Uploader uploader, Iterable events,
                            TransportContext transportContext, long timestamp) {
    this.uploader = uploader;
    this.events = events;
    this.transportContext = transportContext;
    this.timestamp = timestamp;
  }

  /**
   * The fields are final, so a section run later by the guard uses exactly the arguments captured
   * at construction.
   */
  @Override
  public final Object execute() {
    uploader.c(events, transportContext, timestamp);
    return null;
  }
}
