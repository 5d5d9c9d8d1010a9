/*
 * Supplies the tutorial's three fragments by position: 0 for enabling the keyboard, 1 for setting
 * the default, 2 for done. These positions are the page numbers TutorialActivity switches to.
 */
package at.cysaren.primkeyboard.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TutorialPagerAdapter extends FragmentPagerAdapter {

    TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new KeyboardEnableFragment();
            case 1:
                return new SetDefaultFragment();
            case 2:
                return new DoneFragment();
            default:
                // Any position outside 0 to 2, the range getCount allows, throws.
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
