/*
 * Critical section that keeps a WorkInitializer. When a guard runs it, it calls workInitializer.a
 * with no arguments and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class WorkInitSection implements SynchronizationGuard.CriticalSection {
  public final WorkInitializer workInitializer;

  public WorkInitSection(WorkInitializer workInitializer) {
    this.workInitializer = workInitializer;
  }

  @Override
  public final Object execute() {
    workInitializer.a();
    return null;
  }
}
