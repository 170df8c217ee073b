/*
 * Exercises constraint propagation and search on three Cells linked by one enumerated constraint
 * over the relation a + b = c. Each test fills the cells with candidate Integers, calls
 * Cell.propagate and checks how many candidates survive in each cell, and the random subtraction
 * test then runs a Satisfy search to narrow every cell to at most one value. JUnit 3 builds a
 * fresh instance for each test method, so the cells and the constraint linking them start anew in
 * every test.
 */
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
	Testcase exercises constraint propagation and search.
*/
public class Constraints extends TestCase {

	private final static Random generator = new Random();
	/**
	 * Built once for the class: the table of every (a, b, a+b) triple with a and b in [0,100),
	 * shared by all test instances.
	 */
	private static final Object[][] PLUS = makePlusTuples();

	/** board cell */
	private Cell 
		a = new Cell("a"),
		b = new Cell("b"),
		c = new Cell("c");
	private Cell[] cells = {a,b,c};
	/**
	 * Links a, b and c, in that order, to the PLUS tuples, so each tuple's positions map to the
	 * cells a, b and c.
	 */
	private Constraint
		plus = EnumeratedConstraint.connect("add1",PLUS,a,b,c);

	public static void main(String [] args) {
		TestRunner.run(Constraints.class);
	}

	public void testStart() {
		System.out.println("\n\n"+"\n"+
			"Starting "+this+" unit tests in "+this+" at "+new Date());
		// 100 values of a times 100 values of b gives exactly 10000 tuples.
		assertTrue(PLUS.length == 10000);
	}

	/**
	 * Lower bounds on each cell's candidate count; when a bound is positive the first candidate
	 * must also be an Integer.
	 */
	private void cellMinimumSize(int minA, int minB, int minC) {
		assertTrue(a.size() >= minA);
		assertTrue(b.size() >= minB);
		assertTrue(c.size() >= minC);
		if (minA > 0) { assertTrue(a.get(0) instanceof Integer); }
		if (minB > 0) { assertTrue(b.get(0) instanceof Integer); }
		if (minC > 0) { assertTrue(c.get(0) instanceof Integer); }
	}

	private void cellMaximumSize(int maxA, int maxB, int maxC) {
		assertTrue(a.size() <= maxA);
		assertTrue(b.size() <= maxB);
		assertTrue(c.size() <= maxC);
		if (a.size() > 0) { assertTrue(a.get(0) instanceof Integer); }
		if (b.size() > 0) { assertTrue(b.get(0) instanceof Integer); }
		if (c.size() > 0) { assertTrue(c.get(0) instanceof Integer); }
	}

	/**
	 * Asserting the same bounds as minimum and maximum checks exact sizes.
	 */
	private void checkCells(int sizeA, int sizeB, int sizeC) {
		cellMinimumSize(sizeA,sizeB,sizeC);
		cellMaximumSize(sizeA,sizeB,sizeC);
	}

	/**
	 * Requires each cell to hold exactly one candidate before comparing it with the expected
	 * value.
	 */
	private void checkCellValues(int valueA, int valueB, int valueC) {
		checkCells(1,1,1);
		assertTrue(((Integer)a.get(0)).intValue() == valueA);
		assertTrue(((Integer)b.get(0)).intValue() == valueB);
		assertTrue(((Integer)c.get(0)).intValue() == valueC);
	}

	public void testSimpleAddition() {
		System.out.println();
		System.out.println("Propagating a simple addition");
		a.set(new Integer(5));
		b.set(new Integer(8));
		// c starts with candidates 0 to 19; only 5 + 8 = 13 appears in a PLUS tuple with a=5 and
		// b=8, so propagation should leave just 13.
		fill(c,0,20);
		System.out.println("Before propagation:");
		print(cells);
		checkCells(1,1,20);
		Cell.propagate(cells);
		System.out.println("After propagation:");
		print(cells);
		checkCellValues(5,8,13);
	}

