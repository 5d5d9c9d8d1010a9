package rx.c;

/**
 * Stand-in (stubs/): an action of one value, of the app's renamed RxJava 1 copy.
 */
public interface b_2<T> {

    void a(T value);
}
