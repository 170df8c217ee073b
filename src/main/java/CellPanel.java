/*
 * Draws a Cell of Code values as a grid of small tile pictures, one per candidate value, then
 * writes the value count in blue and a double magenta border.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class CellPanel extends JPanel {
	
	private Cell cell;
	
	public CellPanel(Cell cell) {
		this.cell = cell;
		setPreferredSize(new Dimension(50, 50));
	}
	
	public void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		int size = cell.size();
		
		// determine grid to display
		int n = 1;
		while (n * n < size) n++;
		// n is the smallest value with n*n >= size and m the smallest with n*m >= size; for size 5
		// this gives n=3 columns and m=2 rows, and for size 0 nothing is drawn.
		int m = 1;
		while (n * m < size) m++;
		
		Code[] data = new Code[size];
		cell.toArray(data);
		
		// display grid
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				// i selects the column (x) and j the row (y), so the values fill down each column
				// before moving right.
				int idx = i * m + j;
				if (idx < size) {
					int x = i * w / n;
					int y = j * h / m;
					int ww = w / n;
					int hh = h / m;
					
					g.setColor(Color.yellow);
					g.fillRect(x, y, ww, hh);
					g.setColor(Color.black);
					g.drawRect(x, y, ww, hh);
						
					// draw shape at this spot
					Code c = data[idx];
					c.paint(g, x, y, ww, hh);
				}
			}
		}
		
		// display cell size
		g.setColor(Color.blue);
		g.drawString(cell.size() + "", 0, h - 1);
		
		// draw border
		g.setColor(Color.magenta);
		g.drawRect(0, 0, w, h);
		g.drawRect(1, 1, w - 2, h - 2);
		
	}

}
