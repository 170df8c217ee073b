/*
 * Unit tests for the tromino classes and a runner for several suites: Code must return the shape
 * and offsets it was built with, Board and Token must agree on bounds, coverage and legal
 * placement, and Solve must return 1 on boards it can tile and -1 on a 3 x 3 board. main gathers
 * four test classes into one suite and maps the outcome to a process exit code.
 */
import java.awt.Color;
import java.util.Date;

import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Unit tests to confirm proper behavior of the Trominos class.
 */
public class JunitTrominos extends TestCase {
   
   public static final int
            SUCCESS_EXIT      = 0,   // Successful completion
            FAILURE_EXIT      = 1,   // Run completed but a test failed
            EXCEPTION_EXIT    = 2;   // Run failed due to an exception

   /**
    * Run setups before each test case.
    */
   protected void setUp () {
   }
   
   /**
    * Do post-test cleanup.
    */
   protected void tearDown () {
   }
   
   public void testStart() {
      System.out.println( "\n\n\nStarting " + this 
            + " unit tests "
            + new Date() );
   }
   
   public void testCode() {
      // Checks all 1000 combinations of shape, row offset and column offset from 10 to 19.
      for ( int s = 10; s < 20; s++ ) {
         for ( int dr = 10; dr < 20; dr++ ) {
            for ( int dc = 10; dc < 20; dc++ ) {
               Code
               code        = new Code( s, dr, dc );
               assertTrue( code.getShape() == s );
               assertTrue( code.getDR() == dr );
               assertTrue( code.getDC() == dc );
            }
         }
      }
   }
   
   public void testBoard() {
      assertTrue( Trominos.TROMINOS.length == 4 );
      int
               rr    = 2,
               cc    = 3;
      for ( int r = 5; r < 8; r++ ) {
         for ( int c = 5; c < 8; c++ ) {
            Board
               b     = new Board( r, c );
            // Shape 13 sets bits 1, 4 and 8, which Piece paints as top-left, bottom-left and
            // bottom-right of a 2 x 2 block, so t covers three squares; shape 1 is a single
            // square.
            Token
               t     = new Token( b, Color.white, 13 ),
               tt    = new Token( b, Color.white, 1 );
            assertTrue( t.countCoveredSquares() == 3 );
            assertTrue( tt.countCoveredSquares() == 1 );
            assertTrue( t.getWidth() == 2 );
            assertTrue( tt.getWidth() == 1 );
            assertTrue( t.getHeight() == 2 );
            assertTrue( tt.getHeight() == 1 );
            
            t.setPosition( rr, cc );
            assertTrue( b.getRows() == r );
            assertTrue( b.getColumns() == c );
            // Rows run 0 to r-1 and columns 0 to c-1, so (r-1, c-1) is the last square in bounds
            // and any index equal to r or c is out.
            assertTrue( b.inbounds( r - 1, c - 1 ) );
            assertTrue( ! b.inbounds( r + 1, c - 1 ) );
            assertTrue( ! b.inbounds( r - 1, c + 1 ) );
            assertTrue( ! b.inbounds( r - 1, c ) );
            assertTrue( ! b.inbounds( r, c - 1 ) );
            assertTrue( ! b.contains( t ) );
            assertTrue( ! b.contains( tt ) );
            assertTrue( t.legal() );
            assertTrue( tt.legal( rr, cc ) );
            b.addToken( t );
            // Once t is on the board, tt may not sit on (rr, cc), which t now covers.
            assertTrue( ! tt.legal( rr, cc ) );
            // Placed at (r-1, c-1) or one step nearer, t's 2 x 2 extent would reach row r or
            // column c.
            assertTrue( ! t.legal( r -1 , c -1 ) );
            assertTrue( ! t.legal( r -2 , c -1 ) );
            assertTrue( ! t.legal( r -1 , c -2 ) );
            assertTrue( tt.legal( r - 1, c - 1 ) ) ;
            assertTrue( b.contains( t ) );
            assertTrue( ! b.contains( tt ) );
            assertTrue( b.getToken( rr, cc ) == t );
            assertTrue( b.getToken( rr + 1, cc ) == t );
            assertTrue( b.getToken( rr + 1, cc + 1) == t );
            // With t at (2, 3), it covers (2, 3), (3, 3) and (3, 4); (2, 4) is the top-right gap
            // of shape 13.
            assertTrue( b.getToken( rr, cc + 1) != t );
            b.removeToken( t );
            assertTrue( ! b.contains( t ) );
            assertTrue( ! b.contains( tt ) );
         }
      }
   }
   
