/*
 * Base of a push-style sequence of T elements. Subclasses implement iterate, which hands each
 * element to a consumer, and the shared operations are built as consumers passed to it. first
 * searches through a FindConsumer, which records a match in a ValueHolder and throws StopSignal to
 * end the pass early; forEach absorbs that signal. map wraps the sequence in a CharStream, so
 * mapping to chars happens only when that stream is consumed.
 */
package dalnovia;

import java.util.List;
import java.util.NoSuchElementException;

import dalnovia.function.CharConsumer;
import dalnovia.function.Consumer;
import dalnovia.function.Predicate;
import dalnovia.function.CharFunction;

public abstract class DalnoVia<T> {
  public CharStream map(final CharFunction<T> mapper) {
    return new CharStream() {
      @Override
      public void emit(CharConsumer consumer) {
        iterate(MapConsumer.of(consumer, mapper));
      }
    };
  }

  private T find(Predicate<T> predicate, boolean stopOnMatch) {
    final ValueHolder<T> holder = new ValueHolder<>();
    Consumer consumer = FindConsumer.of(predicate, holder, stopOnMatch);
    forEach(consumer);
    // The found flag decides the outcome, not the value, so a matched null element is returned as
    // null rather than treated as missing. Without stopOnMatch, each match overwrites the value,
    // and the last one is kept.
    if (!holder.found) {
      throw new NoSuchElementException();
    }
    return holder.value;
  }

  // A null predicate matches every element.
  static <T> void storeIfMatch(Predicate<T> predicate, ValueHolder<T> out, boolean stopOnMatch, T value) {
    if (predicate == null || predicate.test(value)) {
      out.found = true;
      out.value = value;
      if (stopOnMatch) {
        StopSignal.stop();
      }
    }
  }

  public T first(Predicate<T> predicate) {
    return find(predicate, true);
  }

  public boolean exists(Predicate<T> predicate) {
    boolean exists = false;
    try {
      first(predicate);
      // Any match, null included, sets exists; only the thrown exception means no match.
      exists = true;
    } catch (NoSuchElementException ignore) {
    }
    return exists;
  }

  public void forEach(Consumer<T> consumer) {
    try {
      iterate(consumer);
    } catch (StopSignal ignore) {
      // iteration was ended early
    }
  }

  protected abstract void iterate(Consumer<T> consumer);


  public static <T> DalnoVia<T> from(List<T> list) {
    return new ListSequence<>(list);
  }

  static class ValueHolder<T> extends Outcome {
    public T value;
  }
}
