package dalnovia;

/**
 * Thrown to end an iteration early. A single shared instance without stack trace is used.
 */
public class StopSignal extends RuntimeException {
  /**
   * Created on the first stop and rethrown on every stop after that.
   */
  private static StopSignal shared;

  StopSignal() {}

  /**
   * Returning this skips capturing a stack trace, which keeps each throw cheap.
   */
  @Override
  public Throwable fillInStackTrace() {
    return this;
  }

  public static void stop() {
    if (shared == null) {
      shared = new StopSignal();
    }
    throw shared;
  }
}
