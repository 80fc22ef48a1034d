/*
 * Checks Convert's angle normalisation and unit and time conversions. It also checks the two-way
 * mapping between duration text such as 1D 12H and a number of days, and the table that main
 * prints.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConvertTest {

  @Test
  public void anglesNormaliseIntoTheirRanges() {
    assertEquals(-45.0, Convert.normalizeAngle90(-45), 1e-9);
    // normalizeAngle90 clamps rather than wraps: -135 gives -90 and 135 gives 90, as -2 radians
    // gives -HALF_PI below.
    assertEquals(-90.0, Convert.normalizeAngle90(-135), 1e-9);
    assertEquals(90.0, Convert.normalizeAngle90(135), 1e-9);
    assertEquals(-0.5, Convert.normalizeAngleHalfPi(-0.5), 1e-9);
    assertEquals(-Convert.HALF_PI, Convert.normalizeAngleHalfPi(-2), 1e-9);
    // normalizeAnglePi wraps by whole turns: 4 becomes 4-2π, and -1-4π comes back to -1.
    assertEquals(4 - Convert.TWO_PI, Convert.normalizeAnglePi(4), 1e-9);
    assertEquals(-1.0, Convert.normalizeAnglePi(-1 - 2 * Convert.TWO_PI), 1e-9);
  }

  @Test
  public void wholeSecondsAndMinutesToMillisecondsDoNotOverflow() {
    // 3,000,000 s times 1000 is 3e9, above int's maximum of about 2.1e9, so the result has to be
    // formed as a long.
    assertEquals(3000000000L, Convert.secondsToMilliseconds(3000000));
    assertEquals(3000000000L, Convert.minutesToMilliseconds(50000));
  }

  @Test
  public void unitAndTimeConversions() {
    assertEquals(Math.PI, Convert.degreesToRadians(180), 1e-12);
    assertEquals(Convert.KM_PER_NM * 60, Convert.nmToKm(Convert.degreesToNm(1)), 1e-12);
    // 29 minutes plus 60 seconds makes 30 minutes, which is half a degree.
    assertEquals(1.5, Convert.dmsToDegrees(1, 29, 60), 1e-12);
    assertEquals(90.0, Convert.polarDegreesToCartesianDegrees(0), 1e-12);
    assertEquals(1.5, Convert.toDays(1, 12, 0, 0), 1e-12);
    assertEquals(86400000L, Convert.daysToMilliseconds(1));
  }

  @Test
  public void durationTextToDaysAndBack() {
    assertEquals(1.5, Convert.durationTextToDays("1D 12H"), 1e-9);
    assertEquals(1.0 + 1.0 / 86400, Convert.durationTextToDays("1D1S"), 1e-9);
    assertEquals("1D 12H 0M 0S", Convert.daysToDurationText(1.5));
    assertEquals("1D 12H", Convert.daysToDurationText(1.5, true));
    // The short form of 90 seconds drops the zero day and hour fields.
    assertEquals("1M 30S", Convert.daysToDurationText(Convert.durationTextToDays("90S"), true));
    // Zero days still prints a minutes field.
    assertEquals("0M", Convert.daysToDurationText(0));
    // 1 minute 59.6 seconds rounds up to 2 minutes.
    assertEquals("0D 0H 2M 0S", Convert.daysToDurationText(119.6 / 86400));
  }

  @Test
  public void mainPrintsATableOfDurations() throws Exception {
    String out = OutputCapture.of(() -> Convert.main(new String[0]));
    // main prints each input, its value in days, and the long and short texts; 36 hours is 1.5
    // days.
    assertTrue(out.contains("Processing: 36H\n   f  = 1.5\n   rv  = 1D 12H 0M 0S\n   rv2 = 1D 12H"));
  }
}
