package picto.utils;

import java.util.Arrays;
import java.util.HashMap;

import picto.app.interfaces.Flushable;
import picto.exceptions.IncorrectHeaderException;

/**
 * If generateAllPossibleSolutions(1, byte[], 8, -1) gives a Stack Overflow, raise the
 * Xss parameter of the JVM.
 */
public class PictoSolver implements Flushable
{
  /*-- Things to be saved: --*/
  /**
   * Saves the solutions for the column at the same index.
   */
  private Solution[][] columnSolutions;
  /**
   * Saves the solutions for the row at the same index.
   */
  private Solution[][] rowSolutions;
  /**
   * Holds the board
   */
  private byte[][] cells;
  
  /*-- Some basic board description things --*/
  /**
   * The headers for the columns.<br/>
   * columnHeaders[x][y], where x = column number, and y is the current order number
   * of such number.
   */
  private byte[][] columnHeaders;
  /**
   * The headers for the rows.<br/>
   * rowHeaders[x][y], where x = row number, and y is the current order number of such
   * number.
   */
  private byte[][] rowHeaders;
  /**
   * The number of rows for this PictoSolver.
   */
  private byte num_rows;
  /**
   * The number of columns for this PictoSolver.
   */
  private byte num_columns;
  
  /*-- More specific things --*/
  private byte num_row_headers;
  private byte num_column_headers;
  /**
   * The button board for this object.
   */
  private ColoredButton[][] buttonBoard;
  /**
   * The map for all headers and their respective solutions.
   */
  private HashMap<String, Solution[]> solutions_map;
  /**
   * Tartaglia's triangle table
   */
  private static Long[][] tartagliaTable = fillTartagliasTriangle();
  
  /*-- Constants --*/
  /**
   * Line types (ROW, COLUMN) and cell states (FULL, EMPTY, UNKNOWN).
   */
  private static final byte ROW = 0, COLUMN = 1, FULL = 2, EMPTY = 3, UNKNOWN = 4;
  
  
  
  /**
   * Creates another PictoSolver from the PhraseScrambler given.
   * @param scrambler The scrambler to be solved.
   */
  public PictoSolver(PhraseScrambler scrambler)
  {
    this(scrambler.getPic());
  }
  
  /**
   * Initializes this PictoSolver with the given Picto pattern.
   * @param picto The pattern that will be solved.
   */
  public PictoSolver(Picto picto)
  {
    this.num_rows = picto.getNumberOfRows();
    this.num_columns = picto.getNumberOfColumns();
    this.num_row_headers = picto.getRowHeaderNum();
    this.num_column_headers = picto.getColumnHeaderNum();
    this.rowHeaders = new byte[num_rows][num_row_headers];
    this.columnHeaders = new byte[num_columns][num_column_headers];
    
    for(byte row = 0; row < num_rows; row++)
      for(byte colhead = 0; colhead < num_row_headers; colhead++)
        rowHeaders[row][colhead] = picto.getRowHeadersElement(row, colhead);
    
    for(byte col = 0; col < num_columns; col++)
      for(byte rowhead = 0; rowhead < num_column_headers; rowhead++)
        columnHeaders[col][rowhead] = picto.getColumnHeadersElement(col, rowhead);
    
    this.columnSolutions = new Solution[num_columns][];
    this.rowSolutions = new Solution[num_rows][];
    
    this.generateBoard();
  }
  
  /**
   * Creates a Picto solver with the given headers.
   * The columnHeaders array should hold the headers for the columns as follows:<br/>
   * columnHeaders[x][y], where x = column number, and y is the current order number
   * of such number.<br/>
   * rowHeaders[x][y], where x = row number, and y is the current order number of such
   * number.
   * @param columnHeaders The headers for the columns.
   * @param rowHeaders The headers for the rows.
   */
  public PictoSolver(byte[][] columnHeaders, byte[][] rowHeaders)
  {
    this.rowHeaders = rowHeaders;
    this.columnHeaders = columnHeaders;
    this.num_column_headers = (byte)columnHeaders[0].length;
    this.num_row_headers = (byte)rowHeaders[0].length;
    this.num_columns = (byte)columnHeaders.length;
    this.num_rows = (byte)rowHeaders.length;
    this.columnSolutions = new Solution[num_columns][];
    this.rowSolutions = new Solution[num_rows][];
    this.generateBoard();
  }
  
