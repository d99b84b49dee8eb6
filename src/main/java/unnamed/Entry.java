/*
 * Plain data holder for an id, name, text and count.
 */
package unnamed;

public final class Entry {
    
    public int id;
    
    public String name;
    
    public String text;
    
    public int count;
}
