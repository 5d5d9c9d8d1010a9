/*
 * Base class for an on-screen keyboard. It builds one key view lazily, scales pixel sizes against
 * a reference size, shows a floating letter preview while a key is held, and tracks a base and a
 * temporary shift level. setSize only makes the view visible once obtainView has built it, on the
 * first size change after each obtainView. The preview, shift-key and action-key lookups all
 * search that view. Characters, key codes, sounds and editor actions go out through the
 * KeyboardService, and several of these calls do nothing when its input handler or input
 * connection is absent.
 */
package at.cysaren.primkeyboard.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.cysaren.primkeyboard.FontManager;
import at.cysaren.primkeyboard.KeyHandler;
import at.cysaren.primkeyboard.KeyboardService;
import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.drawable.LetterPreviewDrawable;
import at.cysaren.primkeyboard.widget.ActionButton;
import at.cysaren.primkeyboard.widget.LetterKeyView;
import at.cysaren.primkeyboard.widget.PresenterHost;
import at.cysaren.primkeyboard.widget.ShiftStateListener;
import net.norteza.androidcommon.util.ViewHierarchy;
import net.norteza.androidcommon.util.ViewUtils;

public abstract class BaseKeyboard {
    private final KeyboardService service;

    /**
     * Scratch rectangle reused by updatePreviewAt for hit tests, so no Rect is created per touch
     * move.
     */
    private final Rect hitRect = new Rect();
    /**
     * Scratch buffer for getLocationOnScreen. Each use reads x and y out before the next call
     * overwrites them.
     */
    private final int[] location = new int[2];

    private View view;
    /**
     * Whether the view has been made visible since the last obtainView. It keeps setSize from
     * showing the view a second time.
     */
    private boolean shown;
    /**
     * Current keyboard size in pixels, compared with getBaseSize for scaling. It is 0 right after
     * obtainView.
     */
    private int size;
    /**
     * Persistent shift level; 0 means unshifted.
     */
    private int baseShiftState;
    /**
     * One-off shift level that overrides the base one; -1 means none is set.
     */
    private int tempShiftState;
    private TextView preview;
    private ShiftStateListener shiftKey;
    private ActionButton actionKey;
    /**
     * Key whose letter is typed when the preview is hidden with commit, or null.
     */
    private LetterKeyView pressedKey;
    private KeyboardFactory factory;

    public BaseKeyboard(KeyboardService service) {
        this.service = service;
    }

    protected abstract View createView(Context context);

    /**
     * The view is built only once, themed with AppTheme, and reused until releaseViews. Each call
     * still resets size and shown, so the next differing setSize shows the view again, and it also
     * resets the shift state.
     */
    public View obtainView() {
        if (view == null)
            view = createView(new ContextThemeWrapper(service, R.style.AppTheme));

        size = 0;
        shown = false;

        initView(view);
        return view;
    }

    public void close() {
        reset();
    }

    /**
     * This must run with the view field already set, because applyShiftState finds the shift key
     * by searching that view. The action key is cleared so it is looked up again in the current
     * view.
     */
    private void initView(View view) {
        baseShiftState = 0;
        tempShiftState = -1;
        applyShiftState(0);

        actionKey = null;
        ((PresenterHost) view).setPresenter(this);
        applyShiftLevel();
    }

    /**
     * Drops the preview view so the next preview is inflated again, and forgets the action key. An
     * open preview is removed without typing its letter.
     */
    private void reset() {
        hideLetterPreview(false);
        preview = null;
        actionKey = null;
    }

    /**
     * Only a change of size does anything. The host view then recomputes its padding and, on the
     * first change after obtainView, becomes visible.
     */
    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            if (view != null)
                ((PresenterHost) view).updatePadding();

