/*
 * Runs the app once under Robolectric and prints what each stage shows. SettingsActivity is built
 * first, and the activity it asks to start is built from that same intent, so the tutorial opens
 * the way the launcher path leads there. A KeyboardHost then does the input method manager's part:
 * it brings the keyboard up on an editor that capitalises sentences and taps out a greeting. texts
 * flattens each view tree to one line of labels, and save draws it to a PNG. Both need laid-out
 * views, which setup and the host's idle calls provide.
 */
package at.cysaren.primkeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import at.cysaren.primkeyboard.tutorial.TutorialActivity;
import at.cysaren.primkeyboard.widget.SpaceKeyView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the launcher opens SettingsActivity, and the input method
 * manager brings KeyboardService up on an editor (KeyboardHost). Prints what each screen shows and
 * writes a PNG of it under target/. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class StartExample {

    @Test
    public void start() throws IOException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The shadow records the intent that SettingsActivity started during setup without running
        // it, and that intent is reused below to build the tutorial.
        Intent next = shadowOf(settings).getNextStartedActivity();
        System.out.println("SettingsActivity opened " + next.getComponent().getShortClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        // Runs the main looper's pending work so the pager's fragments are attached before their
        // views are read.
        KeyboardHost.idle();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        View page = null;
        for (Fragment fragment : tutorial.getSupportFragmentManager().getFragments()) {
            // The pager marks its current page's fragment as user-visible; if several were marked,
            // the last one in the manager's list would win.
            if (fragment.getUserVisibleHint()) {
                page = fragment.getView();
            }
        }
        // getCurrentItem is zero-based, so the first page prints as 1 of the adapter's count.
        System.out.println("Tutorial page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount()
                + ": " + texts(page).trim());
        save(tutorial.getWindow().getDecorView(), "tutorial.png");

        // The user grants the overlay permission that key previews need.
        ShadowSettings.setCanDrawOverlays(true);
        KeyboardHost host = new KeyboardHost();
        // Sentence capitalisation makes the keyboard open shifted on the empty editor, so the
        // first letter key reads "H". After one letter it drops to lower case, which lets the
        // lookup for "i" succeed.
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        host.startInput(false);
        ViewGroup keyboard = host.keyboard();
        System.out.println("Keyboard, " + keyboard.getWidth() + "x" + keyboard.getHeight() + " px:");
        for (int i = 0; i < keyboard.getChildCount(); ++i) {
            System.out.println("  " + texts(keyboard.getChildAt(i)).trim());
        }
        save(keyboard, "keyboard.png");

        for (String letter : new String[] { "H", "i", "space", "t", "h", "e", "r", "e" }) {
            // The space key is found by its class, the letters by their exact labels. Each tap
            // ends with an idle, so the editor holds the letter and the labels are current before
            // the next lookup.
            host.tap(letter.equals("space") ? host.key(SpaceKeyView.class) : host.key(letter));
        }
        System.out.println("Typed into the editor: \"" + host.text() + "\"");
    }

    /**
     * The labels in a view tree, with [ClassName] for views without one.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty TextView counts as unlabelled and shows as its class name, like a view that
            // holds no text.
            return text.length() > 0 ? text + " " : "[" + view.getClass().getSimpleName() + "] ";
        }
        if (view instanceof ViewGroup) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return builder.toString();
        }
        return "[" + view.getClass().getSimpleName() + "] ";
    }

    private static void save(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size. A zero width or height makes createBitmap
        // throw, so save is only called after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file.getPath());
    }
}
