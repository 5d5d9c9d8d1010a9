package rx;

import rx.c.e;
import rx.g.d;

public class a_2 {
    private final a_3 c;

    private a_2(a_3 onSubscribe, boolean isRxJavaHook) {
        // Both shared instances pass false, so their onSubscribe is stored unchanged.
        this.c = isRxJavaHook ? rx.e.c_2.a(onSubscribe) : onSubscribe;
    }

    public interface c_2 {

        public void a(i subscription);

        public void a();
    }

    public interface b_2 extends e<c_2, c_2> {
    }

    public interface a_3 extends rx.c.b_2<c_2> {
    }

    // 订阅后立即完成
    static final a_2 a = new a_2(
        new a_3() {

            @Override
            public void a(c_2 observer) {
                // The subscription is delivered before completion, so the observer always receives
                // it first.
                observer.a(d.b());
                observer.a();
            }

        }, false);

    // 订阅后永不完成
    static final a_2 b = new a_2(
            new a_3() {

                @Override
                public void a(c_2 observer) {
                    observer.a(d.b());
                }

            }, false);
}
