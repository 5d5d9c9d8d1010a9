/*
 * A push-based sequence of chars. Subclasses emit every char to a consumer, and forEach ends
 * quietly on a StopSignal. toCharArray collects the emitted chars into an array of exactly the
 * right size.
 */
package dalnovia;

import java.util.Arrays;

import dalnovia.function.CharConsumer;

public abstract class CharStream {
  public void forEach(CharConsumer consumer) {
    try {
      emit(consumer);
    } catch (StopSignal ignore) {
      // iteration was ended early
    }
  }

  protected abstract void emit(CharConsumer consumer);

  public char[] toCharArray() {
    final char[][] chars = new char[1][8];
    final int[] length = new int[1];
    forEach(
      CharAppender.of(chars, length)
    );
    // Example: 10 chars grow the buffer from 8 to 16 at the ninth char, and the result is then
    // trimmed to 10; an empty stream yields a zero-length array.
    char[] result = chars[0];
    int size = length[0];
    if (result.length != size) {
      result = Arrays.copyOf(result, size);
    }
    return result;
  }

  static void append(char[][] chars, int[] length, char value) {
    char[] buffer = chars[0];
    // The post-increment reserves the slot and counts the char in one step.
    int pos = length[0]++;
    if (pos >= buffer.length) {
      buffer = Arrays.copyOf(buffer, buffer.length * 2);
      chars[0] = buffer;
    }
    buffer[pos] = value;
  }
}
