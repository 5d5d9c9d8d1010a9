package rx.g;

import rx.i;

/**
 * Stand-in (stubs/): subscription factories of the app's renamed RxJava 1 copy.
 */
public final class d {

    private d() {
    }

    /**
     * A subscription that holds nothing: an empty slot, which only tells whether it was
     * unsubscribed.
     */
    public static i b() {
        return new c_2();
    }
}
