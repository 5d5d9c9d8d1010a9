/*
 * Records whether a search matched; found starts out false.
 */
package dalnovia;

class Outcome {
  public boolean found;
}
