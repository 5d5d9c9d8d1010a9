/*
 * Consumer carrying one shift level, applied to every view visited when BaseKeyboard walks its
 * hierarchy. Views that are not LetterKeyView are left untouched.
 */
package at.cysaren.primkeyboard.base;

import android.view.View;

import dalnovia.function.Consumer;

final class ShiftLevelSetter implements Consumer {
    private final int level;

    private ShiftLevelSetter(int level) {
        this.level = level;
    }

    public static Consumer create(int level) {
        return new ShiftLevelSetter(level);
    }

    @Override
    public void accept(Object o) {
        BaseKeyboard.setKeyShiftLevel(level, (View)o);
    }
}
