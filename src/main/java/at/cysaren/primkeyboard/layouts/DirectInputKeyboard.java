/*
 * Key handler that commits each typed character straight to the input connection as one-character
 * text, leaving the cursor just after it.
 */
package at.cysaren.primkeyboard.layouts;

import at.cysaren.primkeyboard.InputConnectionProvider;
import at.cysaren.primkeyboard.KeyHandler;

public class DirectInputKeyboard extends KeyHandler {

    public DirectInputKeyboard(InputConnectionProvider provider) {
        super(provider);
    }

    @Override
    public void typeCharacter(char c) {
        getInputConnection().commitText(String.valueOf(c), 1);
    }
}
