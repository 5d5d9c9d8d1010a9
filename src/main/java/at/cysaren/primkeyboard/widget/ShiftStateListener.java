/*
 * Callback through which a key view receives a new shift state as an int.
 */
package at.cysaren.primkeyboard.widget;

public interface ShiftStateListener {
  void setShiftState(int state);
}
