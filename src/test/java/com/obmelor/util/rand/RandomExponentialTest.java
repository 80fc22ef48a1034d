/*
 * Checks that exponential draws have a mean and a standard deviation both equal to the given mean,
 * and that one seed repeats its draws.
 */
package com.obmelor.util.rand;

import org.junit.Test;

public class RandomExponentialTest {

  @Test
  public void drawsWithTheGivenMean() {
    Samples.assertMeanAndSpread(1, 1, new RandomExponential()::next);
    Samples.assertMeanAndSpread(2, 2, new RandomExponential(2, 42)::next);
    Samples.assertRepeats(new RandomExponential(2, 7)::next, new RandomExponential(2, 7)::next);
  }
}
