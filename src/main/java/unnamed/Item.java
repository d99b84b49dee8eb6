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

	public final void updateIndex() {
		index = Client2.itemTable.register(this);
	}

	public final boolean hasSkill(int j) {
		for (int idx = 0; idx < skills.length; idx++) {
			ActiveSkill skill;
			if ((skill = skills[idx]) != null && skill.template.id == j) {
				return true;
			}
		}
		return false;
	}

	public final boolean isValidState() {
		return (template.type >= 0) && (template.type < 6);
	}

	public final String formatTime() {
		if (timestamp <= 0L) {
			return Language.text132;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
		calendar.setTime(new Date(timestamp));
		int i = calendar.get(Calendar.HOUR_OF_DAY);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int m = calendar.get(Calendar.MONTH) + 1;
		int y = calendar.get(Calendar.YEAR);
		return new StringBuffer(String.valueOf(d)).append("/").append(m).append("/").append(y).append(" ").append(i).append("h").toString();
	}
}
