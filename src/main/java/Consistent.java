import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
	Provides constraints between a board location and all token
	codes that are consistent with the constraint. Also, provides
	constraints between pairs of board locations at some distance
	apart and all token codes that are consistent with both board
	location constraints and inter-position distance.
*/
public class Consistent {

	/**
	 * Declared before the constraint tables because their initializers use it. It is one scratch
	 * board shared by every test and cleared before each use.
	 */
	private final boolean [][] checker = new boolean[8][8]; 

	/**
		Constraints for numerous cases of two border locations.
	*/
	public final Object [][] 
		VERTICAL = getConstraints(0,0, -1, 0),
		HORIZONTAL = getConstraints(0,0, 0, 1),
		RISING = getConstraints(0,0, -1, 1),
		FALLING = getConstraints(0,0, 1, 1);

	/**
		Constraints for many cases of single border locations.
	*/
	public final Object [][] 
		TOP_EDGE = getConstraints(0,4),
		BOTTOM_EDGE = getConstraints(7,4),
		LEFT_EDGE = getConstraints(4,0),
		RIGHT_EDGE = getConstraints(4,7),
		UPPER_LEFT = getConstraints(0,0),
		UPPER_RIGHT = getConstraints(0,7),
		LOWER_LEFT = getConstraints(7,0),
		LOWER_RIGHT = getConstraints(7,7);

	private final static Set ALL_TROMINOS = makeAllTrominos();
	private final static Set ALL_CODES = makeAllCodes();
	/**
	 * Starts true, so the constructor's listing is skipped; with false only the first instance
	 * prints it.
	 */
	private static boolean didPrint = true;

	public Consistent() {
		if (!didPrint) {
			didPrint = true;
			printConstraints("H",HORIZONTAL);
			Set s1 = getAllCodes();
			for (Iterator i = s1.iterator(); i.hasNext(); ){
				Code t1 = (Code)i.next();
				System.out.println("ALL "+t1);
			}
		}
	}

	/**
		Return constraints for a single border position. The
		returned array contains one-tuples.
	*/
	private Object[][] getConstraints(int r, int c) {
		List tuples = new ArrayList();
		// consider all distinct codes
		Set s1 = getAllCodes();
		for (Iterator i = s1.iterator(); i.hasNext(); ){
			Code t1 = (Code)i.next();
			if (consistent(t1,r,c)) {
				Object [] tuple = new Object[] {t1};
				tuples.add(tuple);
			}
		}
		Object [][] result = new Object[tuples.size()][];
		tuples.toArray(result);
		return result;
	}

	/**
		Return constraints for a pair of border positions. The
		returned array contains pairs of codes.
	*/
	private Object[][] getConstraints(int row, int column, int r, int c) {
		// Only the difference of the two positions matters; (0,0,-1,1) gives dr=-1, dc=1.
		int dr = r - row;
		int dc = c - column;
		Set s1 = getAllCodes();
		Set s2 = getAllCodes();
		List tuples = new ArrayList();
		for (Iterator i = s1.iterator(); i.hasNext(); ){
			Code t1 = (Code)i.next();
			// Both loops walk the same set, so every ordered pair is tested, including a code with
			// itself.
			for (Iterator j = s2.iterator(); j.hasNext(); ){
				Code t2 = (Code)j.next();
				if (consistent(t1,t2,dr,dc)) {
					Object [] tuple = new Object[] {t1,t2};
					tuples.add(tuple);
				}
			}
		}
		Object [][] result = new Object[tuples.size()][];
		tuples.toArray(result);
		return result;
	}

	private boolean consistent(Code code, int r, int c) {
		// clear
		for(int i=0; i<checker.length; i++){
			boolean [] row = checker[i];
			for(int j=0; j<row.length; j++) {
				row[j] = false;
			}
		}
		return shadowToken(checker,code,r,c);
	}

	/**
	 * Same shape with offsets differing by exactly (dr,dc) means both codes name one token seen
	 * from two locations. The pair is accepted without an overlap test, which would fail against
	 * itself.
	 */
	private boolean consistent(Code t1, Code t2, int dr, int dc) {
		if (t1.getShape() == t2.getShape() && 
			t1.getDR() == dr + t2.getDR() &&
			t1.getDC() == dc + t2.getDC()) {
			return true;
		}
		// clear
		for(int i=0; i<checker.length; i++){
			boolean [] row = checker[i];
			for(int j=0; j<row.length; j++) {
				row[j] = false;
			}
		}
		// place t1 at center of board (4,4)
		if (! shadowToken(checker,t1,4,4)) {
			return false;
		}
		// Accepted only if the second token stays on the board and covers none of the first
		// token's cells.
		return shadowToken(checker,t2,4+dr, 4+dc);
	}

