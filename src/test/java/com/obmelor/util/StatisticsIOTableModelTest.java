/*
 * Checks that the table model, once its timer starts, fills rows from the shared output
 * statistics, with the Total row ahead of each per-source row.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StatisticsIOTableModelTest {

  @Test
  public void theTimerFillsTotalsPerSourceWithTotalFirst() throws Exception {
    StatisticsOutputStream out = new StatisticsOutputStream(new ByteArrayOutputStream(), "a-table-test");
    out.write(new byte[7]);
    out.close();
    StatisticsIOTableModel model = new StatisticsIOTableModel(false);
    assertEquals("Output", model.getColumnName(1));
    assertEquals(0, model.getRowCount());
    model.start();
    // Rows appear only after the timer has ticked, so the test polls for up to five seconds
    // instead of reading the model at once.
    long deadline = System.currentTimeMillis() + 5000;
    while (model.getRowCount() == 0 && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    model.stop();
    assertEquals("Total", model.getValueAt(0, 0));
    assertEquals("a-table-test", model.getValueAt(1, 0));
    assertEquals(7L, model.getValueAt(1, 1));
  }
}
