/*
 * Shows the settings layout, and on each creation opens TutorialActivity while the keyboard is not
 * enabled or not set as the default.
 */
package at.cysaren.primkeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import at.cysaren.primkeyboard.tutorial.TutorialActivity;

public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		if (!TutorialActivity.isKeyboardEnabled(this) || !TutorialActivity.isKeyboardDefault(this)) {
			startActivity(new Intent(this, TutorialActivity.class));
		}
	}
}
