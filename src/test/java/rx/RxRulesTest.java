package rx;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The given rx code's rules: the periodic schedule's drift rule (f_2) and request counting (h).
 */
public class RxRulesTest {

    /** A worker whose clock the test sets, and that only records what it is asked to schedule. */
    private static class ManualWorker extends f_2.a_2 {
        long now = 1000;
        final List<Long> delays = new ArrayList<>();
        rx.c.a_2 pending;

        @Override
        public i a(rx.c.a_2 action, long delay, TimeUnit unit) {
            delays.add(unit.toMillis(delay));
            pending = action;
            return new rx.g.c_2();
        }

        @Override
        public long a() {
            return now;
        }

        @Override
        public void b() {
        }

        @Override
        public boolean c() {
            return false;
        }

        long runAt(long time) {
            now = time;
            pending.a();
            return delays.get(delays.size() - 1);
        }
    }

    @Test
    public void periodicKeepsItsScheduleWithinTheDriftToleranceAndRebasesBeyondIt() {
        ManualWorker worker = new ManualWorker();
        final int[] runs = new int[1];
        i subscription = worker.a(() -> runs[0]++, 100, 50, TimeUnit.MILLISECONDS);
        assertEquals(100, (long) worker.delays.get(0));
        assertEquals(50, worker.runAt(1100));
        assertEquals(20, worker.runAt(1180));
        long later = 1200 + TimeUnit.MINUTES.toMillis(20);
        assertEquals(50, worker.runAt(later));
        assertEquals(40, worker.runAt(later + 60));
        long earlier = later - TimeUnit.MINUTES.toMillis(30);
        assertEquals(50, worker.runAt(earlier));

        subscription.b();
        worker.runAt(earlier + 50);
        assertEquals(6, worker.delays.size());
        assertEquals(6, runs[0]);
    }

    private static class Subscriber extends h<Object> {
        Subscriber() {
        }

        Subscriber(h<?> parent) {
            super(parent);
        }

        void request(long n) {
            a(n);
        }

        @Override
        public void a() {
        }

        @Override
        public void a(Throwable e) {
        }

        @Override
        public void a_(Object value) {
        }
    }

    private static List<Long> requestsOf(Subscriber subscriber) {
        final List<Long> requests = new ArrayList<>();
        subscriber.a(requests::add);
        return requests;
    }

    @Test
    public void requestsAddUpCapAtMaxAndGoToTheProducerOrTheParent() {
        Subscriber subscriber = new Subscriber();
        subscriber.request(5);
        subscriber.request(7);
        List<Long> requests = requestsOf(subscriber);
        subscriber.request(3);
        assertEquals(List.of(12L, 3L), requests);

        subscriber = new Subscriber();
        subscriber.request(Long.MAX_VALUE);
        subscriber.request(1);
        assertEquals(List.of(Long.MAX_VALUE), requestsOf(subscriber));
        assertEquals(List.of(Long.MAX_VALUE), requestsOf(new Subscriber()));

        Subscriber parent = new Subscriber();
        parent.request(4);
        Subscriber child = new Subscriber(parent);
        assertEquals(List.of(4L), requestsOf(child));
        child.b();
        assertTrue(parent.c());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeRequestIsRejected() {
        new Subscriber().request(-1);
    }
}
