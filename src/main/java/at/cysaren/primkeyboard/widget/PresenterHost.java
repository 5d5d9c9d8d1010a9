/*
 * Contract for views that hold a BaseKeyboard presenter and can reapply their padding.
 */
package at.cysaren.primkeyboard.widget;

import at.cysaren.primkeyboard.base.BaseKeyboard;

public interface PresenterHost {
  void updatePadding();
  void setPresenter(BaseKeyboard presenter);
  BaseKeyboard getPresenter();
}
