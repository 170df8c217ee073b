/*
 * Gives each token on a board one of four colors so that neighbouring tokens can be told apart.
 * createCells gives every token a Cell holding all four colors, and wireConstraints narrows locked
 * tokens to their own color and connects a DistinctConstraint between each unlocked token and each
 * unlocked neighbour. A Satisfy search then runs over those cells. Its change events recolor
 * tokens as their cells become decided, and a final colorCells pass sets any token whose color is
 * no longer a candidate.
 */
import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Coloring implements ChangeListener, Solver {
	private static Random generator = new Random();
	
	private static final boolean trace = false;	
	private static final Color A = Trominos.COLORS[0];
	private static final Color B = Trominos.COLORS[1];
	private static final Color C = Trominos.COLORS[2];
	private static final Color D = Trominos.COLORS[3];
	private static final Color[] COLORS = new Color[] {A, B, C, D};
	
	private Control control;
	private Satisfy satisfy;
	private Searcher searcher;

	public Coloring(Control control) {
		this.control = control;
	}
	
	/**
	 * The searcher is kept so that the Satisfy created later in color receives it, and it is also
	 * forwarded to a search already built.
	 */
	public void setSearcher(Searcher searcher) {
		this.searcher = searcher;
		if (satisfy != null) satisfy.setSearcher(searcher);
	}
	
	public int solve(Object b) { 
		return color((Board) b);
	}
	
	/**
	 * Colors the given board.
	 */
	private int color(Board b) {
		System.out.println("Setting board colors");
		
		IdentityTable token2cell = createCells(b);
		wireConstraints(b, token2cell);

		Cell[] cells = new Cell[token2cell.size()];
		token2cell.values().toArray(cells);
		
		satisfy = new Satisfy(cells);
		satisfy.setSearcher(searcher);
		satisfy.addChangeListener(this);
		int result = satisfy.doSearch();
		// A last pass covers cells that were narrowed without a size-one change event reaching
		// stateChanged.
		colorCells(cells);
		return result;
	}
	
	@SuppressWarnings("unused")
	private int colorByMinimzingConstraints(Board b) {
		System.out.println("Setting board colors");

		IdentityTable token2cell = createCells(b);
		wireConstraints(b, token2cell);
		
		Cell[] cells = new Cell[token2cell.size()];
		token2cell.values().toArray(cells);
		Cell.propagate(cells);
		boolean progress = true;
		// Runs at most 1000 rounds and stops early when the searcher is disabled or when a round
		// changes no cell.
		for (int i = 0; i < 1000 && searcher.isEnabled() && progress; i++) {
			progress = false;
			if (minimizeConflicts(cells, COLORS)) progress = true;
			colorCells(cells);
			searcher.sleep(10);
		}
		
		return 1;
	}
	
	private boolean minimizeConflicts(Cell[] cells, Object[] values) {
		boolean result = false;
		for (int i = 0; i < cells.length; i++) {
			Cell cell = cells[i];
			if (cell.hasConflicts() || cell.size() > 0) {
				result = true;
				Token t = (Token) cell.getData();
				Object current = t.getColor();
				
				// use random value, different from current value
				Object b = current;
				// A fresh pick is needed whenever b is null or equals current, so values must hold
				// at least one entry different from current or this loop never ends.
				while (b == null || b.equals(current)) {
					b = values[generator.nextInt(values.length)];
				}
				
				// determine number of conflicts for this value
				int best = cell.getConflicts(b);
				
				// find out if any answer is better
				// ties are broken randomly
				for (int j = 0; j < values.length; j++) {
					Object v = values[j];
					if (!v.equals(current)) {
						int count = cell.getConflicts(v);
						// A strictly lower count always replaces the pick, while an equal count
						// replaces it half the time. For example, with counts 2, 1, 1 the first 1
						// is taken and the second 1 wins the tie only on a coin flip.
						if (count <= best &&
								(count < best || generator.nextInt(100) < 50)) {
							b = v;
							best = count;
						}
					}
				}
				
				// install best value
				cell.clear();
				cell.add(b);
				t.setColor((Color) b);
				control.repaint();
				// The new fixed value is pushed through the constraints before the next cell is
				// examined.
				Cell.propagate(cells);
			}
		}
		return result;
	}

	/**
	 * Receives callbacks from constraint satisfaction object when
	 * a cell has been decided.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof Cell) {
			Cell cell = (Cell) source;
			if (cell.size() == 1) {
				// cell is decided
				colorCell(cell);
			}
		}
	}
	
	private void colorCell(Cell cell) {
		// only recolor if the current color is no longer allowed
		if (cell.size() > 0) {
			Token t = (Token) cell.getData();
			Color current = t.getColor();
			// A token keeps its color while that color is still a candidate, which avoids needless
			// repaints. Otherwise it takes the first value in the cell's hash-set iteration order.
			if (!cell.contains(current)) {
				Object value = cell.get(0);
				t.setColor((Color) value);
				control.repaint();
			}
		}
	}
	
	private void colorCells(Cell[] cells) {
		for (int i = 0; i < cells.length; i++) {
			colorCell(cells[i]);
		}
	}
	
	private IdentityTable createCells(Board b) {
		IdentityTable token2cell = new IdentityTable();
		List tokens = b.getTokens();
		Iterator i = tokens.iterator();
		while (i.hasNext()) {
			Token t = (Token) i.next();
			Cell cell = new Cell("C:" + t, t);
			token2cell.put(t, cell);
			cell.add(A);
			cell.add(B);
			cell.add(C);
			cell.add(D);
		}
		return token2cell;
	}
	
	private void wireConstraints(Board b, IdentityTable token2cell) {
		List tokens = b.getTokens();
		Iterator i = tokens.iterator();
		while (i.hasNext()) {
			Token t = (Token) i.next();
			Cell cell = (Cell) token2cell.get(t);
			// Locked tokens get a single-value cell and no constraints. Their neighbours also skip
			// them, so colors of unlocked tokens are never checked against locked ones.
			if (t.isColorLocked()) {
				cell.clear();
				cell.add(t.getColor());
			} else {
				Set neighbors = b.getNeighbors(t);
				Iterator ii = neighbors.iterator();
				while (ii.hasNext()) {
					Token neighbor = (Token) ii.next();
					if (!neighbor.isColorLocked()) {
						Cell n = (Cell) token2cell.get(neighbor);
						if (n == null) {
							throw new Error("Token " + neighbor + " has no cell");
						}
						if (n != null) {
							// An adjacent pair of unlocked tokens is connected from both sides, so
							// each such pair gets two constraints.
							AbstractConstraint con = new DistinctConstraint("4Color");
							con.connect(cell, n);
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void repaint(Map token2cell) {
		Iterator i = token2cell.keySet().iterator();
		while (i.hasNext()) {
			Token t = (Token) i.next();
			Cell cell = (Cell) token2cell.get(t);
			Object value = cell.get(0);
			if (value == null) {
				throw new Error("No value for " + t + " in " + cell);
			}
			t.setColor((Color) value);
		}
		control.repaint();
	}

	@SuppressWarnings("unused")
	private void trace(int depth, String s) {
	}
}
