/*
 * Checks that the inductive solver covers all 64 squares of an 8 x 8 board, and that it throws an
 * Error with a set message for boards that are not square or whose size is not a power of 2.
 */
import junit.framework.TestCase;

/**
 * Unit tests of the Induction button's solver.
 */
public class JunitInductiveSquare extends TestCase {

   public void testInduction() {
      Control game = new Control( 8, 8 );
      Board board = game.getTable().getBoard();
      assertEquals( 1, board.countCoveredSquares() );
      new InductiveSquare().solve( game.getTable() );
      assertEquals( 64, board.countCoveredSquares() );
   }

   /**
    * fail() throws an Error too, so if solve returns, the catch takes it, and its message differs
    * from the expected one, so the test still fails.
    */
   private void checkRefused( int rows, int columns, String message ) {
      try {
         new InductiveSquare().solve( new Control( rows, columns ).getTable() );
         fail();
      } catch ( Error e ) {
         assertEquals( message, e.getMessage() );
      }
   }

   public void testRefused() {
      checkRefused( 6, 6, "Board size must be a power of 2" );
      checkRefused( 4, 8, "Square board required" );
   }

}