  /**
   * Solves the current pattern.
   * @throws IncorrectHeaderException if one header does not match its correspondent
   * line.
   */
  public void solve() throws IncorrectHeaderException
  {
    //Generate a solution for every column
    this.solutions_map = new HashMap<>(num_columns+num_rows);
    for(byte column = 0; column < this.num_columns; column++)
    {
      if(solutions_map.containsKey(Arrays.toString(this.columnHeaders[column]))) //Has a map for the columnHeaders solutions
      {
        Solution[] solutions = solutions_map.get(Arrays.toString(this.columnHeaders[column])); //The header has already been solved
        columnSolutions[column] = new Solution[solutions.length];
        System.arraycopy(solutions, 0, columnSolutions[column], 0, solutions.length);
        continue;
      }
      //Otherwise, calculate it and also pass it to the hashmap
      this.columnSolutions[column] = generateAllPossibleSolutions(columnHeaders[column], num_rows, getInitialIndex(columnHeaders[column]));
      solutions_map.put(Arrays.toString(this.columnHeaders[column]), columnSolutions[column]);
    }
    if(num_rows != num_columns) solutions_map.clear();
    for(byte row = 0; row < this.num_rows; row++)
    {
      if(solutions_map.containsKey(Arrays.toString(this.rowHeaders[row]))) //Has a map for the rowHeaders solutions
      {
        Solution[] solutions = solutions_map.get(Arrays.toString(this.rowHeaders[row])); //The header has already been solved
        rowSolutions[row] = new Solution[solutions.length];
        System.arraycopy(solutions, 0, rowSolutions[row], 0, solutions.length);
        continue;
      }
      //Otherwise, calculate it and also pass it to the hashmap
      this.rowSolutions[row] = generateAllPossibleSolutions(rowHeaders[row], num_columns, getInitialIndex(rowHeaders[row]));
      solutions_map.put(Arrays.toString(this.rowHeaders[row]), rowSolutions[row]);
    }
    this.solutions_map.clear();
    long[] num_solutions = this.countNumberOfSolutions();
    long[] previous_num_solutions;
    do
    {
      previous_num_solutions = num_solutions;
      for(byte rows = 0; rows < this.num_rows; rows++)
      {
        this.setOnes(this.overlapSolutions(this.rowSolutions[rows]), rows, ROW, FULL);
        this.setOnes(this.overlapRevertedSolutions(rowSolutions[rows]), rows, ROW, EMPTY);
      }
      for(byte columns = 0; columns < this.num_columns; columns++)
        this.removeImpossibleSolutions(columns, COLUMN);
      for(byte columns = 0; columns < this.num_columns; columns++)
      {
        this.setOnes(this.overlapSolutions(this.columnSolutions[columns]), columns, COLUMN, FULL);
        this.setOnes(this.overlapRevertedSolutions(this.columnSolutions[columns]), columns, COLUMN, EMPTY);
      }
      for(byte rows = 0; rows < this.num_rows; rows++)
        this.removeImpossibleSolutions(rows, ROW);
      
      num_solutions = countNumberOfSolutions();
    }
    while((previous_num_solutions[0] != num_solutions[0] || previous_num_solutions[1] != num_solutions[1]) && !isSolved());
  }
  
  /**
   * Counts the number of candidate solutions that are still left.<br/>
   * This is an internal method used by {@link #solve()}
   * @return An array that contains in array[0] the number of row solutions, and in
   * array[1] the number of column solutions.
   */
  private long[] countNumberOfSolutions()
  {
    long rows = 0, columns = 0;
    for(Solution[] sol: rowSolutions)
      rows += sol == null? 0 : sol.length;
    for(Solution[] sol: columnSolutions)
      columns += sol == null? 0 : sol.length;
    return new long[] {rows, columns};
  }
  
