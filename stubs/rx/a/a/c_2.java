package rx.a.a;

import android.inputmethodservice.InputMethodService;

/**
 * Stand-in (stubs/): the base class of KeyboardService, an input method service. KeyboardService
 * calls nothing of it beyond InputMethodService.
 */
public abstract class c_2 extends InputMethodService {
}
