/*
 * Solves a Picto grid from its row and column clue headers by keeping, for each line, every
 * still-possible arrangement of that line as a long bitmask. solve first generates candidate sets
 * a few lines at a time, each round picking the unsolved column and the unsolved row with the
 * fewest arrangements. After every round, cells that all candidates of a row agree on are written
 * to the shared grid, column candidates that contradict the grid are dropped, and the same is then
 * done from columns back to rows. A second loop repeats that propagation until the candidate
 * totals stop shrinking or no cell is unknown. If a button board is attached, each decided cell is
 * also mirrored onto it.
 */
package picto.utils;

import java.util.Arrays;

import picto.app.interfaces.Flushable;
import picto.exceptions.IncorrectHeaderException;

/**
 * This utility implement a class that solves Picto puzzles
 *
 */
public class PictoSolverNew implements Flushable {

    /**
     * ROW and COLUMN select a kind of line and also index the two-slot array from
     * countNumberOfSolutions; FULL, EMPTY and UNKNOWN are the cell states kept in cells.
     */
    private static final byte ROW = 0, COLUMN = 1, FULL = 2, EMPTY = 3, UNKNOWN = 4;

    /**
     * Static, so one grid is shared by every instance: each constructor replaces it through
     * generateBoard, and solve, isSolved and toString act on whichever grid was created last. It
     * is indexed [row][column].
     */
    private static byte cells[][];
    /**
     * One clue array per line. Zero entries are treated as padding, and generation starts at the
     * first nonzero clue.
     */
    private byte[][] columnHeaders, rowHeaders;
    /**
     * Dimensions and header widths are bytes, so each must fit in 127.
     */
    private byte num_rows, num_columns, num_row_headers, num_column_headers;
    /**
     * Candidate arrangements per line as bitmasks, with the first cell (row 0 or column 0) in the
     * highest used bit and the last cell in bit 0. An entry stays null until solve generates that
     * line, and removeImpossibleSolutions replaces it with a shorter array as candidates are ruled
     * out.
     */
    private long[][] columnSolutions, rowSolutions;
    /**
     * Optional UI mirror set by setButtonBoard; when it is non-null, setOnesAsFull and
     * setOnesAsEmpty also update the matching button.
     */
    private ColoredButton[][] buttonBoard = null;

    /**
     * Binomial table built once at class load and read by calculateNumberOfCombinations.
     */
    private static Long[][] tartagliaTable = fillTartagliasTriangle();

    public PictoSolverNew(PhraseScrambler ps) {
        this(ps.getPic());
    }

    /**
     * Copies the clue bytes out of the Picto one element at a time, so later changes to pic do not
     * reach the solver. The solver starts with no candidates and an all-UNKNOWN grid.
     */
    public PictoSolverNew(Picto pic) {
        this.num_rows = pic.getNumberOfRows();
        this.num_columns = pic.getNumberOfColumns();
        this.num_row_headers = pic.getRowHeaderNum();
        this.num_column_headers = pic.getColumnHeaderNum();

        this.rowHeaders = new byte[num_rows][num_row_headers];
        this.columnHeaders = new byte[num_columns][num_column_headers];

        for (byte i = 0; i < num_rows; i++) {
            for (byte j = 0; j < num_row_headers; j++) {
                this.rowHeaders[i][j] = pic.getRowHeadersElement(i, j);
            }
        }

        for (byte i = 0; i < num_columns; i++) {
            for (byte j = 0; j < num_column_headers; j++) {
                this.columnHeaders[i][j] = pic.getColumnHeadersElement(i, j);
            }
        }

        this.columnSolutions = new long[num_columns][];
        this.rowSolutions = new long[num_rows][];

        this.generateBoard();
    }

