package at.cysaren.primkeyboard.widget;

/**
 * Holds no state, so one shared instance serves all callers. Each input is cast to Boolean and
 * passed to BackspaceKeyView.negate.
 */
final class BackspaceStateMapper implements rx.c.e {
  private static final BackspaceStateMapper INSTANCE = new BackspaceStateMapper();

  private BackspaceStateMapper() {}

  public static rx.c.e getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object input) {
    return BackspaceKeyView.negate((Boolean)input);
  }
}
