/*
 * Checks normal draws against the default mean 0 and deviation 1 or against given values, and that
 * one seed repeats its draws.
 */
package com.obmelor.util.rand;

import org.junit.Test;

public class RandomNormalTest {

  @Test
  public void drawsWithTheGivenMeanAndDeviation() {
    Samples.assertMeanAndSpread(0, 1, new RandomNormal()::next);
    Samples.assertMeanAndSpread(5, 2, new RandomNormal(5, 2, 42)::next);
    Samples.assertRepeats(new RandomNormal(5, 2, 7)::next, new RandomNormal(5, 2, 7)::next);
  }
}
