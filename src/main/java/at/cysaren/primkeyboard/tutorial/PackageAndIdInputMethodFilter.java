/*
 * Predicate over InputMethodInfo objects that stores a package name and an input method id and
 * delegates to TutorialActivity.isPackageAndIdMatch, so an entry passes only when both its package
 * and its id equal the stored ones.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.inputmethod.InputMethodInfo;

import dalnovia.function.Predicate;

final class PackageAndIdInputMethodFilter implements Predicate {
    private final String packageName;
    private final String imeId;

    private PackageAndIdInputMethodFilter(String packageName, String imeId) {
        this.packageName = packageName;
        this.imeId = imeId;
    }

    public static Predicate create(String packageName, String imeId) {
        return new PackageAndIdInputMethodFilter(packageName, imeId);
    }

    @Override
    public boolean test(Object imi) {
        return TutorialActivity.isPackageAndIdMatch(packageName, imeId, (InputMethodInfo) imi);
    }
}
