import junit.framework.TestCase;

/**
 * Unit test of halting a search, as the solver buttons do.
 */
public class JunitSearcher extends TestCase {

   public void testHalt() throws Exception {
      Control game = new Control( 32, 32 );
      Searcher searcher = new Searcher();
      searcher.solve( new Solve(), game.getTable() );
      while ( ! searcher.isRunning() ) {
         Thread.sleep( 10 );
      }
      Thread.sleep( 200 );
      // Unhalted, this search runs for several seconds.
      searcher.halt( 3500 );
      assertFalse( searcher.isRunning() );
   }

}
