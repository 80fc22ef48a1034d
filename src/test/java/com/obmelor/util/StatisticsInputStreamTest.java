package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;

public class StatisticsInputStreamTest {

  @Test
  public void countsBytesReadPerSourceOnClose() throws Exception {
    Map<String, Accumulator> stats = StatisticsInputStream.getStatistics();
    double totalBefore = stats.get("Total").getSum();
    StatisticsInputStream in = new StatisticsInputStream(new ByteArrayInputStream(new byte[10]), "in-test");
    in.read();
    in.read(new byte[4]);
    in.read(new byte[8], 0, 8);
    assertEquals(-1, in.read());
    assertNull(stats.get("in-test"));
    in.close();
    assertEquals(10.0, stats.get("in-test").getSum(), 0);
    assertEquals(totalBefore + 10, stats.get("Total").getSum(), 0);
  }
}
