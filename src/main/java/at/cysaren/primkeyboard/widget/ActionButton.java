/*
 * Key that acts either as enter or as the editor's action, chosen from the EditorInfo of the
 * presenter given to setPresenter. When the options carry no action or forbid one, the key shows
 * the enter look and a click commits a newline. Otherwise a click goes to performEditorAction, and
 * the key shows the action colors and a label. setEmpty lets the owner disable the key for any
 * action other than previous and next.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

public class ActionButton extends KeyboardTextView {

    /**
     * Set through setEmpty; while it is true, only enter, previous and next keep the key enabled.
     */
    private boolean empty;

    private int imeAction = EditorInfo.IME_ACTION_NONE;
    private int actionId;
    private CharSequence actionLabel;

    public ActionButton(Context context) {
        this(context, null);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.actionKeyStyle);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(BaseKeyboard presenter) {
        super.setPresenter(presenter);

        EditorInfo editorInfo = presenter.getEditorInfo();

        int imeOpts = editorInfo.imeOptions;
        // check no enter action
        if ((imeOpts & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            imeAction = EditorInfo.IME_ACTION_NONE;
        } else {
            // Example: imeOptions IME_ACTION_SEARCH | IME_FLAG_NO_EXTRACT_UI masks down to
            // IME_ACTION_SEARCH. With IME_FLAG_NO_ENTER_ACTION added, the first branch sets NONE
            // and the key acts as enter.
            imeAction = imeOpts & EditorInfo.IME_MASK_ACTION;
        }

        // The editor's actionId goes with its own label; a standard action is performed by its code.
        actionId = editorInfo.actionLabel != null ? editorInfo.actionId : imeAction;
        actionLabel = editorInfo.actionLabel;

        // Both updates read imeAction and actionLabel, so they run after those are recomputed for
        // the new editor.
        updateAppearance();
        updateEnabled();
    }

    private void updateAppearance() {
        final Resources resources = getResources();
        boolean isEnter = isEnterAction();

        setBackgroundResource(isEnter ? R.drawable.key_background_control_light : R.drawable.key_background_action);
        setTextColor(isEnter ? ResourcesCompat.getColor(resources, R.color.key_text_return, null) : ResourcesCompat.getColor(resources, R.color.key_text_action, null));

        // Enter takes priority over a custom label, so an editor's label shows only when there is
        // a real action.
        if (isEnter) {
            setText(R.string.action_none);
        } else if (actionLabel != null) {
            setText(actionLabel);
        } else {
            setText(getStringResource());
        }
    }

    /**
     * Maps the standard actions to their labels; any other code, such as a custom one, falls back
     * to the none label.
     */
    private int getStringResource() {
        switch (imeAction) {
            case EditorInfo.IME_ACTION_GO:
                return R.string.action_go;
            case EditorInfo.IME_ACTION_NEXT:
                return R.string.action_next;
            case EditorInfo.IME_ACTION_SEARCH:
                return R.string.action_search;
            case EditorInfo.IME_ACTION_SEND:
                return R.string.action_send;
            case EditorInfo.IME_ACTION_DONE:
                return R.string.action_done;
            case EditorInfo.IME_ACTION_PREVIOUS:
                return R.string.action_previous;
            default:
                return R.string.action_none;
        }
    }

    @Override
    public boolean performClick() {
        BaseKeyboard presenter = getPresenter();

        if (presenter != null) {
            if(isEnterAction()) {
                presenter.commitChar('\n');
            }
            else {
                // dispatch action to editor
                presenter.performEditorAction(actionId);
            }

            // The sound plays after either branch, and only when a presenter is set.
            presenter.playSound(1);
        }

        return super.performClick();
    }

    public void setEmpty(boolean empty) {
        if (this.empty != empty) {
            this.empty = empty;

            updateEnabled();
        }
    }

    public boolean isEmpty() {
        return empty;
    }

    private void updateEnabled() {
        // Example: with empty true, IME_ACTION_SEND disables the key, while IME_ACTION_NEXT keeps
        // it enabled.
        setEnabled(!empty || isEnterAction() || imeAction == EditorInfo.IME_ACTION_PREVIOUS || imeAction == EditorInfo.IME_ACTION_NEXT);
    }

    private boolean isEnterAction() {
        return imeAction == EditorInfo.IME_ACTION_NONE || imeAction == EditorInfo.IME_ACTION_UNSPECIFIED;
    }
}
