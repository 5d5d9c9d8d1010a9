/*
 * Letter key that shows one character per shift level. The constructor splits the letters
 * attribute into levels and requires each piece to be a single character. It reads gravities per
 * level, either as a text array or as a string split the same way. setShiftLevel changes the shown
 * letter and its padding, and levels past the last letter show the last letter. Touches go to the
 * presenter as letter preview show, move and hide calls.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.res.Styleable;
import dalnovia.DalnoVia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class LetterKeyView extends KeyboardTextView {

    /**
     * Matches either "||" or "//" as the separator between levels.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("\\|\\||//");

    private char[] letters;
    private int[] levelGravities;

    private int shiftLevel;
    /**
     * Read from attribute index 1 with default 0, and passed unchanged to
     * presenter.showLetterPreview.
     */
    private int letterPreviewType;

    public LetterKeyView(Context context) {
        this(context, null);
    }

    public LetterKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.letterKeyStyle);
    }

    public LetterKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LetterKeyView);

        String lettersAttr = a.getString(0);

        this.letterPreviewType = a.getInt(1, 0);

        CharSequence[] gravityAttr = null;
        try {
            // try reading as text array
            gravityAttr = a.getTextArray(2);
        } catch (Exception ignored) {
            // if this fails, it is still possible to read as string
        }

        // retry reading gravities as a string
        if (gravityAttr == null) {
            // Example: "middle//topMiddle" splits into two gravity names, one for each level.
            String gravityString = a.getString(2);
            if (gravityString != null) {
                gravityAttr = SEPARATOR_PATTERN.split(gravityString);
            }
        }

        // All attributes, including the gravity strings, are read before the array is recycled.
        a.recycle();

        // parse letters
        List<Character> letterList = new ArrayList<>();
        for (String letter : SEPARATOR_PATTERN.split(lettersAttr)) {
            // Example: "a||A" gives the pieces "a" and "A", so there are two levels. "ab||A"
            // throws, and so does an empty value, because splitting it gives one empty piece.
            if (letter.length() != 1) {
                throw new IllegalArgumentException("Letter should be one character");
            }

            letterList.add(letter.charAt(0));
        }

        this.letters = DalnoVia.from(letterList).map(LetterKeyMapper.getInstance()).toCharArray();
        // shiftLevel is still 0 here, so the first letter is shown.
        setText(String.valueOf(letters[shiftLevel]));

        // This must run after letters is set, because the gravity count is checked against
        // letters.length.
        this.levelGravities = parseGravities(gravityAttr);
        updateGravity();
    }

    static char toChar(Character character) {
        return character;
    }

    private void updateGravity() {
        // Uses the clamped level, so a level past the last letter keeps the last letter's gravity.
        int gravity = levelGravities[getShiftLevel()];

        // parseGravity yields only 0 or 1, and each of them sets a different bottom key padding.
        switch(gravity) {
            case 0:
                // top middle
                setKeyPadding(0, 0, 0, 12);
                break;
            case 1:
                // middle
                setKeyPadding(0, 0, 0, 2);
                break;
        }
    }

    private int[] parseGravities(CharSequence[] gravityAttr) {
        final int count = letters.length;
        final int[] levels = new int[count];

        // Example with two letters: no gravity gives [1, 1], a single "topMiddle" gives [0, 0],
        // and "middle||topMiddle" gives [1, 0]; three entries throw.
        if (gravityAttr != null && gravityAttr.length != 0) {
            if (gravityAttr.length == 1) {
                // one gravity for all levels
                Arrays.fill(levels, parseGravity(gravityAttr[0].toString()));
            }
            else if (gravityAttr.length == count) {
                // gravity per level
                for (int i = 0; i < count; ++i) {
                    levels[i] = parseGravity(gravityAttr[i].toString());
                }
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            // fill with default
            Arrays.fill(levels, 1);
        }

        return levels;
    }

    private static int parseGravity(String gravityString) {
        switch (gravityString) {
            case "topMiddle":
                return 0;
            case "middle":
                return 1;
            default:
                throw new IllegalArgumentException("Unknown gravity: " + gravityString);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseKeyboard presenter = getPresenter();

        // ACTION_UP hides the preview with true and ACTION_CANCEL with false. Every event is
        // consumed, even with no presenter.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // show key preview
                if (presenter != null) {
                    presenter.showLetterPreview(this, getLetterPreviewType());
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (presenter != null) {
                    presenter.updatePreviewAt(this, (int) event.getX(), (int) event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
                if (presenter != null) {
                    presenter.hideLetterPreview(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (presenter != null) {
                    presenter.hideLetterPreview(false);
                }
                break;
        }

        return true;
    }

    public int getLetterPreviewType() {
        return letterPreviewType;
    }

    private int getShiftLevel() {
        // Example: for letters "a||A" with shift level 2, the level clamps to 1, so 'A' stays
        // visible.
        return Math.min(shiftLevel, letters.length - 1);
    }

    public char getVisibleLetter() {
        return letters[getShiftLevel()];
    }

    public void setShiftLevel(int shiftLevel) {
        // The raw level is stored and compared; only the visible letter uses the clamped level.
        if (this.shiftLevel != shiftLevel) {
            this.shiftLevel = shiftLevel;

            setText(String.valueOf(getVisibleLetter()));

            updateGravity();
        }
    }

    public boolean containsLetter(char code) {
        // Checks the letters of every level, not only the visible one.
        for (char letter : letters) {
            if (letter == code) {
                return true;
            }
        }

        return false;
    }
}
