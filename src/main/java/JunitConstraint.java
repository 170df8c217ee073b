import java.util.Date;

import junit.framework.TestCase;

/**
 * Unit tests to confirm proper behavior of the Constraint class.
 */
public class JunitConstraint extends TestCase {
   
   public static final int EXCEPTION_EXIT = 2;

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
   
   public void testCellInitial() {
      Cell
               cell        = new Cell( "t1", this );
      // The cell must keep the exact data object passed in, compared by identity.
      assertTrue( cell.getData() == this );
      assertTrue( cell.getConnectionCount() == 0 );
      assertFalse( cell.wake() );
      assertTrue( cell.size() == 0 );
      // A cell with no values reports conflicts. Adding one value clears that.
      assertTrue( cell.hasConflicts() );
      cell.add( this );
      assertFalse( cell.hasConflicts() );
   }
   
   public void testFinished() {
      System.out.println( "\n\n\nFinished " + this 
            + " unit tests "
            + new Date() );
   
   }
   


}
