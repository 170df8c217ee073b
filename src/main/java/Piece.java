import java.awt.Color;
import java.awt.Graphics;

/**
 * An active positionable piece that varies for each game mode.
 */
public class Piece extends Draggable {
   
   private Table table;
   
   /**
    * Used to identify some cells of a board that should be filled by 
    * this token.
    */
   private Token  token;
   
   /**
    * Values that describe the problem being solved.
    */
   private Game   game;

   /**
    * Construct a piece for the given table.
    * @param token The token the piece draws - this positions it.
    * @param table The object on which the Piece is displayed.
    */
   public Piece( Token token, Table table ) {
      this.token = token;
      this.table = table;
      // The game is fetched once from the table and reused for every size lookup.
      this.game = table.getGame();
   }
   
   /**
    * @return The token that defines this piece.
    */
   public Token  getToken() {
      return token;
   }

   /**
    * Offsets divided by the square size give the cell within the token's box. Example: size 40, dx
    * 50 and dy 10 give row 0, column 1. The piece is movable only where that cell is one the token
    * consumes.
    */
   public boolean isMovable( int dx, int dy ) {
         int
                  size = game.getSquareSize(),
                  r           = dy / size,
                  c           = dx / size;
         return token.consumes
                           ( r + token.getRow(), c + token.getColumn() );
   }
   
   /**
    * Don't allow movement away from legal board positions.  Legal
    * positions are those not overlapping other pieces and not
    * extending beyond the borders.  While moving, keep track of where 
    * the token is.
    * 
    * @param x X position of the mouse being travelled.
    * @param y Y position of the mouse being travelled.
    */
   public void drag( int x, int y ) {
      int
               size     = game.getSquareSize();
   
      // Provide tracking incrementally by row and column.
      int
               r = table.windowToRow( y ),
               c = table.windowToColumn( x );
      int
               yy = table.rowToWindow( r ),
               xx = table.columnToWindow( c );
      
      // The piece snaps only to a legal position within a third of a square in both directions.
      // Example: size 30 snaps when both offsets are under 10.
      if ( ! token.legal( r, c )
          || Math.abs( xx - x ) >= size /3
          || Math.abs( yy - y ) >= size /3 ) {
         // Not a legal placement - allow free movement.
         setLocation( x, y );
      } else {
         setLocation( xx, yy );
      }
      
   }
   
   /**
    * When the current piece is dropped, it is placed if the 
    * current board is inbounds and the piece is it's token's legal 
    * positio.  Otherwise, the piece is returned to its original 
    * location or moved to the nearest border.
    */
   public void drop() {
      int
               x           = getX(),
               y           = getY();
      int
               r           = table.windowToRow( y ),
               c           = table.windowToColumn( x );
      int
               rr          = token.getRow(),
               cc          = token.getColumn();
      Board    board       = table.getBoard();
   
      // A drop tries the cell under the piece first, then the token's previous cell. Returning
      // requires the drop point to be on the board, so drops outside always go to the border.
      if ( token.legal( r, c ) ) {
         // This is the location it' on.
         dropTo( r, c );
      } else {
         // Dropping in a bad place.
         if ( board.inbounds( r, c )
               && token.legal( rr, cc ) ) {
            // It's in an old place.
            dropTo( rr, cc );
         } else {
            // Didn't have a place and can't find one.
            board.removeToken( token );
            moveToBorder();
         }
      }
      // Listeners and repaint run after every drop, whichever branch was taken.
      table.fireChangeHandlers();
      table.repaint();
   }
   
   /**
    * Drop the token in the board at the given <r,c> position.
    * @param r The row the token begins at.
    * @param c The column the token starts at.
    */
   private void dropTo( int r, int c ) {

      Board    board       = table.getBoard();

      // Order matters: remove at the old position, move, then add at the new one.
      board.removeToken( token );
      token.setPosition( r, c );
      board.addToken( token );
      setLocation( table.columnToWindow(c), table.rowToWindow(r) );
      int
               rows        = game.getRows(),
               columns     = game.getColumns();
      
      int
               count       = board.countCoveredSquares();
      // The puzzle is complete when every cell is covered. Example: 48 of 64 covered prints 75.0.
      if ( count == rows * columns ) {
         System.out.println( "The puzzle is complete" );

         table.setComplete();
      }
      else {
         double
                  percent     = 100.0 * count / ( rows * columns );
         System.out.println ( "The puzzle is " + percent 
               + " complete" );
         System.out.println( "The puzzle has " + count
               + " of " + ( rows * columns ) + " cell full." );
      }

   }
   
