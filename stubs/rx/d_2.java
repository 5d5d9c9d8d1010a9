package rx;

/**
 * Stand-in (stubs/): an observer of the app's renamed RxJava 1 copy. a_(T) takes the next value,
 * a(Throwable) an error and a() the end.
 */
public interface d_2<T> {

    void a();

    void a(Throwable e);

    void a_(T value);
}
