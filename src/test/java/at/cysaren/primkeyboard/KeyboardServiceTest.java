/*
 * Drives KeyboardService end to end through KeyboardHost. Each test starts input on the host's
 * editor with the input type and options under test, taps or touches the keys on screen, and
 * checks the editor's text, the key labels, previews and sounds. setUp grants the overlay
 * permission and builds a fresh host, so no keyboard state carries between tests. Delayed
 * behaviour such as backspace repeat is checked by advancing the main looper's clock, and
 * landscape sizes scale by 470 / 1136.
 */
package at.cysaren.primkeyboard;

import android.inputmethodservice.InputMethodService;
import android.media.SoundPool;
import android.support.v4.util.LruCache;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import at.cysaren.primkeyboard.drawable.LetterPreviewDrawable;
import at.cysaren.primkeyboard.widget.ActionButton;
import at.cysaren.primkeyboard.widget.BackspaceKeyView;
import at.cysaren.primkeyboard.widget.LetterKeyView;
import at.cysaren.primkeyboard.widget.SpaceKeyView;
import at.cysaren.primkeyboard.widget.StandardShiftKeyView;
import at.cysaren.primkeyboard.widget.SymbolShiftKeyView;

import static at.cysaren.primkeyboard.KeyboardHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard's work, KeyboardService driven as Android drives it, on the default 320 px wide
 * screen: half the portrait reference width of 640.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    private KeyboardHost host;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        host = new KeyboardHost();
    }

    /**
     * Each label is looked up after the previous tap has finished, so it must exist on the
     * keyboard as it is at that moment.
     */
    private void type(String... labels) {
        for (String label : labels) {
            host.tap(label);
        }
    }

    /**
     * Reads the service's SoundPool and asks its shadow whether that raw resource was played
     * during this test.
     */
    private boolean played(int rawId) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(host.service, "soundPool")).wasResourcePlayed(rawId);
    }

    @Test
    public void comesUpInAnEditorSizedScaledAndLabelledFromIt() {
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        host.editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        host.startInput(false);

        assertEquals(320, host.keyboard().getWidth());
        // The key reads Q because sentence capitalisation shifts an empty editor. Its 52 px
        // reference width and 44 px text come out halved, and the action key takes its label from
        // IME_ACTION_SEARCH.
        LetterKeyView q = host.key("Q");
        assertEquals(26, q.getWidth());
        assertEquals(22f, q.getTextSize(), 0f);
        assertEquals("Search", host.<TextView>key(ActionButton.class).getText().toString());
        // With the overlay permission already granted, the service has its overlay and starts no
        // activity.
        assertNotNull(host.service.getOverlayView());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void letterPressPreviewsSlideMovesItReleaseTypesCancelTypesNothing() {
        host.startInput(false);
        LetterKeyView w = host.key("w");
        // Pressing at x 13, the middle of the 26 px key, opens a preview 54 px wider than the key,
        // 27 px on each side. The preview is 103 px tall and its bottom lines up with the key's
        // bottom.
        touch(w, MotionEvent.ACTION_DOWN, 13, 20);
        FrameLayout overlay = host.service.getOverlayView();
        TextView preview = (TextView) overlay.getChildAt(0);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) preview.getLayoutParams();
        int[] key = new int[2];
        w.getLocationOnScreen(key);
        assertEquals("w", preview.getText().toString());
        assertEquals(54 + 26, layout.width);
        assertEquals(key[0] - 27, layout.leftMargin);
        assertEquals(key[1] + w.getHeight() - 103, layout.topMargin);
        assertTrue(preview.getBackground() instanceof LetterPreviewDrawable);
        assertEquals(103, preview.getHeight());

        // Sliding 32 px, one key plus a 3 px margin on each side, moves the preview to e. Sliding
        // back returns it to w, and releasing there types w.
        touch(w, MotionEvent.ACTION_MOVE, 13 + 32, 20);
        assertEquals("e", preview.getText().toString());
        touch(w, MotionEvent.ACTION_MOVE, 13, 20);
        assertEquals("w", preview.getText().toString());
        touch(w, MotionEvent.ACTION_UP, 13, 20);
        assertEquals("w", host.text());
        // Release removes the preview from the overlay and plays the normal click.
        assertNull(preview.getParent());
        assertTrue(played(R.raw.click_normal));

        // A cancelled press commits nothing.
        touch(host.key("a"), MotionEvent.ACTION_DOWN, 13, 20);
        touch(host.key("a"), MotionEvent.ACTION_CANCEL, 13, 20);
        assertEquals("w", host.text());
    }

    @Test
    public void edgeKeysPreviewAlignedToTheirEdge() {
        host.startInput(false);
        // Edge keys get a narrower preview, 43 px wider than the key, flush with the row's outer
        // edge. The preview for q starts at its 3 px left margin, and the one for p ends at its 3
        // px right margin, so it starts 26 + 3 - 69 px from p's left.
        for (String label : new String[] { "q", "p" }) {
            LetterKeyView key = host.key(label);
            touch(key, MotionEvent.ACTION_DOWN, 13, 20);
            TextView preview = (TextView) host.service.getOverlayView().getChildAt(0);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) preview.getLayoutParams();
            int[] location = new int[2];
            key.getLocationOnScreen(location);
            assertEquals(43 + 26, layout.width);
            assertEquals(label.equals("q") ? location[0] - 3 : location[0] + 26 + 3 - 69, layout.leftMargin);
            touch(key, MotionEvent.ACTION_UP, 13, 20);
        }
        assertEquals("qp", host.text());
    }

    @Test
    public void shiftTapGivesOneCapitalDoubleTapLocksTapUnlocks() {
        host.startInput(false);
        View shift = host.key(StandardShiftKeyView.class);
        // One tap capitalises only the next letter, a double tap locks capitals for C and D, and
        // the next tap unlocks. Labels follow the state, so each key is looked up by the case it
        // shows.
        host.tap(shift);
        type("A", "b");
        host.tap(shift);
        host.tap(shift);
        type("C", "D");
        host.tap(shift);
        type("e");
        assertEquals("AbCDe", host.text());
    }

    @Test
    public void spaceCommitsASpaceWithTheSpecialClick() {
        host.startInput(false);
        // The space key commits a plain space and plays the special click instead of the normal
        // one.
        host.tap(host.key(SpaceKeyView.class));
        assertEquals(" ", host.text());
        assertTrue(played(R.raw.click_special));
    }

    @Test
    public void backspaceDeletesOnPressRepeatsWhileHeldAndStopsOnReleaseCancelOrDetach() {
        host.startInput(false);
        host.editor.setText("abcdefghij");
        host.editor.setSelection(10);
        BackspaceKeyView backspace = host.key(BackspaceKeyView.class);
        ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());

        // The press itself deletes one character. Nothing more happens until exactly the
        // key-repeat timeout, and after that one character goes every key-repeat delay.
        touch(backspace, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("abcdefghi", host.text());
        looper.idleFor(Duration.ofMillis(ViewConfiguration.getKeyRepeatTimeout() - 1));
        assertEquals("abcdefghi", host.text());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals("abcdefgh", host.text());
        looper.idleFor(Duration.ofMillis(ViewConfiguration.getKeyRepeatDelay()));
        assertEquals("abcdefg", host.text());
        // After release, two seconds of clock bring no more deletes, and the back click has
        // played.
        touch(backspace, MotionEvent.ACTION_UP, 5, 5);
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals("abcdefg", host.text());
        assertTrue(played(R.raw.click_back));

        // Cancel and finishInput each stop a held key's repeat, leaving only the press's own
        // delete.
        touch(backspace, MotionEvent.ACTION_DOWN, 5, 5);
        touch(backspace, MotionEvent.ACTION_CANCEL, 5, 5);
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals("abcdef", host.text());

        touch(backspace, MotionEvent.ACTION_DOWN, 5, 5);
        host.finishInput();
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals("abcde", host.text());

        // Input starts before the editor's connection is bound; the first press still deletes.
        EditorInfo info = new EditorInfo();
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, host.service, "doStartInput",
                ClassParameter.from(InputConnection.class, null), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        ((InputMethod) host.service.onCreateInputMethodInterface())
                .bindInput(new InputBinding(host.editor.onCreateInputConnection(info), null, 0, 0));
        // The key is looked up again after the new start instead of reusing the earlier reference.
        backspace = host.key(BackspaceKeyView.class);
        touch(backspace, MotionEvent.ACTION_DOWN, 5, 5);
        touch(backspace, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("abcd", host.text());
    }

    @Test
    public void actionKeyReturnsWithoutAnActionElsePerformsTheEditorsAction() {
        final List<Integer> actions = new ArrayList<>();
        host.editor.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.startInput(false);
        // A multi-line editor gets a return key that is enabled and commits a newline.
        TextView action = host.key(ActionButton.class);
        assertEquals("return", action.getText().toString());
        assertTrue(action.isEnabled());
        host.tap(action);
        assertEquals("\n", host.text());

        host.editor.setText("");
        // Send starts disabled on an empty editor and is enabled by the first typed letter.
        // Tapping it passes IME_ACTION_SEND to the editor's action listener.
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT);
        host.editor.setImeOptions(EditorInfo.IME_ACTION_SEND);
        host.startInput(false);
        action = host.key(ActionButton.class);
        assertEquals("Send", action.getText().toString());
        assertFalse(action.isEnabled());
        host.tap("a");
        assertTrue(action.isEnabled());
        host.tap(action);
        assertEquals(EditorInfo.IME_ACTION_SEND, (int) actions.get(0));

        host.editor.setText("");
        // A custom label replaces the action's name, and its id, 42, is what the listener
        // receives.
        host.editor.setImeActionLabel("Pay", 42);
        host.startInput(false);
        action = host.key(ActionButton.class);
        assertEquals("Pay", action.getText().toString());
        host.tap("a");
        host.tap(action);
        assertEquals(42, (int) actions.get(1));

        host.editor.setText("");
        // Unlike Send, Next stays enabled on an empty editor.
        host.editor.setImeActionLabel(null, 0);
        host.editor.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        host.startInput(false);
        assertTrue(host.key(ActionButton.class).isEnabled());
    }

    @Test
    public void symbolKeyOpensSymbolsWhoseShiftTogglesAndLettersComeBack() {
        host.startInput(false);
        host.tap("123");
        View symbolShift = host.key(SymbolShiftKeyView.class);
        assertNotNull(host.key("1"));
        // Each symbol-shift tap switches the symbol page and its label, from #+= to 123 and back,
        // so both [ and 1 can be typed.
        host.tap(symbolShift);
        assertEquals("123", ((TextView) symbolShift).getText().toString());
        type("[");
        host.tap(symbolShift);
        assertEquals("#+=", ((TextView) symbolShift).getText().toString());
        type("1");
        host.tap("ABC");
        assertNotNull(host.key("q"));

        // An apostrophe typed on symbols returns straight to letters. A space right after opening
        // symbols keeps them, but a space after typed symbols, 2 and !, returns to letters.
        host.tap("123");
        host.tap("'");
        assertNotNull(host.key("q"));
        type("a");
        host.tap("123");
        host.tap(host.key(SpaceKeyView.class));
        assertNotNull(host.key("1"));
        type("2", "!");
        host.tap(host.key(SpaceKeyView.class));
        assertNotNull(host.key("q"));
        assertEquals("[1'a 2! ", host.text());
    }

    @Test
    public void rotationLaysOutForTheNewWidthRestartKeepsTheKindCacheHoldsFourTrimDropsThemFinishDetaches() {
        host.startInput(false);
        host.tap("123");
        // After the switch to landscape reaches the service, the keyboard lays out at 470 px,
        // where a 96 px reference key becomes round(96 * 470 / 1136) = 40.
        RuntimeEnvironment.setQualifiers("+land");
        host.service.onConfigurationChanged(host.service.getResources().getConfiguration());
        KeyboardHost.idle();
        assertEquals(470, host.keyboard().getWidth());
        assertEquals(Math.round(96 * 470 / 1136f), host.<View>key("q").getWidth());
        host.tap("123");
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Restarting input with a different input type keeps the symbols keyboard instead of going
        // back to letters.
        host.startInput(true);
        assertNotNull(host.key("1"));
        assertEquals(Math.round(96 * 470 / 1136f), host.<View>key("1").getWidth());

        // By now the service's private view cache holds four keyboards, its limit.
        LruCache<?, ?> cache = ReflectionHelpers.getField(host.service, "viewCache");
        assertEquals(4, cache.size());
        assertEquals(4, cache.maxSize());
        ViewGroup keyboard = host.keyboard();
        // A moderate trim leaves one keyboard in the cache, detaches the one that was on screen
        // and leaves one child in the input view. Typing still works afterwards, with H
        // capitalised after ". ".
        host.service.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertEquals(1, cache.size());
        assertNull(keyboard.getParent());
        ViewGroup inputView = ReflectionHelpers.getField(host.service, "inputView");
        assertEquals(1, inputView.getChildCount());
        host.editor.append(". ");
        host.tap("ABC");
        type("H", "i");
        assertEquals(". Hi", host.text());

        host.tap("123");
        host.startInput(true);
        assertNotNull(host.key("1"));
        // A complete trim while symbols are shown still leaves one child in the input view;
        // finishInput then leaves no visible keyboard.
        host.service.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertEquals(1, inputView.getChildCount());
        host.finishInput();
        assertNull(host.keyboard());
    }

    @Test
    public void appStartsAndEveryClickSoundPlays() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Sound indices 0, 1 and 2 between them play the normal, special and back clicks.
        host.service.playSound(0);
        host.service.playSound(1);
        host.service.playSound(2);
        assertTrue(played(R.raw.click_normal) && played(R.raw.click_special) && played(R.raw.click_back));
    }
}
