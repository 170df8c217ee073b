/*
 * Tiles a 7 x 7 board and paints every unlocked token the first palette color. It then checks that
 * Coloring leaves each locked token yellow and gives each unlocked token a color unlike any
 * unlocked neighbor's.
 */
import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/**
 * Unit test of the Recolor button's solver.
 */
public class JunitColoring extends TestCase {

   public void testRecolor() {
      Control game = new Control( 7, 7 );
      Board board = game.getTable().getBoard();
      new Solve().solve( board );
      List tokens = board.getTokens();
      for ( int i = 0; i < tokens.size(); i++ ) {
         Token t = (Token) tokens.get( i );
         // Painting every unlocked token one color makes all unlocked neighbors clash before
         // Coloring runs.
         if ( ! t.isColorLocked() ) {
            t.setColor( Trominos.COLORS[ 0 ] );
         }
      }
      new Coloring( game ).solve( board );
      for ( int i = 0; i < tokens.size(); i++ ) {
         Token t = (Token) tokens.get( i );
         if ( t.isColorLocked() ) {
            assertEquals( Color.yellow, t.getColor() );
            continue;
         }
         Iterator neighbors = board.getNeighbors( t ).iterator();
         while ( neighbors.hasNext() ) {
            Token n = (Token) neighbors.next();
            // Locked neighbors are skipped, since their color is fixed and may match.
            assertTrue( n.isColorLocked() || ! n.getColor().equals( t.getColor() ) );
         }
      }
   }

}
