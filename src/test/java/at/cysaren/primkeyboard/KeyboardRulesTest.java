/*
 * Checks the keyboard's building blocks one at a time, against a live session that setUp starts on
 * the default screen. setUp starts input and takes the letter keyboard from its q key. Each test
 * then either builds standalone keys attached to that keyboard, switches its states, or measures
 * views built from attribute sets. Expected numbers follow from the 320 px screen being half of
 * the 640 px portrait reference.
 */
package at.cysaren.primkeyboard;

import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.base.KeyboardFactory;
import at.cysaren.primkeyboard.layouts.LetterKeyboard;
import at.cysaren.primkeyboard.widget.AspectRatioImageView;
import at.cysaren.primkeyboard.widget.AspectRatioTextView;
import at.cysaren.primkeyboard.widget.LetterKeyView;
import at.cysaren.primkeyboard.widget.StandardShiftKeyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the keyboard rests on: key attributes, factories, scaling and shift states, on the
 * portrait letter keyboard at 320 px (factor 1/2).
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {

    private KeyboardHost host;
    private BaseKeyboard keyboard;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        host = new KeyboardHost().startInput(false);
        // Each key knows the keyboard that owns it; the q key gives the portrait letter keyboard.
        keyboard = host.<LetterKeyView>key("q").getPresenter();
    }

    /**
     * Builds a key outside any layout from the given attributes in the app's theme, with gravity
     * optional. The key is attached to the live keyboard before updatePadding, so its padding is
     * worked out against that keyboard.
     */
    private LetterKeyView letterKey(String letters, String gravity) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.letters, letters);
        if (gravity != null) {
            attrs.addAttribute(R.attr.letterGravity, gravity);
        }
        LetterKeyView key = new LetterKeyView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), attrs.build());
        key.setPresenter(keyboard);
        key.updatePadding();
        return key;
    }

    @Test
    public void letterKeyParsesItsLettersAndGravitiesPerShiftLevel() {
        // The three letters a, A and 4 take the three gravities in order. Level 0 shows a with
        // middle padding 1, level 1 shows A with topMiddle padding 6, and level 7 shows 4.
        // containsLetter checks every level, not just the one shown.
        LetterKeyView key = letterKey("a//A||4", "middle||topMiddle||middle");
        assertEquals("a", key.getText().toString());
        assertEquals(1, key.getPaddingBottom());
        key.setShiftLevel(1);
        assertEquals('A', key.getVisibleLetter());
        assertEquals(6, key.getPaddingBottom());
        key.setShiftLevel(7);
        assertEquals("4", key.getText().toString());
        assertTrue(key.containsLetter('A'));
        assertFalse(key.containsLetter('b'));

        // A single gravity covers every letter, so B at level 1 also gets padding 6.
        key = letterKey("b||B", "topMiddle");
        key.setShiftLevel(1);
        assertEquals(6, key.getPaddingBottom());
    }

    @Test
    public void letterKeyRejectsBadLettersAndGravities() {
        // Each case must throw IllegalArgumentException while the key is built: a two-character
        // letter, separators with nothing between them, three gravities for two letters, and the
        // gravity name bottom.
        String[][] bad = { { "a||AB", null }, { "a||||b", null }, { "a||A", "middle||middle||middle" }, { "a", "bottom" } };
        for (String[] attrs : bad) {
            try {
                letterKey(attrs[0], attrs[1]);
                fail(attrs[0] + " " + attrs[1]);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }

    @Test
    public void factoriesAreEqualForTheSameKeyboardAndOrientation() {
        // Factories compare by keyboard kind and orientation, and equal factories hash alike.
        // withPortrait returns the same instance when the orientation is unchanged and an equal
        // new factory otherwise.
        KeyboardFactory portrait = new LetterKeyboard.Factory(true);
        assertEquals(portrait, new LetterKeyboard.Factory(true));
        assertEquals(portrait.hashCode(), new LetterKeyboard.Factory(true).hashCode());
        assertNotEquals(portrait, new LetterKeyboard.Factory(false));
        assertSame(portrait, portrait.withPortrait(true));
        assertEquals(new LetterKeyboard.Factory(false), portrait.withPortrait(false));

        // The symbols keyboard, reached through its 123 key, has a factory unequal to the letter
        // one, and switching it to landscape and back gives an equal factory.
        host.tap("123");
        KeyboardFactory symbols = host.<LetterKeyView>key("1").getPresenter().getFactory();
        assertNotEquals(portrait, symbols);
        assertNotEquals(symbols, symbols.withPortrait(false));
        assertEquals(symbols, symbols.withPortrait(false).withPortrait(true));
    }

    @Test
    public void sizesScaleAgainstTheOrientationsReferenceWidth() {
        // Portrait scales by 320 / 640, so 64 becomes 32 and 44 becomes 22.
        assertEquals(32, keyboard.scaleInt(64));
        assertEquals(22f, keyboard.scaleFloat(44), 0f);

        // A landscape keyboard built outside the session has no size yet and scales everything to
        // 0 until setSize is called. At 568, half of the 1136 landscape reference, 64 again
        // becomes 32, and the view is visible.
        BaseKeyboard landscape = new LetterKeyboard.Factory(false).create(host.service);
        landscape.obtainView();
        assertEquals(0, landscape.scaleInt(64));
        landscape.setSize(568);
        assertEquals(32, landscape.scaleInt(64));
        assertEquals(View.VISIBLE, landscape.getView().getVisibility());
    }

    @Test
    public void layoutSpecsScaleToMarginsAndSizesAndZeroSpecsKeepTheLayoutValue() {
        // At 320 px every scaled spec is half its 640 value: row height 43 of 86, key width 26 of
        // 52, key margins 3 of 6, bottom padding 7 of 14. The row's width stays MATCH_PARENT, the
        // value already in its layout params.
        ViewGroup row = (ViewGroup) host.keyboard().getChildAt(0);
        ViewGroup.MarginLayoutParams rowLayout = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        ViewGroup.MarginLayoutParams keyLayout = (ViewGroup.MarginLayoutParams) row.getChildAt(0).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, rowLayout.width);
        assertEquals(43, rowLayout.height);
        assertEquals(8, rowLayout.topMargin);
        assertEquals(26, keyLayout.width);
        assertEquals(3, keyLayout.leftMargin);
        assertEquals(3, keyLayout.rightMargin);
        assertEquals(7, host.keyboard().getPaddingBottom());

        // setSize rescales the params already in place, so the same objects now read the full
        // reference values.
        keyboard.setSize(640);
        assertEquals(86, rowLayout.height);
        assertEquals(52, keyLayout.width);
        assertEquals(6, keyLayout.leftMargin);
        assertEquals(14, host.keyboard().getPaddingBottom());
    }

    @Test
    public void shiftTemporaryStateOverridesTheBaseUntilTheBaseIsSetAndALockOutlastsCapsMode() {
        // Base state 1 shows capitals, and the shift key's own shiftState then reads 2. A
        // temporary state overrides the base, and setting the base again drops it.
        // updateShiftState, with no capitalisation flag on the editor, leaves base 1 in force.
        View shift = host.key(StandardShiftKeyView.class);
        TextView q = host.key("q");
        keyboard.setBaseShiftState(1, false);
        assertEquals("Q", q.getText().toString());
        assertEquals(2, (int) ReflectionHelpers.getField(shift, "shiftState"));
        keyboard.setTempShiftState(0, false);
        assertEquals("q", q.getText().toString());
        keyboard.setBaseShiftState(1, false);
        assertEquals("Q", q.getText().toString());
        keyboard.updateShiftState();
        assertEquals("Q", q.getText().toString());

        keyboard.setBaseShiftState(0, false);
        keyboard.updateShiftState();
        assertEquals("q", q.getText().toString());
        // With sentence capitalisation and the cursor after "Hi. ", caps mode alone shows capitals
        // while the base is 0, and the shift key's shiftState reads 1.
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        host.startInput(false);
        host.editor.setText("Hi. ");
        // setSelection reaches the service through the host's selection hook, which is what
        // updates the shift state here.
        host.editor.setSelection(4);
        assertEquals("Q", q.getText().toString());
        assertEquals(1, (int) ReflectionHelpers.getField(shift, "shiftState"));
    }

    @Test
    public void aspectRatioViewsComputeOneSideFromTheOther() {
        // Dominant side 1 takes the exact width and derives the height: 320 * 9 / 16 = 180.
        AttributeSet wide = Robolectric.buildAttributeSet().addAttribute(R.attr.ratioWidth, "16")
                .addAttribute(R.attr.ratioHeight, "9").addAttribute(R.attr.dominantSide, "1").build();
        AspectRatioTextView text = new AspectRatioTextView(RuntimeEnvironment.getApplication(), wide);
        text.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(180, text.getMeasuredHeight());

        AttributeSet tall = Robolectric.buildAttributeSet().addAttribute(R.attr.ratioWidth, "4")
                .addAttribute(R.attr.ratioHeight, "3").addAttribute(R.attr.dominantSide, "2").build();
        // Dominant side 2 takes the exact height and derives the width: 60 * 4 / 3 = 80. Side 0
        // applies no ratio, so the exact width 10 stands.
        AspectRatioImageView image = new AspectRatioImageView(RuntimeEnvironment.getApplication(), tall);
        image.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        assertEquals(80, image.getMeasuredWidth());
        image.setDominantSide(0);
        image.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        assertEquals(10, image.getMeasuredWidth());
    }
}
