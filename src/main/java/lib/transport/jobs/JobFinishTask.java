/*
 * Runnable that tells the Android job scheduler that the stored job is done, passing false so that
 * the job is not rescheduled.
 */
package lib.transport.jobs;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishTask implements Runnable {
  public final JobParameters jobParameters;
  public final JobInfoSchedulerService service;

  public JobFinishTask(JobInfoSchedulerService service, JobParameters jobParameters) {
    this.service = service;
    this.jobParameters = jobParameters;
  }

  @Override
  public final void run() {
    service.jobFinished(jobParameters, false);
  }
}
