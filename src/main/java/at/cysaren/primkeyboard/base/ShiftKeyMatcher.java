/*
 * Shared stateless predicate that BaseKeyboard hands to a breadth-first view search to find its
 * shift key, the first ShiftStateListener view.
 */
package at.cysaren.primkeyboard.base;

import android.view.View;

import dalnovia.function.Predicate;

final class ShiftKeyMatcher implements Predicate {
    private static final ShiftKeyMatcher instance = new ShiftKeyMatcher();

    private ShiftKeyMatcher() {}

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object o) {
        return BaseKeyboard.isShiftKey((View)o);
    }


}