  /**
   * Generates the internal board with every element as {@link #UNKNOWN unknown}.
   */
  private void generateBoard()
  {
    cells = new byte[num_rows][num_columns];
    for(byte[] cRow: cells)
      Arrays.fill(cRow, UNKNOWN);
  }
  
  
  /**
   * Returns the minimum size necessary for this line, starting from the cell start.
   * @param line The line to work with.
   * @param start The index, inclusive, to start looking for sizes on this line.
   * @return The minimum number of cells needed for this line.
   */
  private static byte getMinimumLineSize(byte[] line, byte start)
  {
    byte n_of_headers = 0;
    byte result = 0;
    for(byte iterator = start; iterator < line.length; iterator++)
    {
      if(line[iterator] != 0)
      {
        result += line[iterator];
        n_of_headers++;
      }
    }
    if(n_of_headers != 0) result += n_of_headers-1;
    return result; //Returns 0 is there are no headers left
  }
  
  /**
   * Returns the real initial index for this line.
   * @param line The line to get the real initial index from.
   * @return The real initial index for this line. Returns -1 if the line is empty.
   */
  private static byte getInitialIndex(byte[] line)
  {
    for(byte iterator = 0; iterator < line.length; iterator++)
    {
      if(line[iterator] != 0)
        return iterator;
    }
    return -1;
  }
  
  
  /**
   * Sets the cells in the line of type {@link #ROW} or {@link #COLUMN} whose number
   * is 1 as {@link #FULL} if the bits of solution indicates so.
   * @param solution The solution to this line.
   * @param lineNumber The number of the line to be affected.
   * @param typeOfLine The type of line. Can only be {@link #ROW} or {@link #COLUMN}
   * @param fillCell Can be {@link #FULL} to fill the cells as full, or {@link #EMPTY}
   * to fill the cells as empty. In the process, this is also specified in the
   * ColoredButtons.
   */
  private void setOnes(long solution, byte lineNumber, byte typeOfLine, byte fillCell)
  {
    assert (typeOfLine == ROW || typeOfLine == COLUMN): "setOnes was called with an invalid type of line!\n WTF were you thinking!?";
    if(solution == 0L) return;
    solution = solution & (1L << (typeOfLine == ROW? num_columns : num_rows)) -1;
    //Status passed to the ColoredButtons
    byte status = fillCell == EMPTY? ColoredButton.EMPTY : ColoredButton.FULL;
    boolean hasButtonBoard = buttonBoard != null;
    if(typeOfLine == COLUMN) //Iterating vertically
    {
      long residue = 1;
      //The lowest bit belongs to the last cell of the line
      for(byte iterator = num_rows; --iterator >= 0; residue <<= 1)
      {
        if((solution & residue) == 0) continue;
        cells[iterator][lineNumber] = fillCell;
        if(hasButtonBoard) buttonBoard[iterator][lineNumber].setStatus(status);
      }
    }
    else //Iterating horizontally
    {
      long residue = 1;
      //The lowest bit belongs to the last cell of the line
      for(byte iterator = num_columns; --iterator >= 0; residue <<= 1)
      {
        if((solution & residue) == 0) continue;
        cells[lineNumber][iterator] = fillCell;
        if(hasButtonBoard) buttonBoard[lineNumber][iterator].setStatus(status);
      }
    }
  }
  
  /**
   * Determines if a board is solved.
   * @return True if the board is solved; false if otherwise.
   */
  private boolean isSolved()
  {
    for(byte[] currentRow: cells)
      for(byte currentCell: currentRow)
        if(currentCell == UNKNOWN)
          return false;
    return true;
  }
  
  /**
   * Generates a string from a block of text multiplied times.
   * @param str The string to be multiplied. E.g. "0"
   * @param times The number of times "0" should be multiplied. E.g. 5
   * @return The string compound itself. E.g. "00000"
   */
  private String generateStringBlock(String str, int times)
  {
    if(times < 0)
      throw new IllegalArgumentException("Multiplier must be a positive integer!");
    
    String result = "";
    for(int i = 0; i < times; i++)
      result += str;
    
    return result;
  }
  
