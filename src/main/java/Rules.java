/*
 * Shows a window with help text read through FileString from "Help.txt" in a read-only text area,
 * with a Done button below it. The constructor lays out, sizes and shows the frame at once, and
 * pressing Done only hides it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Rules
    extends JFrame
    implements ActionListener
  {
    private JButton done=new JButton("Done");
    private JTextArea rules=new JTextArea("These are the rules");

    public Rules()
      {
        Container pane=getContentPane();
        FileString helpString=new FileString("Help.txt");
        // The loaded text replaces the placeholder the field was created with.
        rules.setText(helpString.toString());
        rules.setEditable(false);
        pane.setLayout(new BorderLayout());
        pane.add(rules,BorderLayout.CENTER);
        pane.add(getControls(),BorderLayout.SOUTH);
        pack();
        setVisible(true);
      }

    private JPanel getControls()
      {
        JPanel controls=new JPanel();
        controls.add(done);
        // The frame listens to its own button, so actionPerformed checks the event source.
        done.addActionListener(this);
        return controls;
      }

    public void actionPerformed(ActionEvent e)
      {
        Object source=e.getSource();

        if (source==done)
          {
            setVisible(false);
          }
      }
  }
