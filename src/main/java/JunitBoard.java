/*
 * Checks that copying a solved 4 x 4 board shares token objects square by square, and that
 * removing a token from the copy leaves the original board unchanged.
 */
import junit.framework.TestCase;

/**
 * Unit tests of copying a board.
 */
public class JunitBoard extends TestCase {

   public void testCopy() {
      Board board = new Board( 4, 4 );
      board.resetDeficient( 0, 0 );
      new Solve().solve( board );
      assertEquals( 16, board.countCoveredSquares() );
      // assertSame requires the copy to hold the very same Token objects at each square, not
      // duplicates of them.
      Board copy = new Board( board );
      for ( int r = 0; r < 4; r++ ) {
         for ( int c = 0; c < 4; c++ ) {
            assertSame( board.getToken( r, c ), copy.getToken( r, c ) );
         }
      }
      assertEquals( board.getTokens(), copy.getTokens() );

      Token tromino = board.getToken( 1, 1 );
      // Removal from the copy must not reach the original, so the original still has 16 covered
      // squares and 6 tokens.
      copy.removeToken( tromino );
      assertNull( copy.getToken( 1, 1 ) );
      assertSame( tromino, board.getToken( 1, 1 ) );
      assertTrue( board.contains( tromino ) );
      assertEquals( 16, board.countCoveredSquares() );
      assertEquals( 6, board.getTokens().size() );
   }

}
