/*
 * Holds one candidate placement for a board square: shape is a 4-bit mask of which quadrants of a
 * 2x2 block are covered, and dr/dc is the square's offset inside that block. Two codes are equal
 * when all three fields match, and hashCode packs the fields into bitfields that the static decode
 * methods unpack again. paint draws the covered quadrants in cyan and marks the quadrant at (-dr,
 * -dc) with a red dot. Shape 1 is drawn instead as a single filled square with a centred dot.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Represents a tile instance
 */
public class Code extends JPanel {
	// defines the r and c bitfields
	// row and column values are biased to handle negative value
	// bias is 1.
	private static final int ROW_SHIFT = 4;
	private static final int COLUMN_SHIFT = 8;

	private int shape;
	private int dr;
	private int dc;

	public Code(int shape, int dr, int dc) {
		this.shape = shape;
		this.dr = dr;
		this.dc = dc;
	}
	
	public int getShape() { return shape; }
	public int getDR() { return dr; }
	public int getDC() { return dc; }

	public boolean equals(Object x) {
		if (x instanceof Code) {
			Code c = (Code) x;
			return (c.shape == shape) &&
					(c.dr == dr) &&
					(c.dc == dc);
		}
		return false;
	}
	
	public int hashCode() {
		// Shape takes bits 0-3, dr+1 bits 4-7 and dc+1 bits 8-11. For example, shape 7, dr -1, dc
		// 0 gives 7 + 0 + 256 = 263, which decodes back to 7, -1 and 0. Shapes 0..15 and offsets
		// -1..14 fit their 4-bit fields.
		return shape + ((1 + dr) << ROW_SHIFT) + ((1 + dc) << COLUMN_SHIFT);
	}

	public static int decodeShape(int code) {
		return code & 0xf;
	}
	
	public static int decodeDR(int code) {
		return ((code >> ROW_SHIFT) & 0xf) - 1;
	}
	
	public static int decodeDC(int code) {
		return ((code >> COLUMN_SHIFT) & 0xf) - 1;
	}
	
	public void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		paint(g, 0, 0, w, h);
	}
		
	public void paint(Graphics g, int x, int y, int w, int h) {
		if (shape == 1) {
			g.setColor(Color.cyan);
			g.fillRect(x, y, w, h);
			g.setColor(Color.red);
			fillHalfSizeOval(g, x, y, w, h);
		} else {
			// draw background
			g.setColor(Color.white);
			g.fillRect(x, y, w, h);
			
			// fill in occupied quadrants
			if ((shape & 1) != 0) {
				fill(g, 0, 0, x, y, w, h);
			}
			if ((shape & 2) != 0) {
				fill(g, 0, 1, x, y, w, h);
			}
			if ((shape & 4) != 0) {
				fill(g, 1, 0, x, y, w, h);
			}
			if ((shape & 8) != 0) {
				fill(g, 1, 1, x, y, w, h);
			}
			
			// draw border around tile
			g.setColor(Color.yellow);
			g.drawRect(x, y, w, h);
		}
	}
	
	private void fill(Graphics g, int r, int c, int x, int y, int w, int h) {
		g.setColor(Color.cyan);
		g.fillRect(x + w * c / 2, y + h * r / 2, w / 2, h /2);

		// draw half-size red circle on the anchor quadrant
		if (r == -dr && c == -dc) {
			g.setColor(Color.red);
			fillHalfSizeOval(g, x + w * c / 2, y + h * r / 2, w / 2, h /2);
		}
	}
	
	private void fillHalfSizeOval(Graphics g, int x, int y, int w, int h) {
		g.fillOval(x + w / 4, y + h / 4, w / 2, h / 2);
	}

	public String toString() {
		int shape = getShape();
		int dr = getDR();
		int dc = getDC();
		// Bits are printed lowest first, so shape 6 prints as "s:0110(6)".
		int b0 = (shape >> 0) & 1;
		int b1 = (shape >> 1) & 1;
		int b2 = (shape >> 2) & 1;
		int b3 = (shape >> 3) & 1;
		return "dr:" + dr + " dc:" + dc + " s:" + b0 + b1 + b2 + b3 + "(" + shape + ")";
	}
}
