package b.a.a.a;

import android.content.Context;

/**
 * Stand-in (stubs/) for the crash-reporting service that App starts. The service is not rebuilt:
 * this lets App start and reports nothing.
 */
public final class c_2 {

    private c_2() {
    }

    public static void a(Context context, a.a.a.a_2 kit) {
    }
}
