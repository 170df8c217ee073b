import junit.framework.TestCase;

/**
 * Unit tests of the Propagate button's solver.
 */
public class JunitPropagate extends TestCase {

   public void testForcedTromino() {
      Control game = new Control( 2, 2 );
      Board board = game.getTable().getBoard();
      new Propagate( 2, 2, game.getTable() ).solve( board );
      // The three squares beside the deficient square take the one tromino that fits them.
      assertEquals( 4, board.countCoveredSquares() );
      assertEquals( 2, board.getTokens().size() );
   }

   public void testUntileable() {
      Control game = new Control( 3, 3 );
      Board board = game.getTable().getBoard();
      assertEquals( -1, new Propagate( 3, 3, game.getTable() ).solve( board ) );
      assertEquals( 0, board.countCoveredSquares() );
   }

}
