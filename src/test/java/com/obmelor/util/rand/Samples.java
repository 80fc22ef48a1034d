/*
 * Shared assertions for the random generator tests.
 */
package com.obmelor.util.rand;

import static org.junit.Assert.assertEquals;

import java.util.function.DoubleSupplier;

/** Checks the mean and standard deviation of many draws, and that one seed repeats its draws. */
public class Samples {

  static final int COUNT = 20000;

  public static void assertMeanAndSpread(double mean, double deviation, DoubleSupplier draw) {
    double sum = 0, squares = 0;
    for (int i = 0; i < COUNT; i++) {
      double x = draw.getAsDouble();
      sum += x;
      squares += x * x;
    }
    double sampleMean = sum / COUNT;
    // The tolerance is 5% of the deviation but never below 0.05, so small deviations still leave
    // room for sampling noise over 20000 draws.
    double tolerance = 0.05 * Math.max(1, deviation);
    assertEquals("mean", mean, sampleMean, tolerance);
    // The deviation is computed from the population formula sqrt(E[x²] − mean²).
    assertEquals("deviation", deviation, Math.sqrt(squares / COUNT - sampleMean * sampleMean), tolerance);
  }

  public static void assertRepeats(DoubleSupplier first, DoubleSupplier second) {
    for (int i = 0; i < 5; i++) {
      // Zero tolerance: the same seed must give exactly equal values.
      assertEquals(first.getAsDouble(), second.getAsDouble(), 0);
    }
  }
}