	/**
		Place this token on the board.
		The token is described by a shape and offsets
		relative to the given coordinates.
		Return true if the new token stays on the board
		and does not overlap.
		<p/>
		@param board a boolean board, true means occupied by a token.
		@param t the token to place.
	*/
	private boolean shadowToken(boolean[][] board, Code t, int r, int c) {
		// Shift to the token's origin; each shape covers cells within the 2x2 box starting there.
		r += t.getDR();
		c += t.getDC();
		int shape = t.getShape();
		for(int dr=0; dr<2; dr++) {
			for(int dc=0; dc<2; dc++) {
				if (Token.consumes(shape,dr,dc)) {
					int rr = r + dr;
					int cc = c + dc;
					if (rr < 0 || cc < 0) {
						return false;
					}
					if (rr >= board.length) {
						return false;
					}
					boolean[] row = board[r + dr];
					if (cc >= row.length) {
						return false;
					}
					if (row[cc]) {
						return false;
					}
					// Cells marked before a later failure stay marked; callers clear the board
					// before the next test.
					row[cc] = true;
				}
			}
		}
		return true;
	}

	private void printConstraints(String name, Object[][] tuples) {
		System.out.println("\rConstraints for "+name+" include "+
			tuples.length+" tuples.");
		for(int i=0; i<tuples.length; i++) {
			Object [] tuple = tuples[i];
			System.out.print(name+" ");
			for(int j=0; j<tuple.length; j++) {
				System.out.print(tuple[j]+" ");
			}
			System.out.println();
		}
	}

	/**
		Return the set of Codes for all tromino placements.
	*/
	public final static Set getAllTrominos() {
		return ALL_TROMINOS;
	}

	/**
		Return all Code's for tromino constraints.
		Some codes represent the same tromino, each with
		a different supporting token.
		<p/>
		@see #getAllCodes
	*/
	private final static Set makeAllTrominos() {
		Set result = new HashSet();
		// make Codes for all trominos. Multiple Codes map to the same
		// tromino shape constant.
		for(int dr=0; dr<2; dr++) {
			for(int dc=0; dc<2; dc++) {
				for(int i=0; i<Trominos.TROMINOS.length; i++) {
					int shape = Trominos.TROMINOS[i];
					if (Token.consumes(shape,dr,dc)) {
						// Negated offsets place the token so the location lands on its covered
						// cell (dr,dc); a shape covering (1,0) yields offset (-1,0).
						Code value = codeToken(shape,-dr,-dc);
						result.add(value);
					}
				}
			}
		}
		return result;
	}

	/**
		Return all Code's for tromino constraints and for
		domino constraints, all on a single board.
		<p/>
		@see #getAllTrominos
	*/
	private final static Set getAllCodes() {
		return ALL_CODES;
	}

	/**
		Return all distinct Code's for tromino constraints and for
		domino constraints, all on a single board.
		<p/>
		@see #getAllTrominos
	*/
	private final static Set makeAllCodes() {
		// makeAllTrominos returns a fresh set, so adding the domino code leaves ALL_TROMINOS
		// unchanged.
		Set result = makeAllTrominos();
		// record the domino code.
		result.add(codeToken(1,0,0));
		return result;
	}

	/**
		Return a Code that represents a shape and its
		row and column offsets.
	*/
	public static Code codeToken(int shape, int dr, int dc) {
		return new Code(shape,dr,dc);
	}

	/**
		Return an Object that represents code that identifies
		the token (shape) and relative position (row,column) where
		the token is located relative to (r,c).
	*/
	public static Code codeToken(Token t, int r, int c) {
		int shape = t.getShape();
		// The offset is token position minus location; a token at (3,5) seen from (4,5) gives
		// (-1,0).
		int dr = t.getRow() - r;
		int dc = t.getColumn() - c;
		return codeToken(shape,dr,dc);
	}

}
