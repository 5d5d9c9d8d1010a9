/*
 * Click listener that keeps a reference to one KeyboardEnableFragment and forwards each click,
 * with the clicked view, to that fragment's openInputSettings; create makes a new instance per
 * fragment.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.View;

final class LaunchSettingsClickListener implements View.OnClickListener {

    private final KeyboardEnableFragment fragment;

    private LaunchSettingsClickListener(KeyboardEnableFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(KeyboardEnableFragment fragment) {
        return new LaunchSettingsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.openInputSettings(v);
    }
}
