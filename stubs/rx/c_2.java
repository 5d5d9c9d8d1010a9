package rx;

import java.util.concurrent.TimeUnit;

import rx.c.b_2;
import rx.c.e;

/**
 * Stand-in (stubs/): the observable of the app's renamed RxJava 1 copy, with just the operators the
 * app calls. Each subscriber is an rx.h, so unsubscribing it ends the work behind it.
 */
public class c_2<T> {

    private final b_2<h<? super T>> onSubscribe;

    protected c_2(b_2<h<? super T>> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    /**
     * One value, then the end; the value is sent once it is requested.
     */
    public static <T> c_2<T> a(final T value) {
        return new c_2<T>(new b_2<h<? super T>>() {
            @Override
            public void a(final h<? super T> child) {
                child.a(new e_2() {
                    private boolean sent;

                    @Override
                    public void a(long n) {
                        if (n > 0 && !sent) {
                            sent = true;
                            if (!child.c()) {
                                child.a_(value);
                            }
                            if (!child.c()) {
                                child.a();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Counts up from 0 on the scheduler: the first value after initialDelay, then one every period.
     */
    public static c_2<Long> a(final long initialDelay, final long period, final TimeUnit unit, final f_2 scheduler) {
        return new c_2<Long>(new b_2<h<? super Long>>() {
            @Override
            public void a(final h<? super Long> child) {
                f_2.a_2 worker = scheduler.a();
                child.a(worker);
                worker.a(new rx.c.a_2() {
                    private long count;

                    @Override
                    public void a() {
                        child.a_(count++);
                    }
                }, initialDelay, period, unit);
            }
        });
    }

    /**
     * This one's values, then, once it ends, the other's.
     */
    public final c_2<T> b(final c_2<? extends T> next) {
        return lift(new e<h<? super T>, h<T>>() {
            @Override
            public h<T> a(final h<? super T> child) {
                return new Forward<T>(child) {
                    @Override
                    public void a() {
                        next.a(new Forward<T>(child));
                    }
                };
            }
        });
    }

    /**
     * This one's values until the other sends one; then the end, and both are unsubscribed.
     */
    public final c_2<T> c(final c_2<?> other) {
        return lift(new e<h<? super T>, h<T>>() {
            @Override
            public h<T> a(final h<? super T> child) {
                h<Object> stopper = new h<Object>() {
                    @Override
                    public void a_(Object value) {
                        child.a();
                        child.b();
                    }

                    @Override
                    public void a(Throwable error) {
                        child.a(error);
                        child.b();
                    }

                    @Override
                    public void a() {
                    }
                };
                child.a(stopper);
                other.a(stopper);
                return new Forward<T>(child);
            }
        });
    }

    /**
     * Keeps the values for which the function gives true.
     */
    public final c_2<T> a(final e<? super T, Boolean> predicate) {
        return lift(new e<h<? super T>, h<T>>() {
            @Override
            public h<T> a(final h<? super T> child) {
                return new Forward<T>(child) {
                    @Override
                    public void a_(T value) {
                        if (predicate.a(value)) {
                            child.a_(value);
                        }
                    }
                };
            }
        });
    }

    /**
     * The first count values, then the end.
     */
    public final c_2<T> a(final int count) {
        return lift(new e<h<? super T>, h<T>>() {
            @Override
            public h<T> a(final h<? super T> child) {
                return new Forward<T>(child) {
                    private int taken;

                    @Override
                    public void a_(T value) {
                        if (taken < count) {
                            child.a_(value);
                        }
                        if (++taken >= count) {
                            child.a();
                            child.b();
                        }
                    }
                };
            }
        });
    }

    /**
     * Subscribes the action to the values; an error is thrown on.
     */
    public final i a(final b_2<? super T> onNext) {
        h<T> subscriber = new h<T>() {
            @Override
            public void a_(T value) {
                onNext.a(value);
            }

            @Override
            public void a(Throwable error) {
                throw new IllegalStateException(error);
            }

            @Override
            public void a() {
            }
        };
        a(subscriber);
        return subscriber;
    }

    final void a(h<? super T> subscriber) {
        if (!subscriber.c()) {
            onSubscribe.a(subscriber);
        }
    }

    private <R> c_2<R> lift(final e<h<? super R>, h<T>> operator) {
        return new c_2<R>(new b_2<h<? super R>>() {
            @Override
            public void a(h<? super R> child) {
                c_2.this.a(operator.a(child));
            }
        });
    }

    /**
     * Passes everything on to the child and shares its subscriptions, so unsubscribing the child
     * ends this one too.
     */
    private static class Forward<T> extends h<T> {
        final h<? super T> child;

        Forward(h<? super T> child) {
            super(child);
            this.child = child;
        }

        @Override
        public void a_(T value) {
            child.a_(value);
        }

        @Override
        public void a(Throwable error) {
            child.a(error);
        }

        @Override
        public void a() {
            child.a();
        }
    }
}
