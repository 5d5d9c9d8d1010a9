/*
 * Symbol keyboard in portrait or landscape that returns to the letter keyboard either through its
 * letter key or automatically on certain typed characters. It ignores cursor-driven shift updates.
 * Its package-private Factory, equal by orientation, is what LetterKeyboard uses to open it.
 */
package at.cysaren.primkeyboard.layouts;

import android.content.Context;
import android.view.View;

import at.cysaren.primkeyboard.KeyboardService;
import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.base.KeyboardFactory;
import at.cysaren.primkeyboard.base.OrientedKeyboard;
import at.cysaren.primkeyboard.widget.LetterKeyView;
import net.norteza.androidcommon.util.ViewHierarchy;

class SymbolKeyboard extends OrientedKeyboard {

	private SymbolKeyboard(KeyboardService service, boolean portrait) {
		super(service, 
				portrait ? R.layout.keyboard_portrait_en_symbol : R.layout.keyboard_landscape_en_symbol, 
				portrait);
	}

	@Override
	protected View createView(Context context) {
		View view = super.createView(context);
		// The letter key is wired right after inflation, once per built view.
		view.findViewById(R.id.letter_key).setOnClickListener(LetterKeyListener.create(this));
		return view;
	}

	/**
	 * Left empty so the shift level never follows the field's capitalisation mode on this
	 * keyboard.
	 */
	@Override
	public void updateShiftState() {
	}
	
	@Override
	public void commitChar(char c) {
		// The check reads the text before the new character is committed. A space or newline after
		// a character shown on this layout's keys switches back to letters, a space after any
		// other text stays here, and an apostrophe always switches.
		if (c == '\'' || ((c == ' ' || c == '\n') && isLetterBeforeCursor()))
			switchKeyboard(new LetterKeyboard.Factory(isPortrait()));
		// The character is still typed through this keyboard after the switch has been requested.
		super.commitChar(c);
	}

	// True if the character before the cursor is shown on one of this keyboard's letter keys
	private boolean isLetterBeforeCursor() {
		char letter = getCharBeforeCursor();
		// 0 means there is no connection or no preceding text, which counts as no letter.
		if (letter == 0)
			return false;
			
		View view = getView();
		if (view == null)
			return false;
			
		return ViewHierarchy.breadthFirst(view).exists(LetterMatcher.create(letter));
	}

	void onLetterKeyClick(View view) {
		switchKeyboard(new LetterKeyboard.Factory(isPortrait()));
		playSound(1);
	}
	
	static boolean matchesLetter(char c, View view) {
		// Only letter key views can match; any other view is skipped.
		return (view instanceof LetterKeyView) && ((LetterKeyView)view).containsLetter(c);
	}

	static class Factory extends KeyboardFactory {
		private boolean portrait;

		Factory(boolean portrait) {
			super(SymbolKeyboard.class);
			this.portrait = portrait;
		}

		@Override
		public BaseKeyboard create(KeyboardService service) {
			return new SymbolKeyboard(service, portrait);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Factory)) return false;
			if (!super.equals(o)) return false;

			Factory factory = (Factory) o;

			return portrait == factory.portrait;

		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + (portrait ? 1 : 0);
			return result;
		}

		@Override
		public KeyboardFactory withPortrait(boolean portrait) {
			// Returns this when the orientation already matches; otherwise returns a new symbol
			// factory for the other orientation.
			return (this.portrait != portrait) ? new SymbolKeyboard.Factory(portrait) : this;
		}
	}
}
