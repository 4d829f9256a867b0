/*
 * Critical section that keeps an uploader and an event iterable. When a guard runs it, it passes
 * those events to uploader.d and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DeleteEventsSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;
  public final Iterable events;

  public DeleteEventsSection(Uploader uploader, Iterable events) {
    this.uploader = uploader;
    this.events = events;
  }

  @Override
  public final Object execute() {
    uploader.d(events);
    return null;
  }
}
