/**
 * Contains common descriptive properties shared by all modes of the
 * game.
 */
public interface Game {

   /**
    * Side of one square in window units. Piece divides mouse offsets by it.
    */
   public int getSquareSize();
   
   public int getRows();
   
   public int getColumns();

}
