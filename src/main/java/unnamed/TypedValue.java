/*
 * Pairs a byte type with an int value in mutable public fields that nothing checks.
 */
package unnamed;

public final class TypedValue {
 public byte type;
 public int value;
}