   /**
    * Test solver on a board with dimensions, rows x columns.
    * @param brain The solver performing the test.
    * @param rows Rows of the test board.
    * @param columns Columns of test board.
    */
   private void checkComplexBrain ( Solve brain, int rows, int columns ) {
      int rr = rows;
      int cc = columns;
      System.out.println( "Trying to solve " + rows + " x " 
            + columns + " board." );
      // Builds the full game window and solves the board held by its table, expecting 1.
      Control game = new Control( rows, columns );
      game.setSize( 1000, 1000 ); 
      Table table = game.getTable();
      Board board = table.getBoard();
      int result = brain.solve( board );
      System.out.println( "Result of solution attempt on "
            + rows + " x " + columns 
            + " board is " + result );
      assertTrue( result == 1 );
   }
   
   public void testComplexSolver() {
      Solve brain = new Solve();
      for ( int i = 4; i < 9; i++ ) {
         // Solves square boards of side 4, 6, 7 and 8.
         if ( i == 5 ) {
            continue;
         }
         checkComplexBrain( brain, i, i );
      }
   }
   
   /**
    * Test solver on square board with dimension, r.
    * @param brain The solver being tested.
    * @param r     Row dimension to test.
    */
   private void checkBrain( Solve brain, int r ) {
      System.out.println( "Trying to solve " + r + " x " 
            + r + " board." );
      Board b = new Board( r, r );
      b.reset( true );
      int result = brain.solve( b );
      System.out.println( "Result of solution attempt on "
            + r + " x " + r
            + " board is " + result );
      assertTrue( result == 1 );
      
   }
   
   public void testSolver() {
      Solve brain = new Solve();
      // Reuses one Solve instance: side 7 once, side 6 five times in a row, then sides 2, 4, 6, 7,
      // 8 and 9.
      checkBrain( brain, 7 );
      for ( int n = 0; n < 5; n++ ) {
         checkBrain( brain, 6 );
      }
      for ( int i = 2; i < 10; i++ ) {
         if ( i == 5 || i == 3 ) {
            continue;
         }
         checkBrain( brain, i );
      }
   }
   
   private void checkBrainDamage( Solve brain, int r, int c ) {
      System.out.println( "Trying unsolvable " + r + " x " 
            + c + " board." );
      Board b = new Board( r, c );
      b.reset( true );
      int result = brain.solve( b );
      System.out.println( "Result of solution attempt on "
            + r + " x " + c
            + " board is " + result );
      // A board this solver cannot finish is expected to give -1.
      assertTrue( result == -1 );
      
   }
   
   public void testUnsolvable() {
      Solve brain = new Solve();
      checkBrainDamage( brain, 3, 3 );
   }

   
   public void testFinished() {
      System.out.println( "\n\n\nFinished " + this 
            + " unit tests "
            + new Date() );
   
   }
   
   public static void main ( String[] args ) {
      TestRunner  runner;
      TestResult
                                  result;
      runner = new TestRunner();
      try {
         TestSuite suite = new TestSuite();
         // Each TestSuite wraps every test method of the given class.
         suite.addTest( new TestSuite( junit.class ) );
         suite.addTest( new TestSuite
               ( Constraints.class ) );
         suite.addTest( new TestSuite
               ( JunitTrominos.class ) );
         suite.addTest( new TestSuite
               ( JunitConstraint.class ) );
         result = TestRunner.run( suite );
         // A failing or erroring test exits with 1; System.exit stops the run, so the success exit
         // is reached only when all passed.
         if ( ! result.wasSuccessful() ) {
            System.exit( FAILURE_EXIT );
         }
         System.exit( SUCCESS_EXIT );
      } catch( Exception e ) {
         System.err.println( e.getMessage() );
         System.exit( EXCEPTION_EXIT );
      }
   }

}
