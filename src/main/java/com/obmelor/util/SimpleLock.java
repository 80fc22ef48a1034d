package com.obmelor.util;

/**
 * The class {@link SimpleLock} is used for synchronization in a very simple form. You can lock a
 * method for only one instance. To handle the possible locks with {@link IllegalStateException}
 * exceptions you have to care about this yourself.
 * <p>
 * ATTENTION: Make sure that all locks are followed by unlocks without any chance for an exception!
 * Use a construct like:
 * <p>
 * <i>mylock = new SimpleLock();</i><br>
 * <i>if (mylock.lock(10000) == false)</i><br>
 * <i>&nbsp; doNothing(); // No lock could be gained</i><br>
 * <i>try { </i><br>
 * <i>&nbsp; ...here on perform the sync code...</i><br>
 * <i>(finally) {</i><br>
 * <i>&nbsp; mylock.unlock();</i><br>
 * <i>}</i>
 * </p>
 */
public class SimpleLock {
  /**
   * The holding thread, or null when the lock is free.
   */
  private Thread owner = null;

  /**
   * Return if the lock object is locked.
   * 
   * @return <code>true</code> if somebody has the lock
   */
  public synchronized boolean isLocked() {
    return owner != null;
  }

  /**
   * Try to lock the SimpleLock. Make sure that this thread unlocks it again.
   * 
   * @return <code>true</code> if the lock is acquired
   */
  public boolean lock() {
    return lock(0);
  }

  /**
   * Try to lock the SimpleLock. Make sure that this thread unlocks it again.
   * 
   * @param timeout The time in msec to wait for the lock to be acquired, 0 waits forever.
   * @return <code>true</code> if the lock is acquired
   */
  public synchronized boolean lock(long timeout) {
    // Not reentrant: if the owner locks again, it throws rather than waiting on itself forever.
    Thread current = Thread.currentThread();
    // Check if somebody holds the lock!
    if (owner != null) {
      // It is me?
      if (owner.equals(current)) {
        // Deadlock - Force
        throw new IllegalStateException("The thread " + current.getName() + " is trying to aquire the same lock.\n" + "This would cause a deadlock.");
      }
      // Waits on this object, which unlock() notifies. With a timeout of 10000 it gives up once
      // more than 10 s have passed; an interrupt gives up at once.
      long beginWait = System.currentTimeMillis();
      // wait until the owner releases the lock
      while (owner != null) {
        try {
          wait(timeout == 0 ? 0 : Math.max(1, beginWait + timeout - System.currentTimeMillis()));
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return false;
        }
        if (timeout != 0) {
          if (System.currentTimeMillis() > beginWait + timeout) {
            // Wait no longer than timeout!
            return false;
          }
        }
      }
    }
    // Now lock - nobody else is locked - myself neither
    owner = current;
    return true;
  }

  /**
   * Remove the lock from the SimpleLock.
   */
  public synchronized void unlock() {
    Thread current = Thread.currentThread();
    // Only the owning thread may unlock, and unlocking a free lock also throws.
    if (!current.equals(owner)) {
      throw new IllegalStateException("The thread " + current.getName() + " does not own this lock.\n" + "It is owned by " + (owner == null ? "nobody" : owner.getName()));
    }
    owner = null;
    notifyAll();
  }
}
