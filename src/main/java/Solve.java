/**
 * Solves tiling puzzles by running constraint propagation (Propagate) and then a constraint search
 * (Satisfy) over the resulting cells, and copies the outcome back onto the board. solve(Object)
 * sends a Table to a GUI path, which attaches a SearchMonitor and the optional Searcher, and sends
 * a Board to a headless path. After the search, the code checks whether every cell was left with
 * exactly one candidate and prints a warning if not; on the GUI path a disabled searcher skips
 * this check. main parses command-line options and then solves one random board, every board with
 * one square removed, or every ordered pair of removed squares, counting results other than
 * SOLVED.
 */
public class Solve implements Solver {

    /**
     * Copied into each Satisfy, and when true a passing completeness check also prints a
     * confirmation.
     */
    private boolean trace = false;

    /**
     * May be null; it is handed to Satisfy only on the GUI path, and isEnabled treats null as
     * enabled.
     */
    private Searcher searcher;

    public Solve() {
    }

    public void setSearcher(Searcher searcher) {
        this.searcher = searcher;
    }

    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    /**
     * Controls whether the GUI path runs verifySolution, so a searcher that reports itself
     * disabled skips the completeness check.
     */
    private boolean isEnabled() {
        return searcher == null || searcher.isEnabled();
    }

    /**
     * A Table is checked before a Board. Any other type, including null (which fails every
     * instanceof), raises an Error.
     */
    public int solve(Object problem) {
        if (problem instanceof Table) {
            return solve((Table) problem);
        } else if (problem instanceof Board) {
            return solve((Board) problem);
        } else {
            throw new Error("Invalid problem class");
        }
    }

    public int solve(Table table) {
        System.out.println("Trying to solve puzzle");
        Board b = table.getBoard();
        int result = solve(b, table);
        // Spare tiles are recreated and the panel repainted after constraintToBoard has written
        // the result, so the display shows the solved board.
        table.createSpareTiles();
        table.repaint();
        return result;
    }

    


    private int solve(Board b, Table table) {
        System.out.println("Trying to solve puzzle with a GUI");
        // propagate(b) must run before getCells so the cells start from the board's current
        // squares and tokens.
        Propagate constraints = new Propagate(
                b.getRows(), b.getColumns(), table);
        constraints.propagate(b);

        Cell[] cells = constraints.getCells();
        Satisfy csp = new Satisfy(cells);
        // The listener is registered before doSearch so that search progress reaches the table
        // while the search runs.
        csp.addChangeListener(new SearchMonitor(table, constraints));
        csp.setTrace(trace);
        csp.setSearcher(searcher);
        int result = csp.doSearch();

        if (isEnabled()) {
            if (!verifySolution(cells)) {
                System.out.println(
                    "Solution does not appear to be complete");
            } else if (trace) {
                System.out.println("Solution appears to be complete");
            }
        }

        // The constraint state is written back even when verification failed, so a partial result
        // still reaches the board.
        constraints.constraintToBoard(b);
        return result;
    }


    /**
     * Headless variant: Propagate gets a null table, no listener or searcher is attached, and
     * verification always runs.
     */
    private int solve(Board b) {
        System.out.println("Trying to solve puzzle without GUI");
        Propagate constraints = new Propagate(
                b.getRows(), b.getColumns(), null);
        constraints.propagate(b);

        Cell[] cells = constraints.getCells();
        Satisfy csp = new Satisfy(cells);
        csp.setTrace(trace);
        int result = csp.doSearch();

        if (!verifySolution(cells)) {
            System.out.println(
                    "Solution does not appear to be complete");
        } else if (trace) {
            System.out.println("Solution appears to be complete");
        }

        constraints.constraintToBoard(b);
        return result;
    }

