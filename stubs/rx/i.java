package rx;

/**
 * Stand-in (stubs/): a subscription of the app's renamed RxJava 1 copy. b() unsubscribes, c() tells
 * whether it is unsubscribed.
 */
public interface i {

    void b();

    boolean c();
}
