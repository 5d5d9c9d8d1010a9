package at.cysaren.primkeyboard.layouts;

import android.view.View;

import dalnovia.function.Predicate;

/**
 * Predicate for the view walk; each element must be a View, or the cast throws.
 */
final class LetterMatcher implements Predicate {
    private final char letter;

    private LetterMatcher(char letter) {
        this.letter = letter;
    }

    public static Predicate create(char letter) {
        return new LetterMatcher(letter);
    }

    @Override
    public boolean test(Object o) {
        return SymbolKeyboard.matchesLetter(letter, (View)o);
    }
}
