/**
 * Manages a satisfaction problem.  The purpose of this class
 * is to start, halt, and report status about an active problem.
 * A solver is something that takes a problem and does
 * something with it until it can get resolved or give up.  The simple
 * API allows the user to get the searcher status and ask it to stop
 * processing.
 *
 * <DL><DT><B>precondition:</B></DT>
 * <DD>The manager needs a problem to work on.
 * The problem must be something it understands.</DD></DL>
 *
 * <DL><DT><B>postcondition:</B></DT>
 * <DD>The manager status holds the result returned by the solver.</DD></DL>
 *
 * <DL><DT><b>invariant:</b></DT>
 * <DD>The object can be safely halted in a variable time.</DD></DL>
 */
public class Searcher
   implements Runnable
{
   private boolean trace = false;
   private Solver solver;
   private Object problem;
   private int status;
   private volatile boolean isEnabled = true;

   public void solve(Solver s, Object p)
   {
      // Solver and problem are replaced even while running; a running search keeps the copies it
      // took when it started.
      s.setSearcher(this);
      solver = s;
      problem = p;
      // A new thread starts only when none is running.
      if (!isRunning)
      {
         isEnabled = true;
         isRunning = true;
         status = Solver.UNKNOWN;
         Thread thread = new Thread(this);
         thread.start(); // will invoke run() in this object
      }
   }

   /**
    * Requests a termination.
    * @param milliseconds the duration in milliseconds to wait for stop
    */
   public void halt(long milliseconds)
   {
      // Cleared before waiting so that solvers polling isEnabled can stop.
      isEnabled = false;
      if (isRunning)
      {
         System.out.println("Will stop search within "+milliseconds+" ms");
         try
         {
            int cycle = 50;
            // Polled in 50 ms steps: 1000 gives up to 20 sleeps, and anything under 50 gives no
            // wait.
            long count = milliseconds / cycle;
            for (int i = 0; i < count && isRunning; i++)
            {
               Thread.currentThread().sleep(cycle);
            }
         }
         catch (java.lang.InterruptedException err)
         {
         }
         finally
         {
            if (isRunning)
               System.out.println("Search did not stop in the time allowed");
            else
               System.out.println("Search stopped");
         }
      }
   }

   /**
    * Gets the status of the process.
    * @return the result of the search
    */
   public int getStatus()
   {
      return status;
   }

   /**
    * @return the enabled state
    */
   public boolean isEnabled()
   {
      return isEnabled;
   }

   private volatile boolean isRunning = false;

   public boolean isRunning()
   {
      return isRunning;
   }

   public boolean getTrace()
   {
      return trace;
   }

   public void setTrace(boolean v)
   {
      trace = v;
   }

   public void trace(int n, String message)
   {
      if (trace)
      {
         while (n-- > 0)
            System.out.print(' ');
         System.out.println(message);
      }
   }

   public void trace(String message)
   {
      if (trace)
         System.out.println(message);
   }

   /**
    * Processes the solver.
    */
   public void run()
   {
      isRunning = true;
      try
      {
         // Local copies keep a concurrent solve call from changing this run's solver or problem.
         Solver t = solver;
         Object p = problem;
         if (p != null && t != null)
         {
            // status stays 0 from solve when the solver or problem is null.
            status = t.solve(p);
         }
      }
      finally
      {
         System.out.println("Searcher run complete");
         // Reset in finally so that a halt request does not carry into the next run, and isRunning
         // clears even on an exception.
         isRunning = false;
         isEnabled = true;
      }
   }

   public void sleep(int milliseconds)
   {
      try
      {
         Thread.currentThread().sleep(milliseconds);
      }
      catch (java.lang.InterruptedException err)
      {
      }
   }
}
