/*
 * Yes-or-no test applied to one value of type T.
 */
package dalnovia.function;

public interface Predicate<T> {

	boolean test(T t);

}
