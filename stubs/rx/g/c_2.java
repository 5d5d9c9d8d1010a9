package rx.g;

import rx.i;

/**
 * Stand-in (stubs/): a slot subscription of the app's renamed RxJava 1 copy. a(i) puts the current
 * inner subscription in the slot; unsubscribing unsubscribes the inner one, and so does putting one
 * in after that.
 */
public final class c_2 implements i {

    private i current;
    private boolean unsubscribed;

    public void a(i subscription) {
        synchronized (this) {
            if (!unsubscribed) {
                current = subscription;
                return;
            }
        }
        subscription.b();
    }

    @Override
    public void b() {
        i inner;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            inner = current;
            current = null;
        }
        if (inner != null) {
            inner.b();
        }
    }

    @Override
    public synchronized boolean c() {
        return unsubscribed;
    }
}
