package at.cysaren.primkeyboard.layouts;

import android.view.View;

/**
 * Forwards clicks on the symbol key to its LetterKeyboard, which switches layouts.
 */
final class SymbolKeyListener implements View.OnClickListener {
    private final LetterKeyboard keyboard;

    private SymbolKeyListener(LetterKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(LetterKeyboard keyboard) {
        return new SymbolKeyListener(keyboard);
    }

    @Override
    public void onClick(View v) {
        keyboard.onSymbolKeyClick(v);
    }
}
