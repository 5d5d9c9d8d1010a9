/*
 * A sequence view that passes along only the source elements meeting a predicate, tested anew on
 * every iteration.
 */
package dalnovia;

import dalnovia.function.Consumer;
import dalnovia.function.Predicate;

class FilteredStream<T> extends DalnoVia<T> {
  final DalnoVia<T> source;
  final Predicate<T> predicate;

  FilteredStream(DalnoVia<T> source, Predicate<T> predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public void iterate(Consumer<T> consumer) {
    // This calls the source's iterate rather than forEach, so a StopSignal from downstream travels
    // up to the outermost forEach.
    source.iterate(FilterConsumer.of(
        predicate, consumer
    ));
  }

  static void consumeIfMatch(Predicate predicate, Consumer consumer, Object value) {
    // Here the predicate must not be null; unlike storeIfMatch, there is no match-all case.
    if (predicate.test(value)) {
      consumer.accept(value);
    }
  }
}
