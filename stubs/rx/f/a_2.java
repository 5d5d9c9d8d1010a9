package rx.f;

import java.util.concurrent.CopyOnWriteArrayList;

import rx.c.b_2;
import rx.d_2;
import rx.h;
import rx.i;

/**
 * Stand-in (stubs/): the publish subject of the app's renamed RxJava 1 copy. What it is handed goes
 * to those subscribed at that moment.
 */
public final class a_2<T> extends rx.c_2<T> implements d_2<T> {

    private final Subscribers<T> subscribers;

    private a_2(Subscribers<T> subscribers) {
        super(subscribers);
        this.subscribers = subscribers;
    }

    public static <T> a_2<T> b() {
        return new a_2<T>(new Subscribers<T>());
    }

    @Override
    public void a_(T value) {
        for (h<? super T> subscriber : subscribers) {
            subscriber.a_(value);
        }
    }

    @Override
    public void a(Throwable error) {
        for (h<? super T> subscriber : subscribers) {
            subscriber.a(error);
        }
    }

    @Override
    public void a() {
        for (h<? super T> subscriber : subscribers) {
            subscriber.a();
        }
    }

    /**
     * Adds each subscriber, which takes itself out again when it is unsubscribed.
     */
    private static final class Subscribers<T> extends CopyOnWriteArrayList<h<? super T>> implements b_2<h<? super T>> {

        @Override
        public void a(final h<? super T> subscriber) {
            add(subscriber);
            subscriber.a(new i() {
                private boolean unsubscribed;

                @Override
                public void b() {
                    unsubscribed = true;
                    remove(subscriber);
                }

                @Override
                public boolean c() {
                    return unsubscribed;
                }
            });
        }
    }
}
