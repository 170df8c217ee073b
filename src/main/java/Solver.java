/**
 * Result codes that solve returns, plus the searcher hook every solver accepts.
 */
public interface Solver {
    public static final int SOLVED = 1;
    public static final int UNSOLVEABLE = -1;
    public static final int UNKNOWN = 0;
    public void setSearcher(Searcher searcher);
    public int solve(Object problem);
}
