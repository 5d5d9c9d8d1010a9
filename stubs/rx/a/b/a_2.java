package rx.a.b;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import rx.f_2;
import rx.i;

/**
 * Stand-in (stubs/): the main-thread scheduler of the app's renamed RxJava 1 copy. Actions run on a
 * Handler on the main looper, timed by that Handler's clock; unsubscribing a worker drops what it
 * has pending.
 */
public final class a_2 {

    private static final f_2 mainThread = new f_2() {
        @Override
        public f_2.a_2 a() {
            return new Worker(d.a());
        }
    };

    private a_2() {
    }

    public static f_2 a() {
        return mainThread;
    }

    private static final class Worker extends f_2.a_2 {
        private final Handler handler;
        private boolean unsubscribed;

        Worker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public i a(final rx.c.a_2 action, long delay, TimeUnit unit) {
            final rx.g.c_2 task = new rx.g.c_2();
            if (unsubscribed) {
                task.b();
                return task;
            }
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (!task.c()) {
                        action.a();
                    }
                }
            };
            task.a(new i() {
                @Override
                public void b() {
                    handler.removeCallbacks(run, Worker.this);
                }

                @Override
                public boolean c() {
                    return task.c();
                }
            });
            handler.postAtTime(run, this, a() + unit.toMillis(delay));
            return task;
        }

        @Override
        public long a() {
            return SystemClock.uptimeMillis();
        }

        @Override
        public void b() {
            unsubscribed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean c() {
            return unsubscribed;
        }
    }
}
