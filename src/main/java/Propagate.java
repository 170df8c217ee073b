import java.util.Iterator;
import java.util.Set;

/**
 * Algorithm to solve constraint satisfaction for tromino cells.
 * Cells are assigned all possible tromino
 * orientations.  The algorithm proceeds by restricting possible
 * orientations based on actual token assignments.
 * The propagate method in Cell is a support routine used
 * to propagate value constraints.
 * <P>The algorithm and the implementation
 * rely on higher level classes establishing preconditions.</P>
 *
 * <DL><DT><B>precondition:</B></DT>
 * <DD>Square locations establish constraints to which other locations
 * must conform.  In particular, this algorithm expects valid neighbor
 * relationships.</DD></DL>
 *
 * <DL><DT><B>postcondition:</B></DT>
 * <DD>The constraints are registered on a board for display to the user.</DD></DL>
 *
 * <DL><DT><B>invariant:</b></DT>
 * <DD>All cells are valid (non-null) for the current number of rows and columns,
 * and contain valid values.  All constraints are members of the cells used for
 * data.</DD></DL>
 */
public class Propagate implements Solver
{
   /**
    * The tables below come from one shared Consistent instance, so every Propagate uses the same
    * constraint tables.
    */
   private static final boolean trace = false;
   private static final int[] TROMINOS = Trominos.TROMINOS;
   private static final Consistent CONSTRAINT_GENERATOR = new Consistent();
   private static final Object[][] VERTICAL = CONSTRAINT_GENERATOR.VERTICAL;
   private static final Object[][] HORIZONTAL = CONSTRAINT_GENERATOR.HORIZONTAL;
   private static final Object[][] RISING = CONSTRAINT_GENERATOR.RISING;
   private static final Object[][] FALLING = CONSTRAINT_GENERATOR.FALLING;
   private static final Object[][] TOP_EDGE = CONSTRAINT_GENERATOR.TOP_EDGE;
   private static final Object[][] BOTTOM_EDGE = CONSTRAINT_GENERATOR.BOTTOM_EDGE;
   private static final Object[][] LEFT_EDGE = CONSTRAINT_GENERATOR.LEFT_EDGE;
   private static final Object[][] RIGHT_EDGE = CONSTRAINT_GENERATOR.RIGHT_EDGE;
   private static final Object[][] UPPER_LEFT = CONSTRAINT_GENERATOR.UPPER_LEFT;
   private static final Object[][] UPPER_RIGHT = CONSTRAINT_GENERATOR.UPPER_RIGHT;
   private static final Object[][] LOWER_LEFT = CONSTRAINT_GENERATOR.LOWER_LEFT;
   private static final Object[][] LOWER_RIGHT = CONSTRAINT_GENERATOR.LOWER_RIGHT;
   private static final Set ALL_TROMINOS = Consistent.getAllTrominos();
   private Table table;
   private Board board;
   private Searcher searcher;
   private int rows, columns;
   /**
    * Built on the first convert call and reused afterwards, sized by the rows and columns given to
    * the constructor.
    */
   private Cell[][] cells;

   /**
    * Establish the table for the current board size.  During post processing
    * the board will recieve data to display.
    * @param rows the initial number of rows
    * @param columns the initial number of columns
    * @param table the table to use for the constraint symbols
    */
   public Propagate(int rows, int columns, Table table)
   {
      this.table = table;
      this.rows = rows;
      this.columns = columns;
   }

   /**
    * Establish the searcher that owns this solver.
    * @param searcher the object that invoked this solver
    */
   public void setSearcher(Searcher searcher)
   {
      this.searcher = searcher;
   }

   private boolean isEnabled()
   {
      if (searcher != null)
      {
         return searcher.isEnabled();
      }
      return true;
   }

   /**
    * Gets the specific cell.  This method is intended for precondition
    * failure testing.
    * @param r the row to get
    * @param c the column to get
    * @return the selected cell
    */
   public Cell getCell(int r, int c)
   {
      return cells[r][c];
   }

   /**
    * Gets all cells in this problem space.
    * @return the array of all cells
    */
   public Cell[] getCells()
   {
      // Flattened row by row: with 4 columns, cell (2,1) lands at index 2*4+1 = 9.
      Cell[] result = new Cell[rows * columns];
      for (int r = 0; r < rows; r++)
         for (int c = 0; c < columns; c++)
         {
            result[r * columns + c] = cells[r][c];
         }
      return result;
   }

