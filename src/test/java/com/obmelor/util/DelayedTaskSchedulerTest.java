/*
 * Checks DelayedTaskScheduler through a subclass that records which tasks ran and when. A
 * scheduled run happens once after its delay, and the event-thread task follows the background one
 * when it is enabled. reschedule restarts the delay, cancel drops a pending run, and the
 * executor's pool empties afterwards.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DelayedTaskSchedulerTest {

  /** Records the tasks it runs and counts down once the last expected one has run. */
  static class Recording extends DelayedTaskScheduler {
    final List<String> ran = new CopyOnWriteArrayList<String>();
    final CountDownLatch done = new CountDownLatch(1);
    /**
     * Wall-clock time of the background run, compared with the start time to check the delay.
     */
    long ranAt;

    Recording(boolean eventThreadTask) {
      super(eventThreadTask);
    }

    Recording(long delay, TimeUnit unit) {
      super(delay, unit);
    }

    @Override
    public void backgroundTask() {
      ranAt = System.currentTimeMillis();
      ran.add("background");
      // With no event-thread task, the background task runs last, so it releases the latch itself.
      if (!executeEventThreadTask) done.countDown();
    }

    @Override
    public void eventThreadTask() {
      ran.add("event");
      done.countDown();
    }
  }

  @Test
  public void runsBothTasksOnceAfterTheDelay() throws Exception {
    Recording scheduler = new Recording(true);
    long start = System.currentTimeMillis();
    scheduler.schedule(200, TimeUnit.MILLISECONDS);
    assertTrue(scheduler.done.await(5, TimeUnit.SECONDS));
    // The pause gives a repeated run time to show up before the list is checked.
    Thread.sleep(300);
    assertTrue(scheduler.ranAt - start >= 190);
    assertEquals(Arrays.asList("background", "event"), scheduler.ran);
    long deadline = System.currentTimeMillis() + 5000;
    // Polls for up to five seconds, because pool threads end some time after their tasks finish.
    while (scheduler.executor.getPoolSize() > 0 && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    assertEquals(0, scheduler.executor.getPoolSize());
  }

  @Test
  public void reschedulePostponesTheRun() throws Exception {
    Recording scheduler = new Recording(300, TimeUnit.MILLISECONDS);
    long start = System.currentTimeMillis();
    scheduler.reschedule();
    Thread.sleep(200);
    assertTrue(scheduler.ran.isEmpty());
    scheduler.reschedule();
    assertTrue(scheduler.done.await(5, TimeUnit.SECONDS));
    // The second reschedule, at about 200 ms, moves the run to about 500 ms; 490 allows for timer
    // slack.
    assertTrue(scheduler.ranAt - start >= 490);
    assertEquals(1, scheduler.ran.size());
  }

  @Test
  public void rescheduleBeforeScheduleIsAnError() {
    try {
      // A scheduler built with no delay throws on reschedule.
      new DelayedTaskScheduler().reschedule();
      fail();
    } catch (RuntimeException expected) {
    }
  }

  @Test
  public void cancelStopsAPendingRunAndScheduleStartsAgain() throws Exception {
    Recording scheduler = new Recording(false);
    scheduler.schedule(300, TimeUnit.MILLISECONDS);
    scheduler.cancel();
    // Waiting 700 ms past a 300 ms delay shows that the cancelled run never fired.
    assertFalse(scheduler.done.await(700, TimeUnit.MILLISECONDS));

    // After cancel, the same scheduler can be scheduled again.
    scheduler.schedule(100, TimeUnit.MILLISECONDS);
    assertTrue(scheduler.done.await(5, TimeUnit.SECONDS));
  }
}