  /**
   * Finds all possible solutions for a line.
   * @param line The line to analyze.
   * @param line_size The size of the line to analyze.
   * @param start This specifies the real initial cell for this line to start. The
   * element located in line[start] must be any non-zero value.
   * @return An array with all possible solutions for this line.
   */
  private Solution[] generateAllPossibleSolutions(byte[] line, byte line_size, byte start)
  {
    if(start == -1)
      return new Solution[] { new Solution() };
    
    byte minlsize = getMinimumLineSize(line, (byte)(start+1));
    byte max_index = (byte)((line_size - minlsize) -1);
    
    Solution[] solutions = new Solution[calculateNumberOfCombinations(line, line_size, start)];
    
    if(line.length -1 == start)
    {
      int current_position = line_size-line[start]+1; //Determines the place where the solutions will be placed
      Solution tempsol = new Solution(1L); //The solution that will be placed
      //Sets a sequence of bits equal to currentLine[start]
      tempsol.solution <<= line[start];
      tempsol.solution -= 1;
      while(current_position>0)
      {
        current_position--;
        /* 
         * Sets value for all possible spaces in solutions[current_position]
         * Note how the number that will be slided is stored in the solution
         * already.
         */
        solutions[current_position] = new Solution(tempsol.solution << current_position, tempsol.offset++);
      }
    }
    else
    {
      //The current block followed by one empty cell, shifted in front of every solution of the rest of the line
      Solution tempsol = new Solution(1L);
      tempsol.solution <<= line[start]+1;
      tempsol.solution -= 2;
      int current_position = line[start]; int solution_index = 0;
      while(current_position<=max_index)
      {
        for(Solution psolution: generateAllPossibleSolutions(line, (byte)(line_size-current_position-1), (byte)(start+1)))
        {
          psolution.solution |= tempsol.solution << (64+psolution.offset-Long.numberOfLeadingZeros(psolution.solution));
          psolution.offset = tempsol.offset;
          solutions[solution_index++] = psolution;
        }
        tempsol.offset++;
        current_position++;
      }
    }
    return solutions;
  }
  
  /**
   * The number of combinations for the following case: The number of solutions allowed
   * in the table is limited by some ones in sequence; and the other numbers represent
   * the number of combinations in the TiT available space.
   * @param line The line to evaluate.
   * @param line_size The size of the line.
   * @param start The index of the first header to consider.
   * @return The number of combinations that exists for this case.
   */
  private static int calculateNumberOfCombinations(byte[] line, byte line_size, byte start)
  {
    if(line.length -1 == start) return line_size - line[line.length-1] + 1;
    byte k = (byte)(line.length-start-2);
    byte available_space = calculateTIFactor(line, line_size, start);
    int result = 0;
    for(int currentn = 0; currentn < available_space; currentn++)
      result += tartagliaTable[currentn][k]*(available_space-currentn);
    return result;
  }
  
  /**
   * Calculates n for the Tartaglia Triangle formula: (n k) = ((n-1) k) + ((n-1) k-1)
   * @param line The line to work with.
   * @param line_size The number of columns that currentLine has.
   * @param start The index of the first header to consider.
   * @return The n for line.
   */
   private static byte calculateTIFactor(byte[] line, byte line_size, byte start)
   {
     byte n = (byte)(line_size + 2);
     for(byte iterator = start; iterator < line.length; iterator++)
       //Note how this doesn't consider all posible solutions and just take those ones
       //that are equals to the current line and _that_ is set by the line_size.
       n -= line[iterator];
     n -= line.length - start;
     return n;
   }
  
  /**
   * Fills double table with Tartaglia's Triangle values.
   *  
   * @return double table with Tartaglia's Triangle values.
   */
   private static Long[][] fillTartagliasTriangle()
   {
     Long[][] table = new Long[64][64];
     Arrays.fill(table[0], 1L);
     for(int n = 1; n < 64; n++)
     {
      table[n][0] = 1L;
      for(int k = 1; k < 64; k++)
        table[n][k] = table[n-1][k] + table[n][k-1];
     }
     return table;
   }
  
  
  /**
   * Overlaps solutions and directly returns a long. It doesn't compare offset.
   * @param solutions The solutions to overlap.
   * @return All solutions overlapped.
   */
  private long overlapSolutions(Solution[] solutions)
  {
    if(solutions[0] == null) return 0;
    long base_solution = solutions[0].solution; int len = solutions.length;
    do
    {
      len--;
      base_solution &= solutions[len].solution;
    }
    while(len > 1 && base_solution != 0);
    return base_solution;
  }
  
