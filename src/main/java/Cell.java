import java.util.HashSet;
import java.util.Iterator;

/**
 * Cells are essentially HashSets with additional
 * features including a collection of constraints
 * and an optional associated data object.
 */
public class Cell extends HashSet {

	/**
	 * Sharing one empty array is harmless because addConstraint always builds a new array.
	 */
	private static final Constraint[] OPEN = new Constraint[0];
	private Constraint[] ports;
	private String name;
	private Object data;

	/**
	 * Cell constructor with a name.
	 */
	public Cell(String name) {
		this.ports = OPEN;
		this.name = name;
	}

	/**
	 * Cell constructor with a name and an associated
	 * data object.
	 */
	public Cell(String name, Object data) {
		this.ports = OPEN;
		this.name = name;
		this.data = data;
	}
	
	/**
	 * Returns the cell's data.
	 * @return the cell's data
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * Clears this cell and installs the given value.
	 */
	public void set(Object x) {
		clear();
		add(x);
	}
	
	public int getConnectionCount() {
		return ports.length;
	}

	public int hashCode() {
		if (data != null) return data.hashCode();
		return super.hashCode();
	}

	public void addConstraint(Constraint constraint) {
		// Grows by one entry per call with a full copy. Duplicates are not rejected.
		Constraint[] result = new Constraint[ports.length + 1];
		for (int i = 0; i < ports.length; i++) {
			result[i] = ports[i];
		}
		result[ports.length] = constraint;
		ports = result;
	}
	
	public boolean wake() {
		boolean result = false;
		for (int i = 0; i < ports.length; i++) {
			if (ports[i].wake()) result = true;
		}
		return result;
	}

	/**
	 * Returns the n-th value for iteration.
	 */
	public Object get(int n) {
		Iterator i = iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// n counts in HashSet iteration order, not insertion order. An n at or beyond size
			// throws an Error.
			if (n-- == 0) return value;
		}
		throw new Error("Element " + n + " not found");
	}

	/**
	 * Propagates values through the cells.  Repeats this process
	 * until no change occurs, meaning that values can no longer be reduced.
	 */
	public static boolean propagate(Cell[] cells) {
		boolean progress = true;
		while (progress) {
			progress = false;
			for (int i = 0; i < cells.length; i++) {
				Cell cell = cells[i];
				if (cell.wake()) progress = true;
				// An emptied cell means no consistent assignment exists, so propagation stops with
				// false. Otherwise it repeats until a full pass changes nothing.
				if (cell.size() == 0) return false;
			}
		}  
		return true;  
	}
	
	/**
	 * Returns whether conflicting values are present.
	 */ 
	public boolean hasConflicts() {
		Iterator i = iterator();
		while (i.hasNext()) {
			Object value = i.next();
			if (getConflicts(value) > 0) return true;
		}
		// An empty cell is reported as conflicting.
		return size() == 0;
	}
	
	/**
	 * Returns the conflicts for this value relative to 
	 * all neighbors.
	 * @param value the given value to count conflicts for
	 * @return the number of conflicting entries
	 */
	public int getConflicts(Object value) {
		int result = 0;
		for (int i = 0; i < ports.length; i++) {
			result += ports[i].getConflicts(this, value);
		}
		return result;
	}

	public String toString() {
		int size = size();
		if (size == 0) return name + "[no value]";
		if (size == 1) return name + "=" + get(0);
		return name + "?" + size;
	}
	
	public void getValues(StringBuffer buffer) {
		Iterator i = iterator();
		if (i.hasNext()) {
			Object v = i.next();
			buffer.append(v);
		}
		while (i.hasNext()) {
			Object v = i.next();
			buffer.append(", ");
			buffer.append(v);
		}
	}

	public String getValues() {
		StringBuffer buffer = new StringBuffer();
		getValues(buffer);
		return buffer.toString(); 
	}
}
