/*
 * A consumer adapter that tests each incoming value with its predicate and passes only matching
 * values to the downstream consumer, through FilteredStream.consumeIfMatch; FilteredStream.iterate
 * uses it.
 */
package dalnovia;

import dalnovia.function.Consumer;
import dalnovia.function.Predicate;

final class FilterConsumer implements Consumer {
  private final Predicate predicate;
  private final Consumer consumer;

  private FilterConsumer(Predicate predicate, Consumer consumer) {
    this.predicate = predicate;
    this.consumer = consumer;
  }

  public static Consumer of(Predicate predicate, Consumer consumer) {
    return new FilterConsumer(predicate, consumer);
  }

  @Override
  public void accept(Object parameter) {
    FilteredStream.consumeIfMatch(predicate, consumer, parameter);
  }
}
