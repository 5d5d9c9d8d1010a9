package rx.a.b;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in (stubs/): gives a Handler on the main looper.
 */
public final class d {

    private d() {
    }

    public static Handler a() {
        return new Handler(Looper.getMainLooper());
    }
}
