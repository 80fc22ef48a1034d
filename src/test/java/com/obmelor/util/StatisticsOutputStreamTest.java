/*
 * Checks that an output stream passes every byte on to its target and adds the count to the shared
 * per-source and Total statistics only when it is closed.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;

public class StatisticsOutputStreamTest {

  @Test
  public void countsBytesWrittenPerSourceOnClose() throws Exception {
    Map<String, Accumulator> stats = StatisticsOutputStream.getStatistics();
    double totalBefore = stats.get("Total").getSum();
    ByteArrayOutputStream target = new ByteArrayOutputStream();
    StatisticsOutputStream out = new StatisticsOutputStream(target, "out-test");
    out.write(1);
    out.write(new byte[4]);
    // Writes array bytes 2 to 6, so 1 + 4 + 5 = 10 bytes reach the target.
    out.write(new byte[8], 2, 5);
    assertNull(stats.get("out-test"));
    out.close();
    assertEquals(10, target.size());
    assertEquals(10.0, stats.get("out-test").getSum(), 0);
    assertEquals(totalBefore + 10, stats.get("Total").getSum(), 0);
  }
}