    /**
     * Keeps the given arrays themselves rather than copies. Header widths come only from the first
     * entry of each array, so both arrays need at least one entry or indexing [0] throws.
     */
    public PictoSolverNew(byte[][] columnHeaders, byte[][] rowHeaders) {
        this.rowHeaders = rowHeaders;
        this.columnHeaders = columnHeaders;
        num_column_headers = (byte) columnHeaders[0].length;
        num_row_headers = (byte) rowHeaders[0].length;
        num_columns = (byte) columnHeaders.length;
        num_rows = (byte) rowHeaders.length;
        this.columnSolutions = new long[num_columns][];
        this.rowSolutions = new long[num_rows][];

        this.generateBoard();
    }

    /**
     * Solves in two phases: lazy generation with propagation, then propagation alone to a fixed
     * point.
     */
    public void solve() {

        byte nextColumnHeaderToCalculate, nextRowHeaderToCalculate;
        Solution[] lineSolutions;
        int cValue, rValue;
        do {

            // A value of -1 means no unsolved line of that kind was found; the loop ends once both
            // stay -1.
            nextColumnHeaderToCalculate = -1;
            nextRowHeaderToCalculate = -1;

            // Starting at MAX_VALUE and comparing with <= guarantees a pick whenever any column is
            // still null; on ties the later index wins.
            cValue = Integer.MAX_VALUE;
            for (byte i = 0; i < num_columns; i++) {
                if (columnSolutions[i] == null) {
                    // This size estimate is taken from index 0 of the header and only decides
                    // which line is generated next.
                    int calc = PictoSolverNew.calculateNumberOfCombinations(columnHeaders[i], num_rows, (byte) 0);
                    if (calc <= cValue) {
                        cValue = calc;
                        nextColumnHeaderToCalculate = i;
                    }
                }
            }

            rValue = Integer.MAX_VALUE;
            for (byte i = 0; i < num_rows; i++) {
                if (rowSolutions[i] == null) {
                    int calc = PictoSolverNew.calculateNumberOfCombinations(rowHeaders[i], num_columns, (byte) 0);
                    if (calc <= rValue) {
                        rValue = calc;
                        nextRowHeaderToCalculate = i;
                    }
                }
            }

            // Converts the Solution objects to plain bitmasks, nulling each one as it is copied.
            if (nextColumnHeaderToCalculate != -1) {
                lineSolutions = generateAllPossibleSolutions(columnHeaders[nextColumnHeaderToCalculate], num_rows, PictoSolverNew.getInitialIndex(columnHeaders[nextColumnHeaderToCalculate]));
                columnSolutions[nextColumnHeaderToCalculate] = new long[lineSolutions.length];
                for (int i = 0; i < lineSolutions.length; i++) {
                    columnSolutions[nextColumnHeaderToCalculate][i] = lineSolutions[i].getSolution();
                    lineSolutions[i] = null;
                }
            }

            if (nextRowHeaderToCalculate != -1) {
                lineSolutions = generateAllPossibleSolutions(rowHeaders[nextRowHeaderToCalculate], num_columns, PictoSolverNew.getInitialIndex(rowHeaders[nextRowHeaderToCalculate]));
                rowSolutions[nextRowHeaderToCalculate] = new long[lineSolutions.length];
                for (int i = 0; i < lineSolutions.length; i++) {
                    rowSolutions[nextRowHeaderToCalculate][i] = lineSolutions[i].getSolution();
                    lineSolutions[i] = null;
                }
            }

            // Rows to grid: bits set in every candidate become FULL, and bits clear in every
            // candidate become EMPTY.
            for (byte i = 0; i < num_rows; i++) {
                if (rowSolutions[i] != null) {
                    setOnesAsFull(overlapSolutions(rowSolutions[i]), i, PictoSolverNew.ROW);
                    setOnesAsEmpty(overlapRevertedSolutions(rowSolutions[i]), i, PictoSolverNew.ROW);
                }
            }

            // Column candidates that disagree with the cells just decided are dropped before the
            // columns are used to decide more cells.
            for (byte i = 0; i < num_columns; i++) {
                if (columnSolutions[i] != null) {
                    removeImpossibleSolutions(i, PictoSolverNew.COLUMN);
                }
            }

            for (byte i = 0; i < num_columns; i++) {
                if (columnSolutions[i] != null) {
                    setOnesAsFull(overlapSolutions(columnSolutions[i]), i, PictoSolverNew.COLUMN);
                    setOnesAsEmpty(overlapRevertedSolutions(columnSolutions[i]), i, PictoSolverNew.COLUMN);
                }
            }

            // The round ends by pruning rows against what the columns decided.
            for (byte i = 0; i < num_rows; i++) {
                if (rowSolutions[i] != null) {
                    removeImpossibleSolutions(i, PictoSolverNew.ROW);
                }
            }
        } while (nextColumnHeaderToCalculate != -1 || nextRowHeaderToCalculate != -1);

        // Every line now has candidates, so propagation continues while the row or column total
        // still drops.
        long[] newValue = this.countNumberOfSolutions();
        long[] oldValue;

        do {
            oldValue = newValue;
            for (byte i = 0; i < num_rows; i++) {
                setOnesAsFull(overlapSolutions(rowSolutions[i]), i, PictoSolverNew.ROW);
                setOnesAsEmpty(overlapRevertedSolutions(rowSolutions[i]), i, PictoSolverNew.ROW);
            }

            for (byte i = 0; i < num_columns; i++) {
                removeImpossibleSolutions(i, PictoSolverNew.COLUMN);
            }

            for (byte i = 0; i < num_columns; i++) {
                setOnesAsFull(overlapSolutions(columnSolutions[i]), i, PictoSolverNew.COLUMN);
                setOnesAsEmpty(overlapRevertedSolutions(columnSolutions[i]), i, PictoSolverNew.COLUMN);
            }

            for (byte i = 0; i < num_rows; i++) {
                removeImpossibleSolutions(i, PictoSolverNew.ROW);
            }

            // Pruning only removes candidates, so unchanged totals mean a whole pass changed
            // nothing and the loop stops. It also stops early once no cell is UNKNOWN.
            newValue = this.countNumberOfSolutions();
        } while ((oldValue[0] != newValue[0] || oldValue[1] != newValue[1]) && !isSolved());

    }

