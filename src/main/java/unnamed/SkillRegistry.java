/*
 * Keeps Message objects in one shared static table keyed by their short kind, and looks them up by
 * kind.
 */
package unnamed;

public final class SkillRegistry {

	public static NamedTable skillTable = new NamedTable("VSKILL");

	public static void register(Message msg) {
		skillTable.put(new Short(msg.kind), msg);
	}

	public static Message find(short kind) {
		return (Message) skillTable.get(new Short(kind));
	}
}
