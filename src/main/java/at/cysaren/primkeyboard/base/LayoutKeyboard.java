/*
 * Keyboard whose view is inflated from a single layout resource with no parent, so the root's
 * layout params from the XML are not applied. BaseKeyboard calls createView only when it has no
 * view yet.
 */
package at.cysaren.primkeyboard.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import at.cysaren.primkeyboard.KeyboardService;

public class LayoutKeyboard extends BaseKeyboard {
    private final int layoutRes;

    public LayoutKeyboard(KeyboardService service, int layoutRes) {
        super(service);

        this.layoutRes = layoutRes;
    }

    @Override
    protected View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
