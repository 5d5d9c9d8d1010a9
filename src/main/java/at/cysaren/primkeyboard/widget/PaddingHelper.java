/*
 * Keeps a view's padding and minimum width in unscaled units and writes them to the view after
 * scaling them through the host's BaseKeyboard presenter. Initial values come from styled
 * attributes, and setPaddings later replaces the four paddings. While the host has no presenter,
 * neither method touches the view. Values set early are therefore only stored, and they take
 * effect once applyPadding runs after a presenter is attached.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.res.Styleable;

class PaddingHelper {
  private View view;
  private PresenterHost presenterHost;
  private int paddingLeft;
  private int paddingTop;
  private int paddingRight;
  private int paddingBottom;
  // Integer.MAX_VALUE means no minimum width
  private int minimumWidth;

  PaddingHelper(View view, PresenterHost presenterHost, Context context, AttributeSet attrs, int defStyle) {
    this.view = view;
    this.presenterHost = presenterHost;
    // Values are read with getInt, so they are plain numbers rather than dimensions; a missing
    // padding defaults to 0.
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.KeyboardElement, defStyle, 0);
    paddingLeft = a.getInt(0, 0);
    paddingTop = a.getInt(1, 0);
    paddingRight = a.getInt(2, 0);
    paddingBottom = a.getInt(3, 0);
    // applyPadding checks for this MAX_VALUE default and then skips setMinimumWidth, leaving the
    // view's own minimum in place.
    minimumWidth = a.getInt(4, Integer.MAX_VALUE);
    a.recycle();
  }

  void applyPadding() {
    BaseKeyboard presenter = presenterHost.getPresenter();
    if (presenter != null) {
      view.setPadding(
          presenter.scaleInt(paddingLeft),
          presenter.scaleInt(paddingTop),
          presenter.scaleInt(paddingRight),
          presenter.scaleInt(paddingBottom)
      );
      if (minimumWidth != Integer.MAX_VALUE) {
        view.setMinimumWidth(presenter.scaleInt(minimumWidth));
      }
    }
  }

  /**
   * Stores the values first and applies them only when a presenter exists; the minimum width is
   * not touched here.
   */
  void setPaddings(int left, int top, int right, int bottom) {
    BaseKeyboard presenter = presenterHost.getPresenter();
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
    if (presenter != null) {
      view.setPadding(
          presenter.scaleInt(paddingLeft),
          presenter.scaleInt(paddingTop),
          presenter.scaleInt(paddingRight),
          presenter.scaleInt(paddingBottom));
    }
  }
}
