/*
 * A symbol toggle key whose label shows the layer a tap switches to, and which moves the
 * presenter's base shift state between 0 and 1. A tap from state 0 goes straight to state 2, and
 * any other state goes back to 0. There is no temporary step as on the standard shift key. State 1
 * is reached only through setShiftState and behaves like state 2.
 */
package at.cysaren.primkeyboard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

public class SymbolShiftKeyView extends KeyboardTextView implements ShiftStateListener {
  private int shiftState = 0;

  public SymbolShiftKeyView(Context context) {
    this(context, null);
  }

  public SymbolShiftKeyView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.symbolShiftKeyStyle);
  }

  public SymbolShiftKeyView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    updateLabel();
  }

  @SuppressLint("SetTextI18n")
  private void updateLabel() {
    switch (shiftState) {
      case 0:
        setText("#+=");
        break;
      case 1:
      case 2:
        setText("123");
        break;
    }
  }

  @Override
  public boolean performClick() {
    switch (shiftState) {
      case 0:
        setShiftState(2);
        break;
      case 1:
      case 2:
        setShiftState(0);
    }
    BaseKeyboard presenter = getPresenter();
    if (presenter != null) {
      presenter.playSound(1);
    }
    return super.performClick();
  }

  @Override
  public void setShiftState(int shiftState) {
    // Only a new value updates the label and the presenter, and it updates both together.
    if (this.shiftState != shiftState) {
      this.shiftState = shiftState;
      updateLabel();
      BaseKeyboard presenter = getPresenter();
      if (presenter != null) {
        switch (shiftState) {
          case 0:
            presenter.setBaseShiftState(0, true);
            break;
          case 1:
          case 2:
            presenter.setBaseShiftState(1, true);
            break;
        }
      }
    }
  }
}
