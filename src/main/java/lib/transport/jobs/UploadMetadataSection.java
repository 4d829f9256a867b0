/*
 * Critical section that keeps an uploader and a map. When a guard runs it, it passes the map to
 * uploader.f and returns null.
 */
package lib.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;

public final class UploadMetadataSection implements SynchronizationGuard.CriticalSection {
  public final Uploader uploader;
  public final Map map;

  public UploadMetadataSection(Uploader uploader, Map map) {
    this.uploader = uploader;
    this.map = map;
  }

  @Override
  public final Object execute() {
    uploader.f(map);
    return null;
  }
}
