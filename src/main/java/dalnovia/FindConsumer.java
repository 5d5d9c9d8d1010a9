/*
 * A consumer that binds a predicate, a shared ValueHolder and a stop flag, and hands each element
 * pushed through it to DalnoVia.storeIfMatch. The holder is the only way the search result reaches
 * DalnoVia.find once iteration ends.
 */
package dalnovia;

import dalnovia.function.Consumer;
import dalnovia.function.Predicate;

final class FindConsumer implements Consumer {
  private final Predicate predicate;
  private final DalnoVia.ValueHolder holder;
  private final boolean stopOnMatch;

  private FindConsumer(Predicate predicate, DalnoVia.ValueHolder holder, boolean stopOnMatch) {
    this.predicate = predicate;
    this.holder = holder;
    this.stopOnMatch = stopOnMatch;
  }

  public static Consumer of(Predicate predicate, DalnoVia.ValueHolder holder, boolean stopOnMatch) {
    return new FindConsumer(predicate, holder, stopOnMatch);
  }

  @Override
  public void accept(Object parameter) {
    DalnoVia.storeIfMatch(predicate, holder, stopOnMatch, parameter);
  }
}
