package rx.c;

/**
 * Stand-in (stubs/): a function of one value, of the app's renamed RxJava 1 copy.
 */
public interface e<T, R> {

    R a(T value);
}
