/*
 * Letter keyboard in portrait or landscape, with a symbol key that switches to the symbol keyboard
 * of the same orientation. Its Factory builds it, and because orientation is part of the factory's
 * equality, factories for the two orientations are told apart.
 */
package at.cysaren.primkeyboard.layouts;

import android.content.Context;
import android.view.View;

import at.cysaren.primkeyboard.KeyboardService;
import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.base.KeyboardFactory;
import at.cysaren.primkeyboard.base.OrientedKeyboard;

public class LetterKeyboard extends OrientedKeyboard {
    private LetterKeyboard(KeyboardService service, boolean portrait) {
        // Picks the portrait or landscape letter layout and passes the same flag on as the scaling
        // orientation.
        super(service, portrait ? R.layout.keyboard_portrait_en_letter : R.layout.keyboard_landscape_en_letter, portrait);
    }

    @Override
    protected View createView(Context context) {
        View view = super.createView(context);
        // The symbol key is wired right after inflation, and since the view is built once, this
        // runs once per view.
        view.findViewById(R.id.symbol_key).setOnClickListener(SymbolKeyListener.create(this));
        return view;
    }

    void onSymbolKeyClick(View view) {
        // The switch keeps the current orientation, so a landscape letter keyboard opens the
        // landscape symbol keyboard.
        switchKeyboard(new SymbolKeyboard.Factory(isPortrait()));
        playSound(1);
    }

    public static class Factory extends KeyboardFactory {
        private boolean portrait;

        public Factory(boolean portrait) {
            super(LetterKeyboard.class);
            this.portrait = portrait;
        }

        @Override
        public BaseKeyboard create(KeyboardService service) {
            return new LetterKeyboard(service, portrait);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof lets a subclass pass this check, but super.equals then demands the exact
            // same class.
            if (!(o instanceof Factory)) return false;
            if (!super.equals(o)) return false;

            Factory factory = (Factory) o;

            return portrait == factory.portrait;

        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Adds the orientation to the base hash, so equal factories, which share class and
            // flag, hash alike.
            result = 31 * result + (portrait ? 1 : 0);
            return result;
        }

        @Override
        public KeyboardFactory withPortrait(boolean portrait) {
            // Returns this when the orientation already matches; otherwise returns a new factory
            // for the other orientation.
            return (this.portrait != portrait) ? new Factory(portrait) : this;
        }
    }
}
