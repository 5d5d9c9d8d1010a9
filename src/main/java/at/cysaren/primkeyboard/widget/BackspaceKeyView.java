/*
 * Backspace key whose key repeat is driven by touch state held in a PublishSubject. A touch down
 * sends true and starts a stream that emits one item at once, then one after the platform key
 * repeat timeout, then one every key repeat delay, on the main thread; each item goes to a
 * BackspaceStateSubscriber for this view. Up, cancel and detaching from the window send false. The
 * stream stops at the first subject value that passes BackspaceStateMapper.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class BackspaceKeyView extends PresenterImageView {

    private PublishSubject<Boolean> pressed = PublishSubject.create();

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
                // The subject does not replay, and this true is sent before the stream below
                // subscribes, so it never reaches that stream's takeUntil.
                pressed.onNext(true);

                Observable
                        .just((Object) null)
                        .concatWith(
                                Observable.interval(
                                        ViewConfiguration.getKeyRepeatTimeout(), ViewConfiguration.getKeyRepeatDelay(),
                                        TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
                                )
                        )
                        .takeUntil(pressed.filter(BackspaceStateMapper.getInstance()))
                        .subscribe(BackspaceStateSubscriber.create(this));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressed.onNext(false);
                break;
        }

        // Returning true for every action keeps the rest of the gesture's move, up and cancel
        // events coming to this view.
        return true;
    }

    static Boolean negate(Boolean pressed) {
        return !pressed;
    }

    /**
     * The argument is not read, and nothing is sent when no presenter is set.
     */
    final void deleteCharacter(Object ignored) {
        BaseKeyboard presenter = getPresenter();

        if (presenter != null) {
            presenter.sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // stop key repeat
        pressed.onNext(false);
    }
}
