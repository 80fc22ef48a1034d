package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceTest {

  @Test
  public void antipodalPointsAreHalfTheCircumferenceApart() {
    assertEquals(180 * 60 * Convert.KM_PER_NM, Distance.greatCircle(0, 0, 0, 180), 0.5);
  }
}