   /**
    * Runs a normal propagate.
    * @param problem the problem to solve
    * @return the same result as propagate(Board)
    */
   public int solve(Object problem)
   {
      // Any problem that is not a Board fails here with a ClassCastException.
      return solve((Board) problem);
   }

   /**
    * Propagates constraints to solve the board.  Unless the constraints
    * are impossible, the result is displayed on the board.
    * @param b the board to use for this constraint system
    * @return -1 is no solution is found; 0 if conditionally solvable; and 1 if proved solvable
    */
   private int solve(Board b)
   {
      // Saved before propagating because setBoardTokens places tokens on this field.
      board = b;
      System.out.println("Trying to solve puzzle");
      int result = propagate(b);
      if (result != UNSOLVEABLE)
      {
         // Only a result other than impossible is copied to the board, but the table is repainted
         // in every case.
         constraintToBoard(b);
         if (table != null)
         {
            table.createSpareTiles();
         }
      }
      if (table != null)
      {
         table.repaint();
      }
      return result;
   }

   /**
    * Propagates constraints one cell at a time.
    * @param b the board to use for this constraint system
    * @return -1 is no solution is found; 0 if conditionally solvable; and 1 if proved solvable
    */
   public int propagate(Board b)
   {
      int result;

      board = b;
      // Every cell is reset from the current tokens, so repeated runs start from the board and not
      // from earlier narrowed domains.
      convert(b);
      int total = rows * columns;

      Cell.propagate(getCells());
      // An empty domain is tested first; it overrides any coverage count.
      if (impossible())
      { // some cells have no values
         result = UNSOLVEABLE;
      }
      else if (b.countCoveredSquares() == total)
      { // if all cells covered
         result = SOLVED;
      }
      else
      {
         result = UNKNOWN;
      }
      return result;
   }

   /**
    * A single empty cell is enough to make the whole board impossible.
    */
   private boolean impossible()
   {
      for (int r = 0; r < rows; r++)
      {
         for (int c = 0; c < columns; c++)
         {
            if (cells[r][c].size() == 0)
               return true;
         }
      }
      return false;
   }

   private void convert(Board b)
   {
      // The constraint network is wired once; later calls only reset cell values.
      if (cells == null)
         setConstraints();

      for (int r = 0; r < rows; r++)
         for (int c = 0; c < columns; c++)
         {
            Token t = b.getToken(r, c);
            if (t != null)
            {
               // An occupied square keeps exactly one code, the one for its token at this
               // position.
               cells[r][c].clear();
               cells[r][c].add(Consistent.codeToken(t, r, c));
            }
            else
            {
               // An empty square is reopened to every tromino code.
               cells[r][c].clear();
               cells[r][c].addAll(ALL_TROMINOS);
            }
         }
   }

   private void initCells()
   {
      cells = new Cell[rows][columns];
      for (int r = 0; r < rows; r++)
         for (int c = 0; c < columns; c++)
         {
            // Cell names take the form "row,column", for example "2,3".
            cells[r][c] = new Cell(r + "," + c);
            cells[r][c].addAll(ALL_TROMINOS);
         }
   }

