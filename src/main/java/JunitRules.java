import junit.framework.TestCase;

/**
 * Unit test of the rules that the Rules window shows.
 */
public class JunitRules extends TestCase {

   public void testHelp() {
      String help = new FileString( "Help.txt" ).toString();
      assertTrue( help.indexOf( "L-shaped trominoes" ) >= 0 );
   }

}
