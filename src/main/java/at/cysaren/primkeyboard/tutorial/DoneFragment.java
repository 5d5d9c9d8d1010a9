package at.cysaren.primkeyboard.tutorial;

import android.os.Bundle;
import android.support.v4.a.k;
import android.support.v4.a.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cysaren.primkeyboard.R;

/**
 * Last tutorial page; its button closes the tutorial activity.
 */
public class DoneFragment extends k {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_done, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        view.findViewById(R.id.finish_button).setOnClickListener(FinishClickListener.create(this));
    }

    void finishActivity(View view) {
        final l activity = b();
        // Null check: if b() returns nothing when the click arrives, finish is skipped.
        if (activity != null) {
            activity.finish();
        }
    }
}
