package rx.c;

/**
 * Stand-in (stubs/): an action with no argument, of the app's renamed RxJava 1 copy.
 */
public interface a_2 {

    void a();
}
