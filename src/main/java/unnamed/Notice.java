/*
 * Holds one entry's data: a name, a count against a maximum, a description with its wrapped lines,
 * a state code, per-level entries and an icon.
 */
package unnamed;

public final class Notice {
  public byte type;

  public String name;

  public int maxCount;

  public int count;

  public String description;

  public String[] descriptionLines;

  public int state;

  public ProgressEntry[] levels;

  public int icon;

  public int maxLevel;

  public String valueTemplate = "#";

  public byte valueType;

  /**
   * A state of 2 counts as locked and 3 as equipped; every other value is neither.
   */
  public final boolean isLocked() {
    if (state == 2) return true;
    return false;
  }

  public final boolean isEquipped() {
    if (state == 3) return true;
    return false;
  }
}
