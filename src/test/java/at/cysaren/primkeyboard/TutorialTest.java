/*
 * Checks that SettingsActivity sends the user to the tutorial and that TutorialActivity's three
 * pages follow a faked system state. enable puts only this service in the shadow
 * InputMethodManager's enabled list, and makeDefault writes its id as the secure default input
 * method and notifies observers of that setting. The main tutorial test walks the states in order
 * (not enabled, enabled, default) and advances the main looper by hand to time the delayed page
 * changes. A reflective proxy around the system input method manager's cached service records
 * which calls page 1's button makes. The last test covers PageIndicator alone: clamping its count
 * and page, and following a new adapter.
 */
package at.cysaren.primkeyboard;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import at.cysaren.primkeyboard.tutorial.TutorialActivity;
import net.norteza.androidcommon.widget.PageIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher and the setup tutorial, with this keyboard enabled and made the
 * default as the system's settings would.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * One application context for all helpers, so the settings and manager state they change is
     * what the activities read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built from this package and KeyboardService; its getId() is the value makeDefault stores.
     */
    private final InputMethodInfo keyboard = new InputMethodInfo(context.getPackageName(), KeyboardService.class.getName(),
            "Prim keyboard", SettingsActivity.class.getName());

    private void enable() {
        // Replaces the enabled list outright, so after this exactly one input method, this
        // keyboard, is enabled.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
    }

    private void makeDefault() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        // Without this notifyChange, a running activity would only see the new default on its next
        // resume; the later idleFor(800) relies on it.
        context.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null);
    }

    private static void idleFor(long millis) {
        // Runs the main looper's queued messages due within the given time, which is how the
        // tutorial's delayed page moves are reached.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherOpensTheTutorialUnlessEnabledAndDefault() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Neither enabled nor default, so the launcher starts the tutorial.
        assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        enable();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Enabled alone is not enough; the tutorial is still started.
        assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        makeDefault();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Enabled and default together mean no activity is started.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void tutorialFollowsTheKeyboardStateAndItsButtonsDoTheirPart() throws Exception {
        // No keyboard is enabled yet, so the pager opens on page 0.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        TutorialActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        PageIndicator indicator = (PageIndicator) activity.findViewById(R.id.indicator);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "pageCount"));
        // Differs from the 9 a PageIndicator made in code gets, so the activity's setup sets the
        // margin.
        assertEquals(6, (int) ReflectionHelpers.getField(indicator, "indicatorMargin"));
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
        // The pager's touch listener consumes drags, so the user cannot swipe pages; only the
        // keyboard state moves them.
        assertTrue(shadowOf(pager).getOnTouchListener().onTouch(pager, drag));

        activity.findViewById(R.id.launch_settings).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        enable();
        // The pause and resume make the activity check the state again after enable().
        controller.pause().resume();
        // click_consumer is clickable while a page change is pending, taking clicks during the
        // wait.
        assertTrue(activity.findViewById(R.id.click_consumer).isClickable());
        // The move is delayed by exactly 800 ms: after 799 ms the pager is still on 0, and one
        // more millisecond moves it to 1.
        idleFor(799);
        assertEquals(0, pager.getCurrentItem());
        idleFor(1);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.findViewById(R.id.click_consumer).isClickable());
        // The indicator follows the pager's page.
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "currentPage"));

        // Page 1's button reaches the manager with the input method picker call and nothing else.
        assertEquals(Collections.singletonList("showInputMethodPickerFromClient"), clicksOnInputMethodManager(activity));

        makeDefault();
        // No pause or resume here: the notifyChange in makeDefault alone starts the same 800 ms
        // move to page 2.
        idleFor(800);
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.finish_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks page 1's button and returns the calls that reach the system's input method manager.
     */
    private static List<String> clicksOnInputMethodManager(TutorialActivity activity) throws Exception {
        // These hidden framework classes are found by name; getService gives the real service
        // object, kept both to forward calls to and to restore afterwards.
        Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        Class<?> service = Class.forName("com.android.internal.view.IInputMethodManager");
        final Object real = ReflectionHelpers.callStaticMethod(invoker, "getService");
        final List<String> calls = new ArrayList<>();
        // Swapping the cached service makes every lookup get the proxy, which records each method
        // name and then forwards the call, so behaviour is unchanged.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[] { service }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(real, args);
                }));
        try {
            activity.findViewById(R.id.button).performClick();
        } finally {
            // Restored in finally, so later tests get the real service even if the click throws.
            ReflectionHelpers.setStaticField(invoker, "sServiceCache", real);
        }
        return calls;
    }

    @Test
    public void tutorialOpensOnThePageForTheState() {
        enable();
        makeDefault();
        // With enabled and default set before creation, the activity opens directly on page 2
        // without any delay.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void pageIndicatorKeepsAtLeastOnePageClampsThePageDefaultsItsMarginAndFollowsANewAdapter() {
        PageIndicator indicator = new PageIndicator(context);
        // A PageIndicator built in code gets a margin of 9.
        assertEquals(9, (int) ReflectionHelpers.getField(indicator, "indicatorMargin"));
        indicator.setPageCount(0);
        // A count of 0 is raised to 1, so there is always at least one page.
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "pageCount"));
        indicator.setPageCount(3);
        indicator.setCurrentPage(7);
        // Page 7 of 3 clamps to the last index, 2; -4 clamps to 0.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "currentPage"));
        indicator.setCurrentPage(-4);
        assertEquals(0, (int) ReflectionHelpers.getField(indicator, "currentPage"));
        indicator.setCurrentPage(2);
        indicator.setPageCount(2);
        // Shrinking the count to 2 pulls the current page 2 down to the new last index, 1.
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "currentPage"));

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(pages(3));
        indicator.setupWithViewPager(pager);
        pager.setCurrentItem(2);
        // The indicator listens for adapter changes, so the 4-page adapter resets it to 4 pages on
        // page 0, even though the pager was on 2.
        pager.setAdapter(pages(4));
        assertEquals(4, (int) ReflectionHelpers.getField(indicator, "pageCount"));
        assertEquals(0, (int) ReflectionHelpers.getField(indicator, "currentPage"));
    }

    /**
     * A pager adapter with count pages and no content, enough for the pager and indicator to read
     * the count.
     */
    private static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }
}
