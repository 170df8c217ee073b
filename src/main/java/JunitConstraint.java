/*
 * Unit tests for cells and constraints: a fresh cell's state, narrowing by propagation, per-value
 * conflict counts under an enumerated constraint, and a search that must fail; cell builds each
 * test cell from an int array.
 */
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
      assertTrue( cell.getData() == this );
      assertTrue( cell.getConnectionCount() == 0 );
      assertFalse( cell.wake() );
      assertTrue( cell.size() == 0 );
      // An empty cell is expected to report conflicts, and adding one value clears them.
      assertTrue( cell.hasConflicts() );
      cell.add( this );
      assertFalse( cell.hasConflicts() );
   }
   
   /**
    * Fills a cell with the given whole numbers.
    */
   private Cell cell( String name, int[] values ) {
      Cell cell = new Cell( name );
      for ( int i = 0; i < values.length; i++ ) {
         cell.add( new Integer( values[ i ] ) );
      }
      return cell;
   }
   
   public void testNarrowing() {
      Cell a = cell( "a", new int[] { 1, 2, 3 } ),
           b = cell( "b", new int[] { 2, 3, 4 } );
      new EqualityConstraint( "same" ).connect( a, b );
      assertTrue( Cell.propagate( new Cell[] { a, b } ) );
      // Equality narrows both cells to their common values: 1 is not in b and 4 is not in a,
      // leaving {2, 3}.
      assertEquals( cell( "expected", new int[] { 2, 3 } ), a );
      assertEquals( a, b );
      
      Cell c = cell( "c", new int[] { 1 } ),
           d = cell( "d", new int[] { 1, 2 } );
      new DistinctConstraint( "other" ).connect( c, d );
      assertTrue( Cell.propagate( new Cell[] { c, d } ) );
      // c holds only 1, so d must drop 1 and keep {2}.
      assertEquals( cell( "expected", new int[] { 2 } ), d );
      assertEquals( cell( "expected", new int[] { 1 } ), c );
   }
   
   public void testConflicts() {
      Cell a = cell( "a", new int[] { 1, 2 } ),
           b = cell( "b", new int[] { 2 } );
      Integer one = new Integer( 1 ), two = new Integer( 2 );
      // The two tuples allow only a=1 with b=2 or a=2 with b=1; with b holding just 2, a's 1 is
      // matched by {1, 2}.
      EnumeratedConstraint.connect( "swap", new Object[][] { { one, two }, { two, one } }, a, b );
      // With b holding only 2, a's 2 has no tuple beside it.
      assertEquals( 0, a.getConflicts( one ) );
      assertEquals( 1, a.getConflicts( two ) );
      assertTrue( a.hasConflicts() );
      assertFalse( b.hasConflicts() );
      // Removing 2 leaves a with only 1, which {1, 2} matches against b's 2.
      a.remove( two );
      assertFalse( a.hasConflicts() );
   }
   
   public void testUnsatisfiable() {
      Cell[] cells = { cell( "a", new int[] { 1, 2 } ), cell( "b", new int[] { 1, 2 } ),
                       cell( "c", new int[] { 1, 2 } ) };
      for ( int i = 0; i < cells.length; i++ ) {
         new DistinctConstraint( "differ" ).connect( cells[ i ], cells[ ( i + 1 ) % 3 ] );
      }
      // Three cells in a cycle of pairwise-different constraints (a-b, b-c, c-a) cannot take
      // distinct values from only two, so the search is expected to return -1.
      assertEquals( -1, new Satisfy( cells ).doSearch() );
   }
   
   public void testFinished() {
      System.out.println( "\n\n\nFinished " + this 
            + " unit tests "
            + new Date() );
   
   }
   


}
