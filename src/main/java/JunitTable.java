/*
 * Checks how the table handles its pieces. After a resize, each piece's bounds must match its
 * token's position and size in squares. Solving must keep the pieces that existed before. A
 * dragged piece must snap to a legal square and be placed on drop, while one dropped far off the
 * board stays off it.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * Unit tests of the table's pieces: their size and place, and dragging them onto the board.
 */
public class JunitTable extends TestCase {

   public void testResize() throws Exception {
      Control game = new Control( 7, 7 );
      Table table = game.getTable();
      new Solve().solve( table );
      // 7 x 7 with its margins is 13 x 9 squares, so 780 x 540 gives squares of 60.
      table.setSize( 780, 540 );
      JunitControl.drain();
      assertEquals( 60, table.getSquareSize() );
      Component[] pieces = table.getComponents();
      for ( int i = 0; i < pieces.length; i++ ) {
         Token t = ( (Piece) pieces[ i ] ).getToken();
         // Position comes from the table's own column and row mapping, and the size scales the
         // token's span in squares by 60.
         assertEquals( new Rectangle( table.columnToWindow( t.getColumn() ),
               table.rowToWindow( t.getRow() ), 60 * t.getWidth(), 60 * t.getHeight() ),
               pieces[ i ].getBounds() );
      }
   }

   public void testSolveKeepsPieces() throws Exception {
      Control game = new Control( 7, 7 );
      Table table = game.getTable();
      JunitControl.drain();
      Component[] pieces = table.getComponents();
      // The search updates the board many times; the spares and the deficient square's piece stay.
      new Solve().solve( table );
      JunitControl.drain();
      assertTrue( Arrays.asList( table.getComponents() ).containsAll( Arrays.asList( pieces ) ) );
   }

   public void testDragAndDrop() throws Exception {
      Control game = new Control( 4, 4 );
      Table table = game.getTable();
      Board board = table.getBoard();
      table.setSize( 400, 240 );
      JunitControl.drain();
      int size = table.getSquareSize();
      Component[] pieces = table.getComponents();
      Piece piece = (Piece) pieces[ pieces.length - 1 ];
      Piece other = (Piece) pieces[ pieces.length - 2 ];
      Token token = piece.getToken();
      int r = 0, c = 0;
      // Scans squares row by row until the token is legal there: the column wraps from 3 back to 0
      // and the row then advances, so (0,3) is followed by (1,0).
      while ( ! token.legal( r, c ) ) {
         c = ( c + 1 ) % 4;
         r += c == 0 ? 1 : 0;
      }
      int x = table.columnToWindow( c ), y = table.rowToWindow( r );
      // Dragging a quarter square past the corner must snap the piece exactly onto the square's
      // corner.
      piece.drag( x + size / 4, y + size / 4 );
      assertEquals( x, piece.getX() );
      assertEquals( y, piece.getY() );
      piece.drop();
      assertTrue( board.contains( token ) );
      assertEquals( r, token.getRow() );
      assertEquals( c, token.getColumn() );

      // Ten squares above and left of the origin is off the board, so dropping there must not
      // place the token.
      other.setLocation( -10 * size, -10 * size );
      other.drop();
      assertFalse( board.contains( other.getToken() ) );
   }

}
