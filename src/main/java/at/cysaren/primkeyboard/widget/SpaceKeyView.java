/*
 * Space key that commits one space through its presenter on each click and then runs the normal
 * click handling; with no presenter, only the normal handling runs.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

public class SpaceKeyView extends KeyboardTextView {

    public SpaceKeyView(Context context) {
        this(context, null);
    }

    public SpaceKeyView(Context context, AttributeSet attrs) {
        // Defaults to the spaceKeyStyle theme attribute for styling.
        this(context, attrs, R.attr.spaceKeyStyle);
    }

    public SpaceKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        BaseKeyboard presenter = getPresenter();
        if(presenter != null) {
            presenter.commitChar(' ');
        }

        return super.performClick();
    }
}
