/*
 * Opens the system overlay-permission screen for this package when created. When that screen
 * returns, it checks Settings.canDrawOverlays again, passes the outcome as an
 * OverlayPermissionResult to rx.a.a.a_2.a and finishes. The granted state comes from Settings, not
 * from resultCode.
 */
package at.cysaren.primkeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

@TargetApi(Build.VERSION_CODES.M)
public class OverlayPermissionActivity extends Activity {

	private static final int REQUEST_CODE_SYSTEM_ALERT_WINDOW = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
				REQUEST_CODE_SYSTEM_ALERT_WINDOW);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SYSTEM_ALERT_WINDOW) {
			rx.a.a.a_2.a(new OverlayPermissionResult(Settings.canDrawOverlays(this)));
			finish();
		}
	}
}
