/*
 * Callback interface that receives one char value and returns nothing.
 */
package dalnovia.function;

public interface CharConsumer {

	void accept(char value);

}
