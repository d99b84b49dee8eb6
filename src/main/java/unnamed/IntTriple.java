/*
 * Bundles three mutable int coordinates as public fields, with no methods or validation.
 */
package unnamed;

public final class IntTriple {
  public int xCoord;
  public int yCoord;
  public int zCoord;
}
