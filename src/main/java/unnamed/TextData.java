/*
 * Holds one entry's display text, built once. The name and description are wrapped to the default
 * panel width less 20 at construction, and the labels, levels, cost and hints are stored as given.
 */
package unnamed;

public final class TextData {
    public int kind;
    public short[] levels;
    public short id;
    public String[] wrappedName;
    public String[] wrappedDescription;
    public String[] labels;
    public String[] hints;
    public short cost;
    
    public TextData(short id, byte kind, String name, String description, String[] labels, short[] levels, short cost, String[] helpText) {
        this.id = id;
        this.kind = kind;
        wrappedName = Fonts.plain.wrap(name, MenuScreen.defaultPanelWidth - 20);
        wrappedDescription = Fonts.plain.wrap(description, MenuScreen.defaultPanelWidth - 20);
        this.labels = labels;
        this.levels = levels;
        this.cost = cost;
        hints = helpText;
    }
}