	public void testSimpleSubtraction() {
		System.out.println();
		System.out.println("Propagating subtraction of a single value");
		// With a=5 and c=17 fixed, the only b in 0 to 29 with 5 + b = 17 is 12.
		a.set(new Integer(5));
		c.set(new Integer(17));
		fill(b,0,30);
		assertTrue(b.size() == 30);
		System.out.println("Before propagation:");
		print(cells);
		checkCells(1,30,1);
		Cell.propagate(cells);
		System.out.println("After propagation:");
		print(cells);
		checkCellValues(5,12,17);
	}

	public void testComplexSubtraction() {
		a.add(new Integer(4));
		a.add(new Integer(5));
		c.add(new Integer(6));
		c.add(new Integer(9));
		System.out.println();
		System.out.println("Propagating subtraction of a small set of values");
		fill(b,0,30);
		System.out.println("Before propagation:");
		print(cells);
		checkCells(2,30,2);
		Cell.propagate(cells);
		System.out.println("After propagation:");
		print(cells);
		// b keeps only 6-4=2, 6-5=1, 9-4=5 and 9-5=4, which is four values, while each value of a
		// and c still has a partner, so both stay at two.
		checkCells(2,4,2);
	}

	public void testRandomSum() {
		System.out.println();
		System.out.println("Propagating sum of a large set of random values");
		// Sizes are not asserted here because the random draws may repeat.
		System.out.println("(duplicate random selections are lost)");
		randomize(a,10,20,60);
		randomize(b,10,20,60);
		randomize(c,10,40,100);
		System.out.println("Before propagation:");
		print(cells);
		Cell.propagate(cells);
		System.out.println("After propagation:");
		print(cells);
	}

	public void testRandomSubtraction() {
		System.out.println();
		System.out.println("Propagating subtraction of a large set of random values");
		fill(a,0,50);
		randomize(b,5,0,30);
		randomize(c,5,10,30);
		System.out.println("Before propagation:");
		print(cells);
		cellMinimumSize(50,1,1);
		// Before propagation, b and c are checked only against upper bounds because their five
		// random draws may repeat.
		cellMaximumSize(50,5,5);
		Cell.propagate(cells);
		System.out.println("After propagation:");
		print(cells);
		// a = c - b can take at most 5 × 5 = 25 distinct differences, so at most 25 of the 50
		// values of a survive.
		cellMaximumSize(25,5,5);
		System.out.println();
		System.out.println("Trying to find a specific solution");
		Satisfy brain = new Satisfy(cells);
		brain.setTrace(true);
		System.out.println("Before search:");
		print(cells);
		brain.doSearch();
		System.out.println("After search:");
		print(cells);
		cellMaximumSize(1,1,1);
	}

	private void fill(Cell cell, int start, int limit) {
		cell.clear();
		for (int i=start; i<limit; i++) {
			cell.add(new Integer(i));
		}
	}

	/**
	 * Draws count values from [start, limit): nextInt(limit - start) gives 0 to limit-start-1,
	 * shifted by start.
	 */
	private void randomize(Cell cell, int count, int start, int limit) {
		cell.clear();
		for (int i=0; i<count; i++) {
			int n = generator.nextInt(limit - start) + start;
			cell.add(new Integer(n));
		}
	}

	private void print(Cell[] cells) {
		for (int i=0; i<cells.length; i++) {
			Cell cell = cells[i];
			System.out.println(cell+" "+cell.getValues());
		}
		System.out.println();
	}

	/**
		Return a constraints table representing a sum
		of two numbers in range [0,100).
	*/
	private static Object[][] makePlusTuples() {
		Collection tuples = new ArrayList();
		for (int i=0; i<100; i++) {
			for (int j=0; j<100; j++) {
				Integer a = new Integer(i);
				Integer b = new Integer(j);
				Integer c = new Integer(i+j);
				Object [] tuple = new Object [] {a,b,c};
				tuples.add(tuple);
			}
		}
		Object [][] result = new Object[tuples.size()][];
		tuples.toArray(result);
		return result;
	}

	/**
	 * Only prints a closing banner, without assertions.
	 */
	public void testFinish() {
		System.out.println("\n\n"+"\n"+
			"Finished "+this+" unit tests in "+this+" at "+new Date());
	}

}
