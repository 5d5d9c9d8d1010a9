package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

import java.util.concurrent.TimeUnit;

/**
 * Deletes once on press, then repeats with the system key repeat timing until released.
 */
public class BackspaceKeyView extends PresenterImageView {

    /**
     * Press state is pushed here on down, up, cancel and detach.
     */
    private rx.f.a_2<Boolean> pressed = rx.f.a_2.b();

    public BackspaceKeyView(Context context) {
        this(context, null);
    }

    public BackspaceKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.backspaceKeyStyle);
    }

    public BackspaceKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                pressed.a_(true);

                // Timing uses the system key repeat timeout and delay, in milliseconds.
                rx.c_2
                        .a((Object) null)
                        .b(
                                rx.c_2.a(
                                        ViewConfiguration.getKeyRepeatTimeout(), ViewConfiguration.getKeyRepeatDelay(),
                                        TimeUnit.MILLISECONDS, rx.a.b.a_2.a()
                                )
                        )
                        .c(pressed.a(BackspaceStateMapper.getInstance()))
                        .a(BackspaceStateSubscriber.create(this));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressed.a_(false);
                break;
        }

        // Always consumes the event, so this view also receives the rest of the gesture, including
        // UP.
        return true;
    }

    static Boolean negate(Boolean pressed) {
        return !pressed;
    }

    /**
     * The argument is ignored; each call sends one DEL key code.
     */
    final void deleteCharacter(Object ignored) {
        BaseKeyboard presenter = getPresenter();

        if (presenter != null) {
            presenter.sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A view can be removed mid-press without UP or CANCEL, so the pressed state is cleared
        // here.
        super.onDetachedFromWindow();

        // stop key repeat
        pressed.a_(false);
    }
}
