/*
 * A shared CharFunction with no fields that casts each input to Character and returns
 * LetterKeyView.toChar of it, so it fits DalnoVia.map.
 */
package at.cysaren.primkeyboard.widget;

import dalnovia.function.CharFunction;

final class LetterKeyMapper implements CharFunction {
  private static final LetterKeyMapper INSTANCE = new LetterKeyMapper();

  private LetterKeyMapper() {}

  public static CharFunction getInstance() {
    return INSTANCE;
  }

  @Override
  public char apply(Object input) {
    return LetterKeyView.toChar((Character)input);
  }
}
