/*
 * Plain public state holder with no methods; the constructor stores the given name and sets
 * duration to 20, replacing the field initializer's 70.
 */
package unnamed;

public final class Button {

	  public String name;
	    
	    public int duration = 70;
	    
	    public Player owner;
	    
	    public boolean ready;
	    
	    public boolean locked;
	    
	    public int countdown;
	    
	    public long startTime;
	    
	    public long endTime;

	    public Player player;

	    public Player sender;

	    public boolean online;

	    public boolean alert;

	    public String text = "";
	    
	   
	    public Button(String s) {
	        name = s;
	        duration = 20;
	    }
}
