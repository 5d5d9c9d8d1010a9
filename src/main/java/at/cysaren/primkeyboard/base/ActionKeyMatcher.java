/*
 * Shared stateless predicate that BaseKeyboard hands to a breadth-first view search to pick out
 * the first ActionButton in its keyboard view.
 */
package at.cysaren.primkeyboard.base;

import android.view.View;

import dalnovia.function.Predicate;

final class ActionKeyMatcher implements Predicate {
    private static final ActionKeyMatcher instance = new ActionKeyMatcher();

    private ActionKeyMatcher() {}

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(Object o) {
        return BaseKeyboard.isActionKey((View)o);
    }
}
