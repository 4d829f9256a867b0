/*
 * Shared stateless callback whose onSchedule does nothing with the exception it receives.
 */
package lib.transport.callback;

import com.google.android.datatransport.TransportScheduleCallback;

public final class NoOpScheduleCallback implements TransportScheduleCallback {
  public static final NoOpScheduleCallback instance = new NoOpScheduleCallback();

  @Override
  public final void onSchedule(Exception exception) {}
}
