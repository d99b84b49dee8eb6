package unnamed;

public final class Entry {
    
    public int id;
    
    public String name;
    
    public String text;
    
    public int value;

    public String label;

    public int count;

    public int iconIndex;
}