  private long overlapRevertedSolutions(Solution[] solutions)
  {
    if(solutions[0] == null) return 0;
    long base_solution = ~solutions[0].solution; int len = solutions.length;
    do
    {
      len--;
      base_solution &= ~solutions[len].solution;
    }
    while(len > 1 && base_solution != 0);
    return base_solution;
  }
  
  private void removeImpossibleSolutions(byte lineNumber, byte lineType) throws IncorrectHeaderException
  {
    assert (lineType == ROW || lineType == COLUMN): "removeImpossibleSolutions was called with an invalid type of line!\nWTF were you thinking!?";
    Solution[] solutions = lineType == ROW?rowSolutions[lineNumber]:columnSolutions[lineNumber];
    long found_full = 0; long found_empty = 0;
    if(lineType == ROW)
      for(int iterator = 0; iterator < num_columns; iterator++)
      {
        found_full <<= 1;
        found_empty <<= 1;
        if(cells[lineNumber][iterator] == FULL)
          found_full |= 1;
        else if(cells[lineNumber][iterator] == EMPTY)
          found_empty |= 1;
      }
    else
      for(int iterator = 0; iterator < num_rows; iterator++)
      {
        found_full <<= 1;
        found_empty <<= 1;
        if(cells[iterator][lineNumber] == FULL)
          found_full |= 1;
        else if(cells[iterator][lineNumber] == EMPTY)
          found_empty |= 1;
      }
    if((found_full|found_empty) == 0) return;
    
    int removed = 0;
    for(int solution = 0; solution < solutions.length; solution++)
    {
      //If the solution matches every known cell, keep it.
      if((solutions[solution].solution & found_full) == found_full
          && (~solutions[solution].solution & found_empty) == found_empty) continue;
      solutions[solution] = null;
      removed++;
    }
    if(removed == 0) return;
    if(removed == solutions.length) throw new IncorrectHeaderException("No solution is left for a line");
    Solution[] copy = new Solution[solutions.length-removed]; int source = 0;
    for(int index = 0; index < copy.length; index++, source++)
    {
      if(solutions[source] != null) copy[index] = solutions[source];
      else index--;
    }
    if(lineType == ROW) rowSolutions[lineNumber] = copy;
    else columnSolutions[lineNumber] = copy;
  }
  
  public void setButtonBoard(ColoredButton[][] buttonBoard) { this.buttonBoard = buttonBoard; }
  
  /**
   * Flushing a PictoSolver removes the references of the buttonBoard and of the
   * row and column solutions.
   */
  @Override public void flush()
  {
    this.buttonBoard = null;
    this.rowSolutions = null;
    this.columnSolutions = null;
  }
  
  /**
   * A solution is any posible line or column whose indices with values of one equals to
   * an index filled.<br/>
   * solution = 0000000000001111, this means there's a line 4 cells wide.
   * 
   */
  private class Solution implements Cloneable
  {
    public long solution;
    /**
     * Specifies the offset, in bits, that should exist in 0 before the solution.
     */
    public byte offset;
    
    private Solution()
    {
      this(0, (byte)0);
    }
    private Solution(long solution_number)
    {
      this(solution_number, (byte)0);
    }
    private Solution(long solution_number, byte offset)
    {
      this.solution = solution_number;
      this.offset = offset;
    }
    
    @Override public Solution clone()
    {
      return new Solution(this.solution, this.offset);
    }
    
    @Override public boolean equals(Object object)
    {
      if(object instanceof Solution)
      {
        Solution s = (Solution)object;
        return s.offset == this.offset && s.solution == this.solution;
      }
      else return false;
    }

    @Override public int hashCode()
    {
      int hash = 5;
      hash = 73 * hash + (int) (this.solution ^ (this.solution >>> 32));
      hash = 73 * hash + this.offset;
      return hash;
    }

    @Override public String toString()
    {
      return generateStringBlock("0", offset) + Long.toBinaryString(solution);
    }
  }
  
