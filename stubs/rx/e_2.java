package rx;

/**
 * Stand-in (stubs/): a producer of the app's renamed RxJava 1 copy; a(n) requests n more values.
 */
public interface e_2 {

    void a(long n);
}
