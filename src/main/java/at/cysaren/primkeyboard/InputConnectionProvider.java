/*
 * Lets key handlers fetch the current input connection whenever they act.
 */
package at.cysaren.primkeyboard;

import android.view.inputmethod.InputConnection;

public interface InputConnectionProvider {

	InputConnection getCurrentInputConnection();
}
