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
    assertEquals(60 * kmPerDegree, Distance.greatCircle(60, 0, 60, 180), 0.5);
  }
}
