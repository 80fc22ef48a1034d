/*
 * Checks that DiscriminatingIterator walks a collection and returns only the items the predicate
 * accepts. It also checks that remove deletes the last returned item from the collection itself.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DiscriminatingIteratorTest {

  @Test
  public void iteratesAcceptedItemsAndRemovesFromTheCollection() {
    List<String> words = new ArrayList<String>(Arrays.asList("a", "bb", "c", "dd", "e"));
    DiscriminatingIterator it = new DiscriminatingIterator(words, w -> ((String) w).length() == 1);
    List<Object> seen = new ArrayList<Object>();
    while (it.hasNext()) {
      seen.add(it.next());
      // Removing a after the first next still leaves c and e to be visited.
      if (seen.size() == 1) it.remove();
    }
    assertEquals(Arrays.asList("a", "c", "e"), seen);
    assertEquals(Arrays.asList("bb", "c", "dd", "e"), words);
  }
}
