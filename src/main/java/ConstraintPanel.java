/*
 * Shows one CellPanel per board location, each tied to the Cell that a Propagate instance holds
 * for that location, and runs propagation again whenever the shared Table reports a change. The
 * row and column counts are copied from Control when the grid is built, so a later change in
 * Control's size is noticed by comparing them in stateChanged.
 */
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
	Panel that shows the propagated cell of each board location
	and propagates again whenever the table changes.
*/
public class ConstraintPanel extends JPanel
	implements ChangeListener, ComponentListener {

	/**
	 * The Control supplies the current board size and the Table whose board is propagated.
	 */
	private Control control;
	private Table table;
	private Propagate brain;
	/**
	 * Size at which the grid was last built; compared with Control's size to decide whether to
	 * rebuild.
	 */
	private int rows;
	private int columns;

	public ConstraintPanel(Control control) {
		this.control = control;
		this.table = control.getTable();
		table.addChangeListener(this);
		setup();
	}

	/**
	 * Replaces the whole grid: a new Propagate is created for the current size and propagated once
	 * before its cells are wrapped, so the panels start out showing propagated values.
	 */
	private void setup() {
		removeAll();
		rows = control.getRows();
		columns = control.getColumns();
		setLayout(new GridLayout(rows,columns));
		brain = new Propagate(rows,columns,table);
		brain.propagate(table.getBoard());
		for(int r=0; r<rows; r++) {
			for(int c=0; c<columns; c++) {
				Cell cell = brain.getCell(r,c);
				add(new CellPanel(cell));
			}
		}
		// Components were removed and added, so the layout must be validated before repainting.
		validate();
		repaint();
	}

	/**
	 * A size change rebuilds the grid first, so the propagation below always runs on a brain sized
	 * for the current board.
	 */
	public void stateChanged(ChangeEvent e) {
		if (rows != control.getRows() || 
			columns != control.getColumns()) {
			setup();
		}
		brain.propagate(table.getBoard());
		repaint();
	}

	public void componentResized(ComponentEvent e) {}

	public void componentMoved(ComponentEvent e) {}

	/**
	 * Listening to the table is tied to visibility, so a hidden window stops doing propagation
	 * work on each change.
	 */
	public void componentShown(ComponentEvent e) {
		table.addChangeListener(this);
	}

	public void componentHidden(ComponentEvent e) {
		table.removeChangeListener(this);
	}

}
