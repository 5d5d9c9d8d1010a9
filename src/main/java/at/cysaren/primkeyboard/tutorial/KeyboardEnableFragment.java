/*
 * First tutorial page that inflates its layout and makes the launch_settings button open the
 * system input method settings screen, where the user can enable this keyboard.
 */
package at.cysaren.primkeyboard.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cysaren.primkeyboard.R;

public class KeyboardEnableFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyboard_enable, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.launch_settings).setOnClickListener(LaunchSettingsClickListener.create(this));
    }

    void openInputSettings(View view) {
        // Settings.ACTION_INPUT_METHOD_SETTINGS is the platform action for the keyboard list. When
        // the user comes back, TutorialActivity.onResume rechecks the keyboard state and moves the
        // pager.
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }
}
