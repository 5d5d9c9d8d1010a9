/*
 * Second tutorial page that inflates its layout and makes its button open the system keyboard
 * picker, where the user can make this keyboard the default.
 */
package at.cysaren.primkeyboard.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import at.cysaren.primkeyboard.R;

public class SetDefaultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_default, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button).setOnClickListener(ShowPickerClickListener.getInstance());
    }

    /**
     * Being static, it can be called by the single shared ShowPickerClickListener without a
     * fragment reference. The InputMethodManager comes from the clicked view's context, and
     * showInputMethodPicker shows the platform dialog for choosing the current input method.
     */
    static void openInputMethodPicker(View view) {
        // open keyboard picker
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }
}
