package rx.a.a;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Stand-in (stubs/): the app's event bus on RxJava 1. a(event) posts; a(Class) gives the events of
 * that class that are posted after subscribing.
 */
public final class a_2 {

    private static final PublishSubject<Object> bus = PublishSubject.create();

    private a_2() {
    }

    public static void a(Object event) {
        bus.onNext(event);
    }

    public static <T> Observable<T> a(final Class<T> eventClass) {
        return bus.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object event) {
                return eventClass.isInstance(event);
            }
        }).cast(eventClass);
    }
}
