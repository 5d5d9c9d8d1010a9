/*
 * Holds the int arrays of attribute ids that the keyboard's custom views pass to
 * obtainStyledAttributes, one array for each view or layout-params kind. A reader takes each value
 * by its position in the array, so reordering an array changes which attribute every index reads.
 */
package at.cysaren.primkeyboard.res;

import at.cysaren.primkeyboard.R;

/**
 * Attribute sets for obtainStyledAttributes. Each lists its attrs in the order of the indexes its
 * readers use, which res/values/public.xml keeps in ascending id order, as obtainStyledAttributes
 * needs.
 */
public final class Styleable {

	public static final int[] AspectRatioView = { R.attr.ratioWidth, R.attr.ratioHeight, R.attr.dominantSide };

	public static final int[] KeyboardElement = { R.attr.keyPaddingLeft, R.attr.keyPaddingTop, R.attr.keyPaddingRight,
			R.attr.keyPaddingBottom, R.attr.keyMinimumWidth };

	public static final int[] KeyboardElement_LayoutParams = { R.attr.layout_keyLeft, R.attr.layout_keyTop,
			R.attr.layout_keyRight, R.attr.layout_keyWidth, R.attr.layout_keyHeight };

	public static final int[] KeyboardTextView = { R.attr.textSizeScale };

	public static final int[] LetterKeyView = { R.attr.letters, R.attr.letterPreviewType, R.attr.letterGravity };

	/**
	 * The class is never instantiated; it only holds constants.
	 */
	private Styleable() {
	}
}