  public static void main(String... args) throws IncorrectHeaderException
  {
    fillTartagliasTriangle();
    byte[][] rowHeaders = {{ 2, 2 },
                           { 18    },
                           { 1, 1  },
                           { 1, 3, 1, 1, 3, 1 },
                           { 1, 3, 2, 2, 3, 1 },
                           { 1, 2, 5, 3, 1    },
                           { 1, 2, 5, 1, 1, 1 },
                           { 1, 3, 1, 1, 1, 1, 1, 1 },
                           { 1, 3, 1, 1, 3, 1       },
                           { 1, 2, 1, 1, 3, 1       },
                           { 2, 2, 1, 1, 1, 4, 2    },
                           { 2, 3, 1, 1, 1, 14 	    },
                           { 2, 2, 1, 8, 1 		    },
                           { 5, 5, 1, 1      		  },
                           { 4, 4, 1, 2, 1, 1, 1    },
                           { 6, 1, 2, 1, 1, 1       },
                           { 4, 1, 1, 1, 1, 1  	    },
                           { 2, 1, 1, 1, 1, 1  		  },
                           { 2, 1, 2, 1, 1, 1  		  },
                           { 2, 1, 2, 1, 1, 1  		  },
                           { 2, 1, 1, 1, 1, 1  		  },
                           { 2, 1, 1, 1, 1, 1  		  },
                           { 0, 2, 1, 1, 3, 1  		  },
                           { 2, 1, 1, 3, 1     		  },
                           { 2, 2, 2 				      },
                           { 2, 2, 2 				      },
                           { 2, 2, 2 				      },
                           { 4, 3, 3 				      },
                           { 10,8 					      },
                           { 14,8 					      },
                           { 14,6 					      },
                           { 4   }, 
                           { 2   },
                           { 2   }, 
                           { 2   }};
    byte[][] columnHeaders = {{ 12     },
                              { 2, 4   },
                              { 1, 2, 2},
                              { 1, 9, 2, 2 	    },
                              { 1, 9, 2, 3 	    },
                              { 1, 2, 2, 1, 2, 3},
                              { 1, 2, 3  		    },
                              { 1, 9, 2, 4 	    },
                              { 1, 3, 16		    },
                              { 1, 3, 16		    },
                              { 1, 3, 2, 4		  },
                              { 1, 9, 2, 3 	    },
                              { 1, 2, 3  	  	  },
                              { 1, 9, 2, 3		  },
                              { 1, 3, 2, 2, 2	  },
                              { 1, 7, 2, 2		  },
                              { 2, 4	 	        },
                              { 12 		          },
                              { 16		          },
                              { 2, 4	 	        },
                              { 2, 4	 	        },
                              { 2, 10, 4        },
                              { 2, 2, 2, 4      },
                              { 2, 7 		        },
                              { 2, 10, 7        },
                              { 2, 2, 4			    },
                              { 2, 10, 4		    },
                              { 2, 4	 		      },
                              { 2, 4	 		      },
                              { 16              }};
      PictoSolver ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/clubs.pattern"), false));
      ps.solve();
      System.out.println(ps);
      
      ps = new PictoSolver(columnHeaders, rowHeaders);
      ps.solve(); 
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bow.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/gnome.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/blender.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/castle_tower.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/yin_yang.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/coat_of_arms.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/floppy.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/kde.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/ubuntu.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/daphne.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bridge.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/bulldozer.pattern"), false));
      ps.solve();
      System.out.println(ps);
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/flowers.pattern"), false));
      ps.solve();
      System.out.println(ps);
      System.out.println("Este es jodido!");
      ps = new PictoSolver(new Picto(PictoSolver.class.getResourceAsStream("/res/patterns/chalice.pattern"), false));
      ps.solve();
      System.out.println(ps);
  }
  
  @Override public String toString() //ROW MAJOR ORDER
  {
    String result = String.format("PictoSolver (%dx%d)\n", num_rows, num_columns );
    for(byte[] crows: cells)
    {
      for(byte ccell: crows)
      {
        if(ccell == UNKNOWN) result += "?";
        else if(ccell == FULL) result += "*";
        else result += " ";
      }
      result+="\n";
    }
    return result;
  }
}