    /**
     * Returns {total row candidates, total column candidates}, counting null lines as zero.
     */
    private long[] countNumberOfSolutions() {
        long[] value = new long[2];
        for (long[] l : rowSolutions) {
            value[PictoSolverNew.ROW] += (l == null) ? 0 : l.length;
        }

        for (long[] l : columnSolutions) {
            value[PictoSolverNew.COLUMN] += (l == null) ? 0 : l.length;
        }

        return value;
    }

    /**
     * Replaces the shared static grid with a fresh num_rows by num_columns grid of UNKNOWN.
     */
    private void generateBoard() {
        PictoSolverNew.cells = new byte[num_rows][num_columns];
        for (byte[] b : PictoSolverNew.cells) {
            Arrays.fill(b, UNKNOWN);
        }
    }

    /**
     * TODO: Maybe I should cache this value on a local variable
     */
    private byte getMinimumLineSize(byte index, byte type) {
        assert (type == PictoSolverNew.ROW || type == PictoSolverNew.COLUMN) : "getMinimumLineSize was called with an "
                + "invalid type of line!\n WTF were you thinking!?";

        byte count = 0;
        byte size = 0;

        // Walks the header back from its last entry until a zero, summing the clues and adding one
        // gap between each pair. Example: {0,2,3} gives 5 + 1 = 6.
        int i = (type == PictoSolverNew.ROW) ? num_row_headers : num_column_headers;
        byte[][] line = (type == PictoSolverNew.ROW) ? rowHeaders : columnHeaders;
        while (i > 0 && line[index][--i] != 0) {
            size += line[index][i];
            count++;
        }

        if (count != 0) {
            size += count - 1;
        }
        return size;
    }

    /**
     * Smallest width the clues from currentIndex onward can fill: their sum plus one empty cell
     * between consecutive nonzero clues. Example: {2,1,3} from 0 gives 6 + 2 = 8, and from 1 gives
     * 4 + 1 = 5.
     */
    private static byte getMinimumLineSize(byte[] line, byte currentIndex) {
        byte count = 0;
        byte size = 0;
        for (byte i = currentIndex; i < line.length; i++) {
            if (line[i] != 0) {
                size += line[i];
                count++;
            }
        }
        if (count != 0) {
            size += count - 1;
        }
        return size;
    }

