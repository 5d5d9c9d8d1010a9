/*
 * Function that maps one value of type T to a char.
 */
package dalnovia.function;

public interface CharFunction<T> {

	char apply(T t);

}
