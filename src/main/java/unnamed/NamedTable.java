/*
 * Hashtable carrying a name. clear, put and remove only delegate to the superclass, and register
 * stores a value under an Integer key.
 */
package unnamed;

import java.util.Hashtable;

public final class NamedTable extends Hashtable  {
    
    public String name;
    
    public NamedTable(String s) {
        name = s;
    }

    public final synchronized void clear() {
        super.clear();
    }
    
    public final synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }
    
    public final synchronized Object remove(Object key) {
        return super.remove(key);
    }

    // keeps the object under the next free number and returns that number
    public final synchronized int register(Object value) {
        // The key is the current entry count, e.g. three entries give key 3; after a remove, the
        // count can equal a key still in use, and the put then replaces that entry.
        int index = size();
        super.put(new Integer(index), value);
        return index;
    }
}
