/*
 * An aspect-ratio image view that holds a BaseKeyboard presenter and hands padding to a
 * PaddingHelper bound to itself as both view and host. The helper gets the same defStyle as the
 * superclass constructor. Attaching a presenter does not apply padding on its own. updatePadding
 * has to be called afterwards for the scaled values to reach the view.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import at.cysaren.primkeyboard.base.BaseKeyboard;

public class PresenterImageView extends AspectRatioImageView implements PresenterHost {
  private BaseKeyboard presenter;
  private PaddingHelper paddingHelper;

  public PresenterImageView(Context context) {
    super(context);
    initHelper(context, null, 0);
  }

  public PresenterImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper(context, attrs, 0);
  }

  public PresenterImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHelper(context, attrs, defStyle);
  }

  private void initHelper(Context context, AttributeSet attrs, int defStyle) {
    // Runs once the superclass constructor has finished, so the helper exists before any subclass
    // constructor body calls setPaddings.
    paddingHelper = new PaddingHelper(this, this, context, attrs, defStyle);
  }

  @Override
  public void setPresenter(BaseKeyboard presenter) {
    this.presenter = presenter;
  }

  @Override
  public void updatePadding() {
    paddingHelper.applyPadding();
  }

  @Override
  public BaseKeyboard getPresenter() {
    return presenter;
  }

  public void setPaddings(int left, int top, int right, int bottom) {
    paddingHelper.setPaddings(left, top, right, bottom);
  }
}
