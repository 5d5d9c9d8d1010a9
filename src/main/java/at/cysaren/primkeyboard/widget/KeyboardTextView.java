/*
 * Base class for text keys that holds the keyboard presenter and scales the key's text. The
 * constructors build a PaddingHelper, read a text size scale from Styleable.KeyboardTextView that
 * defaults to 0, and set the typeface from getFont. updatePadding applies padding through the
 * helper, then sets the text size in pixels to presenter.scaleFloat of that scale, so it needs a
 * presenter.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import at.cysaren.primkeyboard.FontManager;
import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.res.Styleable;

public class KeyboardTextView extends AspectRatioTextView implements PresenterHost {

    private PaddingHelper styleHelper;

    private BaseKeyboard presenter;
    private float textSizeScale;

    public KeyboardTextView(Context context) {
        super(context);

        loadAttributes(context, null, 0);
    }

    public KeyboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0);
    }

    public KeyboardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs, defStyleAttr);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        styleHelper = new PaddingHelper(this, this, context, attrs, defStyleAttr);

        // read text size scale
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.KeyboardTextView, defStyleAttr, 0);

        // The default style attribute is passed in, so a key style can supply the scale.
        textSizeScale = a.getFloat(0, 0);

        a.recycle();

        // update text font
        setTypeface(getFont());
    }

    /**
     * Returns the FontManager typeface for this view's context; an override changes the font that
     * is set during construction.
     */
    protected Typeface getFont() {
        return FontManager.getInstance(getContext()).getTypeface();
    }

    @Override
    public void setPresenter(BaseKeyboard presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseKeyboard getPresenter() {
        return presenter;
    }

    @Override
    public void updatePadding() {
        styleHelper.applyPadding();

        float size = presenter.scaleFloat(this.textSizeScale);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Hands the four paddings to the PaddingHelper; LetterKeyView calls this when its gravity
     * changes.
     */
    public void setKeyPadding(int left, int top, int right, int bottom) {
        styleHelper.setPaddings(left, top, right, bottom);
    }
}
