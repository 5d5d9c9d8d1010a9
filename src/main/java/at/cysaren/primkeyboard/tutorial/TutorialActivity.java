/*
 * Hosts the three-page setup tutorial and keeps the shown page in step with this app's keyboard
 * state: page 0 while it is not enabled, page 1 while it is enabled but not the default, and page
 * 2 once it is the default. The state is checked without animation in onCreate, animated on every
 * onResume, and animated whenever the secure default input method setting changes. An animated
 * change makes the click consumer clickable, posts a PageSwitchRunnable, and jumpToPage later
 * undoes the block.
 */
package at.cysaren.primkeyboard.tutorial;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import at.cysaren.primkeyboard.R;

import dalnovia.DalnoVia;

import net.norteza.androidcommon.widget.PageIndicator;

public class TutorialActivity extends AppCompatActivity {

    private ViewPager pager;
    private View clickConsumer;
    /**
     * Re-evaluates the page, animated, on each change notification for the default input method
     * setting.
     */
    private final ContentObserver inputMethodObserver = new ContentObserver(rx.a.b.d.a()) {

        @Override
        public void onChange(boolean selfChange) {
            updatePageForImeState(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial);

        pager = (ViewPager) findViewById(R.id.pager);
        final PageIndicator pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        clickConsumer = findViewById(R.id.click_consumer);

        final TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);
        pageIndicator.setupWithViewPager(pager);
        // The listener's onTouch returns true, which marks each event handled, so the pager's own
        // onTouchEvent is not called for touches delivered to it.
        pager.setOnTouchListener(ConsumeTouchListener.getInstance());

        updatePageForImeState(false);

        // register content observer to update the page when the ime changes
        Uri uri = Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD);
        // Passing true also reports changes to URIs below this one. This registration pairs with
        // the unregister in onDestroy.
        getContentResolver().registerContentObserver(uri, true, inputMethodObserver);
    }

    static boolean consumeTouch(View v, MotionEvent event) {
        // eat all touch events
        return true;
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(inputMethodObserver);

        super.onDestroy();
    }

    private void updatePageForImeState(boolean animate) {
        // Page numbers must match TutorialPagerAdapter positions. Example: if the keyboard is
        // enabled while another is default, isKeyboardEnabled is true and isKeyboardDefault is
        // false, so page 1 is chosen.
        if(!isKeyboardEnabled(this)) {
            // step 1 -> enable ime
            goToPage(0, animate);
        }
        else if(!isKeyboardDefault(this)) {
            // step 2 -> set default ime
            goToPage(1, animate);
        }
        else {
            // step 3 -> done
            goToPage(2, animate);
        }
    }

    private void goToPage(int pageNumber, boolean animate) {
        // Does nothing when the pager already shows the page, so repeated checks from onResume and
        // the observer neither block touches nor post switches.
        if(pager.getCurrentItem() != pageNumber) {
            // On the animated path the switch is posted on the pager's queue to run after 800 ms,
            // and the click consumer stays clickable until PageSwitchRunnable calls jumpToPage.
            if(animate) {
                // prevent touch events while animating
                clickConsumer.setClickable(true);

                // switch the page after a delay
                pager.postDelayed(PageSwitchRunnable.create(this, pageNumber), 800);
            }
            else {
                pager.setCurrentItem(pageNumber, true);
            }
        }
    }

    void jumpToPage(int pageNumber) {
        pager.setCurrentItem(pageNumber, true);
        clickConsumer.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // recheck ime status
        updatePageForImeState(true);
    }

    /**
     * Passes the enabled list from getEnabledInputMethodList to DalnoVia's exists with a
     * PackageInputMethodFilter for this app's package name.
     */
    public static boolean isKeyboardEnabled(Context context) {
        // get input method info
        final String packageName = context.getPackageName();
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        return DalnoVia.from(im.getEnabledInputMethodList())
                .exists(PackageInputMethodFilter.create(packageName));
    }

    static boolean isPackageMatch(String packageName, InputMethodInfo info) {
        return packageName.equals(info.getPackageName());
    }

    public static boolean isKeyboardDefault(Context context) {
        // get input method info
        final String packageName = context.getPackageName();
        final String defaultInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Returning early also keeps a null id out of isPackageAndIdMatch, where imeId.equals
        // would throw.
        if (defaultInputMethodId == null) {
            return false;
        }

        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        return DalnoVia.from(im.getEnabledInputMethodList())
                .exists(PackageAndIdInputMethodFilter.create(packageName, defaultInputMethodId));
    }

    static boolean isPackageAndIdMatch(String packageName, String imeId, InputMethodInfo info) {
        return packageName.equals(info.getPackageName()) && imeId.equals(info.getId());
    }
}
