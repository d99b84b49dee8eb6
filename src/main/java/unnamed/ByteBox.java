/*
 * Wraps one mutable byte that any code holding this box can change in place.
 */
package unnamed;

public final class ByteBox
{
    /**
     * Defaults to zero until assigned.
     */
    public byte value;
}
