/*
 * Checks uniform draws over a half-open range as double, float, long and int, and that a seed
 * given alone matches range 0 to 1 with that seed.
 */
package com.obmelor.util.rand;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomUniformTest {

  @Test
  public void drawsWithinTheRange() {
    Samples.assertMeanAndSpread(0.5, Math.sqrt(1 / 12.0), new RandomUniform()::nextDouble);
    RandomUniform random = new RandomUniform(2, 4, 42);
    Samples.assertMeanAndSpread(3, Math.sqrt(4 / 12.0), random::nextDouble);
    for (int i = 0; i < 1000; i++) {
      float f = random.nextFloat();
      long l = random.nextLong();
      assertTrue(f >= 2 && f < 4 && l >= 2 && l <= 3);
    }
    random.setRange(0, 10);
    // nextInt over 0 to 10 yields 0 to 9, with mean 4.5 and variance (10² − 1) / 12 = 99/12.
    Samples.assertMeanAndSpread(4.5, Math.sqrt(99 / 12.0), random::nextInt);
    Samples.assertRepeats(new RandomUniform(7)::nextDouble, new RandomUniform(0, 1, 7)::nextDouble);
  }
}
