/*
 * Checks SimpleLock's rules. It is owned by the thread that locked it, so another thread's timed
 * lock fails and its unlock throws. It keeps threads out of each other's way under load. It is not
 * reentrant, so a second lock or an unlock while free throws.
 */
package com.obmelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class SimpleLockTest {

  @Test
  public void anotherThreadTimesOutAndMayNotUnlock() throws Exception {
    final SimpleLock lock = new SimpleLock();
    assertTrue(lock.lock());
    assertTrue(lock.isLocked());
    final List<Object> results = new ArrayList<Object>();
    Thread other = new Thread(() -> {
      // The 100 ms wait ends false because the main thread still holds the lock, and an unlock
      // from a thread that does not own it throws IllegalStateException.
      results.add(lock.lock(100));
      try {
        lock.unlock();
      } catch (IllegalStateException e) {
        results.add(e.getClass());
      }
    });
    other.start();
    other.join(5000);
    assertEquals(false, results.get(0));
    assertEquals(IllegalStateException.class, results.get(1));
    lock.unlock();
    assertFalse(lock.isLocked());
  }

  @Test
  public void threadsNeverHoldItTogether() throws Exception {
    final SimpleLock lock = new SimpleLock();
    // A plain int array counter with no synchronisation of its own, so any overlap between holders
    // would lose increments and leave the total below 200000.
    final int[] count = {0};
    final List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
    Runnable work = () -> {
      try {
        for (int i = 0; i < 50000; i++) {
          lock.lock();
          count[0]++;
          lock.unlock();
        }
      } catch (Throwable t) {
        errors.add(t);
      }
    };
    Thread[] threads = new Thread[4];
    for (int t = 0; t < threads.length; t++) {
      threads[t] = new Thread(work);
      // Daemon threads cannot keep the JVM alive if one hangs, and join waits at most 30 s for
      // each.
      threads[t].setDaemon(true);
      threads[t].start();
    }
    for (Thread thread : threads) {
      thread.join(30000);
    }
    assertEquals(new ArrayList<Throwable>(), errors);
    assertEquals(200000, count[0]);
  }

  @Test
  public void lockingTwiceOrUnlockingAFreeLockThrows() {
    SimpleLock lock = new SimpleLock();
    // lock(0) takes the free lock at once, and the same thread then locking again throws.
    lock.lock(0);
    try {
      lock.lock();
      fail();
    } catch (IllegalStateException expected) {
    }
    lock.unlock();
    try {
      lock.unlock();
      fail();
    } catch (IllegalStateException expected) {
    }
  }
}
