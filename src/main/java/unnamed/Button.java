package unnamed;

public final class Button {

	  public String name;
	    
	    public int capacity = 70;
	    
	    public Player owner;
	    
	    public boolean ready;
	    
	    public boolean locked;
	    
	    public int rank;
	    
	    public long startTime;
	    
	    public long endTime;
	    
	   
	    public Button(String s) {
	        name = s;
	        capacity = 20;
	    }
}
