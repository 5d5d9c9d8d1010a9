/*
 * Final tutorial page that inflates the done layout and wires its finish button to finishActivity,
 * which closes the host activity. The button's click goes through a FinishClickListener that holds
 * this fragment.
 */
package at.cysaren.primkeyboard.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.cysaren.primkeyboard.R;

public class DoneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.finish_button).setOnClickListener(FinishClickListener.create(this));
    }

    /**
     * The clicked view is passed in but not read.
     */
    void finishActivity(View view) {
        final FragmentActivity activity = getActivity();
        // Null check: if getActivity() returns nothing when the click arrives, finish is skipped.
        if (activity != null) {
            activity.finish();
        }
    }
}
