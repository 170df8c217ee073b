/*
 * Copies the current constraint state onto the table's board on each search change event and
 * schedules a repaint, ignoring every event after one whose source is a Satisfy.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SearchMonitor
  implements ChangeListener
{
  private Propagate constraints;
  private Table table;
  private boolean isDone=false;

  protected SearchMonitor(Table table,Propagate constraints)
  {
    this.table=table;
    this.constraints=constraints;
  }

  public void stateChanged(ChangeEvent e)
  {
    if (!isDone)
    {
      Board board=table.getBoard();
      try
      {
        constraints.constraintToBoard(board);
        table.repaint(1000);
        if (e.getSource() instanceof Satisfy)
        {
          isDone=true;
        }
      }
      catch (Throwable ex)
      {
        // A failed update is swallowed and leaves isDone unchanged, so the next event tries again.
        ;
      }
    }
  }
}