   /**
    * Move the piece to the nearest border.
    */
   private void  moveToBorder () {
      int
               x           = getX(),
               y           = getY(),
               w           = token.getWidth(),
               h           = token.getHeight();
      int
               size        = game.getSquareSize( ),
               rows        = game.getRows(),
               columns     = game.getColumns(),
               margin      = size / 4,
               x0          = table.columnToWindow( - w ),
               x1          = table.columnToWindow( columns ), 
               y0          = table.rowToWindow( - h ),
               y1          = table.rowToWindow( rows );
   
      // Only positions between one token size before the board and its far edge are moved.
      // Anything beyond is already clear of the board.
      if ( x > x1 || y > y1 ) {
         return;
      }
      if ( x < x0 || y < y0 ) {
         return;
      }
      int
               dx0         = x - x0,
               dx1         = x1 - x,
               dy0         = y - y0,
               dy1         = y1 - y;
      // The piece moves along the axis of the nearest edge, landing a quarter square beyond it.
      // Ties fall through, ending at the bottom edge. Example: size 40 gives a margin of 10.
      if ( dx0 < dx1 && dx0 < dy0 && dx0 < dy1 ) {
         x = x0 - margin;
      }
      else if ( dx1 < dy0 && dx1 < dy1 ) {
         x = x1 + margin;
      }
      else if ( dy0 < dy1 ) {
         y = y0 - margin;
      }
      else {
         y = y1 + margin;
      }
      setLocation( x, y );
      
   }

   
   public void paintComponent(Graphics g) {
      int
               size        = game.getSquareSize();
      
      Color    color       = token.getColor();
      Board    board       = token.getBoard();
      if ( board != null && ! board.contains( token ) ) {
         
      }
      g.setColor( color );
      int
               shape = token.getShape();
      // A 0 stretches a filled cell to meet its filled neighbour, so the tromino draws as one
      // shape. A 1 pulls in the edge facing an empty cell by a pixel. Example: size 20, shape 3
      // fills x 1–19 on the left, and the right cell starts at 20.
      int
                        v0     = ( ( shape & 1 ) != 0 
                                   && ( shape & 2 ) != 0 ) ? 0 : 1,
                        v1     = ( ( shape & 4 ) != 0 
                                   && ( shape & 8 ) != 0 ) ? 0 : 1,
                        h0     = ( ( shape & 1 ) != 0 
                                   && ( shape & 4 ) != 0 ) ? 0 : 1,
                        h1     = ( ( shape & 2 ) != 0 
                                   && ( shape & 8 ) != 0 ) ? 0 : 1;
      // Bit 1 is top-left, 2 top-right, 4 bottom-left and 8 bottom-right. Each cell is size by
      // size, inset one pixel from the outer edge.
      if ( ( shape & 1 ) != 0 ) {
         g.fillRect( 1, 1, size - 1 - v0, size - 1 - h0 );
      }
      if ( ( shape & 2 ) != 0 ) {
         g.fillRect( size + v0, 1, size - 1 - v0, size - 1 - h1 );
      }
      if ( ( shape & 4 ) != 0 ) {
         g.fillRect( 1, size + h0, size - 1 - v1, size - 1 - h0 );
      }
      if ( ( shape & 8 ) != 0 ) {
         g.fillRect( size + v1, size + h1, size - 1 - v1, size - 1 - h1 );
      }
   }
   
   /**
    * @param color Color to be faded.
    * @param alpha transparency of the returned color.
    * @return The appropriately translucent color.
    */
   private Color getFadedColor( Color color, int alpha ) {
      return new Color(
            color.getRed(),
            color.getGreen(), 
            color.getBlue(), 
            alpha );
   }
   
   
}
