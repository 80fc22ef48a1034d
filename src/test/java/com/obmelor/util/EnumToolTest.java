/*
 * Checks EnumTool lookups over TimeUnit's constants: by ordinal, by exact name where case matters,
 * and from ordinal back to name; an unmatched name gives null.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EnumToolTest {

  @Test
  public void constantsByOrdinalAndName() {
    EnumTool<TimeUnit> tool = new EnumTool<TimeUnit>(TimeUnit.values());
    assertEquals(TimeUnit.SECONDS, tool.getValue(TimeUnit.SECONDS.ordinal()));
    assertEquals(TimeUnit.HOURS, tool.getValue("HOURS"));
    assertNull(tool.getValue("hours"));
    assertEquals("DAYS", tool.getName(TimeUnit.DAYS.ordinal()));
  }
}
