import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Maintains board state including the representation of
 * how tokens cover the board squares.
 * The focus of accessors and maintenance is on positioning
 * and occupancy of squares by tiles.
 * The information for labeling a specific token is maintained
 * within a token.
 *
 */
public class Board {
	private static final Random generator = new Random();

	private List tokens = new ArrayList();
	private Token[][] cells;
	private int rows;
	private int columns;

	/**
	 * Creates an empty board with the speciifed number
	 * of rows and columns.
	 */
	public Board(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
		cells = new Token[rows][columns];
	}
	
	/**
	 * <p>Creates a board by copying the given board.
	 * The information on this board are determined from
	 * the given board but the board itself is independent.
	 */
	public Board(Board b) {
		restore(b);
	}

	/**
	 * Returns the number of rows.
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Returns the number of columns.
	 */
	public int getColumns() {
		return columns;
	}
	
	/**
	 * Removes all tokens and deficient tiles on this board,
	 * keeping its current dimensions.
	 * @param resetDeficient whether deficient tiles should be set too.
	 */
	public void reset(boolean resetDeficient) {
		reset(rows, columns, resetDeficient);
	}

	/**
	 * Resets this board to the given dimensions.
	 */
	public void reset(int rows, int columns, boolean resetDeficient) {
		tokens = new ArrayList();
		this.rows = rows;
		this.columns = columns;
		cells = new Token[rows][columns];
		if (resetDeficient) resetDeficient();
	}
	
	/*
	 * Resets and randomizes deficient tiles so that
	 * the remaining area can be perfectly covered.
	 */
	private void resetDeficient() {
		// Trominoes cover 3 squares each, so single locked yellow tokens are placed until the
		// uncovered area is divisible by 3. A 5x5 board has 25 squares, so one deficient square is
		// placed. Occupied picks are retried.
		int area = rows * columns;
		while (area % 3 != 0) {
			int row = generator.nextInt(rows);
			int column = generator.nextInt(columns);
			if (resetDeficient(row, column)) {
				area--;
			}
		}
	}

	/**
	 * Resets the given cell as a deficient tile if it has not 
	 * been allocated to a tile already.
	 * @return whether the tile was reset
	 */
	public boolean resetDeficient(int row, int column) {
		if (getToken(row, column) == null) {
			Token token = new Token(this, Color.yellow, 1);
			token.setPosition(row, column);
			token.setColorLocked(true);
			addToken(token);
			return true;
		}
		return false;
	}

	/**
	 * Restores the content of this board with the content on the
	 * given board.  The data on this board appears the same but
	 * is independent of the other board data.
	 * Independent means in particular that once restored, adding or
	 * removing tokens does not impact the other board.
	 */
	public void restore(Board board) {
		// The reset sets rows and columns first. The next two lines then discard the random
		// deficient tokens it placed. The token objects are shared with the other board; only the
		// list and grid are new.
		reset(board.rows, board.columns, true);
		tokens = new ArrayList();
		cells = new Token[rows][columns];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				Token t = board.cells[r][c];
				cells[r][c] = t;
				if (t != null && !tokens.contains(t)) tokens.add(t);
			}
		}
	}

	/**
	 * Returns whether the given square is within
	 * the valid board.
	 */
	public boolean inbounds(int r, int c) {
		return (r >= 0) && (c >= 0) && 
				(r < rows) && (c < columns);
	}

	/**
	 * Adds the token to this board if it is legal and currently
	 * not on this board.
	 */
	public void addToken(Token token) {
		// The board is set even when the token is not added.
		token.setBoard(this);
		if (!tokens.contains(token) && token.legal()) {
			tokens.add(token);
			int row = token.getRow();
			int column = token.getColumn();
			// A token's squares lie in the 2x2 block anchored at its row and column. Only the
			// squares it consumes are marked.
			for (int dr = 0; dr < 2; dr++) {
				int r = row + dr;
				for (int dc = 0; dc < 2; dc++) {
					int c = column + dc;
					if (token.consumes(r, c)) {
						// Overlapping tokens fail with an Error instead of overwriting a square.
						if (cells[r][c] != null) throw new Error("Cell previously occupied " + r + ", " + c);
						cells[r][c] = token;
					}
				}
			}
		}
	}

	/**
	 * Removes the given token from this board.
	 */
	public void removeToken(Token token) {
		if (tokens.contains(token)) {
			tokens.remove(token);
			// The whole grid is scanned because the grid holds no per-token index of squares.
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					if (cells[r][c] == token) {
						cells[r][c] = null;
					}
				}
			}
		}
	}

	/**
	 * Returns whether this board contains the given token.
	 */
	public boolean contains(Token t) {
		return tokens.contains(t);
	}
	
	/**
	 * Returns the list of tokens on this board.
	 */
	public List getTokens() {
		// This is the live list, so changes made through it are not reflected in the grid.
		return tokens;
	}
	
	/**
	 * Returns the token occupying the given cell,
	 * or null if the cell is open.
	 */
	public Token getToken(int r, int c) {
		// There is no bounds check; use isOpen or inbounds first.
		return cells[r][c];
	}

	/**
	 * Returns whether the given cell is open.
	 */
	public boolean isOpen(int r, int c) {
		return inbounds(r, c) && getToken(r, c) == null;
	}
	
	/**
	 * Returns the number of covered squares.
	 */
	public int countCoveredSquares() {
		int count = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (cells[r][c] != null) count++;
			}
		}
		return count;
	}

	/**
	 * Returns the set of meighbors surrounding the given token.
	 */
	public Set getNeighbors(Token t) {
		// Neighbors are 8-connected, diagonals included, around every square of t. The token
		// itself and open squares are skipped, and the set keeps each neighbor once. Point.y is
		// the row and Point.x the column.
		Set found = new HashSet();
		Point[] squares = t.getSquares();
		for (int j = 0; j < squares.length; j++) {
			Point p = squares[j];
			int r = p.y;
			int c = p.x;
			for (int dx = -1; dx < 2; dx++) {
				for (int dy = -1; dy < 2; dy++) {
					if (inbounds(r + dy, c + dx)) {
						Token neighbor = getToken(r + dy, c + dx);
						if (t != neighbor && !found.contains(neighbor)) {
							if (neighbor != null) {
								found.add(neighbor);
							}
						}
					}
				}
			}
		}
		return found;
	}

}
