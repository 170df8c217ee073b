import java.util.Iterator;

/**
 * Abstract constraint to reduce the work in defining truly
 * abstract constraints whose behavior is described in
 * terms of pairs of values.
 */
public abstract class AbstractConstraint implements Constraint {

	/**
	 * Trace constraint evaluation
	 */
	public static boolean trace = false;

	/**
	 * Stays null until connect is called, so getPort, length, wake and getConflicts throw
	 * NullPointerException on an unconnected constraint.
	 */
	private Cell[] ports;
	private String name;

	/**
	 * Constraint constructor.
	 */
	protected AbstractConstraint(String name) {
		this.name = name;
	}

	/**
	 * Returns whether the given value for the given port is a
	 * consistent value.  The port is an index into the cells
	 * of this constraint. 
	 * @param port the index of the port
	 * @param value the value for the given port
	 * @return the consistency of the value
	 */
	public abstract boolean consistent(int port, Object value);
	
	/**
	 * Returns whether the two values for the given cells conflict
	 * with each other.
	 * @param p1 the index of the first port
	 * @param v1 the value for the first port
	 * @param p2 the index of the second port
	 * @param v2 the value for the second port
	 * @return true if the values conflict; false otherwise
	 */
	public abstract boolean conflicts(int p1, Object v1, int p2, Object v2);

	/**
	 * Connects the given port to this constraint.
	 */
	public void connect(Cell port) {
		connect(new Cell[] {port});
	}

	/**
	 * Connects the given 2 cells to this constraint instance.
	 */
	public void connect(Cell p1, Cell p2) {
		connect(new Cell[] {p1, p2});
	}

	/**
	 * Connects the given 3 cells to this constraint instance.
	 */
	public void connect(Cell p1, Cell p2, Cell p3) {
		connect(new Cell[] {p1, p2, p3});
	}

	/**
	 * Connects the given ports ands anchors them to this constraint.
	 */
	public void connect(Cell[] ports) {
		// The given array is kept as is, not copied. Every cell also registers this constraint, so
		// connecting again registers it on those cells a second time.
		this.ports = ports;
		for (int i = 0; i < ports.length; i++) {
			Cell c = ports[i];
			c.addConstraint(this);
		}
	}
	
	/** 
	 * Returns the given port
	 */
	public Cell getPort(int p) {
		return ports[p];
	}

	/**
	 * Returns the number of ports this constraint has.
	 */
	public int length() {
		return ports.length;
	}
				
	/**
	 * Wakes all ports and propagates new values until stable.
	 */
	public boolean wake() {
		// A first pass that removes nothing returns false right away. This is also what ends the
		// recursion when the port cells below wake this constraint again.
		if (wakePorts()) {
			while (wakePorts());
			// Once this constraint is stable, each port cell is woken so its other constraints can
			// filter against the reduced values.
			for (int p = 0; p < ports.length; p++) {
				Cell c = ports[p];
				c.wake();
			}
			return true;
		}
		return false;
	}

	/**
	 * Wakes all ports once, propagating new values.
	 */
	private boolean wakePorts() {
        boolean result = false;
        for (int p = 0; p < ports.length; p++) {
            if (wakePort(p)) {
            	if (trace) printValues(p);
                result = true;
            }
        }
		return result;
	}

	/**
	 * Filters inconsistent values from the given port.
	 */
	private boolean wakePort(int p) {
		boolean result = false;
		Cell c = ports[p];
		Iterator i = c.iterator();
		while (i.hasNext()) {
			Object v = i.next();
			if (!consistent(p, v)) {
				if (trace) {
					System.out.println(this + " P=" + p + " Filtering " + v + " from " + getPortString());
				}
				// Removing through the iterator avoids a ConcurrentModificationException on the
				// underlying HashSet.
				i.remove();
				result = true;
			}
		}
        return result;
	}
	
	/**
	 * Returns the number of conflicting entries for this cell and 
	 * value according to this constraint.
	 */
    public int getConflicts(Cell cell, Object value) {
    	int result = 0;
    	
    	// determine which port this is
    	int idx = getPortIndex(cell);
    
    	// check all values and count the current value as conflicting
    	// if the given value for those cells is known not to be solution
    	for (int p = 0; p < ports.length; p++) {
    		// The loop also visits the cell's own port, so the value is tested against the cell's
    		// remaining values as well.
    		if (conflicts(p, idx, value)) {
    			result++;
    		}
    	}
    	return result;
    }

    private int getPortIndex(Cell cell) {
		for (int p = 0; p < ports.length; p++) {
			if (ports[p] == cell) return p;
		}
		// Thrown when the cell is not one of this constraint's ports.
		throw new Error("Can't find port " + cell);
	}

	/**
     * Returns whether the given cell and value are in conflict
     * with all values in this cell.  If this is true for all
     * constraints of the given cell, it means that the value
     * must be excluded.
     */
    private boolean conflicts(int p, int idx, Object value) {
    	// True only if the value conflicts with every value left in port p, so a single compatible
    	// value clears it. An empty port counts as conflicting.
    	int result = 0;
    	Cell c = ports[p];
    	Iterator i = c.iterator();
    	while (i.hasNext()) {
    		Object v = i.next();
    		if (!conflicts(p, v, idx, value)) return false;
    	}
    	return true;
	}

    // print values for the given cell.
    private void printValues(int p) {
    	Cell c = ports[p];
    	System.out.print(c + ": ");
		Iterator i = c.iterator();
		while (i.hasNext()) {
			Object v = i.next();
			System.out.print(v + " ");
		}
		System.out.println();
	}
	
	/**
	 * Returns the name of this port group.
	 */
	private String getPortString() {
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < ports.length; j++) {
			// Ports are joined with "&", for example "A&B".
			if (j > 0) buffer.append("&");
			buffer.append(ports[j]);
		}
		return buffer.toString();
	}

	/**
	 * Returns the string for this constraint.
	 */
	public String toString() {
		return name;
	}
}
