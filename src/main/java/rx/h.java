package rx;

/**
 * 订阅者基类: 可与父订阅者共享订阅列表, 并管理请求数量与生产者.
 */
public abstract class h<T> implements d_2<T>, i {

    private e_2 c;

    // Long.MIN_VALUE 表示尚未请求
    private long d = Long.MIN_VALUE;

    private final h<?> b;

    private final rx.internal.util.h a;

    protected h(h<?> subscriber, boolean shareSubscriptions) {
        this.b = subscriber;
        // When sharing, the parent's list is reused, so unsubscribing through either one affects
        // both.
        a = shareSubscriptions && subscriber != null ? subscriber.a : new rx.internal.util.h();
    }

    protected h() {
        this(null, false);
    }

    protected h(h<?> subscriber) {
        this(subscriber, true);
    }

    public final void a(i subscription) {
        a.a(subscription);
    }

    @Override
    public final void b() {
        a.b();
    }

    @Override
    public final boolean c() {
        return a.c();
    }

    public void d() {
    }

    protected final void a(long n) {
        // Negative counts are rejected before any state changes.
        if (n < 0L) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }
        e_2 producer;
        // The lock keeps c and d consistent, so a request racing with a(e_2) is neither lost nor
        // counted twice.
        synchronized (this) {
            if (this.c == null) {
                // 尚无生产者, 先累计请求数量
                b(n);
                return;
            }
            producer = this.c;
        }
        // The producer is called only after the lock is released.
        producer.a(n);
    }

    // 累加请求数量, 溢出时取 Long.MAX_VALUE
    private void b(long n) {
        if (this.d == Long.MIN_VALUE) {
            this.d = n;
        } else {
            long total = this.d + n;
            // A sum of two non-negative longs goes negative only on overflow, for example
            // MAX_VALUE plus 1.
            if (total < 0L) {
                this.d = Long.MAX_VALUE;
            } else {
                this.d = total;
            }
        }
    }

    public void a(e_2 producer) {
        boolean passToSubscriber = false;
        long toRequest;
        synchronized (this) {
            toRequest = this.d;
            this.c = producer;
            // With nothing requested and a parent present, the parent takes the producer and
            // decides the amount.
            if (b != null && toRequest == Long.MIN_VALUE) {
                passToSubscriber = true;
            }
        }
        if (passToSubscriber) {
            b.a(this.c);
        } else if (toRequest == Long.MIN_VALUE) {
            // With nothing requested and no parent, the request is unbounded.
            this.c.a(Long.MAX_VALUE);
        } else {
            this.c.a(toRequest);
        }
    }
}
