/*
 * Applies the same ratio-keeping measurement as AspectRatioImageView, here to a TextView. The
 * ratio and the fixed side come from styled attributes, which can also draw on the default style
 * attribute given to the three-argument constructor. onMeasure lets TextView measure first and
 * then derives the free side. Either ratio term can be changed later, and each change re-runs
 * layout.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import at.cysaren.primkeyboard.res.Styleable;

public class AspectRatioTextView extends TextView {
  private int ratioWidth;
  private int ratioHeight;
  // 1: width is kept, 2: height is kept, otherwise no adjustment
  private int dominantSide = 0;

  public AspectRatioTextView(Context context) {
    super(context);
    // A default style attribute of 0 means no default style is looked up.
    loadAttributes(context, null, 0);
  }

  public AspectRatioTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs, 0);
  }

  public AspectRatioTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadAttributes(context, attrs, defStyle);
  }

  private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
    // defStyle lets a theme-referenced style supply the values when the layout XML does not;
    // without either, getInt gives 1:1 with no adjustment.
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.AspectRatioView, defStyle, 0);
    ratioWidth = a.getInt(0, 1);
    ratioHeight = a.getInt(1, 1);
    dominantSide = a.getInt(2, 0);
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    switch (dominantSide) {
      case 1:
        int width = getMeasuredWidth();
        setMeasuredDimension(width, Math.round(width * (float)ratioHeight / (float)ratioWidth));
        break;
      case 2:
        int height = getMeasuredHeight();
        // Example: a measured height of 120 with ratio 16:9 gives a width of round(120 * 16 / 9) =
        // round(213.33) = 213.
        setMeasuredDimension(Math.round(height * (float)ratioWidth / (float)ratioHeight), height);
        break;
    }
  }

  public void setRatioWidth(int ratioWidth) {
    // Both setters skip requestLayout when the value is unchanged.
    if (this.ratioWidth != ratioWidth) {
      this.ratioWidth = ratioWidth;
      requestLayout();
    }
  }

  public void setRatioHeight(int ratioHeight) {
    if (this.ratioHeight != ratioHeight) {
      this.ratioHeight = ratioHeight;
      requestLayout();
    }
  }
}
