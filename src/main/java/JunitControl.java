/*
 * Drives a Control through its own widgets. It finds the menus and the Reset button by walking the
 * component tree, sets sizes, clicks, and then waits on the Swing event queue so that queued
 * updates land before the assertions. One test checks a reset's board, tokens and pieces, and
 * checks that a later reset and solve replace every piece. The other checks that a constraint
 * panel's cell count follows the board size once the table paints.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Unit tests of the Reset and Constraints jobs, pressed through the Control's own buttons.
 */
public class JunitControl extends TestCase {

   /**
    * Runs the event queue up to this point.
    */
   public static void drain() throws Exception {
      // invokeAndWait with an empty task returns only after every event queued before it has run,
      // because the queue runs events in order.
      SwingUtilities.invokeAndWait( new Runnable() {
         public void run() {
         }
      } );
   }

   /**
    * Depth-first, with each parent added before its children, so components come out in tree
    * order; the container itself is not added.
    */
   private static void collect( Container container, List result ) {
      Component[] children = container.getComponents();
      for ( int i = 0; i < children.length; i++ ) {
         result.add( children[ i ] );
         if ( children[ i ] instanceof Container ) {
            collect( (Container) children[ i ], result );
         }
      }
   }

   /**
    * Chooses the size in the rows and columns menus and presses Reset.
    */
   private static void reset( Control game, int rows, int columns ) throws Exception {
      // The first two combo boxes in tree order are taken as the rows and columns menus, and are
      // selected by the size's string.
      List all = new ArrayList();
      collect( game, all );
      List menus = new ArrayList();
      JButton reset = null;
      for ( int i = 0; i < all.size(); i++ ) {
         Object c = all.get( i );
         if ( c instanceof JComboBox ) {
            menus.add( c );
         }
         if ( c instanceof JButton && ( (JButton) c ).getText().equals( "Reset" ) ) {
            reset = (JButton) c;
         }
      }
      ( (JComboBox) menus.get( 0 ) ).setSelectedItem( Integer.toString( rows ) );
      ( (JComboBox) menus.get( 1 ) ).setSelectedItem( Integer.toString( columns ) );
      // doClick fires Reset's action, and drain then lets any work it queued finish.
      reset.doClick();
      drain();
   }

   public void testReset() throws Exception {
      Control game = new Control();
      Table table = game.getTable();
      Board board = table.getBoard();
      reset( game, 4, 5 );
      assertEquals( 4, board.getRows() );
      assertEquals( 5, board.getColumns() );
      // 20 squares leave two deficient squares beside the 6 sets of four spares.
      assertEquals( 2, board.countCoveredSquares() );
      assertEquals( 2, board.getTokens().size() );
      // One table component for each spare and each board token: 24 + 2 = 26.
      assertEquals( 4 * 6 + 2, table.getComponentCount() );
      // This snapshot lets the next check confirm that a reset followed by a solve builds entirely
      // new piece components.
      Set earlier = new HashSet( Arrays.asList( table.getComponents() ) );

      reset( game, 4, 4 );
      new Solve().solve( table );
      drain();
      Component[] pieces = table.getComponents();
      for ( int i = 0; i < pieces.length; i++ ) {
         assertFalse( earlier.contains( pieces[ i ] ) );
      }
   }

   public void testConstraints() throws Exception {
      Control game = new Control( 4, 4 );
      ConstraintPanel panel = new ConstraintPanel( game );
      // The panel has one component per board square: 16 for 4 x 4, and later 15 for 3 x 5.
      assertEquals( 16, panel.getComponentCount() );
      reset( game, 3, 5 );
      // The table tells its listeners of the change when it paints.
      Table table = game.getTable();
      table.setSize( 400, 240 );
      table.paint( new BufferedImage( 400, 240, BufferedImage.TYPE_INT_RGB ).getGraphics() );
      assertEquals( 15, panel.getComponentCount() );
   }

}
