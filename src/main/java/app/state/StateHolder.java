/*
 * Shares two static atomics across threads: an initialization flag starting false and an instance
 * reference starting null.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class StateHolder {
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  public static final AtomicReference<StateHolder> instance = new AtomicReference<>();
}