    /**
     * Cell.propagate narrows the domains once more before the check. The first cell whose size is
     * not 1 makes the result false, and an empty array returns true.
     */
    private boolean verifySolution(Cell[] cells) {
        Cell.propagate(cells);
        for (int i = 0; i < cells.length; i++) {
            Cell c = cells[i];
            if (c.size() != 1) {
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args) {

        int rows = 15;
        int columns = 15;
        int repeat = 1;
        boolean verbose = false;
        boolean all = false;

        // i moves past the flag before the checks, so args[i] below is that flag's value.
        int i = 0;
        while (i < args.length) {
            String arg = args[i];
            i++;

            if (arg.equals("-h")) {
                System.out.println(
                        "Options -n (repeat) -a (all) -r (rows) " +
                        "-c (columns) -s (rows&columns) -v (verbose)");
                System.exit(0);
            }

            if (arg.equals("-v")) {
                verbose = true;
                continue;
            }

            if (arg.equals("-a")) {
                all = true;
                continue;
            }
            
            // A word that matches no option consumes no value and is read as a flag on the next
            // pass, unless it is the last argument, in which case this Error is raised.
            if (i >= args.length) {
                throw new Error("Missing args");
            }
            if (arg.equals("-r")) {
                rows = Integer.parseInt(args[i++]);
            } else if (arg.equals("-c")) {
                columns = Integer.parseInt(args[i++]);
            } else if (arg.equals("-s")) {
                rows = columns = Integer.parseInt(args[i++]);
            } else if (arg.equals("-n")) {
                repeat = Integer.parseInt(args[i++]);
            }
        }

        System.out.println("Solving " + rows + " x " + columns +
                            " problem " + repeat + " times.");

        // Area modulo 3; for example 15 x 15 gives 225 % 3 = 0, and 4 x 4 gives 16 % 3 = 1, which
        // selects the single-removal sweep under -a.
        int area = rows*columns;
        int deficient = area % 3;
        System.out.println("Board has " + deficient +
                " deficient squares in area " + area);

        for (int j = 0; j < repeat; j++) {
            
            System.out.println();
            System.out.println("[" + (j+1) + "] Solving " +
                    rows + " x " + columns + " problem");
            
            // A fresh Solve is built for each repeat, so the trace setting applies to that run
            // only.
            Solve s = new Solve();
            if (verbose) {
                s.setTrace(true);
            }

            int bad = 0;
            // total is 1 for a random board. The single sweep counts each square, so 4 x 4 gives
            // 16. The double sweep counts ordered pairs of distinct squares, so 16 * 15 = 240, and
            // each unordered pair is solved twice.
            int total = 1;
            
            if (all) {
                if (deficient == 1) {
                    bad = s.checkAllSingleDeficient(rows, columns);
                    total = rows*columns;
                } else if (deficient == 2) {
                    bad = s.checkAllDoubleDeficient(rows, columns);
                    total = rows*columns* (rows*columns-1);
                } else {
                    // When the area divides by 3 there is no square to remove, so -a falls back to
                    // one random board.
                    bad = s.checkRandomProblem(rows, columns);
                }
            } else {
                bad = s.checkRandomProblem(rows, columns);
            }

            if (bad == 0) {
                System.out.println("[" + (j+1) + "] All " + total +
                        " of the " + rows + " x " + columns +
                        " problems tiled successfully");
            } else {
                System.out.println("[" + (j+1) + "] " + bad + " of " +
                        total + " " + rows + " x " + columns +
                        " problems were not tiled successfully");
            }
        }
    }

    /**
     * Returns 1 if the board built by reset(true) is not SOLVED, and 0 otherwise.
     */
    private int checkRandomProblem(int rows, int columns) {
        int bad = 0;
        Board b = new Board(rows, columns);
        b.reset(true);        
        int result = solve(b);
        if (result != SOLVED) {
            bad++;
        }
        reportResult(result);
        return bad;
    }
    
    private int checkAllSingleDeficient(int rows, int columns) {
        int bad = 0;
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                System.out.println();
                System.out.println("Removing square " + r + ", " + c +
                            " from problem");
                Board b = new Board(rows, columns);
                b.resetDeficient(r, c);
                int result = solve(b);
                if (result != SOLVED) {
                    bad++;
                }
                reportResult(result);
            }
        }
        return bad;
    }
    
    private int checkAllDoubleDeficient(int rows, int columns) {        
        int bad = 0;
        for (int r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                for (int rr = 0; rr < rows; ++rr) {
                    for (int cc = 0; cc < columns; ++cc) {
                        // Skips only the case where both removals name the same square.
                        if (r != rr || c != cc) {
                            System.out.println();
                            System.out.println("Removing square " + r + ", " + c +
                                        " from problem");
                            System.out.println("Removing square " + rr + ", " + cc +
                                        " from problem");
                            Board b = new Board(rows, columns);
                            b.resetDeficient(r, c);
                            b.resetDeficient(rr, cc);
                            int result = solve(b);
                            if (result != SOLVED) {
                                bad++;
                            }
                            reportResult(result);
                        }
                    }
                }
            }
        }
        return bad;
    }
    
    /**
     * Any code other than SOLVED or UNSOLVEABLE, not only UNKNOWN, is reported as unknown.
     */
    private void reportResult(int result) {
        if (result == SOLVED) {
            System.out.println("Board was tiled successfully");
        } else if (result == UNSOLVEABLE) {
            System.out.println("Board could not be tiled");
        } else {
            System.out.println("It is unknown if the board could be tiled");
        }
    }
    


}
