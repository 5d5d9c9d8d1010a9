package rx.e;

/**
 * Stand-in (stubs/): the creation hook of the app's renamed RxJava 1 copy. No hook is set, so it
 * gives back what it is handed.
 */
public final class c_2 {

    private c_2() {
    }

    public static rx.a_2.a_3 a(rx.a_2.a_3 onSubscribe) {
        return onSubscribe;
    }
}
