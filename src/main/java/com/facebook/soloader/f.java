/*
 * Opening a FileOutputStream creates or truncates the file, and the constructor then holds an
 * exclusive lock on it until close releases the lock and closes the stream. The static factory a
 * is the only way to construct an instance.
 */
package com.facebook.soloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import javax.annotation.Nullable;

/** Helper class to lock and unlock a file. */
public final class f implements Closeable {

  public static f a(File file) throws IOException {
    return new f(file);
  }

  private final FileOutputStream a;
  @Nullable private final FileLock b;

  private f(File file) throws IOException {
    a = new FileOutputStream(file);
    try {
      // lock() blocks until an exclusive lock on the whole file is held, and on failure the stream
      // is closed before rethrowing so its descriptor does not leak.
      b = a.getChannel().lock();
    } catch (Throwable e) {
      a.close();
      throw e;
    }
    if (b == null) {
      a.close();
    }
  }

  @Override
  public final void close() throws IOException {
    // The finally block closes the stream even when releasing the lock throws.
    try {
      if (b != null) {
        b.release();
      }
    } finally {
      a.close();
    }
  }
}
