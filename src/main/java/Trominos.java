/*
 * Entry point, as an applet or a stand-alone frame, that builds a Control panel. The applet reads
 * the "constraints" and "controlPlacement" parameters and may add a ConstraintPanel next to the
 * Control. COLORS supplies the tile colors that Table cycles through.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class Trominos extends JApplet {

    private static final int MIN_SIDE = 2;

    private static final int APPLET_MAX_SIDE = 32;

    private static final int ALPHA = 250;

    public static final Color[] COLORS = {
        new Color(0xff, 00, 00, ALPHA),
        new Color(00, 0xff, 00, ALPHA),
        new Color(00, 00, 0xff, ALPHA),
        new Color(00, 0x80, 0x80, ALPHA),
        new Color(0x80, 00, 0x80, ALPHA),
        new Color(0x80, 0x80, 00, ALPHA),
        new Color(00, 00, 00, ALPHA)
    };

    /**
     * Each value is 15 with one bit cleared: 14 lacks the top-left cell, 13 the top-right, 11 the
     * bottom-left and 7 the bottom-right. These are the same masks that Table.createSpareTiles
     * builds.
     */
    public static final int[] TROMINOS = { 14, 13, 11, 7 };

    private final boolean isApplet = true;

    public void init() {
        String withConstraints = getParameter("constraints");
        String controlPlacement = getParameter("controlPlacement");

        boolean controlTop = false;
        if (controlPlacement != null &&
                controlPlacement.equalsIgnoreCase("top")) {
            controlTop = true;
        }

        Container pane = getContentPane();
        // A missing parameter or the exact text "false" gives a single panel; any other value adds
        // the constraint panel.
        if (withConstraints == null ||
                withConstraints.equals("false")) {
            pane.setLayout(new BorderLayout());
            Control content = new Control(
                    Control.getSizeData(MIN_SIDE, APPLET_MAX_SIDE),
                    controlTop, true);
            pane.add(content, BorderLayout.CENTER);
        } else {
            // A window wider than tall uses two grid columns, and otherwise two rows, with a
            // smaller size limit when upright. GridLayout fills its cells in the order components
            // are added, so the Control takes the first cell.
            boolean horizontal = getWidth() > getHeight();
            if (horizontal) {
                pane.setLayout(new GridLayout(0, 2));
            } else {
                pane.setLayout(new GridLayout(2, 0));
            }
            String[] sizes = horizontal ?
                Control.getSizeData(MIN_SIDE, 25) :
                Control.getSizeData(MIN_SIDE, 15);

            Control content = new Control(sizes, controlTop, true);
            ConstraintPanel constraints = new ConstraintPanel(content);

            pane.add(content, BorderLayout.WEST);
            pane.add(constraints, BorderLayout.EAST);
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("Trominos");
        Container pane = frame.getContentPane();
        pane.setLayout(new BorderLayout());
        Control content = new Control();
        pane.add(content, BorderLayout.CENTER);
        frame.setSize(800, 750);
        frame.setVisible(true);
        // Closing the frame ends the whole JVM.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

}
