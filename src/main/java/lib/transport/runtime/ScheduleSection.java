/*
 * Critical section that captures a DefaultScheduler, a transport context and an event at
 * construction. When a guard runs it, it passes the context and the event to scheduler.a and
 * returns null.
 */
package lib.transport.runtime;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class ScheduleSection implements SynchronizationGuard.CriticalSection {
  public final DefaultScheduler scheduler;
  public final TransportContext transportContext;
  public final EventInternal eventInternal;

  public ScheduleSection(
      DefaultScheduler scheduler,
      TransportContext transportContext,
      EventInternal eventInternal) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.eventInternal = eventInternal;
  }

  /**
   * The fields are final, so a section the guard runs later still replays exactly the context and
   * event it was built with.
   */
  @Override
  public final Object execute() {
    scheduler.a(transportContext, eventInternal);
    return null;
  }
}
