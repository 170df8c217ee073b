/**
	Constraints posted between cells are able to wake 
	and count potential conflicts.
	<p/>
*/
public interface Constraint {

	/**
		Wake up this constraint and propagate values if
		possible.
	*/
	public boolean wake();

	/**
		Compute the number of potential conflicts posted
		by a possible value for a location. Return that
		number.
		<p/>
		@param location the Cell for which a possible
			value is being tested.
		@param possible a value that might be assigned
			to the location.
		@return the count of potential conflicts.
	*/
	public int getConflicts(Cell location, Object possible);

}
