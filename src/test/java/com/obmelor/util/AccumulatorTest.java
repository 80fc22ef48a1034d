/*
 * Checks the running statistics kept by Accumulator: each setValue or arithmetic result counts as
 * one more sample, a division by zero records none, and reset clears the counts so the next value
 * seeds min and max.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AccumulatorTest {

  @Test
  public void eachResultIsASample() {
    Accumulator a = new Accumulator();
    a.setValue(2);
    // add(2) on a value of 2 yields 4 and records it, so the samples are 2 and 4: sum 6, mean 3,
    // variance 1.
    assertEquals(4.0, a.add(2), 0);
    assertEquals(2, a.getNumber());
    assertEquals(6.0, a.getSum(), 0);
    assertEquals(3.0, a.getMean(), 0);
    assertEquals(1.0, a.getVariance(), 1e-12);
    assertEquals(1.0, a.getStandardDeviation(), 1e-12);
    // Each operation works on the current value: 4*3=12, 12-2=10, 10/5=2, which gives five samples
    // 2, 4, 12, 10, 2 with min 2 and max 12.
    assertEquals(12.0, a.multiply(3), 0);
    assertEquals(10.0, a.subtract(2), 0);
    assertEquals(2.0, a.divide(5), 0);
    assertEquals(2.0, a.getMin(), 0);
    assertEquals(12.0, a.getMax(), 0);
    assertEquals(5, a.getNumber());
  }

  @Test
  public void divideByZeroThrowsAndRecordsNothing() {
    Accumulator a = new Accumulator();
    a.setValue(1);
    try {
      a.divide(0);
      fail();
    } catch (RuntimeException expected) {
    }
    assertEquals(1, a.getNumber());
  }

  @Test
  public void resetSeedsMinAndMaxFromTheNextValue() {
    Accumulator a = new Accumulator();
    a.setValue(7);
    a.reset();
    assertEquals(0, a.getNumber());
    assertEquals(0.0, a.getMean(), 0);
    a.setValue(-5);
    assertEquals(-5.0, a.getMin(), 0);
    assertEquals(-5.0, a.getMax(), 0);
  }
}