            if (view != null && !shown) {
                shown = true;
                show(view);
            }
        }
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected int getBaseSize() {
        return size;
    }

    /**
     * Maps a length given at the reference size to the current size, rounded to the nearest pixel.
     * For example, with a reference of 640 and a size of 1280, scaleInt(64) gives 128.
     */
    public int scaleInt(int size) {
        return Math.round((float) size * this.size / getBaseSize());
    }

    /**
     * Same mapping as scaleInt, without rounding.
     */
    public float scaleFloat(float size) {
        return size * this.size / getBaseSize();
    }

    public View getView() {
        return view;
    }

    /**
     * The preview view is inflated once and reused. The key is recorded as pressed either way, so
     * without an overlay view nothing is shown but the letter is still typed on release.
     */
    public void showLetterPreview(LetterKeyView key, int type) {
        FrameLayout parent = service.getOverlayView();
        pressedKey = key;
        if (parent == null)
            return;

        // Both locations are screen coordinates. Subtracting the overlay's origin turns the key's
        // position into margins within the overlay.
        parent.getLocationOnScreen(location);
        int parentLeft = location[0];
        int parentTop = location[1];
        key.getLocationOnScreen(location);

        if (preview == null) {
            preview = (TextView)service.getLayoutInflater()
                    .inflate(R.layout.letter_press_overlay, parent, false);
            preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleInt(64));
            Typeface typeface = FontManager.getInstance(key.getContext()).getTypeface();
            preview.setTypeface(typeface);
            preview.setTextColor(Color.BLACK);
        }

        if (preview.getParent() == null)
            parent.addView(preview);

        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)preview.getLayoutParams();
        layout.height = scaleInt(206);
        // The preview is 206 reference pixels tall and its bottom lines up with the key's bottom
        // edge, so it rises above the key.
        layout.topMargin = location[1] - parentTop +
                key.getHeight() - layout.height;

        // 0: centered over the key, 1: aligned to its left edge, 2: aligned to its right edge
        switch (type) {
            case 0:
                // Example at scale 1 with a 100-pixel key: the width is 208 and leftMargin is the
                // key's x minus 54, so 54 pixels stick out on each side.
                layout.width = scaleInt(108) + key.getWidth();
                layout.leftMargin = location[0] - parentLeft +
                        (key.getWidth() - layout.width) / 2;
                // Bottom padding of height minus 116 keeps the letter in the top 116 reference
                // pixels of the preview.
                preview.setPadding(0, 0, 0, layout.height - scaleInt(116));

                ViewUtils.setOnLayoutListener(preview, new LetterPreviewDrawable(this, 0));
                break;

            case 1:
                layout.width = scaleInt(85) + key.getWidth();
                // The preview sticks out 5 scaled pixels to the left of the key and 80 to the
                // right of it.
                layout.leftMargin = location[0] - parentLeft - scaleInt(5);
                preview.setPadding(scaleInt(5), 0, scaleInt(28), layout.height - scaleInt(116));

                ViewUtils.setOnLayoutListener(preview, new LetterPreviewDrawable(this, 1));
                break;

            case 2:
                layout.width = scaleInt(85) + key.getWidth();
                // Mirror of type 1: the preview sticks out 5 scaled pixels to the right of the key
                // and 80 to the left of it.
                layout.leftMargin = location[0] - parentLeft +
                        key.getWidth() + scaleInt(5) - layout.width;
                preview.setPadding(scaleInt(28), 0, scaleInt(5), layout.height - scaleInt(116));

                ViewUtils.setOnLayoutListener(preview, new LetterPreviewDrawable(this, 2));
                break;
        }
        // The margins and size were changed in place on the existing LayoutParams, so a layout
        // pass must be requested for them to apply.
        preview.requestLayout();

        char letter = key.getVisibleLetter();
        preview.setText(String.valueOf(letter));
    }

    /**
     * Removes the preview and, when commit is true, types the held key's letter. pressedKey is
     * cleared either way, so a later hide cannot type the letter twice.
     */
    public void hideLetterPreview(boolean commit) {
        ViewUtils.removeFromParent(preview);
        if (commit && pressedKey != null)
            commitChar(pressedKey.getVisibleLetter());

        pressedKey = null;
    }

    /**
     * x and y are in the key's coordinates. When the point leaves the key, or comes back to it while
     * another key is previewed, it is moved into keyboard coordinates and the key under it is found;
     * off any letter key the preview is hidden.
     */
    public void updatePreviewAt(View key, int x, int y) {
        View view = this.view;
        if (view == null)
            return;

        key.getHitRect(hitRect);
        // hitRect is in the parent's coordinates, so the key-local point is shifted by the key's
        // left and top before the test.
        if (!hitRect.contains(x + key.getLeft(), y + key.getTop()) || pressedKey != key) {
            view.getLocationOnScreen(location);
            int keyboardX = location[0];
            int keyboardY = location[1];

            key.getLocationOnScreen(location);
            // Adding the key's offset from the keyboard turns the key-local point into keyboard
            // coordinates. For example, a point at 10,5 in a key placed 200,40 into the keyboard
            // becomes 210,45.
            x += location[0] - keyboardX;
            y += location[1] - keyboardY;
            // From here on, view holds the child found at the point, not the keyboard.
            view = ViewUtils.findChildAt((ViewGroup)view, x, y, hitRect);

            if (!(view instanceof LetterKeyView))
                hideLetterPreview(false);
            else if (pressedKey != view) {
                LetterKeyView letterKey = (LetterKeyView) view;
                showLetterPreview(letterKey, letterKey.getLetterPreviewType());
            }
        }
    }

    /**
     * Sets the persistent level and clears any temporary one. Nothing happens when the base
     * already equals state and no temporary level is set.
     */
    public void setBaseShiftState(int state, boolean fromShiftKey) {
        if (baseShiftState != state || tempShiftState != -1) {
            baseShiftState = state;
            tempShiftState = -1;
            applyShiftLevel();

            // Unless the change comes from the shift key itself, the shift key gets 0 for base 0 and
            // 2 otherwise.
            if (!fromShiftKey)
                applyShiftState((baseShiftState == 0) ? 0 : 2);
        }
    }

    /**
     * The temporary level overrides the base one until setBaseShiftState clears it. The shift key
     * shows 1 for any nonzero temporary level.
     */
    public void setTempShiftState(int state, boolean fromShiftKey) {
        if (tempShiftState != state) {
            tempShiftState = state;
            applyShiftLevel();

            if (!fromShiftKey)
                applyShiftState((tempShiftState == 0) ? 0 : 1);
        }
    }

    private void applyShiftLevel() {
        if (view == null)
            return;

        // Example: base 2 with temporary 0 gives level 0; base 2 with temporary -1 gives level 2.
        int level = (tempShiftState != -1) ? tempShiftState : baseShiftState;
        // Each view of the hierarchy is visited with a setter for this level, and only
        // LetterKeyView instances react to it.
        ViewHierarchy.breadthFirst(view).forEach(ShiftLevelSetter.create(level));
    }

    static void setKeyShiftLevel(int level, View view) {
        if (view instanceof LetterKeyView)
            ((LetterKeyView) view).setShiftLevel(level);
    }

    private void applyShiftState(int state) {
        getShiftKey().setShiftState(state);
    }

    /**
     * With no input handler, nothing is typed and no sound plays. A space plays effect 1; any
     * other character plays effect 0.
     */
    public void commitChar(char c) {
        KeyHandler handler = service.getInputHandler();
        if (handler != null) {
            handler.typeCharacter(c);
            service.playSound(c == ' ' ? 1 : 0);
        }
    }

    public void sendKeyCode(int keyCode) {
        service.getInputHandler().sendKeyCode(keyCode);
        // The delete sound, effect 2, plays only while the action key is not empty.
        if (keyCode == KeyEvent.KEYCODE_DEL && !getActionKey().isEmpty())
            service.playSound(2);
    }

    public void switchKeyboard(KeyboardFactory factory) {
        service.switchKeyboard(factory);
    }

    /**
     * Drops the view and the cached shift key, so the next obtainView builds a fresh view and the
     * shift key is searched for again.
     */
    public void releaseViews() {
        view = null;
        shiftKey = null;
    }

    /**
     * Found lazily as the first ShiftStateListener in a breadth-first walk of the view, then
     * cached until releaseViews. It stays unset while there is no view.
     */
    private ShiftStateListener getShiftKey() {
        if (shiftKey == null) {
            View view = getView();
            if (view != null)
                shiftKey = (ShiftStateListener) ViewHierarchy.breadthFirst(view)
                        .first(ShiftKeyMatcher.getInstance());
        }

        return shiftKey;
    }

    static boolean isShiftKey(View view) {
        return view instanceof ShiftStateListener;
    }

    /**
     * Same lazy lookup, for the first ActionButton. This cache is cleared by initView and reset,
     * not by releaseViews.
     */
    private ActionButton getActionKey() {
        if (actionKey == null) {
            View view = getView();
            if (view != null)
                actionKey = (ActionButton) ViewHierarchy.breadthFirst(view).first(ActionKeyMatcher.getInstance());
        }

        return actionKey;
    }

    static boolean isActionKey(View view) {
        return view instanceof ActionButton;
    }

    public EditorInfo getEditorInfo() {
        return service.getCurrentInputEditorInfo();
    }

    public void performEditorAction(int actionId) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic != null)
            ic.performEditorAction(actionId);
    }

    public void setFactory(KeyboardFactory factory) {
        this.factory = factory;
    }

    public KeyboardFactory getFactory() {
        return factory;
    }

    /**
     * Does nothing when the view has no action key.
     */
    public void setActionEmpty(boolean empty) {
        ActionButton key = getActionKey();
        if (key != null)
            key.setEmpty(empty);
    }

    /**
     * A base level of 1 or more is kept as long as no temporary level is set. Otherwise the
     * cursor's caps mode decides the temporary level.
     */
    public void updateShiftState() {
        if (baseShiftState >= 1 && tempShiftState == -1)
            setBaseShiftState(baseShiftState, false);
        else {
            InputConnection ic = service.getCurrentInputConnection();
            EditorInfo attr = service.getCurrentInputEditorInfo();

            // Without a connection or editor info the caps mode cannot be read, so any temporary
            // level is cleared and the base level applies.
            if (ic != null && attr != null) {
                // getCursorCapsMode returns 0 when the field's input type asks for no
                // capitalisation at the cursor. At the start of a sentence in a
                // sentence-capitalising field the result is nonzero, so the temporary level
                // becomes 1.
                int caps = ic.getCursorCapsMode(attr.inputType);
                setTempShiftState((caps == 0) ? 0 : 1, false);
            } else
                setBaseShiftState(baseShiftState, false);
        }
    }

    public void playSound(int effect) {
        service.playSound(effect);
    }

    /**
     * Returns 0 both when there is no connection and when no text precedes the cursor. Callers
     * treat 0 as no character.
     */
    protected char getCharBeforeCursor() {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null)
            return 0;

        CharSequence s = ic.getTextBeforeCursor(1, 0);
        return (TextUtils.isEmpty(s)) ? 0 : s.charAt(0);
    }

    public Context getContext() {
        return service;
    }
}
