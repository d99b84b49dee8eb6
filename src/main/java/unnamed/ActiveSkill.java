/*
 * Holds a single ItemTemplate reference and nothing else.
 */
package unnamed;

public class ActiveSkill {
   public ItemTemplate template;
}
