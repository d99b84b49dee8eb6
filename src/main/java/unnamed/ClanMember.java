/*
 * Holds the plain data of one entry and maps a category number to its label text.
 */
package unnamed;

public final class ClanMember
{
    public short strength;
    public short defense;
    public short agility;
    public String name;
    public byte category;
    public String description;
    public int minLevel;
    public int maxLevel;
    public int stack;
    public String iconName;
    public int id;
    public int iconId;
    public int iconX;
    public int iconY;
    public int playerCountNow;
    public int expSpaceMax;
    public int firstRewardId;
    public int secondRewardId;
    public int thirdRewardId;

    /**
     * Categories 0, 1 and 2 return their Language texts; any other value returns an empty string.
     */
    public static String categoryLabel(int category)
    {
        if(category == 0)
            return Language.text161;
        if(category == 1)
            return Language.text162;
        else
        if(category == 2)
            return Language.text164;
        else
            return "";
    }
}
