/**
	Constraint that is satisfied if all Cells have distinct values.
	<p/>
*/
public class DistinctConstraint extends AbstractConstraint 
	implements Constraint {

	int x;

	public DistinctConstraint(String name) {
		super(name);
	}

	/**
	 * A value is rejected only when another port already holds it as its single candidate; ports
	 * with several candidates never block it.
	 */
	public boolean consistent(int position, Object value) {
		int count = length();
		for(int i=0; i<count; i++) {
			Cell port = getPort(i);
			if (i != position && port.size() == 1) {
				if (port.contains(value)) { 
					return false; 
				}
			}
		}
		return true;
	}

	/**
	 * Conflict means equal values, with two nulls also in conflict.
	 */
	public boolean conflicts(int position1, Object value1, 
		int position2, Object value2) {
		if (value1 == null) { return value2 == null; }
		return value1.equals(value2);
	}

}
