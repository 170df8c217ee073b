/*
 * Runs the command-line solver with given arguments and captures what it prints. It checks the
 * summary lines for every problem of sizes 4 and 5, and the Error raised when -r has no further
 * arguments.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * Unit tests of the command-line solver.
 */
public class JunitSolve extends TestCase {

   private String run( String[] args ) {
      PrintStream out = System.out;
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      System.setOut( new PrintStream( buffer ) );
      try {
         Solve.main( args );
      } finally {
         // Restoring in finally keeps later output off the buffer even when Solve.main throws, as
         // it does for -r.
         System.setOut( out );
      }
      return buffer.toString();
   }

   public void testCommandLine() {
      assertTrue( run( new String[] { "-s", "4", "-a" } )
            .indexOf( "[1] All 16 of the 4 x 4 problems tiled successfully" ) >= 0 );
      assertTrue( run( new String[] { "-s", "5", "-a" } )
            .indexOf( "[1] 16 of 25 5 x 5 problems were not tiled successfully" ) >= 0 );
      try {
         run( new String[] { "-r" } );
         fail();
      } catch ( Error e ) {
         assertEquals( "Missing args", e.getMessage() );
      }
   }

}
