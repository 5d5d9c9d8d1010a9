package rx.a.a;

/**
 * Stand-in (stubs/): the app's event bus on its renamed RxJava 1 copy. a(event) posts; a(Class)
 * gives the events of that class that are posted after subscribing.
 */
public final class a_2 {

    private static final rx.f.a_2<Object> bus = rx.f.a_2.b();

    private a_2() {
    }

    public static void a(Object event) {
        bus.a_(event);
    }

    @SuppressWarnings("unchecked")
    public static <T> rx.c_2<T> a(final Class<T> eventClass) {
        return (rx.c_2<T>) (rx.c_2<?>) bus.a(new rx.c.e<Object, Boolean>() {
            @Override
            public Boolean a(Object event) {
                return eventClass.isInstance(event);
            }
        });
    }
}
