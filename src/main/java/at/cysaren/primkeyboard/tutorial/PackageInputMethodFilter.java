package at.cysaren.primkeyboard.tutorial;

import android.view.inputmethod.InputMethodInfo;

final class PackageInputMethodFilter implements c.a.a.c_2 {
    private final String packageName;

    private PackageInputMethodFilter(String packageName) {
        this.packageName = packageName;
    }

    public static c.a.a.c_2 create(String packageName) {
        return new PackageInputMethodFilter(packageName);
    }

    @Override
    public boolean a(Object imi) {
        // The cast assumes the items come from getEnabledInputMethodList, which holds
        // InputMethodInfo.
        return TutorialActivity.isPackageMatch(packageName, (InputMethodInfo) imi);
    }
}
