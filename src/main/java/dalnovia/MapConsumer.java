/*
 * A consumer that turns each pushed element into a char with its CharFunction and passes the char
 * to a CharConsumer. DalnoVia.map uses it to bridge a typed sequence into a CharStream. A
 * StopSignal from downstream passes straight through.
 */
package dalnovia;

import dalnovia.function.CharConsumer;
import dalnovia.function.Consumer;
import dalnovia.function.CharFunction;

final class MapConsumer implements Consumer {
  private final CharConsumer downstream;
  private final CharFunction mapper;

  private MapConsumer(CharConsumer downstream, CharFunction mapper) {
    this.downstream = downstream;
    this.mapper = mapper;
  }

  public static Consumer of(CharConsumer downstream, CharFunction mapper) {
    return new MapConsumer(downstream, mapper);
  }

  @Override
  public void accept(Object value) {
    downstream.accept(mapper.apply(value));
  }
}
