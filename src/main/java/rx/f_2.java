package rx;

import java.util.concurrent.TimeUnit;

public abstract class f_2 {

    public abstract a_2 a();

    // 周期任务允许的时钟漂移容差(纳秒)，默认15分钟
    static final long a = TimeUnit.MINUTES.toNanos(Long.getLong("rx.scheduler.drift-tolerance", 15));

    public abstract static class a_2 implements i {

        public abstract i a(rx.c.a_2 action, long delay, TimeUnit unit);

        /**
         * @return 当前时间, 毫秒
         */
        public long a() {
            return System.currentTimeMillis();
        }

        /**
         * 在 initialDelay 之后按 period 周期重复执行 action.
         */
        public i a(final rx.c.a_2 action, long initialDelay, long period, TimeUnit unit) {
            final long periodNanos = unit.toNanos(period);
            // The millisecond clock is converted to nanoseconds, so all the arithmetic below uses
            // one unit.
            final long firstNowNanos = TimeUnit.MILLISECONDS.toNanos(a());
            final long firstStartNanos = firstNowNanos + unit.toNanos(initialDelay);

            final rx.g.c_2 subscription = new rx.g.c_2();
            final rx.c.a_2 periodic = new rx.c.a_2() {
                long count;
                long lastNowNanos = firstNowNanos;
                long startNanos = firstStartNanos;

                @Override
                public void a() {
                    action.a();
                    // Rescheduling stops once the returned subscription is unsubscribed.
                    if (!subscription.c()) {
                        long nowNanos = TimeUnit.MILLISECONDS.toNanos(a_2.this.a());
                        long nextTick;
                        // 时钟漂移在容差内则按原计划推进, 否则以当前时间重新计算起点
                        if (f_2.a + nowNanos >= lastNowNanos && nowNanos < lastNowNanos + periodNanos + f_2.a) {
                            // For example, with a start of 1000 ms and a period of 100 ms, the
                            // third tick is 1300 ms however late earlier runs were.
                            nextTick = startNanos + (++count) * periodNanos;
                        } else {
                            nextTick = periodNanos + nowNanos;
                            // The start is rebased so that startNanos plus count periods equals
                            // nextTick, and later ticks continue from now.
                            startNanos = nextTick - periodNanos * (++count);
                        }
                        lastNowNanos = nowNanos;
                        subscription.a(a_2.this.a(this, nextTick - nowNanos, TimeUnit.NANOSECONDS));
                    }
                }
            };

            final rx.g.c_2 sequential = new rx.g.c_2();
            subscription.a(sequential);
            // The first run waits initialDelay, not a full period.
            sequential.a(a(periodic, initialDelay, unit));
            return subscription;
        }
    }
}
