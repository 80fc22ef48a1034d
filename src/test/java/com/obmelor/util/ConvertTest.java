package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertTest {

  @Test
  public void anglesNormaliseIntoTheirRanges() {
    assertEquals(-45.0, Convert.normalizeAngle90(-45), 1e-9);
    assertEquals(-90.0, Convert.normalizeAngle90(-135), 1e-9);
    assertEquals(90.0, Convert.normalizeAngle90(135), 1e-9);
    assertEquals(-0.5, Convert.normalizeAngleHalfPi(-0.5), 1e-9);
    assertEquals(-Convert.HALF_PI, Convert.normalizeAngleHalfPi(-2), 1e-9);
    assertEquals(4 - Convert.TWO_PI, Convert.normalizeAnglePi(4), 1e-9);
    assertEquals(-1.0, Convert.normalizeAnglePi(-1 - 2 * Convert.TWO_PI), 1e-9);
  }

  @Test
  public void wholeSecondsAndMinutesToMillisecondsDoNotOverflow() {
    assertEquals(3000000000L, Convert.secondsToMilliseconds(3000000));
    assertEquals(3000000000L, Convert.minutesToMilliseconds(50000));
  }
}
