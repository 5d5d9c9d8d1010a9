/*
 * A CharConsumer that appends each char to a growable buffer held in one-element arrays.
 * CharStream.append can then swap in a larger buffer and raise the length, and the caller reads
 * both afterwards.
 */
package dalnovia;

import dalnovia.function.CharConsumer;

final class CharAppender implements CharConsumer {
  private final char[][] chars;
  private final int[] length;

  private CharAppender(char[][] chars, int[] length) {
    this.chars = chars;
    this.length = length;
  }

  public static CharConsumer of(char[][] chars, int[] length) {
    return new CharAppender(chars, length);
  }

  @Override
  public void accept(char value) {
    CharStream.append(chars, length, value);
  }
}
