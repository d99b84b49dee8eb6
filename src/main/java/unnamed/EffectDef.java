/*
 * Holds an effect's frame offsets, starting as an empty array.
 */
package unnamed;

public class EffectDef {
   public FrameOffset[] frames = new FrameOffset[0];
}
