/*
 * Click listener that SymbolKeyboard sets on its letter key. Each click is forwarded to
 * onLetterKeyClick, which switches to the letter keyboard and plays sound 1.
 */
package at.cysaren.primkeyboard.layouts;

import android.view.View;

final class LetterKeyListener implements View.OnClickListener {
    private final SymbolKeyboard keyboard;

    private LetterKeyListener(SymbolKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(SymbolKeyboard keyboard) {
        return new LetterKeyListener(keyboard);
    }

    @Override
    public void onClick(View v) {
        keyboard.onLetterKeyClick(v);
    }
}
