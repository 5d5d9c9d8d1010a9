/*
 * A DalnoVia over a List, or over an index window of it, read forward or backward. iterate pushes
 * each element to the consumer. first is overridden to return the first match directly, without a
 * consumer or a StopSignal. A forward pass over a whole list that is not an ArrayList uses the
 * list's iterator, and every other pass reads by index.
 */
package dalnovia;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import dalnovia.function.Consumer;
import dalnovia.function.Predicate;

class ListSequence<T> extends DalnoVia<T> {
  private final List<T> items;
  /**
   * Loops visit indices start to start + currentEnd() - 1; for example, start 2 with end 3 visits
   * 2, 3 and 4, or 4, 3 and 2 when reversed.
   */
  private final int start;
  private final int end;
  private final boolean reversed;

  public ListSequence(List<T> items) {
    // Covers the whole list, forward. A negative end stands for the list's size at each
    // iteration, so later changes to the list show.
    this(items, 0, -1, false);
  }

  public ListSequence(List<T> items, int start, int end, boolean reversed) {
    this.items = items;
    this.start = start;
    this.end = end;
    this.reversed = reversed;
  }

  private int currentEnd() {
    return end < 0 ? items.size() : end;
  }

  private T findForward(Predicate<T> predicate) {
    T t;
    // Index access for random-access lists and sub ranges, an iterator otherwise
    if ((items instanceof ArrayList) || start != 0 || currentEnd() != items.size()) {
      // n is fixed when the loop starts, so elements added during the pass are not visited.
      for (int i = start, n = start + currentEnd(); i < n; i++) {
        t = items.get(i);
        if (predicate.test(t)) {
          return t;
        }
      }
    } else {
      for (T t1 : items) {
        if (predicate.test(t1)) {
          return t1;
        }
      }
    }
    // Throws the same NoSuchElementException as DalnoVia.find when nothing matches.
    throw new NoSuchElementException();
  }

  private T findBackward(Predicate<T> predicate) {
    T t;
    for (int i = start + currentEnd() - 1; i >= start; i--) {
      t = items.get(i);
      if (predicate.test(t)) {
        return t;
      }
    }
    throw new NoSuchElementException();
  }

  @Override
  public T first(Predicate<T> predicate) {
    // A reversed sequence returns the last matching element of its window.
    return reversed ? findBackward(predicate) : findForward(predicate);
  }

  @Override
  public void iterate(Consumer<T> consumer) {
    if (reversed) {
      // Reverse order always reads by index, whatever the list type.
      for (int i = start + currentEnd() - 1; i >= start; i--) {
        consumer.accept(items.get(i));
      }
    } else if ((items instanceof ArrayList) || start != 0 || currentEnd() != items.size()) {
      for (int i = start, n = start + currentEnd(); i < n; i++) {
        consumer.accept(items.get(i));
      }
    } else {
      for (T item : items) {
        consumer.accept(item);
      }
    }
  }
}
