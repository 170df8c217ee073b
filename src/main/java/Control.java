/*
 * Builds the game window: a Table showing the board in the centre and a strip of menus and buttons
 * at the bottom or top, fewer of them in applet mode. Button presses go through actionPerformed to
 * doAction, which starts or halts solvers through one shared Searcher, opens a ConstraintPanel in
 * a new frame, or reads the size menus and resets the table. The rows and columns fields hold the
 * size that Table and ConstraintPanel read back through getRows and getColumns.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	Control panel for the board game built by tiling a plane with trominos.
*/
public class Control extends JPanel
	implements ActionListener, Game {

	/* size and space characteristics */
	private static final String [] BOARDS = {
		"2","3","4","5","6","7","8","9","10",
		"11","12","13","14","15","16","17","18",
		"31","32","33","34","35","36","37","38",
		"47","57","64","111","112","113"
	};

	/* menus and buttons */
	private JComboBox 
		rowMenu = new JComboBox(BOARDS), columnMenu = new JComboBox(BOARDS);
	/**
	 * Each button is told apart in doAction by comparing the event source with these fields.
	 */
	private JButton 
		reset = new JButton("Reset"),
		rules = new JButton("Rules"),
		solve = new JButton("Solve"),
		propagate = new JButton("Propagate"),
		recolor = new JButton("Recolor"),
		constraints = new JButton("Constraints"),
		inductive = new JButton("Induction"),
		quit = new JButton("Quit");

	private int rows = 8;
	private int columns = 8;
	private Board board = new Board(rows,columns);
	private Table table = new Table(board,this);
	/**
	 * Runs at most one solver at a time; the solver buttons use it both to start a solver and to
	 * stop a running one.
	 */
	private Searcher searchControl = new Searcher();

	/**
	 * In applet mode the simple control strip is used, and Rules, Propagate and Constraints are
	 * left out.
	 */
	private boolean isApplet = false;

	public Control() {
		this(BOARDS,false);
	}

	public Control(int rows, int columns) {
		this(BOARDS,false,false,rows,columns);
	}

	public Control(String [] boardSizes, boolean controlTop, boolean isApplet) {
		this(boardSizes,controlTop,isApplet,8,8);
	}

	public Control(String [] boardSizes, boolean isApplet){
		this(boardSizes,false,isApplet,8,8);
	}

	/**
	 * Every other constructor calls this one; a null boardSizes keeps the BOARDS list in both
	 * menus.
	 */
	public Control(String [] boardSizes, boolean controlTop, boolean isApplet, int rows, int columns){
		this.isApplet = isApplet;
		this.rows = rows;
		this.columns = columns;
		if (boardSizes != null) { 
			rowMenu = new JComboBox(boardSizes);
			columnMenu = new JComboBox(boardSizes);
		}
		setLayout(new BorderLayout());
		table.setApplet(isApplet);
		add(table,"Center");
		String controlPlacement = "South";
		if (controlTop) {
			controlPlacement = "North";
		}
		if (!isApplet) {
			add(getControls(),controlPlacement);
		} else {
			add(getSimpleControls(),controlPlacement);
		}
		table.setBorder(BorderFactory.createLineBorder(Color.blue));
		table.reset();
		// The extra 40 pixels of height leave room for the control strip under or above the table.
		Dimension size = table.getMinimumSize();
		setMinimumSize(new Dimension(size.width,size.height+40));
	}

	public int getSquareSize() {
		return table.getSquareSize();
	}

	public Table getTable() {
		return table;
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	private JPanel getSimpleControls() {
		JPanel result = new JPanel();
		result.add(rowMenu);
		result.add(new JLabel("x"));
		result.add(columnMenu);
		result.add(reset);
		result.add(solve);
		result.add(recolor);
		reset.addActionListener(this);
		solve.addActionListener(this);
		recolor.addActionListener(this);
		// Setting the selected items shows the current size in the menus.
		rowMenu.setSelectedItem(Integer.toString(rows));
		columnMenu.setSelectedItem(Integer.toString(columns));
		return result;
	}

	private JPanel getControls() {
		JPanel controls = new JPanel();
		controls.add(getMapControls());
		controls.add(getSearchControls());
		controls.add(quit);
		quit.addActionListener(this);
		return controls;
	}

	private JPanel getMapControls() {
		JPanel controls = new JPanel();
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		controls.setLayout(new BorderLayout());
		controls.add(top,"North");
		controls.add(bottom,"South");
		top.add(new JLabel("rows"));
		top.add(rowMenu);
		top.add(new JLabel("columns"));
		top.add(columnMenu);
		bottom.add(reset);
		if (!isApplet) {
			bottom.add(rules);
		}
		reset.addActionListener(this);
		rules.addActionListener(this);
		// Editable menus let the user type sizes outside the preset list; getMenuNumber parses
		// whatever text is selected.
		rowMenu.setEditable(true);
		columnMenu.setEditable(true);
		rowMenu.setSelectedItem(Integer.toString(rows));
		columnMenu.setSelectedItem(Integer.toString(columns));
		return controls;
	}

	private JPanel getSearchControls() {
		JPanel controls = new JPanel();
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		controls.setLayout(new BorderLayout());
		controls.add(top,"North");
		controls.add(bottom,"South");
		top.add(solve);
		top.add(recolor);
		top.add(inductive);
		if (!isApplet) { 
			bottom.add(propagate); 
		}
		if (!isApplet) { 
			bottom.add(constraints); 
		}
		solve.addActionListener(this);
		recolor.addActionListener(this);
		inductive.addActionListener(this);
		propagate.addActionListener(this);
		constraints.addActionListener(this);
		return controls;
	}

	/**
	 * Any Throwable from an action is printed and swallowed, so a failed parse or solver start
	 * leaves the window running.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		try {
			doAction(source);
		} catch (Throwable error) {
			// report control method failures and keep running
			error.printStackTrace(System.err);
		}
	}

	private void doAction(Object source) throws Exception {
		if (source == quit) {
			System.exit(0);
		} else if (source == rules) {
			new Rules();
		} else if (source == recolor || source == solve || 
				   source == propagate || source == inductive) {
			// The four solver buttons act as a toggle: while a search runs, any of them halts it
			// instead of starting another.
			if (searchControl.isRunning()) {
				searchControl.halt(3500);
			} else if (source == recolor) {
				searchControl.solve(new Coloring(this),board);
			} else if (source == solve) {
				searchControl.solve(new Solve(),table);
			} else if (source == propagate) {
				// Propagate is built with the current rows and columns but solved against the
				// board field.
				Propagate brain = new Propagate(rows,columns,table);
				searchControl.solve(brain,board);
			} else if (source == inductive) {
				System.out.println("Inductive solver is not implemented");
				searchControl.solve(new InductiveSquare(),table);
			}
			repaint();
		} else if (source == constraints) {
			JFrame frame = new JFrame("Constraints");
			Container pane = frame.getContentPane();
			ConstraintPanel panel = new ConstraintPanel(this);
			pane.add(panel);
			frame.addComponentListener(panel);
			frame.pack();
			frame.setVisible(true);
		} else if (source == reset) {
			// The solver is halted first, with 5000 passed as the limit; if it still runs, the
			// size and table are left as they were.
			searchControl.halt(5000);
			if (searchControl.isRunning()) {
				System.out.println("Reset failed because solver did not halt");
			} else {
				// The row value is held in a local until the column parse has succeeded, so a bad
				// entry in either menu leaves rows unchanged.
				int r = getMenuNumber(rowMenu);
				columns = getMenuNumber(columnMenu);
				rows = r;
				System.out.println("Reset board with rows "+rows+
					" columns "+columns);
				table.reset();
			}
			repaint();
		}
	}

	/**
	 * A null selection counts as 1; text that is not an integer throws NumberFormatException,
	 * which actionPerformed reports.
	 */
	private int getMenuNumber(JComboBox menu) {
		String item = (String)menu.getSelectedItem();
		if (item == null) { return 1; }
		return Integer.parseInt(item);
	}

	/**
	 * Builds menu labels for every size from start to limit inclusive, for example start 2 and
	 * limit 5 give "2","3","4","5".
	 */
	public static String[] getSizeData(int start, int limit) {
		String [] result = new String[1+limit-start];
		for(int i=start; i<=limit; i++) {
			result[i-start] = Integer.toString(i);
		}
		return result;
	}

	public static void main(String [] args) {
		int rows = 15;
		int columns = 15;
		int square = 0;
		boolean verbose = false;
		int i=0;
		// -h and -v take no value; every other option consumes the next argument, and an option
		// that is the last argument throws an Error.
		while (i < args.length) {
			String arg = args[i++];
			if (arg.equals("-h")) {
				System.out.println(
					"Options -r (rows) -c (columns) -s (rows&columns) -q (square size) -v (verbose)");
				System.exit(0);
			}
			if (arg.equals("-v")) {
				verbose = true;
				continue;
			}
			if (i >= args.length) {
				throw new Error("Missing args");
			}
			if (arg.equals("-r")) {
				rows = Integer.parseInt(args[i++]);
			} else if (arg.equals("-c")) {
				columns = Integer.parseInt(args[i++]);
			} else if (arg.equals("-s")) {
				rows = columns = Integer.parseInt(args[i++]);
			} else if (arg.equals("-q")) {
				square = Integer.parseInt(args[i++]);
			}
		}
		// One Solve runs on the table before the frame is shown, so the window opens with that
		// solver's result on the board.
		Control game = new Control(rows,columns);
		game.setSize(1000,800);
		Table table = game.getTable();
		// run an initial solver
		Solve brain = new Solve();
		if (verbose) {
			brain.setTrace(true);
		}
		brain.solve(table);
		JFrame frame = new JFrame("Trominos");
		Container pane = frame.getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(game,"Center");
		frame.setSize(800,750);
		frame.setVisible(true);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

}