    /**
     * Returns the index of the first nonzero clue, or -1 when every clue is zero;
     * generateAllPossibleSolutions treats -1 as a blank line with one arrangement.
     */
    private static byte getInitialIndex(byte[] line) {
        for (byte i = 0; i < line.length; i++) {
            if (line[i] != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * TODO: Maybe I should cache this value on a local variable
     */
    private byte getNumberOfElementsInHeader(byte index, byte type) {
        assert (type == PictoSolverNew.ROW || type == PictoSolverNew.COLUMN) : "getNumberOfElementsInHeader was called with an "
                + "invalid type of line!\n WTF were you thinking!?";

        byte count = 0;
        // Counts nonzero clues walking back from the end, stopping at the first zero.
        int i = (type == PictoSolverNew.ROW) ? num_row_headers : num_column_headers;
        byte[][] line = (type == PictoSolverNew.ROW) ? rowHeaders : columnHeaders;
        while (i > 0 && line[index][--i] != 0) {
            count++;
        }
        return count;

    }

    /**
     * Counts trailing nonzero entries, so {0,2,3} gives 2.
     */
    private byte getNumberOfElementsInHeader(byte[] line) {
        byte count = 0;
        byte index = (byte) line.length;

        while (index > 0) {
            if (line[--index] != 0) {
                count++;
            } else {
                return count;
            }
        }

        return count;
    }

    /**
     * Marks as FULL each cell whose bit is set in n. k walks up from bit 0 while i walks down from
     * the last cell, so bit 0 is the last cell. Example: a 4-column row with n = 0b1001 fills
     * columns 0 and 3. Cells are never reset to UNKNOWN here.
     */
    private void setOnesAsFull(long n, byte index, byte type) {
        assert (type == PictoSolverNew.ROW || type == PictoSolverNew.COLUMN) : "setOnesAsFull was called with an invalid "
                + "type of line!\n WTF were you thinking!?";
        if (n == 0) {
            return;
        }
        long k = 1L;
        if (this.buttonBoard == null) {
            if (type == PictoSolverNew.COLUMN) {
                for (byte i = this.num_rows; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[i][index] = PictoSolverNew.FULL;
                    }
                }
            } else {
                for (byte i = this.num_columns; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[index][i] = PictoSolverNew.FULL;
                    }
                }
            }
        } else {
            if (type == PictoSolverNew.COLUMN) {
                for (byte i = this.num_rows; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[i][index] = PictoSolverNew.FULL;
                        this.buttonBoard[i][index].setStatus(ColoredButton.FULL);
                    }
                }
            } else {
                for (byte i = this.num_columns; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[index][i] = PictoSolverNew.FULL;
                        this.buttonBoard[index][i].setStatus(ColoredButton.FULL);
                    }
                }
            }
        }
    }

    /**
     * Uses the same bit-to-cell mapping as setOnesAsFull, but writes EMPTY.
     */
    private void setOnesAsEmpty(long n, byte index, byte type) {
        assert (type == PictoSolverNew.ROW || type == PictoSolverNew.COLUMN) : "setOnesAsEmpty was called with an invalid "
                + "type of line!\n WTF were you thinking!?";

        if (n == 0) {
            return;
        }

        // keep only the bits that belong to the line
        n = n & ((1L << (type == PictoSolverNew.ROW ? this.num_columns : this.num_rows)) - 1);

        long k = 1L;
        if (this.buttonBoard == null) {
            if (type == PictoSolverNew.COLUMN) {
                for (byte i = this.num_rows; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[i][index] = PictoSolverNew.EMPTY;
                    }
                }
            } else {
                for (byte i = this.num_columns; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[index][i] = PictoSolverNew.EMPTY;
                    }
                }
            }
        } else {
            if (type == PictoSolverNew.COLUMN) {
                for (byte i = this.num_rows; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[i][index] = PictoSolverNew.EMPTY;
                        this.buttonBoard[i][index].setStatus(ColoredButton.EMPTY);
                    }
                }
            } else {
                for (byte i = this.num_columns; --i >= 0; k <<= 1) {
                    if ((n & k) != 0) {
                        PictoSolverNew.cells[index][i] = PictoSolverNew.EMPTY;
                        this.buttonBoard[index][i].setStatus(ColoredButton.EMPTY);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when no cell is UNKNOWN; it does not compare the grid with the clues.
     */
    private boolean isSolved() {
        for (byte[] line : PictoSolverNew.cells) {
            for (byte b : line) {
                if (b == PictoSolverNew.UNKNOWN) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * This method uses a recursive algorithm to generate possible permutations
     * with repetition of elements on line bins with capacity of "size" POSITIONS TODO: Generate a interface/utility that
     * calculates all permuations with a given amount of bins, size and repetition element arrays
     *
     * TODO: This method will fail for column/row sizes greater than 64!
     */
    private Solution[] generateAllPossibleSolutions(byte[] rowHeader, byte size, byte index) {
        // A header of only zeros yields a single arrangement.
        if (index == -1) {
            return new Solution[]{new Solution()};
        }
        // The current segment takes i + 1 cells (i - clue padding cells, the block and one
        // separator), which leaves size - i - 1 cells for the later clues. end is the largest i
        // that still leaves their minimum size.
        byte end = (byte) (size - PictoSolverNew.getMinimumLineSize(rowHeader, (byte) (index + 1)) - 1);

        // The array is sized from the closed-form count, so the number of arrangements filled in
        // below must match it exactly.
        Solution[] solutions = new Solution[PictoSolverNew.calculateNumberOfCombinations(rowHeader, size, index)];

        // For the last clue there is one arrangement per start position, size - clue + 1 of them;
        // for example, a block of 3 in 5 cells gives 3.
        if (rowHeader.length - 1 == index) {
            int m;
            m = size - rowHeader[index] + 1;
            Solution sol = new Solution();
            sol.generateOnesSegment(rowHeader[index]);

            while (m-- > 0) {
                solutions[m] = new Solution(sol, (byte) m);
                sol.offset++;
            }

        } else {
            Solution sol = new Solution();
            sol.generateOnesSegment(rowHeader[index]);
            sol.appendTrailingZero();

            int p = 0, v = 0;
            Solution[] restSolutions;
            // Example: header {1,1} in 4 cells has a minimum rest of 1, so end = 2. i = 1 leaves 2
            // cells (2 placements of the last block) and i = 2 leaves 1 cell (1 placement), 3 in
            // all.
            for (int i = rowHeader[index]; i <= end; i++) {
                restSolutions = generateAllPossibleSolutions(rowHeader, (byte) (size - i - 1), (byte) (index + 1));
                for (Solution rest : restSolutions) {
                    rest.appendSolution(sol);
                    solutions[v++] = rest;
                    // Clearing the slot drops the reference held by restSolutions once the
                    // arrangement is in solutions.
                    rest = restSolutions[p++] = null;
                }
                p = 0;
                // Widens the current segment by one cell before the next, narrower recursion.
                sol.offset++;
            }
        }

        return solutions;
    }

    /**
     * Counts arrangements of the clues from index onward in size cells without building them. The
     * last clue alone fits size - clue + 1 ways. Otherwise the count sums
     * tartagliaTable[i][lineSize] * (tiFactor - i) for i below tiFactor, where lineSize is the
     * number of entries from index minus two.
     */
    private static int calculateNumberOfCombinations(byte[] line, byte size, byte index) {
        if (line.length - 1 == index) {
            return size - line[line.length - 1] + 1;
        }

        int numElements = 0;
        byte i;
        byte lineSize = (byte) (line.length - index - 2);  //row/lineSize == BN, element == N
        byte tiFactor = PictoSolverNew.calculateTIFactor(line, size, index);
        for (i = 0; i < tiFactor; i++) {
            // Example: {1,1} in 4 cells has lineSize 0 and tiFactor 2, giving 1*2 + 1*1 = 3, which
            // matches generateAllPossibleSolutions.
            numElements += tartagliaTable[i][lineSize] * (tiFactor - i); //this line will find all possible seperations for a group of elements, from lowest to highest (we need them from highest to lowest
        }
        return numElements;
    }

    /**
     * Returns size + 2 minus the clue sum from index minus the entry count from index, and zero
     * entries count too. With no zeros this is the free cells plus one: {1,1} in 4 cells gives 6 -
     * 2 - 2 = 2.
     */
    private static byte calculateTIFactor(byte[] line, byte size, byte index) {
        byte tiFactor = (byte) (size + 2);
        for (byte i = index; i < line.length; i++) {
            tiFactor -= line[i];
        }

        tiFactor -= line.length - index;

        return tiFactor;
    }

    /**
     * Row 0 and column 0 are 1, and every other entry is the one above plus the one to the left,
     * so table[i][j] = C(i + j, i); for example, table[2][2] = 6.
     */
    private static Long[][] fillTartagliasTriangle() {
        int MAX_NUMBER_OF_ELEMENTS = 64;
        Long[][] table = new Long[MAX_NUMBER_OF_ELEMENTS][MAX_NUMBER_OF_ELEMENTS];

        //filling the top
        Arrays.fill(table[0], 1L);

        for (int i = 1; i < MAX_NUMBER_OF_ELEMENTS; i++) {
            //fill the first element of each vector
            table[i][0] = 1L;

            //fill the rest
            for (int j = 1; j < MAX_NUMBER_OF_ELEMENTS; j++) {
                table[i][j] = table[i - 1][j] + table[i][j - 1];
            }
        }

        return table;
    }

    /**
     * ANDs all candidates, so the bits left set are cells that must be FULL. The loop stops once
     * the result is 0, since no bit can come back. A null set gives 0, so nothing is marked for a
     * line that has not been generated.
     */
    private long overlapSolutions(long[] set) {
        if (set == null) {
            return 0L;
        }
        long result = set[0];
        for (int i = set.length; i > 1 && result != 0; i--) {
            result &= set[i - 1];
        }
        return result;
    }

    /**
     * ANDs the complements, so the bits left set are cells clear in every candidate and must be
     * EMPTY. The complement also sets bits above the line width, which setOnesAsEmpty masks off.
     */
    private long overlapRevertedSolutions(long[] set) {
        if (set == null) {
            return 0L;
        }
        long result = ~set[0];
        for (int i = set.length; i > 1 && result != 0; i--) {
            result &= ~set[i - 1];
        }
        return result;
    }

    /**
     * Known cells are packed into full_set and empty_set with the first cell in the highest bit,
     * matching the candidate layout. A candidate survives only if it has a 1 on every FULL cell
     * and a 0 on every EMPTY cell. Example: in a 4-cell row with column 1 FULL, full_set = 0b0100,
     * so candidate 0b0011 is removed.
     */
    private void removeImpossibleSolutions(byte index, byte type) {
        assert (type == PictoSolverNew.ROW || type == PictoSolverNew.COLUMN) : "removeImpossibleSolutions was called with an "
                + "invalid type of line!\nWTF were you thinking!?";

        long[] set = (type == PictoSolverNew.ROW) ? rowSolutions[index] : columnSolutions[index];

        if (set == null) {
            return;
        }

        long full_set = 0L;
        long empty_set = 0L;

        if (type == PictoSolverNew.ROW) {
            for (int i = 0; i < num_columns; i++) {
                full_set <<= 1;
                empty_set <<= 1;
                if (cells[index][i] == PictoSolverNew.FULL) {
                    full_set |= 1;
                } else if (cells[index][i] == PictoSolverNew.EMPTY) {
                    empty_set |= 1;
                }
            }
        } else {
            for (int i = 0; i < num_rows; i++) {
                full_set <<= 1;
                empty_set <<= 1;
                if (cells[i][index] == PictoSolverNew.FULL) {
                    full_set |= 1;
                } else if (cells[i][index] == PictoSolverNew.EMPTY) {
                    empty_set |= 1;
                }
            }
        }

        // With no known cells, every candidate still fits.
        if ((full_set | empty_set) == 0L) {
            return;
        }

        //Hardcore magic happens here
        int removalCount = 0;
        for (int i = 0; i < set.length; i++) {
            if (((set[i] & full_set) != full_set) || (((~set[i]) & empty_set) != empty_set)) {
                // -1L marks a removed candidate for the compaction below.
                set[i] = -1L;
                removalCount++;
            }
        }

        if (removalCount != 0) {
            long[] remaining = new long[set.length - removalCount];
            // j steps back on each marker, so survivors keep their order; the loop stops once the
            // smaller array is full.
            for (int i = 0, j = 0; j < remaining.length; i++, j++) {
                if (set[i] != -1) {
                    remaining[j] = set[i];
                } else {
                    j--;
                }
            }
            // The stored array is replaced only when something was removed; otherwise the original
            // array stays in place.
            if (type == PictoSolverNew.ROW) {
                rowSolutions[index] = remaining;
            } else {
                columnSolutions[index] = remaining;
            }
        }
    }

    /**
     * The board must be indexed [row][column] and cover the grid, because the set methods index it
     * with cell coordinates.
     */
    public void setButtonBoard(ColoredButton[][] buttonBoard) {
        this.buttonBoard = buttonBoard;
    }

    /**
     * Releases the candidate sets and the button board while leaving the static grid as it is.
     * solve indexes both solution arrays, so it cannot run on a flushed instance.
     */
    @Override
    public void flush() {
        this.buttonBoard = null;//free the memory for another use!!
        this.rowSolutions = null;
        this.columnSolutions = null;
    }

    /**
     * Solves a pattern resource, then the hard-coded 23-column by 15-row headers below, then a
     * second resource, printing each grid.
     */
    public static void main(String... args) throws IncorrectHeaderException {
        //x = column
        //y = row
        //when assigning the headers both for y and x the assignment goes from bottom to top on x and y
        fillTartagliasTriangle();


        // One clue array per column. Entries vary in length, so the header width is taken from {3}
        // and is 1.
        byte[][] headerX = {{3}, {5}, {7}, {7}, {7}, {5}, {3}, {2}, {2}, {2}, {2, 1}, {2, 4}, {1, 1, 2, 4}, {5, 7}, {2, 2, 6}, {11}, {13}, {4, 7}, {1, 2, 2}, {2, 2}, {2, 3}, {3}, {1}};
        // One clue array per row; the width is taken from {5} and is 1.
        byte[][] headerY = {{5}, {7}, {1, 3}, {6}, {4}, {2}, {12}, {15}, {3, 2, 5, 1}, {5, 5, 2}, {7, 5}, {7, 4, 5}, {7, 3, 5}, {5, 2, 1}, {3, 3}};
        PictoSolverNew ps = new PictoSolverNew(new Picto(PictoSolverNew.class.getResourceAsStream("/res/patterns/clubs.pattern"), false));
        ps.solve();

        System.out.println(ps);
        // Each new solver replaces the shared grid, so printing right after solve shows that
        // solver's own result.
        ps = new PictoSolverNew(headerX, headerY);
        ps.solve();
        System.out.println(ps);
        ps = new PictoSolverNew(new Picto(PictoSolverNew.class.getResourceAsStream("/res/patterns/bulldozer.pattern"), false));
        ps.solve();
        System.out.println(ps);
    }

    @Override
    public String toString() {
        // Renders the shared grid one row per line, with '?' for UNKNOWN, '*' for FULL and a space
        // for EMPTY.
        String s = String.format("PictoSolverNew (%dx%d)\n", num_rows, num_columns);

        for (byte[] line : cells) {
            for (byte b : line) {
                if (b == PictoSolverNew.UNKNOWN) {
                    s += "?";
                } else if (b == PictoSolverNew.FULL) {
                    s += "*";
                } else {
                    s += " ";
                }
            }
            s += "\n";
        }

        return s;
    }
}
