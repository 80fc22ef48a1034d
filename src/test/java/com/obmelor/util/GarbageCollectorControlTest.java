/*
 * Checks GarbageCollectorControl through the shared instance from get. The first timer tick
 * records a baseline that makes the ceiling non-zero, and the ceiling scales with tolerance.
 * setInterval restarts the timer with a period of at least one second. Each test clears
 * baselineInUse first and stops the timer afterwards.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class GarbageCollectorControlTest {

  private final GarbageCollectorControl control = GarbageCollectorControl.get();

  @After
  public void stop() {
    control.stop();
  }

  /**
   * Polls for up to five seconds until the first tick has set a ceiling.
   */
  private void awaitBaseline() throws InterruptedException {
    long deadline = System.currentTimeMillis() + 5000;
    while (control.getCeilingInMegabytes() == 0 && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
  }

  @Test
  public void theFirstTickSetsTheBaselineAndToleranceScalesTheCeiling() throws Exception {
    control.baselineInUse = 0;
    control.setTolerance(1.0f);
    control.start(0);
    awaitBaseline();
    control.stop();
    float ceiling = control.getCeilingInMegabytes();
    assertTrue(ceiling > 0);
    // 1.0 was raised to 1.25, so doubling the tolerance doubles the ceiling.
    control.setTolerance(2.5f);
    assertEquals(2 * ceiling, control.getCeilingInMegabytes(), ceiling * 1e-6);
  }

  @Test
  public void setIntervalRestartsTheTimerWithAtLeastOneSecond() throws Exception {
    control.baselineInUse = 0;
    long start = System.currentTimeMillis();
    control.setInterval(10);
    awaitBaseline();
    assertTrue(control.getCeilingInMegabytes() > 0);
    // Asking for 10 still leaves about a second before the first tick; 950 ms allows for timer
    // slack.
    assertTrue(System.currentTimeMillis() - start >= 950);
  }
}
