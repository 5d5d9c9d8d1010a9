/*
 * Shared stateless touch listener whose onTouch hands every event to
 * TutorialActivity.consumeTouch, which returns true, so the view it is set on does not handle
 * touches itself.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    private final static ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    private ConsumeTouchListener() { }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // consume all touch events on the pager
        return TutorialActivity.consumeTouch(v, event);
    }
}
