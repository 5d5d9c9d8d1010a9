/*
 * Adapts a BackspaceKeyView to an RxJava Action1 by forwarding every received value unchanged to
 * that view's deleteCharacter method.
 */
package at.cysaren.primkeyboard.widget;

import rx.functions.Action1;

final class BackspaceStateSubscriber implements Action1 {
  private final BackspaceKeyView view;

  private BackspaceStateSubscriber(BackspaceKeyView view) {
    this.view = view;
  }

  public static Action1 create(
      BackspaceKeyView view) {
    return new BackspaceStateSubscriber(view);
  }

  @Override
  public void call(Object parameter) {
    view.deleteCharacter(parameter);
  }
}
