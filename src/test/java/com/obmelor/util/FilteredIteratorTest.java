/*
 * Checks that FilteredIterator returns only the items its predicate accepts, and that remove
 * deletes through the wrapped iterator.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilteredIteratorTest {

  @Test
  public void returnsOnlyAcceptedItems() {
    FilteredIterator<Integer> it = new FilteredIterator<Integer>(
        Arrays.asList(1, 2, 3, 4, 5).iterator(), n -> n % 2 == 0);
    List<Integer> seen = new ArrayList<Integer>();
    while (it.hasNext()) {
      seen.add(it.next());
    }
    assertEquals(Arrays.asList(2, 4), seen);
  }

  @Test
  public void removeTakesOutTheItemNextReturned() {
    List<Integer> numbers = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5));
    // The list's own iterator is wrapped, so removals reach the list.
    FilteredIterator<Integer> it = new FilteredIterator<Integer>(numbers.iterator(), n -> n % 2 == 0);
    List<Integer> seen = new ArrayList<Integer>();
    while (it.hasNext()) {
      seen.add(it.next());
      // remove after the first next takes out 2; the later accepted 4 is still returned and stays
      // in the list.
      if (seen.size() == 1) it.remove();
    }
    assertEquals(Arrays.asList(2, 4), seen);
    assertEquals(Arrays.asList(1, 3, 4, 5), numbers);
  }
}