   private void setConstraints()
   {
      // Cells must exist before any connect call refers to them.
      initCells();

      /*
      Constraints are established from enumerated lists of allowed
      combinations, first for the corners and edges and then for the
      links between neighboring cells.
      */

      /*
      Start with the corners.
      */
      EnumeratedConstraint.connect("UL:0,0", UPPER_LEFT, cells[0][0]);
      // With one column the upper corners share a cell, and with one row the left corners do; zero
      // rows or columns fails with an index error.
      EnumeratedConstraint.connect("UR:0," + (columns - 1), UPPER_RIGHT, cells[0][columns - 1]);
      EnumeratedConstraint.connect("LL:" + (rows - 1) + ",0", LOWER_LEFT, cells[rows - 1][0]);
      EnumeratedConstraint.connect("LR:" + (rows - 1) + "," + (columns - 1), LOWER_RIGHT, cells[rows - 1][columns - 1]);

      /*
      Edges differ from the body because they can not be connected
      to another tromino cell on the outer side.
      */
      for (int r = 1; r < rows - 1; r++)
      {
         // Edge loops run from 1 to size-2, so corner cells get only their corner table.
         EnumeratedConstraint.connect("LE:" + r + ",0", LEFT_EDGE, cells[r][0]);
         EnumeratedConstraint.connect("RE:" + r + "," + (columns - 1), RIGHT_EDGE, cells[r][columns - 1]);
      }
      for (int c = 1; c < columns - 1; c++)
      {
         EnumeratedConstraint.connect("TE:0," + c, TOP_EDGE, cells[0][c]);
         EnumeratedConstraint.connect("BE:" + (rows - 1) + "," + c, BOTTOM_EDGE, cells[rows - 1][c]);
      }

      /*
      After establishing corners and edges, link neighboring cells:
      vertical, horizontal, rising and falling diagonal pairs.
      */
      for (int r = 1; r < rows; r++)
         for (int c = 0; c < columns; c++)
         {
            Cell cTop = cells[r][c];
            Cell cBottom = cells[r - 1][c];
            // Row r is passed first and row r-1 second; VERTICAL must list pairs in this order.
            EnumeratedConstraint.connect("V:" + r + "," + c + "-" + (r - 1) + "," + c, VERTICAL, cTop, cBottom);
         }
      for (int r = 0; r < rows; r++)
         for (int c = 1; c < columns; c++)
         {
            Cell cLeft = cells[r][c - 1];
            Cell cRight = cells[r][c];
            EnumeratedConstraint.connect("H:" + r + "," + (c - 1) + "-" + r + "," + c, HORIZONTAL, cLeft, cRight);
         }
      for (int r = 0; r < rows; r++)
         for (int c = 1; c < columns; c++)
         {
            // Rising links pair each left cell with the cell up and to the right, falling links
            // with the cell down and to the right; the guards keep row indexes in range.
            Cell cLeft = cells[r][c - 1];
            if (r > 0)
            {
               EnumeratedConstraint.connect("R:" + r + "," + (c - 1) + "-" + (r - 1) + "," + c, RISING, cLeft, cells[r - 1][c]);
            }
            if (r + 1 < rows)
            {
               EnumeratedConstraint.connect("F:" + r + "," + (c - 1) + "-" + (r + 1) + "," + c, FALLING, cLeft, cells[r + 1][c]);
            }
         }

   }

   /**
    * Place the constraints defined by this object on the game board
    * and copy the resulting tokens into the table bookkeeping structures.
    * @param b the board to setup for solving
    */
   public void constraintToBoard(Board b)
   {
      // Tokens go onto the board before the table copies them, so the table sees the placed
      // result.
      setBoardTokens(b);
      if (table != null)
         table.setBoardTokens(b.getTokens());
   }

   /**
    * Place all pending constraints on the board.
    * @param b the board to use for this constraint system
    */
   private void setBoardTokens(Board b)
   {
      Cell cell;
      int count;
      // Counts placed tokens; it selects each token's colour.
      int dd = 0;
      int total = rows * columns;

      /*
       * place constrained tromino tokens on board
       */
      for (int r = 0; r < rows; r++)
         for (int c = 0; c < columns; c++)
         {
            cell = cells[r][c];
            count = cell.size();
            // Only cells narrowed to one code place a token; empty and multi-choice cells leave
            // the board unchanged.
            switch (count)
            {
               case 0 : // no hypothesis
                  break;
               case 1 : // only possibility
                  Code code = (Code) cell.get(0);
                  placeToken(b, dd++, code, r, c);
                  break;
               default : // several choices for this cell
                  if (count < 7)
                  {
                     for (Iterator i = cell.iterator(); i.hasNext();)
                     {
                        Code value = (Code) i.next();
                     }
                  }
            }
         }
   }

   private void placeToken(Board b, int dd, Code v, int r, int c)
   {
      // A token with a different shape is removed, a matching one is kept, and only an empty
      // square gets a new token.
      Token t = b.getToken(r, c);
      int s = v.getShape();

      if (t != null)
      {
         if (t.getShape() != s)
         {
            b.removeToken(t);
         }
      }
      else
      {
         // The code's DR and DC move from this cell to the position where the new token is set.
         placeToken(b, dd, s, r + v.getDR(), c + v.getDC(), r, c);
      }
   }

   private void placeToken(Board b, int dd, int s, int r, int c, int row, int column)
   {

      // Colours cycle: with four colours, the fifth token (dd 4) gets the first colour again.
      Token tt = new Token(b, Trominos.COLORS[dd % Trominos.COLORS.length], s);

      tt.setPosition(r, c);
      // make sure slot is empty
      Token existing = b.getToken(row, column);
      // The token is added only if it is legal where it is set, covers the target square and
      // differs from the token already there.
      if (tt.legal() && tt.consumes(row, column)
      && !tt.equals(existing))
      {
         if (existing != null)
         {
            if (existing != null)
            {
               throw new Error("Token exists");
            }
            b.removeToken(existing);
         }
         b.addToken(tt);
      }
   }
}
