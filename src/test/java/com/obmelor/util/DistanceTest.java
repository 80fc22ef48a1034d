/*
 * Checks the Distance formulas against cases with known answers in kilometres, taking one degree
 * of arc as 60 nautical miles. The cases are zero and antipodal distances, arcs along the equator
 * and a meridian, a rhumb line due west, and cross-track distance to a line and to a segment.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceTest {

  @Test
  public void antipodalPointsAreHalfTheCircumferenceApart() {
    assertEquals(180 * 60 * Convert.KM_PER_NM, Distance.greatCircle(0, 0, 0, 180), 0.5);
  }

  @Test
  public void greatCircleAlongAMeridianAndAcrossOne() {
    double kmPerDegree = 60 * Convert.KM_PER_NM;
    assertEquals(0.0, Distance.greatCircle(10, 20, 10, 20), 0);
    assertEquals(2 * kmPerDegree, Distance.greatCircle(10, 5, 12, 5), 0.01);
    assertEquals(90 * kmPerDegree, Distance.greatCircle(0, 0, 0, 90), 0.5);
    // At 60° north the two points lie on opposite sides of the pole, 30° from it each, so the arc
    // is 60°.
    assertEquals(60 * kmPerDegree, Distance.greatCircle(60, 0, 60, 180), 0.5);
  }

  @Test
  public void rhumbLineRangeAndBearingWestward() {
    Distance.RangeBearing rb = new Distance.RangeBearing();
    Distance.rhumblineLatLonToRangeBearing(0, 0, 0, -10, rb);
    assertEquals(600 * Convert.KM_PER_NM, rb.range, 0.5);
    // Due west comes back as a bearing of 270 degrees.
    assertEquals(270, rb.bearing, 0.01);
  }

  @Test
  public void pointToLineGivesTheCrossTrackDistanceInKm() {
    double kmPerDegree = 60 * Convert.KM_PER_NM;
    assertEquals(kmPerDegree, Distance.pointToLine(0, 0, 0, 10, 1, 5), 1.5);
    assertEquals(kmPerDegree, Distance.pointToLine(0, 0, 0, 10, -1, -5), 1.5);
  }

  @Test
  public void pointToLineSegmentBesideAndBeyondASegmentAlongAMeridian() {
    double kmPerDegree = 60 * Convert.KM_PER_NM;
    assertEquals(kmPerDegree, Distance.pointToLineSegment(0, 0, 10, 0, 5, 1), 1.5);
    // The point lies 2° beyond the segment's end at 10°, so the distance is measured to that end
    // and not to the extended line.
    assertEquals(2 * kmPerDegree, Distance.pointToLineSegment(0, 0, 10, 0, 12, 0), 0.5);
  }
}
