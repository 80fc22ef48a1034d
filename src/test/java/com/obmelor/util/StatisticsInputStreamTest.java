/*
 * Checks that input streams add their byte counts to a static map shared by every instance, keyed
 * by source name plus a Total entry, and that the count is added only on close. The map outlives
 * each test, so each test compares against the Total it read first.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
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
    // The reads take 1 + 4 + 5 bytes, because only 5 of the 10 remain for the last read, so the
    // next single read hits end of stream.
    in.read(new byte[8], 0, 8);
    assertEquals(-1, in.read());
    assertNull(stats.get("in-test"));
    in.close();
    assertEquals(10.0, stats.get("in-test").getSum(), 0);
    assertEquals(totalBefore + 10, stats.get("Total").getSum(), 0);
  }

  @Test
  public void streamsClosedOnSeveralThreadsAreAllCounted() throws Exception {
    Map<String, Accumulator> stats = StatisticsInputStream.getStatistics();
    long totalBefore = stats.get("Total").getNumber();
    Thread[] threads = new Thread[4];
    for (int t = 0; t < threads.length; t++) {
      final String prefix = "thread-" + t + "-";
      threads[t] = new Thread(() -> {
        for (int i = 0; i < 5000; i++) {
          try {
            new StatisticsInputStream(new ByteArrayInputStream(new byte[0]), prefix + i % 500).close();
          } catch (IOException e) {
            throw new UncheckedIOException(e);
          }
        }
      });
      threads[t].start();
    }
    for (Thread thread : threads) {
      thread.join();
    }
    // Each of 4 threads closes 5000 streams spread over 500 names, so Total grows by 20000 and
    // every name, such as thread-3-499, is closed exactly 10 times.
    assertEquals(totalBefore + 20000, stats.get("Total").getNumber());
    assertEquals(10, stats.get("thread-3-499").getNumber());
  }
}
