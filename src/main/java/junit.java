/*
 * Runs a JUnit 3 text runner over two suites, this class's tests and those of Constraints, and
 * turns the outcome into a process exit status: 0 on success and 2 when running the suites throws
 * an Exception.
 */
import java.util.Date;

import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class junit extends TestCase 
{
	public static final int SUCCESS_EXIT = 0;
	public static final int FAILURE_EXIT = 1;
	public static final int EXCEPTION_EXIT = 2;

	public junit() {

	}

	// Test driver
	public void testStart(){
		System.out.println("\n\n\nStarting "+this+" unit tests "+ new Date());
	}

	public void testSatisfy(){
		Satisfy s= new Satisfy();
		// Satisfy's testDuration is called directly, so anything it throws fails testSatisfy
		// within this suite.
		s.testDuration();
	}


	public void testFinished(){
		System.out.println("\n\n\nFinished "+this+" unit tests "+ new Date());
	}

    public static void main(String[] args) {
		TestRunner r= new TestRunner();
        try {
            TestSuite suite= new TestSuite();
            // Each TestSuite built from a class gathers that class's public test methods.
            suite.addTest(new TestSuite(junit.class));
            suite.addTest(new TestSuite(Constraints.class));

            TestResult result = r.run(suite);
            // Any failure or error in either suite gives exit status 1.
            if (!result.wasSuccessful())
                System.exit(FAILURE_EXIT);
            System.exit(SUCCESS_EXIT);
        } catch(Exception e) {
            // Only the exception's message is printed, with no stack trace, before the exit with
            // status 2.
            System.err.println(e.getMessage());
            System.exit(EXCEPTION_EXIT);
        }
    }
}
