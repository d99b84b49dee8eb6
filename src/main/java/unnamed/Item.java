/*
 * Item record: mostly public fields set from outside, plus queries over them. hasFlag and hasSkill
 * scan the options and skills arrays for a matching id, and isEquipment tests for a template type
 * of 0 to 5. updateIndex registers the item in MainCanvas.itemTable and keeps the returned key.
 * The two format methods turn remaining milliseconds, or an epoch-millisecond timestamp, into
 * display text.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class Item {

	public ActiveSkill[] skills;

	public ItemTemplate template;

	public ItemOption option;

	public int itemId;

	public boolean locked;

	public int quantity;

	public int upgrade;

	public int price;

	public long timestamp;

	public int slot;

	public boolean dirty;

	public int color;

	public int durability;

	public byte direction = -1;

	public boolean selected;

	public int index;

	public byte kind;

	public int id;
	public int serverId;
	public int slotIndex;
	public ItemTemplate info;
	/**
	 * Empty by default, so hasFlag returns false before any options are set.
	 */
	public ItemOption[] options = new ItemOption[0];
	public ItemOption[] buttons;
	public int count;
	public int amount;
	public int extra;
	public int status;
	public int expireTime;
	public long remaining;
	public int delta;
	public int goldPrice;
	public int gemPrice;
	public int sellPrice;
	public int sellFlag;
	public int tradeState;

	public final boolean isLocked() {
		return locked;
	}

	public final boolean hasFlag(int optionId) {
		// A null array ends the loop at once, and null entries are skipped.
		for (int i = 0; options != null && i < options.length; i++) {
			if (options[i] != null && options[i].id == optionId) {
				return true;
			}
		}
		return false;
	}

	public final String formatRemaining() {
		// remaining is in milliseconds; 90500 becomes 90 seconds, and the fraction is dropped.
		return TimeFormat.formatSeconds((int) (remaining / 1000L));
	}

	public final void updateIndex() {
		index = MainCanvas.itemTable.register(this);
	}

	public final boolean hasSkill(int skillId) {
		// Unlike options, skills must be non-null here; null entries are skipped.
		for (int idx = 0; idx < skills.length; idx++) {
			ActiveSkill skill;
			if ((skill = skills[idx]) != null && skill.template.id == skillId) {
				return true;
			}
		}
		return false;
	}

	public final boolean isEquipment() {
		return (template.type >= 0) && (template.type < 6);
	}

	public final String formatTime() {
		// A zero or negative timestamp shows a fixed label instead of a time.
		if (timestamp <= 0L) {
			return Language.text132;
		}
		Calendar calendar = Calendar.getInstance();
		// Fields are read in GMT+7 whatever the device zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		calendar.setTime(new Date(timestamp));
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, hence the +1.
		int m = calendar.get(Calendar.MONTH) + 1;
		int y = calendar.get(Calendar.YEAR);
		// Result is day/month/year followed by the hour and "h", with no zero padding.
		return new StringBuffer(String.valueOf(d)).append("/").append(m).append("/").append(y).append(" ").append(hour).append("h").toString();
	}
}
