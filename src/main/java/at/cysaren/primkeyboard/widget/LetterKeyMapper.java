package at.cysaren.primkeyboard.widget;

import lazy.stream.function.ToCharFunction;

/**
 * Stateless shared mapper. It casts each element to Character and hands it to
 * LetterKeyView.toChar.
 */
final class LetterKeyMapper implements ToCharFunction {
  private static final LetterKeyMapper INSTANCE = new LetterKeyMapper();

  private LetterKeyMapper() {}

  public static ToCharFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public char applyAsChar(Object input) {
    return LetterKeyView.toChar((Character)input);
  }
}
