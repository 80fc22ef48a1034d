/*
 * Checks that a name is returned unchanged when it is free, and otherwise with the lowest free
 * number appended, whether the taken names come as a set, a list, map keys or a predicate.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class UniqueNameTest {

  @Test
  public void addsTheFirstFreeNumericSuffix() {
    UniqueName unique = new UniqueName();
    assertEquals("Table 1",
        unique.getUniqueNumericSuffix("Table", new HashSet<String>(Arrays.asList("Table", "Table 0"))));
    assertEquals("Chair", unique.getUniqueNumericSuffix("Chair", Arrays.asList("Table")));
    // Only the map's keys count as taken, so Table 0 is free here.
    assertEquals("Table 0", unique.getUniqueNumericSuffix("Table", Collections.singletonMap("Table", 1)));
    // The suffix is the separator between name and number, so the first free name after Table,
    // Table_0 and Table_1 is Table_2.
    unique.setSuffix("_");
    assertEquals("Table_2", unique.getUniqueNumericSuffix("Table",
        name -> name.equals("Table") || name.equals("Table_0") || name.equals("Table_1")));
  }
}
