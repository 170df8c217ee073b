/*
 * A Token is a tile covering some of the four cells of a 2x2 block anchored at (row, column). The
 * low four bits of shape choose the cells: bit 0 is top-left, bit 1 top-right, bit 2 bottom-left
 * and bit 3 bottom-right. Placement checks ask the owning Board whether each chosen cell is in
 * bounds and free of other tokens. Equality and hash depend only on position and shape, and the
 * position can change, so the hash changes when a token moves.
 */
import java.awt.Color;
import java.awt.Point;

public class Token {

    private static final int SIZE = 2;

    private Board board;
    private Color color = Color.black;
    private boolean isColorLocked = false;
    private int row;
    private int column;
    private int shape;

    public Token(Board board, Color color, int shape) {
        this.board = board;
        this.color = color;
        this.shape = shape;

        // Masks with any bit above the low four are rejected; a zero mask is accepted.
        if (shape != (shape & 0xf)) {
            throw new Error(
                "Illegal shape " + shape);
        }
    }

    public boolean equals(Object x) {
        if (x instanceof Token) {
            Token t = (Token) x;
            return  t.row == row &&
                    t.column == column &&
                    t.shape == shape;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // For example, row 2, column 3, shape 14 gives 2048 + 96 + 14 = 2158.
        return row*1024 + column*32 + shape;
    }

    public void checkBoard(Board board) {
        // Boards are compared by identity, not by equals.
        if (this.board != board) {
            throw new Error("Invalid board");
        }
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isColorLocked() {
        return isColorLocked;
    }

    public void setColorLocked(boolean isColorLocked) {
        this.isColorLocked = isColorLocked;
    }

    public int getShape() {
        return shape;
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public boolean isAt(int r, int c) {
        return  row == r && c == column;
    }

    public boolean legal() {
        return legal(row, column);
    }

    /**
     * Tests the anchor (r, c) rather than the current position. A cell held by this same token
     * counts as free, so a token can be tested at a spot that overlaps where it stands. Returns
     * true only if every chosen cell is in bounds and empty.
     */
    public boolean legal(int r, int c) {
        for (int dc = 0; dc < SIZE; ++dc) {
            for (int dr = 0; dr < SIZE; ++dr) {
                int rr = r + dr;
                int cc = c + dc;

                if (consumeFrom(r, c, rr, cc)) {
                    if (!board.inbounds(rr, cc)) {
                        return false;
                    }
                    Token t = board.getToken(rr, cc);
                    if (t == null || t == this) {
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public int countCoveredSquares() {
        int count = 0;
        if ((shape & 0x01) != 0) {
            count++;
        }
        if ((shape & 0x02) != 0) {
            count++;
        }
        if ((shape & 0x04) != 0) {
            count++;
        }
        if ((shape & 0x08) != 0) {
            count++;
        }
        return count;
    }

    /**
     * Whether the cell (checkR, checkC) is covered when the token is anchored at (r, c). For
     * example, shape 7 (bits 0-2) at (1,1) covers (1,1), (1,2) and (2,1) but not (2,2).
     */
    public boolean consumeFrom(
            int r, int c, int checkR, int checkC) {

        if ((shape & 0x01) != 0 &&
            checkR == r && checkC == c) {
            return true;
        }
        if ((shape & 0x02) != 0 &&
                checkR == r && checkC == c+1) {
            return true;
        }
        if ((shape & 0x04) != 0 &&
                checkR == r+1 && checkC == c) {
            return true;
        }
        if ((shape & 0x08) != 0 &&
                checkR == r+1 && checkC == c+1) {
            return true;
        }
        return false;
    }

    public boolean consumes(int r, int c) {
        return consumeFrom(row, column, r, c);
    }

    private boolean intersects(int r, int c, Token t) {
        if ((shape & 0x01) != 0 && t.consumes(r, c)) {
            return true;
        }
        if ((shape & 0x02) != 0 && t.consumes(r, c+1)) {
            return true;
        }
        if ((shape & 0x04) != 0 && t.consumes(r+1, c)) {
            return true;
        }
        if ((shape & 0x08) != 0 && t.consumes(r+1, c+1)) {
            return true;
        }
        return false;
    }

    /**
     * The same test using offsets from the anchor, with no token needed.
     */
    public static boolean consumes(int shape, int dr, int dc) {
        if ((shape & 0x01) != 0 && dr == 0 && dc == 0) {
            return true;
        }
        if ((shape & 0x02) != 0 && dr == 0 && dc == 1) {
            return true;
        }
        if ((shape & 0x04) != 0 && dr == 1 && dc == 0) {
            return true;
        }
        if ((shape & 0x08) != 0 && dr == 1 && dc == 1) {
            return true;
        }
        return false;
    }

    /**
     * Width is 2 when either right-hand bit is set; for example shape 5 (bits 0 and 2) is 1 wide
     * and 2 high.
     */
    public int getWidth() {
        if ((shape & 0x02) == 0 &&
                (shape & 0x08) == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public int getHeight() {
        if ((shape & 0x04) == 0 &&
                (shape & 0x08) == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public Point[] getSquares() {
        return getSquares(row, column);
    }

    /**
     * Points are (x = column, y = row), listed column by column, and the array is trimmed to the
     * number of covered cells.
     */
    public Point[] getSquares(int r, int c) {
        Point[] points = new Point[SIZE*SIZE];
        int idx = 0;
        for (int dc = 0; dc < SIZE; ++dc) {
            for (int dr = 0; dr < SIZE; ++dr) {
                int rr = r + dr;
                int cc = c + dc;
                if (consumeFrom(r, c, rr, cc)) {
                    points[idx++] = new Point(cc, rr);
                }
            }
        }
        Point[] result = new Point[idx];
        for (int i = 0; i < idx; ++i) {
            result[i] = points[i];
        }
        return result;
    }

    public String toString() {
        return "T$" + shape + 
                "@" + row + "," + column;
    }

}
