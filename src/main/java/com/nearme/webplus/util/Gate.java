/*
 * One-shot latch: threads calling await block until release runs, and after that every await
 * returns at once.
 */
package com.nearme.webplus.util;

public final class Gate {
  private boolean blocked = true;

  public int count = 0;

  public final synchronized void await() {
    while (blocked) {
      try {
        // An interrupt is swallowed and the thread waits again.
        wait();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public final synchronized void release() {
    blocked = false;
    notifyAll();
  }
}
