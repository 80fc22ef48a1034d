package com.obmelor.util.rand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomLogNormalTest {

  @Test
  public void defaultConstructorDrawsWithMuZeroAndSigmaOne() {
    RandomLogNormal random = new RandomLogNormal();
    int n = 20000;
    double sum = 0, squares = 0;
    for (int i = 0; i < n; i++) {
      double x = random.next();
      assertTrue(x > 0);
      double log = Math.log(x);
      sum += log;
      squares += log * log;
    }
    double mean = sum / n;
    assertEquals(0.0, mean, 0.05);
    assertEquals(1.0, Math.sqrt(squares / n - mean * mean), 0.05);
  }
}
