/*
 * Drives the keyboard through its overlay-permission request under Robolectric. Input starts with
 * drawing over other apps denied, so the service shows a toast and launches
 * OverlayPermissionActivity, which opens the system's overlay settings for this package and
 * finishes once a result comes back. askAndReturn sets the permission state the user is pretended
 * to have left before delivering that result. The two tests then check that a granted permission
 * adds the overlay and that a refused one still lets every kind of touch type without a preview.
 */
package at.cysaren.primkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import at.cysaren.primkeyboard.widget.SpaceKeyView;

import static at.cysaren.primkeyboard.KeyboardHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without the overlay permission the keyboard asks for it, and the answer comes back over the
 * event bus from OverlayPermissionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {

    /**
     * Starts input without the permission and returns from the system's settings screen with the
     * permission as the user left it.
     */
    private KeyboardHost askAndReturn(boolean granted) {
        // Set before startInput, because the service decides at input start whether to ask.
        ShadowSettings.setCanDrawOverlays(false);
        KeyboardHost host = new KeyboardHost().startInput(false);
        assertNull(host.service.getOverlayView());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_overdraw), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the oldest queued start off the queue, so this is the
        // activity the service launched.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OverlayPermissionActivity.class.getName(), started.getComponent().getClassName());

        // setup runs create, start and resume, so by now the activity has already asked for the
        // settings screen.
        Activity activity = Robolectric.buildActivity(OverlayPermissionActivity.class, started).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:at.cysaren.primkeyboard", settings.intent.getDataString());
        // The result code is RESULT_CANCELED in both cases, so only the permission state set here
        // tells a grant from a refusal.
        ShadowSettings.setCanDrawOverlays(granted);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The activity finishes after handling the result whichever way the user chose.
        assertTrue(activity.isFinishing());
        return host;
    }

    @Test
    public void grantedOnReturnAddsTheOverlaySoLettersPreviewAndType() {
        KeyboardHost host = askAndReturn(true);
        assertNotNull(host.service.getOverlayView());
        // With the overlay present, a tap still commits its letter.
        host.tap("q");
        assertEquals("q", host.text());
    }

    @Test
    public void refusedAddsNothingLettersStillTypeAndTheNextStartAsksAgain() {
        KeyboardHost host = askAndReturn(false);
        assertNull(host.service.getOverlayView());
        host.tap("g");
        host.tap("h");
        host.tap("i");
        host.tap(host.key(SpaceKeyView.class));
        host.tap("o");
        // A drag on w: down at x 13, moved to 45 and released there; the expected "ghi oe" shows
        // it commits e, not w.
        touch(host.key("w"), MotionEvent.ACTION_DOWN, 13, 20);
        touch(host.key("w"), MotionEvent.ACTION_MOVE, 13 + 32, 20);
        touch(host.key("w"), MotionEvent.ACTION_UP, 13 + 32, 20);
        // A touch on a that ends in ACTION_CANCEL must commit nothing.
        touch(host.key("a"), MotionEvent.ACTION_DOWN, 13, 20);
        touch(host.key("a"), MotionEvent.ACTION_CANCEL, 13, 20);
        assertEquals("ghi oe", host.text());
        // Reads the private preview field of the current keyboard by reflection; it stays null
        // when there is no overlay.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(host.service, "currentKeyboard"), "preview"));
        host.finishInput();
        // The refusal is not remembered, so a new input session queues the request again.
        host.startInput(false);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
