/*
 * Checks that DistillingIterator returns each element passed through the mapping function. It also
 * checks that remove acts on the wrapped iterator, so the source element is deleted.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DistillingIteratorTest {

  @Test
  public void mapsEachElementAndRemovesTheUnderlyingOne() {
    List<Integer> numbers = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
    DistillingIterator it = new DistillingIterator(numbers.iterator(), n -> (Integer) n * 10);
    List<Object> seen = new ArrayList<Object>();
    while (it.hasNext()) {
      Object value = it.next();
      seen.add(value);
      // Removing the mapped value 20 removes its source, 2, from the list.
      if (value.equals(20)) it.remove();
    }
    assertEquals(Arrays.asList(10, 20, 30), seen);
    assertEquals(Arrays.asList(1, 3), numbers);
  }
}
