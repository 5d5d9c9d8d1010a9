/*
 * Forces an ImageView's measured size to a fixed width-to-height ratio. The ratio and the side
 * that stays fixed are read from styled attributes at construction. onMeasure first lets ImageView
 * measure normally, then recomputes the other side from the ratio. setDominantSide switches the
 * fixed side at run time and triggers a new layout pass.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import at.cysaren.primkeyboard.res.Styleable;

public class AspectRatioImageView extends ImageView {
  /**
   * getInt falls back to 1 for both ratio terms, so a missing attribute gives a square ratio.
   */
  private int ratioWidth;
  private int ratioHeight;
  // 1: width is kept, 2: height is kept, otherwise no adjustment
  private int dominantSide = 0;

  public AspectRatioImageView(Context context) {
    super(context);
    loadAttributes(context, null);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    // No default style is passed here, unlike in the text view variant; indices 0 to 2 follow the
    // order of Styleable.AspectRatioView.
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.AspectRatioView);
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
        // Example: a measured width of 300 with ratio 4:3 gives a height of round(300 * 3 / 4) =
        // 225; the float casts keep the fraction until rounding.
        setMeasuredDimension(width, Math.round(width * (float)ratioHeight / (float)ratioWidth));
        break;
      case 2:
        int height = getMeasuredHeight();
        setMeasuredDimension(Math.round(height * (float)ratioWidth / (float)ratioHeight), height);
        break;
    }
  }

  public void setDominantSide(int dominantSide) {
    if (this.dominantSide != dominantSide) {
      this.dominantSide = dominantSide;
      // Measurement re-runs only on a real change.
      requestLayout();
    }
  }
}
