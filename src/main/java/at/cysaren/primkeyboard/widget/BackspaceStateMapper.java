/*
 * Provides one shared RxJava mapping function that casts each emitted value to Boolean and passes
 * it to BackspaceKeyView.negate; it has no fields, so a single instance serves every caller.
 */
package at.cysaren.primkeyboard.widget;

import rx.functions.Func1;

final class BackspaceStateMapper implements Func1 {
  private static final BackspaceStateMapper INSTANCE = new BackspaceStateMapper();

  private BackspaceStateMapper() {}

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object input) {
    return BackspaceKeyView.negate((Boolean)input);
  }
}
