/*
 * Does the Android side of an input method session so tests can drive KeyboardService directly.
 * The constructor has to run first: it puts a focused editor in a plain activity and gives the
 * service's window a token. startInput then connects the editor and shows the keyboard, and every
 * selection change in the editor feeds back into the service through the editor's selection hook.
 * keyboard and key walk the live view tree, while tap and touch dispatch real motion events and
 * then idle, so posted work has run before the caller checks the result.
 */
package at.cysaren.primkeyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part for KeyboardService: a host activity holding an editor with window focus, and
 * the input method manager's calls to the service (start and finish input, show the input view,
 * selection and extracted-text updates after edits).
 */
public class KeyboardHost {

    /**
     * The activity is built and taken through setup before the editor is created, because the
     * editor needs its context.
     */
    public final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
    public final EditText editor;
    /**
     * The service is only created here; startInput begins the input session.
     */
    public final KeyboardService service = Robolectric.buildService(KeyboardService.class).create().get();
    private int selectionStart;
    private int selectionEnd;

    public KeyboardHost() {
        // Every selection change, including those from typing and setText, is reported to the
        // service.
        editor = new EditText(activity.get()) {
            @Override
            protected void onSelectionChanged(int start, int end) {
                super.onSelectionChanged(start, end);
                reportSelection(start, end);
            }
        };
        activity.get().setContentView(editor);
        editor.requestFocus();
        activity.windowFocusChanged(true);
        // The service window gets a binder token before showWindow is first called in startInput.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
    }

    /**
     * Starts input on the editor with its own connection; the first start also shows the input view.
     */
    public KeyboardHost startInput(boolean restarting) {
        EditorInfo info = new EditorInfo();
        // The editor fills info with its input type, IME options and action label, and the tests
        // show the keyboard's kind and action key following these values.
        InputConnection connection = editor.onCreateInputConnection(info);
        // doStartInput is called reflectively on InputMethodService, and restarting is passed
        // through unchanged.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, restarting));
        // The show request and showWindow run only while the input view is hidden, so later starts
        // reuse the window that is already shown.
        if (!service.isInputViewShown()) {
            ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "dispatchOnShowInputRequested",
                    ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false));
            service.showWindow(true);
        }
        // Lets posted layout and show work finish before callers read any views.
        idle();
        return this;
    }

    public void finishInput() {
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, service, "doFinishInput");
        idle();
    }

    private void reportSelection(int start, int end) {
        // editor is still null while the EditText constructor sets its initial text, and before
        // startInput there is no connection to report to.
        if (editor == null || service.getCurrentInputConnection() == null) {
            return;
        }
        // The old selection goes first, then the new one, and -1, -1 marks no composing region.
        // Moving the cursor from 3 to 4 reports 3, 3, 4, 4, -1, -1.
        service.onUpdateSelection(selectionStart, selectionEnd, start, end, -1, -1);
        selectionStart = start;
        selectionEnd = end;
        ExtractedText text = new ExtractedText();
        // Each selection report is followed by the editor's extracted text, so the service sees
        // the text after the change.
        editor.extractText(new ExtractedTextRequest(), text);
        service.onUpdateExtractedText(1, text);
    }

    /**
     * The keyboard on screen: the visible child of the input view.
     */
    public ViewGroup keyboard() {
        // inputView is the service's private container; its children are keyboards, and the
        // visible one is the keyboard on screen. The method returns null when no child is visible,
        // as after finishInput.
        ViewGroup inputView = ReflectionHelpers.getField(service, "inputView");
        for (int i = inputView.getChildCount() - 1; i >= 0; --i) {
            if (inputView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ViewGroup) inputView.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The first key of the keyboard on screen that shows this label, or of this class.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T key(Object labelOrClass) {
        return (T) find(keyboard(), labelOrClass);
    }

    private static View find(View view, Object labelOrClass) {
        // A class must match exactly, not through a subclass, and a label must equal the whole
        // text. The search is depth-first in child order, so it returns the first match in layout
        // order.
        if (labelOrClass.equals(view.getClass())
                || view instanceof TextView && labelOrClass.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View found = find(((ViewGroup) view).getChildAt(i), labelOrClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void tap(View key) {
        // Touching at the centre lands on the key whatever its size.
        touch(key, MotionEvent.ACTION_DOWN, key.getWidth() / 2f, key.getHeight() / 2f);
        touch(key, MotionEvent.ACTION_UP, key.getWidth() / 2f, key.getHeight() / 2f);
    }

    public void tap(String label) {
        tap(key(label));
    }

    /**
     * One touch event on the key, at x, y in the key's own coordinates.
     */
    public static void touch(View key, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        key.dispatchTouchEvent(event);
        event.recycle();
        // Idling after each event runs immediate work. Delayed work posted by the key, such as a
        // backspace repeat, only runs once the caller advances the clock.
        idle();
    }

    public static void idle() {
        // Runs every task that is due now on the main looper; delayed tasks wait until the clock
        // is advanced, for example with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text() {
        return editor.getText().toString();
    }
}
