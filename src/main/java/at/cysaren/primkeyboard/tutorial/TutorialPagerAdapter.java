package at.cysaren.primkeyboard.tutorial;

import android.support.v4.a.k;
import android.support.v4.a.p;
import android.support.v4.a.u;

class TutorialPagerAdapter extends u {

    TutorialPagerAdapter(p fm) {
        super(fm);
    }

    @Override
    public k a(int position) {
        // Positions 0, 1 and 2 are the page numbers TutorialActivity switches to; any other
        // position throws.
        switch (position) {
            case 0:
                return new KeyboardEnableFragment();
            case 1:
                return new SetDefaultFragment();
            case 2:
                return new DoneFragment();
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int b() {
        return 3;
    }
}
