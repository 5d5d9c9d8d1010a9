/*
 * A shift key that cycles through off, shifted and locked states on taps. Each state sets its own
 * background, image and padding, and each change is reported to the presenter. A tap from off
 * shifts and records the time. A second tap within the system double-tap timeout locks, while a
 * later one turns shift off. setShiftState is the only place the state changes, whether the change
 * comes from a tap or from an outside listener call.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

public class StandardShiftKeyView extends PresenterImageView implements ShiftStateListener {
  // 0: off, 1: shifted, 2: locked (double tap)
  private int shiftState = 0;
  private long lastTapTime;

  public StandardShiftKeyView(Context context) {
    this(context, null);
  }

  public StandardShiftKeyView(Context context, AttributeSet attrs) {
    // Supplies the shift key style attribute as the default style to ImageView and to
    // PaddingHelper's attribute lookup.
    this(context, attrs, R.attr.shiftKeyStyle);
  }

  public StandardShiftKeyView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The state is 0 here, so the off appearance is set; with no presenter yet, its paddings are
    // only stored.
    updateAppearance();
  }

  private void updateAppearance() {
    switch (shiftState) {
      case 0:
        setBackgroundResource(R.drawable.key_background_dimmed_light);
        setImageResource(R.drawable.key_image_shift_0);
        setPaddings(16, 20, 16, 23);
        break;
      case 1:
        setBackgroundResource(R.drawable.key_background_default_light);
        setImageResource(R.drawable.key_image_shift_1);
        setPaddings(14, 18, 14, 20);
        break;
      case 2:
        setBackgroundResource(R.drawable.key_background_default_light);
        setImageResource(R.drawable.key_image_shift_2);
        setPaddings(14, 13, 14, 15);
        break;
    }
  }

  @Override
  public boolean performClick() {
    switch (shiftState) {
      case 0:
        setShiftState(1);
        lastTapTime = SystemClock.uptimeMillis();
        break;
      case 1:
        // Example: with a 300 ms timeout, taps at 1000 and 1200 ms differ by 200 ms, so shift
        // locks; a second tap at 1400 ms instead would leave a 400 ms gap and turn shift off. The
        // time compared is set only on the tap from off.
        if (SystemClock.uptimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
          setShiftState(2);
        } else {
          setShiftState(0);
        }
        break;
      case 2:
        setShiftState(0);
    }
    // The sound plays after the state change and before super runs any click listener.
    BaseKeyboard presenter = getPresenter();
    if (presenter != null) {
      presenter.playSound(1);
    }
    return super.performClick();
  }

  @Override
  public void setShiftState(int shiftState) {
    // An unchanged state returns early, so the presenter is not notified twice for the same value.
    if (this.shiftState != shiftState) {
      this.shiftState = shiftState;
      updateAppearance();
      BaseKeyboard presenter = getPresenter();
      if (presenter != null) {
        // Shifted maps to a temporary shift state, locked to a base shift state of 1, and off
        // resets the base state to 0.
        switch (shiftState) {
          case 0:
            presenter.setBaseShiftState(0, true);
            break;
          case 1:
            presenter.setTempShiftState(1, true);
            break;
          case 2:
            presenter.setBaseShiftState(1, true);
            break;
        }
      }
    }
  }
}
