package at.cysaren.primkeyboard;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

/** The base class that turns key input into edits on the current input connection.
 *  <p>
 *  It provides common utility methods for subclasses. </p>
 */

public abstract class KeyHandler {

	protected final InputConnectionProvider inputConnectionProvider;

	public KeyHandler(InputConnectionProvider inputConnectionProvider) {
		this.inputConnectionProvider = inputConnectionProvider;
	}

	public abstract void typeCharacter(char c);

	/**
	 * Sends a down and an up event for keyCode as one batch. If beginBatchEdit returns false,
	 * nothing is sent.
	 */
	public void sendKeyCode(int keyCode) {
		InputConnection inputConnection = inputConnectionProvider.getCurrentInputConnection();
		if (inputConnection.beginBatchEdit()) {
			inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			inputConnection.endBatchEdit();
		}
	}

	protected InputConnection getInputConnection() {
		return inputConnectionProvider.getCurrentInputConnection();
	}
}
