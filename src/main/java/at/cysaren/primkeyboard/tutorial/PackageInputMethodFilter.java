/*
 * Predicate over InputMethodInfo objects that delegates to TutorialActivity.isPackageMatch and
 * passes an entry when its package name equals the stored one; the id is not compared.
 */
package at.cysaren.primkeyboard.tutorial;

import android.view.inputmethod.InputMethodInfo;

import dalnovia.function.Predicate;

final class PackageInputMethodFilter implements Predicate {
    private final String packageName;

    private PackageInputMethodFilter(String packageName) {
        this.packageName = packageName;
    }

    public static Predicate create(String packageName) {
        return new PackageInputMethodFilter(packageName);
    }

    @Override
    public boolean test(Object imi) {
        return TutorialActivity.isPackageMatch(packageName, (InputMethodInfo) imi);
    }
}
