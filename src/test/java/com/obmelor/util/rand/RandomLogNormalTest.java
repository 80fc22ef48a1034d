/*
 * Checks the default generator through the logarithm of its draws, which must be positive and have
 * mean 0 and deviation 1. The three-argument form instead takes the mean and deviation of the
 * draws themselves, plus a seed that repeats its draws.
 */
package com.obmelor.util.rand;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomLogNormalTest {

  @Test
  public void defaultConstructorDrawsWithMuZeroAndSigmaOne() {
    RandomLogNormal random = new RandomLogNormal();
    Samples.assertMeanAndSpread(0, 1, () -> {
      double x = random.next();
      assertTrue(x > 0);
      return Math.log(x);
    });
  }

  @Test
  public void drawsWithTheGivenMeanAndDeviation() {
    Samples.assertMeanAndSpread(2, 1, new RandomLogNormal(2, 1, 42)::next);
    Samples.assertRepeats(new RandomLogNormal(2, 1, 7)::next, new RandomLogNormal(2, 1, 7)::next);
  }
}
