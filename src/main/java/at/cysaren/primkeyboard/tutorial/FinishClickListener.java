/*
 * Click listener bound to one DoneFragment that calls that fragment's finishActivity with the
 * clicked view on each click, so create makes one instance per fragment.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private final DoneFragment fragment;

    private FinishClickListener(DoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DoneFragment fragment) {
        return new FinishClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.finishActivity(v);
    }
}
