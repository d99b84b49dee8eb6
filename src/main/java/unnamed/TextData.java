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
    
    public TextData(short id, byte kind, String name, String msg, String[] labels, short[] cost, short level, String[] helpText) {
        this.id = id;
        this.kind = kind;
        wrappedName = Fonts.plain.wrap(name, MenuScreen.coinCost - 20);
        wrappedDescription = Fonts.plain.wrap(msg, MenuScreen.coinCost - 20);
        this.labels = labels;
        this.levels = cost;
        this.cost = level;
        hints = helpText;
    }
}
