/*
 * Swing panel that draws the board as a checkerboard inside an inset margin and keeps one Piece
 * component for each Token, placing it from the token's row and column scaled by the current
 * square size. Tokens arrive through addToken or setBoardTokens, which register in-bounds tokens
 * on the Board, create Pieces and hand component changes to the Swing event thread. Listeners are
 * not called at once: fireChangeHandlers only sets a flag, and the next paintComponent sends one
 * ChangeEvent to each listener. A resize recomputes the square size from the panel size and moves
 * every piece.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Table extends JPanel implements
        ComponentListener {

    private static final String[] OPTIONS =
            { "Cancel", "Reset", "Quit" };

    private static final String[] APPLET_OPTIONS =
            { "Cancel", "Reset" };

    /**
     * Margins measured in squares: three columns on each side hold the spare tiles placed at
     * column -3 and at columns+1, with one row above and one below.
     */
    private static final int SIDE_INSET = 3;

    private static final int TOP_INSET = 1;

    private static final int BOTTOM_INSET = 1;

    private static final int MIN_SQUARE = 5;

    private static final Color even = new Color(100, 175, 255);
    
    private static final Color odd = new Color(216, 175, 140);

    private static final Color background = Color.darkGray;
    
    /**
     * Pieces known to the table; findPiece searches it by token identity.
     */
    private Set contents = new HashSet();

    private Board board;

    private Game game;

    /**
     * Pixels per square. It is 40 until setSquareSize runs, and after that never below MIN_SQUARE.
     */
    private int currentSquareSize = 40;

    private List handlers = new ArrayList();

    /**
     * Starts true so that the first paint notifies the listeners.
     */
    private boolean isChanged = true;

    private boolean isApplet = false;

    public Table(final Board board, Game game) {
        addComponentListener(this);
        this.board = board;
        this.game = game;
        setLayout(null);
        // For an 8 x 8 board the minimum is 14 columns by 10 rows of 5 px, which is 70 x 50 px.
        setMinimumSize(getRequiredSize(MIN_SQUARE));
    }

    public Dimension getPreferredSize() {
        return getRequiredSize(40);
    }

    private Dimension getRequiredSize(int square) {
        int rows = board.getRows() + TOP_INSET + BOTTOM_INSET;
        int columns = board.getColumns() + 2*SIDE_INSET;
        return new Dimension(square*columns, square*rows);
    }

    public void setApplet(boolean isApplet) {
        this.isApplet = isApplet;
    }

    public Board getBoard() {
        return board;
    }

    public Game getGame() {
        return game;
    }
    
    /**
     * Adding half a square before dividing rounds to the nearest row boundary; with size 40 and
     * inset 40, y = 95 gives (95 - 40 + 20) / 40 = 1.
     */
    public int windowToRow(int y) {
        int size = getSquareSize();
        int inset = size * TOP_INSET;
        return (y - inset + size/2) / size;
    }
    
    public int windowToColumn(int x) {
        int size = getSquareSize();
        int inset = size * SIDE_INSET;
        return (x - inset + size/2) / size;
    }

    /**
     * Inverse without rounding: the top pixel of row r.
     */
    public int rowToWindow(int r) {
        int size = getSquareSize();
        int inset = size * TOP_INSET;
        return r * size + inset;
    }
    
    public int columnToWindow(int c) {
        int size = getSquareSize();
        int inset = size * SIDE_INSET;
        return c * size + inset;
    }

    /**
     * The square size is recomputed before the tokens are re-added, so the new pieces are placed
     * at the new scale. The board is reset to the game's current dimensions.
     */
    public void reset() {
        removeAll();
        contents.clear();
        setSquareSize();
        int rows = game.getRows();
        int columns = game.getColumns();
        board.reset(rows, columns, true);
        addTokensSafely(board.getTokens());
        createSpareTiles();
        fireChangeHandlers();
    }

    /**
     * count is rows*columns/3 rounded down, so 4 x 4 gives 5 sets of four tokens. Each token is
     * the full 2x2 mask with bit `shape` cleared. Shapes 0 and 1 sit at row 0 and shapes 2 and 3
     * at row 3; even shapes go in the left margin at column -3 and odd ones right of the board.
     * Every set is stacked at the same four positions, and colors cycle through Trominos.COLORS.
     */
    public void createSpareTiles() {
        int rows = game.getRows();
        int columns = game.getColumns();
        int count = rows*columns/3;
        
        for (int i = 0; i < count; ++i) {
            for (int shape = 0; shape < 4; ++shape) {
                int row = 3 * (shape / 2);
                int column = (shape % 2) == 0 ? -3 : columns+1;
                Color color = Trominos.COLORS[i%Trominos.COLORS.length];
                Token token = new Token(board, color, 0xf & ~(1<<shape));
                token.setPosition(row, column);
                addToken(token);
            }
        }
    }

    public void setComplete() {
        String[] options = isApplet ? APPLET_OPTIONS : OPTIONS;
        int choice = JOptionPane.showOptionDialog(
                        null, "Solve another puzzle?", "Good!",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null, options, options[1]);

        // The dialog returns the index of the chosen option. Index 1 is Reset in both arrays,
        // index 2 (Quit) exists only without applet mode, and Cancel or closing the dialog (-1)
        // does nothing.
        switch (choice) {
            case 1: reset(); break;
            case 2: System.exit(0); break;
        }
    }
    
    private void addTokensSafely(Collection tokens) {
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            Token t = (Token) i.next();
            addToken(t);
        }
    }
    
    /**
     * Pieces whose token the board does not contain are kept first. Each given token then reuses
     * its existing Piece or gets a new one, and a new token is added to the board if it is in
     * bounds. Pieces for any other board tokens are left out of the list that replaces the panel's
     * components.
     */
    public void setBoardTokens(Collection tokens) {
        List additions = new ArrayList();
        Iterator j = contents.iterator();
        while (j.hasNext()) {
            Piece p = (Piece) j.next();
            if (!board.contains(p.getToken())) {
                additions.add(p);
            }
        }

        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            Token t = (Token) i.next();
            Piece p = findPiece(t);
            if (p == null) {
                if (board.inbounds(t.getRow(), t.getColumn())) {
                    board.addToken(t);
                }
                p = new Piece(t, this);
                // setPieces clears contents and adds back only the additions list, so contents
                // ends up matching it.
                contents.add(p);
                update(p);
            }
            additions.add(p);
        }
        setPieces(additions);
    }
    
    /**
     * Blocks until the event thread has swapped the components; SwingUtilities.invokeAndWait
     * cannot be called from the event dispatch thread itself.
     */
    private void setPieces(final Collection pieces) {
        Runnable task = new Runnable() {
            public void run() {
                Table.this.removeAll();
                Table.this.contents.clear();
                Iterator i = pieces.iterator();
                while (i.hasNext()) {
                    Piece p = (Piece) i.next();
                    Table.this.contents.add(p);
                    add(p);
                }
                fireChangeHandlers();
            }
        };
        invokeAndWait(task);
    }
    
    public void addToken(Token token) {
        // Raises an Error if the token was built for a different Board instance, or if a Piece
        // already wraps this exact token.
        token.checkBoard(board);
        if (board.inbounds(token.getRow(), token.getColumn())) {
            board.addToken(token);
        }
        if (findPiece(token) != null) {
            throw new Error("Duplicate piece");
        }
        Piece p = new Piece(token, this);
        contents.add(p);
        update(p);
        // contents is updated at once, so findPiece sees the piece immediately, while the
        // component itself is added later on the event thread.
        addPiece(p);
    }
    
    private Piece findPiece(Token token) {
        Iterator i = contents.iterator();
        while (i.hasNext()) {
            Piece p = (Piece) i.next();
            if (p.getToken() == token) {
                return p;
            }
        }
        return null;
    }

    private void addPiece(final Piece p) {
        Runnable task = new Runnable() {
            public void run() {
                Table.this.add(p);
                fireChangeHandlers();
                repaint();
            }
        };
        SwingUtilities.invokeLater(task);
    }

    /**
     * Checked exceptions from invokeAndWait, such as interruption or an exception thrown by the
     * task, are wrapped in an Error.
     */
    private void invokeAndWait(Runnable task) {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (Exception e) {
            throw new Error("Error: " + e);
        }
    }
    
    /**
     * A handler already present by equals is not added a second time.
     */
    public void addChangeListener(ChangeListener handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeChangeListener(ChangeListener handler) {
        handlers.remove(handler);
    }

    /**
     * Only marks a change, so several changes between two paints produce a single event.
     */
    public void fireChangeHandlers() {
        isChanged = true;
    }

    private void notifyHandlers() {
        if (isChanged) {
            // The flag is cleared before the handlers run, and the event's source is the board.
            isChanged = false;
            if (handlers.size() > 0) {
                ChangeEvent e = new ChangeEvent(board);
                Iterator i = handlers.iterator();
                while (i.hasNext()) {
                    ChangeListener h = (ChangeListener) i.next();
                    h.stateChanged(e);
                }
            }
        }
    }

    /**
     * Casts each child component to Piece, so the panel must hold nothing else.
     */
    public void update() {
        Iterator i = Arrays.asList(getComponents()).iterator();
        while (i.hasNext()) {
            Piece p = (Piece) i.next();
            update(p);
        }
    }

    private void update(Piece p) {
        int size = getSquareSize();
        Token token = p.getToken();
        int r = token.getRow();
        int c = token.getColumn();
        int w = token.getWidth();
        int h = token.getHeight();
        // A token is 1 or 2 squares wide and high, so its piece spans that many squares from the
        // token's top-left cell.
        p.setSize(size * w, size * h);
        p.setLocation(columnToWindow(c), rowToWindow(r));
    }

    public void paintComponent(Graphics g) {
        // Pending change events are delivered at the start of every paint.
        notifyHandlers();
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        int rows = board.getRows();
        int columns = board.getColumns();
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                paintSquare(g, i, j);
            }
        }
    }
    
    /**
     * Each square is outlined in the even color and filled in a color chosen by the parity of r +
     * c. A square occupied by a token also gets a cross in that token's color.
     */
    public void paintSquare(Graphics g, int r, int c) {
        int x = columnToWindow(c);
        int y = rowToWindow(r);
        int size = getSquareSize();
        g.setColor(even);
        g.drawRect(x, y, size, size);
        boolean isEven = ((c + r) % 2) == 0;
        if (!isEven) {
            g.setColor(odd);
        }
        g.fillRect(x+1, y+1, size-2, size-2);
        Token t = board.getToken(r, c);
        if (t != null) {
            Color color = t.getColor();
            g.setColor(color);
            g.drawLine(x, y, x+size, y+size);
            g.drawLine(x, y+size, x+size, y);
        }
    }

    public int getSquareSize() {
        return currentSquareSize;
    }

    /**
     * With a 600 x 500 panel and an 8 x 8 game, s1 = 600/14 = 42 and s2 = 500/10 = 50, so squares
     * are 42 px. The game's dimensions are used here, not the board's.
     */
    private void setSquareSize() {
        int width = getWidth();
        int height = getHeight();
        int rows = game.getRows();
        int columns = game.getColumns();

        int s1 = width /(columns + 2*SIDE_INSET);
        int s2 = height/(rows    + TOP_INSET + BOTTOM_INSET);

        currentSquareSize = Math.min(s1, s2);
        currentSquareSize = Math.max(currentSquareSize, MIN_SQUARE);
        update();
    }

    public void componentResized(ComponentEvent e) {
        setSquareSize();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
