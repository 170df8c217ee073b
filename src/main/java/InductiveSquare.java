import java.awt.Color;
import java.util.Date;

/**
 * Textbook solution to mutilated chessboard, square power of 2 (n =
 * 2^k)
 * 
 */
public class InductiveSquare implements Solver {
   
   /**
    * Object used to control solving.
    */
   private Searcher control = null;
   
   /**
    * Solution progress counter.
    */
   private int steps = 0;
   
   /**
    * Allow a searching object to communicate with this solver to halt
    * execution.
    * @param control Control object to be used
    */
   public void setSearcher( Searcher control ) {
      this.control = control;
   }
   
   public int solve(Object what) {
      return solve( (Table) what );
   }

   public int  solve( Table table ) {
      Board board = table.getBoard(); 
      check( board );
      System.out.println( "Solving puzzle " + new Date() );
      // Recursion starts at the whole board, at the top-left corner, depth 0. check has already
      // required rows == columns and a power of two.
      int result = solve( table, 0, 0, board.getRows(), 0 );
      System.out.println( "Making tokens " + new Date() );
      table.setBoardTokens( board.getTokens() ); 
      System.out.println( "Painting puzzle " + new Date() );
      table.repaint();
      System.out.println( "Done " + new Date() );
      return result;
   }

   /**
    * Require square board of power-of-two width
    * @param board The board to check for validity.
    */
   private void check(Board board) {
      int rows = board.getRows();
      if ( rows != board.getColumns() ) {
         throw new Error( "Square board required" );
      }
      // Accepts 1, 2, 4, … up to 2^29. The bound Integer.SIZE - 2 = 30 keeps the shift below the
      // sign bit. Example: 8 passes at i = 3, and 6 throws.
      for ( int i = 0; i < Integer.SIZE - 2; i++ ) {
         if ( 1 << i == rows ) {
            return;
         }
      }
      throw new Error( "Board size must be a power of 2" ); 
   }

   /**
    * Solve a sub-board.
    * Basis: 2x2 board with one missing.
    * Induction: n x n board with one missing.
    * @param table Table containing the current board.
    * @param r     Upper left hand corner row.
    * @param c     Upper left hand corner column.
    * @param size  Side of board to solve.
    * @param d     Depth of recursion.
    * @return      Always 1.
    */
   private int solve( Table table, int r, int c, int size, int d ) {
      // With a searcher attached and disabled, the sub-board is left untouched but still reports
      // 1.
      if ( control == null || control.isEnabled() ) {
         // A 1x1 sub-board is the covered square itself, so nothing is placed.
         if ( size <= 1 ) {
            /* Solved */
         }
         else {
            d++;
            Color    color       
                     = Trominos.COLORS[ size % Trominos.COLORS.length ];
            Board    board       = table.getBoard();
            Token           t;
            size /= 2;
            // The quadrant already holding a covered square is solved first. One centre tromino
            // then covers a cell of each other quadrant, making each deficient before it recurses.
            // If no quadrant holds a covered square, nothing is placed.
            if ( isDeficient( board, r, c, size ) ) {
               solve( table, r, c, size, d );
               // Shape 14 sets bits 2, 4 and 8, leaving out the top-left centre cell, which lies
               // in the deficient quadrant. Shapes 13, 11 and 7 each leave out their own
               // quadrant's cell.
               t = new Token( board, color, 14 );
               // The 2x2 box sits just above and left of the centre. Example: size 8 halves to 4,
               // so the box starts at (r+3, c+3).
               t.setPosition( r+size-1, c+size-1 );
               board.addToken( t );
               solve( table, r    , c+size, size, d );
               solve( table, r+size, c    , size, d );
               solve( table, r+size, c+size, size, d );
            }
            else if ( isDeficient( board, r, c+size, size ) ) {
               solve( table, r, c+size, size, d );
               t = new Token( board, color, 13 ); 
               t.setPosition( r+size-1, c+size-1 );
               board.addToken( t );
               solve( table, r    , c, size, d );
               solve( table, r+size, c, size, d );
               solve( table, r+size, c+size, size, d );
            }
            else if ( isDeficient( board, r+size, c, size ) ) {
               solve( table, r+size, c, size, d );
               t = new Token( board, color, 11 );
               t.setPosition( r+size-1, c+size-1 );
               board.addToken( t );
               solve( table, r,        c,      size, d );
               solve( table, r,        c+size, size, d );
               solve( table, r+size,   c+size, size, d );
            }
            else if ( isDeficient( board, r+size, c+size, size ) ) {
               solve( table, r+size, c+size, size, d );
               t = new Token( board, color, 7 );
               t.setPosition( r+size-1, c+size-1 );
               board.addToken( t );
               solve( table, r,        c,      size, d );
               solve( table, r,        c+size, size, d );
               solve( table, r+size,   c,      size, d );
            }
         }
      }
      return 1; 
   }

   /**
    * Test whether a square subset of a larger board is deficient.
    * It must have at least one entry set.
    * @param board The board on which the test is performed.
    * @param r     The upper left row.
    * @param c     The upper left column.
    * @param size  The number of squares on a side of the subarea.
    * @return      True if any square is covered, false if empty.
    */
   private boolean isDeficient(Board board, int r, int c, int size) {
      for ( int i = 0; i < size; i++ ) {
         for ( int j = 0; j < size; j++ ) {
            // Any token counts, including a tromino the caller just placed.
            if ( board.getToken( r+i, c+j ) != null ) {
               return true;
            }
         }
      }
      return false;
   }

}
