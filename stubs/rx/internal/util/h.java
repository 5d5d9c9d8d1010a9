package rx.internal.util;

import java.util.ArrayList;
import java.util.List;

import rx.i;

/**
 * Stand-in (stubs/): the subscription list of the app's renamed RxJava 1 copy. a(i) adds, b()
 * unsubscribes all, c() tells; a subscription added after b() is unsubscribed at once.
 */
public final class h implements i {

    private List<i> subscriptions = new ArrayList<i>();

    public void a(i subscription) {
        synchronized (this) {
            if (subscriptions != null) {
                subscriptions.add(subscription);
                return;
            }
        }
        subscription.b();
    }

    @Override
    public void b() {
        List<i> list;
        synchronized (this) {
            list = subscriptions;
            subscriptions = null;
        }
        if (list != null) {
            for (i subscription : list) {
                subscription.b();
            }
        }
    }

    @Override
    public synchronized boolean c() {
        return subscriptions == null;
    }
}
