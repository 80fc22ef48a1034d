package com.obmelor.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DelayedTaskSchedulerTest {

  @Test
  public void cancelStopsAPendingRunAndScheduleStartsAgain() throws Exception {
    final CountDownLatch ran = new CountDownLatch(1);
    DelayedTaskScheduler scheduler = new DelayedTaskScheduler() {
      @Override
      public void backgroundTask() {
        ran.countDown();
      }
    };
    scheduler.schedule(300, TimeUnit.MILLISECONDS);
    scheduler.cancel();
    assertFalse(ran.await(700, TimeUnit.MILLISECONDS));

    scheduler.schedule(100, TimeUnit.MILLISECONDS);
    assertTrue(ran.await(5, TimeUnit.SECONDS));
  }
}
