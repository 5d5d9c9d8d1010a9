/*
 * Single shared stateless click listener that passes the clicked view to
 * SetDefaultFragment.openInputMethodPicker, so one instance serves every fragment.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.View;

final class ShowPickerClickListener implements View.OnClickListener {

    private final static ShowPickerClickListener INSTANCE = new ShowPickerClickListener();

    private ShowPickerClickListener() { }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        SetDefaultFragment.openInputMethodPicker(v);
    }
}
