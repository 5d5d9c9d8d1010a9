package dalnovia;

import lazy.stream.function.CharConsumer;
import lazy.stream.function.Consumer;
import lazy.stream.function.ToCharFunction;

/**
 * Converts each element to a char with the mapper and pushes it to the char consumer, linking an
 * object stream to a CharStream.
 */
final class MapConsumer implements Consumer {
  private final CharConsumer downstream;
  private final ToCharFunction mapper;

  private MapConsumer(CharConsumer downstream, ToCharFunction mapper) {
    this.downstream = downstream;
    this.mapper = mapper;
  }

  public static Consumer of(CharConsumer downstream, ToCharFunction mapper) {
    return new MapConsumer(downstream, mapper);
  }

  @Override
  public void accept(Object value) {
    downstream.accept((char)mapper.applyAsChar(value));
  }
}
