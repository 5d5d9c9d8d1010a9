package at.cysaren.primkeyboard.widget;

/**
 * Holds one backspace key and forwards every value it receives, unchanged, to that key's
 * deleteCharacter.
 */
final class BackspaceStateSubscriber implements rx.c.b_2 {
  private final BackspaceKeyView view;

  private BackspaceStateSubscriber(BackspaceKeyView view) {
    this.view = view;
  }

  public static rx.c.b_2 create(
      BackspaceKeyView view) {
    return new BackspaceStateSubscriber(view);
  }

  @Override
  public void a(Object parameter) {
    view.deleteCharacter(parameter);
  }
}
