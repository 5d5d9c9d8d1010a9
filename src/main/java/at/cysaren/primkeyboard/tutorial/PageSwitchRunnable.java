/*
 * Delayed task posted by TutorialActivity.goToPage that, when run, calls jumpToPage with the
 * stored page number, which switches the pager and makes the click-blocking view non-clickable
 * again.
 */
package at.cysaren.primkeyboard.tutorial;

final class PageSwitchRunnable implements Runnable {
    private final TutorialActivity activity;
    private final int pageNumber;

    private PageSwitchRunnable(TutorialActivity activity, int pageNumber) {
        this.activity = activity;
        this.pageNumber = pageNumber;
    }

    public static Runnable create(TutorialActivity activity, int pageNumber) {
        return new PageSwitchRunnable(activity, pageNumber);
    }

    @Override
    public void run() {
        activity.jumpToPage(pageNumber);
    }
}
