import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Satisfy
  {
    private boolean trace=false;
    private List changeHandlers=new ArrayList();

    /** cell values to search */
    private Cell[] cells;

    /**
    * currently executing searcher or null
    */
    private Searcher searcher;

    /**
    * Creates a searcher for unit testing.
    */
    public Satisfy()
      {
        super();
        System.out.println("Creating Satisfy object for unit testing");
      }

    /**
    * Initialize searcher.
    * @param cells the cells to process
    */
    public Satisfy(Cell[] cells)
      {
        super();
        this.cells=cells;
      }

    /**
    * Saves a reference to the invoking searcher so this object
    * can enforce iteration termination requests.
    * @param searcher caller or null
    */
    public void setSearcher(Searcher searcher)
      {
        this.searcher=searcher;
      }

    /**
    * Enables or disables trace.
    * @param v true to trace; false to suppress trace
    */
    public void setTrace(boolean v)
      {
        trace=v;
      }

    /**
    * Tells if searcher invoked enabled or null
    * @return enable state
    */
    private boolean isEnabled()
      {
        if (searcher!=null)
          {
            return searcher.isEnabled();
          }
        return true;
      }

    /**
    * Perform a search
    * @return success indicator
    */
    public int doSearch()
      {
        long start=System.currentTimeMillis();
        // Propagating before the snapshot makes backtracking restore narrowed domains rather than
        // the raw ones.
        Cell.propagate(cells);
        boolean result=doSearch(makeCellValues(),new IdentityTable(),0);
        long duration=System.currentTimeMillis()-start;
        // Checked whatever the search returned: 1 if verified, 0 if the search succeeded without
        // verification, -1 otherwise.
        boolean solved=verifySolution(cells);
        if (isEnabled())
          {
            System.out.println("Satisfy complete "+result
                +" with solution verified as "+solved+" in time "
                +getDuration(duration));
          }
        return solved?Solver.SOLVED:result?Solver.UNKNOWN:Solver.UNSOLVEABLE;
      }

    /**
    * Finds cell constraint assignments.  This method
    * will reduce the scope of the search by identifying
    * which variables have sufficient coverage to be
    * solved based on other cells.  This will cause the
    * search to be fust with shallow levels because only
    * the most constrained cells remain.
    * @param cellValues the master constraint store
    * @param cellAssignments the local search constraints
    * from previous cells
    * @param index the cell to test
    * @return success indicator
    */
    private boolean doSearch(IdentityTable cellValues,
        IdentityTable cellAssignments,int index)
      {
        // Cells already fixed to one value are stepped over; a cell with several values branches
        // through recursion.
        while (index<cells.length)
          {
            Cell cell;
            // Reordering happens before the cell is read; positions below index are never
            // revisited.
            setMostConstrainedValue(index);
            cell=cells[index];
            // An empty domain or a halt request abandons the whole branch.
            if (cell.size()==0||!isEnabled())
              {
                return false;
              }
            switch (cell.size())
              {
                  case 1 : // already assigned
                    index++;
                    break;
                  default :
                    // Copied first because setCellValues clears and refills this same cell.
                    Object[] values=cell.toArray();
                    for (int i=0; i<values.length&&isEnabled(); i++)
                      { // loop each possible value to satisfy
                        Object v=values[i];
                        // put replaces the previous trial value for this cell.
                        cellAssignments.put(cell,v);
                        // All assignments so far are reapplied and propagated; false means a
                        // contradiction.
                        if (setCellValues(cellAssignments))
                          { // conditional value set in
                            fireChange(cell);
                            if (doSearch(cellValues,cellAssignments,index+1))
                              {
                                return true;
                              }
                          }
                        // Every cell goes back to the snapshot before the next value is tried.
                        restoreCellValues(cellValues);
                        // if unable to satisfy, restore constraint and
                        // try something else
                      }

                    // Removed before returning, so the caller's next trial does not carry this
                    // cell's value.
                    cellAssignments.remove(cell);
                    if (trace)
                      {
                        System.out.println("Backtracking at "+cell);
                      }
                    return false;
              }
          }
        if (!isEnabled())
          {
            return false;
          }
        if (verifySolution(cells))
          {
            if (trace)
              {
                System.out.println("Satisfied assignment problem");
              }
            return true;
          }
        if (trace)
          {
            System.out.println("Solution not verified");
          }
        return false;
      }

    /**
    * Determine if all cells are assigned a satisfactory value.
    * @param cells to check
    * @return true if solved
    */
    private boolean verifySolution(Cell[] cells)
      {
        // Propagating first lets values implied by the assignments narrow to one before the check.
        Cell.propagate(cells);

        for (int i=0; i<cells.length; i++)
          {
            Cell c=cells[i];
            if (c.size()!=1)
              {
                return false;
              }
          }
        return true;
      }

    /**
    * Sets all values.
    * @param cellAssignments the cell and assigned values
    * @return success indicator
    */
    private boolean setCellValues(IdentityTable cellAssignments)
      {
        int size=cellAssignments.size();
        for (int i=0; i<size; i++)
          {
            Cell cell=(Cell)cellAssignments.getKey(i);
            Object value=cellAssignments.get(cell);
            cell.clear();
            cell.add(value);
          }
        return Cell.propagate(cells);
      }

    /**
    * Maintain a record of values which either prove contradictions
    * or cells set with conditional values.
    * @return location values indexed by the location
    */
    private IdentityTable makeCellValues()
      {
        IdentityTable result=new IdentityTable();
        for (int i=0; i<cells.length; i++)
          {
            Cell cell=cells[i];
            // Copied so that later changes to the cell do not alter the snapshot.
            Set vals=new HashSet(cell);
            if (vals==null)
              {
                throw new Error("No values to save for "+cell);
              }
            result.put(cell,vals);
          }
        return result;
      }

    /**
    * Restores the saved values of every cell.
    * @param values saved values indexed by cell
    */
    private void restoreCellValues(IdentityTable values)
      {
        int size=values.size();
        for (int i=0; i<size; i++)
          {
            Cell key=(Cell)values.getKey(i);
            Set vals=(Set)values.get(key);
            if (vals==null)
              {
                throw new Error("No values to restore for "+key);
              }
            // retainAll drops values not saved and addAll puts back missing ones, leaving exactly
            // the saved set.
            key.retainAll(vals);
            key.addAll(vals);
          }
      }

    /**
    * Sort cells for most connected, least arity.
    * @param index start point for sort
    */
    private void setMostConstrainedValue(int index)
      {
        // Picks the smallest domain; on a tie, the larger connection count wins, and the earlier
        // cell stays when both are equal.
        int best=index;
        int count=cells[best].size();
        for (int i=index+1; i<cells.length; i++)
          {
            int c=cells[i].size();
            if (c<=count)
              {
                if (c<count||
                    cells[best].getConnectionCount()
                        <cells[i].getConnectionCount())
                  {
                    best=i;
                    count=c;
                  }
              }
          }
        if (best!=index)
          {
            swap(cells,index,best);
          }
      }

    /**
    * switch 2 members of an array
    * @param data array with cells
    * @param i first index
    * @param j second index
    */
    private void swap(Object[] data,int i,int j)
      {
        Object temp;
        temp=data[i];
        data[i]=data[j];
        data[j]=temp;
      }

    /**
    * Specify an object to handle searcher change events.
    * Actions supported are
    * <UL>
    * <LI>stateChanged(ChangeEvent)</LI>
    * </UL>
    * @param handler used for dispatch
    */
    public void addChangeListener(ChangeListener handler)
      {
        // Adding the same listener twice has no effect.
        if (!changeHandlers.contains(handler))
          {
            changeHandlers.add(handler);
          }
      }

    /**
    * Remove a change listener.
    * @param handler used to dispatch
    */
    public void removeChangeListener(ChangeListener handler)
      {
        if (changeHandlers.contains(handler))
          {
            changeHandlers.remove(handler);
          }
      }

    /**
    * Notify change handlers that search state has moved.
    */
    public void fireChange(Object token)
      {
        // The event is built only when listeners exist; they are called synchronously in
        // registration order.
        ChangeEvent e=null;
        if (changeHandlers.size()>0)
          {
            e=new ChangeEvent(token);
            for (Iterator i=changeHandlers.iterator(); i.hasNext();)
              {
                ChangeListener handler=(ChangeListener)i.next();
                handler.stateChanged(e);
              }
          }
      }

    /**
    * Report the duration of processing.
    * @return duration
    */
    private String getDuration(long ms)
      {
        // 3,723,456 ms gives "1:02:03", 5,250 ms gives "5.250", and 0 gives "0.000".
        long seconds=ms/1000;
        long minutes=seconds/60;
        long hours=minutes/60;
        StringBuffer buffer=new StringBuffer();

        if (hours>0)
          {
            buffer.append(hours);
            buffer.append(":");
          }

        if (minutes>0)
          {
            long mm=minutes%60;
            if (hours>0&&mm<10)
              {
                buffer.append("0");
              }
            buffer.append(mm);
            buffer.append(":");
          }

        seconds=seconds%60;
        if (minutes>0&&seconds<10)
          {
            buffer.append("0");
          }
        buffer.append(seconds);
        if (minutes==0)
          {
            buffer.append(".");
            buffer.append(String.valueOf(1000+ms%1000).substring(1));
          }
        return buffer.toString();
      }

    private void assertTrue(boolean b)
      {
        if (!b)
          {
            throw new Error("Test case failed");
          }
      }

    public void testDuration()
      {
        assertTrue(getDuration(0).equals("0.000"));
        setSearcher(null);
        assertTrue(searcher==null);
        setTrace(true);
        assertTrue(trace);
        setTrace(false);
        assertTrue(!trace);
      }
  }
