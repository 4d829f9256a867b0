package lib.transport.jobs;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * Stateless, so a single shared instance serves every caller.
 */
public final class AlarmReceiverTask implements Runnable {
  public static final AlarmReceiverTask instance = new AlarmReceiverTask();

  @Override
  public final void run() {
    // Only reads the receiver's static field; no other work is done.
    int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
  }
}
