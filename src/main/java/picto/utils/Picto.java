/*
 * Holds a picture puzzle grid whose row and column clues are the lengths of runs of consecutive
 * marked cells. The persistent form is one long bitmask per row plus title, author, date and
 * sizes. The cell board, clue arrays and column bitmasks are transient and are derived:
 * loadHeaders builds data from board or board from data, whichever is missing, and then computes
 * the clues from board. Grids come from a hex-per-row pattern text, from a text of '#' and '.'
 * cells, or from an empty board. flush drops the derived state and regenerate rebuilds it from
 * data.
 */
package picto.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import picto.app.interfaces.Flushable;

public final class Picto implements Serializable, Flushable{
    private static final long serialVersionUID = -535901729081793261L;
    //the squares
    transient private byte[][] columnHeaders;
    transient private byte[][] rowHeaders;
    transient private boolean[][] board;
    //the real Pictogram
    transient private long[] columnData;
    /**
     * One long per row. Column m maps to bit numberOfColumns-1-m, so column 0 is the highest used
     * bit.
     */
    private long[] data;
    //extra info
    //strings
    private String title = "";
    private String author = "";
    private String date = "";
    //bytes and integer
    private byte numberOfRows;
    private byte numberOfColumns;
    private int numberOfMarkedCells;
    
    /**
     * Both sizes are cast to byte, so values above 127 wrap.
     */
    public Picto(int x, int y){
        this((byte)x, (byte)y);
    }
    
    /**
     * x is the row count and y the column count; data stays null until loadData runs from
     * loadHeaders or toSavingString.
     */
    public Picto(byte x, byte y){
        board = new boolean[x][y];
        numberOfRows = x;
        numberOfColumns = y;
    }
    
    public Picto(InputStream stream, boolean withoutHeaders){
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        loadPattern(in);
        // With withoutHeaders true, only data and the metadata are loaded; board and the clue
        // arrays stay null.
        if(!withoutHeaders) loadHeaders();
    }
    
    /**
     * Loads data and metadata only; board and clues stay null until regenerate.
     */
    public Picto(BufferedReader in){
            loadPattern(in);
    }
    
    public Picto(File in){
	// The format is chosen only by file-name suffix. Any other suffix leaves every field at its
	// default, with data null.
	if (in.getName().toLowerCase().endsWith("sgriddler")) {
	    Picto p = loadBoardFromSGriddlerFile(in);
	    data = p.data;
	    numberOfRows = p.numberOfRows;
	    numberOfColumns = p.numberOfColumns;
	    numberOfMarkedCells = p.numberOfMarkedCells;
	    loadHeaders();
	}
	else if (in.getName().toLowerCase().endsWith("pattern")){
            try (BufferedReader reader = new BufferedReader(new FileReader(in))) {
                loadPattern(reader);
                loadHeaders();
            } catch (IOException ex) {
                Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    public void regenerate(){
	loadHeaders();
    }

    @Override
    public void flush() {
	// Only derived state is cleared; data and the sizes remain, so regenerate can rebuild
	// everything.
	columnHeaders = rowHeaders = null;
	columnData = null;
	board = null;
    }
    
    //setters getters
    public boolean getElement(int i, int j){
        return board[i][j];
    }
    
    public long getRow(int i){
        return data[i];
    }
    
    public long getColumn(int i){
        // The column bitmasks are computed on first use and cached until flush.
        if (columnData == null)
            calculateColumns();
        return columnData[i];
    }
    
    public void setElement(int i, int j, boolean b){
        // Only board changes here; data, the clues, the cached columns and numberOfMarkedCells
        // keep their old values.
        board[i][j] = b;
    }
    
    public byte getColumnHeaderNum(){
        //returns the number of column headers --> max number of runs in a column
        return (byte)columnHeaders[0].length;
    }
    
    public byte getRowHeaderNum(){
        return (byte)rowHeaders[0].length;
    }
    
    public byte getColumnHeadersElement(byte i, byte j){
            return columnHeaders[i][j];
    }
    
    public byte getRowHeadersElement(byte i, byte j){
        return rowHeaders[i][j];
    }
    
    public byte getNumberOfColumns() {
        return numberOfColumns;
    }
    
    public void setNumberOfColumns(byte numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }
    
    public byte getNumberOfRows() {
        return numberOfRows;
    }
    
    public void setNumberOfRows(byte numberOfRows) {
        this.numberOfRows = numberOfRows;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getAuthor() {
        // The stored field stays empty, so toSavingString still writes an empty author.
        if (author.isEmpty()) return "Unknown";
        return author;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public String getDate() {
        return date;
    }
    
    public void setDate(String date) {
        this.date = date;
    }
    
    //private methods
    
    private void loadPattern(BufferedReader in){
	// The format is expected as five lines with fixed prefixes, stripped by length only and not
	// checked, then a blank line, then one hex line per row. A line shorter than its prefix throws
	// IndexOutOfBoundsException, which is logged and leaves the object partly loaded.
	try {
	    title = in.readLine().substring("# Title: ".length());
	    author = in.readLine().substring("# Author: ".length());
	    date = in.readLine().substring("# Date: ".length());
	    numberOfColumns = Byte.valueOf(in.readLine().substring("# X size: ".length()));
	    numberOfRows = Byte.valueOf(in.readLine().substring("# Y size: ".length()));
	    in.readLine(); //empty line
	    data = new long[numberOfRows];
	    numberOfMarkedCells = 0;
	    for(byte i = 0; i < numberOfRows; i++){
		// Example: with 5 columns, "1a" gives 11010, so columns 0, 1 and 3 are marked and bitCount
		// adds 3.
		data[i] = Long.valueOf(in.readLine(), 16);
		numberOfMarkedCells += Long.bitCount(data[i]);
	    }
	} catch (IndexOutOfBoundsException e){
	    Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, e);
	} catch (IOException e){
	    Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, e);
	}
    }
    
    /**
     * Skips two lines and reads "columns rows" from the third. After a blank line, each row has
     * cells written as '#' or '.', which may be separated by spaces. Returns null if reading fails
     * before the object is built.
     */
    public static Picto loadBoardFromSGriddlerFile(File in){
        Picto p = null;
	try (BufferedReader reader = new BufferedReader(new FileReader(in))) {
	    reader.readLine(); //skip
	    reader.readLine(); //skip
	    String[] size = reader.readLine().split(" ");
	    // The constructor takes rows first, so size[1] is passed as x.
	    p = new Picto(Byte.valueOf(size[1]), Byte.valueOf(size[0]));
	    reader.readLine(); //skip empty
	    p.data = new long[p.numberOfRows];
	    p.numberOfMarkedCells = 0;
	    for (byte n = 0; n < p.numberOfRows; n++){
		String line = reader.readLine();
		// Example: "# . # #" becomes "1011", which parses to 11 and adds 3 marked cells.
		line = line.replace(" ", "").replace("#", "1").replace(".", "0");
		p.data[n] = Long.valueOf(line, 2);
		p.numberOfMarkedCells += Long.bitCount(p.data[n]);
	    }
	    p.loadPanel();
	    p.loadColumnHeaders();
	    p.loadRowHeaders();
	}catch (IndexOutOfBoundsException e){
	    Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, e);
	} catch (IOException e){
	    Logger.getLogger(Picto.class.getName()).log(Level.SEVERE, null, e);
	}
        return p;
    }
    
    private void loadHeaders(){
        // The order matters: data and board are each filled from the other, and both clue builders
        // read board.
        if (data == null) loadData();
        if (board == null) loadPanel();
        loadColumnHeaders();
        loadRowHeaders();
    }
    
    private void loadPanel(){
	board = new boolean[numberOfRows][numberOfColumns];
	for (byte n = 0; n < numberOfRows; n++){
	    // i walks the bits from high to low while m walks the columns left to right. Example: 5
	    // columns with row 10110 gives true, false, true, true, false.
	    byte i = (byte)(numberOfColumns-1);
	    for (byte m = 0; i >= 0; m++){
		board[n][m] = ((data[n] & (1L << i)) !=0 );
		i--;
	    }
	}
    }
    
    private void loadRowHeaders(){
        // Each row's runs are collected left to right. The array width is the largest run count of
        // any row, and shorter rows are padded with leading zeros.
        ArrayList<ArrayList<Byte>> lst = new ArrayList<ArrayList<Byte>>(numberOfRows);
        int length = 0;
        for (boolean[] row : board){
            ArrayList<Byte> cc = new ArrayList<Byte>(5);
            byte inarow = 0;
            for (boolean col : row){
                if (col)
                    inarow++;
                else if (inarow != 0) {
                    cc.add(inarow);
                    inarow = 0;
                }
            }
            if (inarow != 0)
                cc.add(inarow);
            if (length < cc.size())
                length = cc.size();
            lst.add(cc);
        }
        byte n = 0;
        rowHeaders = new byte[numberOfRows][length];
        //headers are right-aligned in the array
        for (ArrayList<Byte> cc : lst){
            // a starts at the right edge and moves left as b goes from the last run to the first.
            // Example: runs [2,1] with length 3 give [0,2,1]. The remove calls empty the temporary
            // lists.
            byte a = (byte)length;
            for (int b = cc.size() -1; b >= 0; b --, a--)
                rowHeaders[n][a-1] = cc.remove(b);
            n++;
        }
    }
        
    private void loadColumnHeaders(){
        // Same as the row clues, but each column is scanned top to bottom over board.
        ArrayList<ArrayList<Byte>> lst = new ArrayList<ArrayList<Byte>>(numberOfColumns);
        int length = 0;
        for (byte s = 0; s < numberOfColumns; s++){
            ArrayList<Byte> cc = new ArrayList<Byte>(5);
            byte inarow = 0;
            for (byte d = 0; d < numberOfRows; d++){
                if (board[d][s])
                    inarow++;
                else if (inarow != 0) {
                    cc.add(inarow);
                    inarow = 0;
                }
            }
            if (inarow != 0)
                cc.add(inarow);
            if (length < cc.size())
                length = cc.size();
            lst.add(cc);
        }
        byte n = 0;
        columnHeaders = new byte[numberOfColumns][length];
        for (ArrayList<Byte> cc : lst){
            byte a = (byte)length;
            for (int b = cc.size() -1; b >= 0; b --, a--)
                columnHeaders[n][a-1] = cc.remove(b);
            n++;
        }
    }
    
    public int getNumberOfMarkedCells(){
        return numberOfMarkedCells;
    }
    
    private void calculateColumns() {
        if (board == null) regenerate();
        columnData = new long[numberOfColumns];
        // The top row ends up as the highest bit. Example: 3 rows marked, empty, marked give 101,
        // which is 5.
        for (byte i = 0; i < numberOfColumns; i++)
            for (byte j = 0; j < numberOfRows; j++){
                columnData[i] <<= 1;
                if (board[j][i])
                    columnData[i] |= 1;
            }
    }
    
    private void loadData(){
        // Rebuilds the row bitmasks from board with the same bit order loadPanel reads, and
        // recounts the marked cells.
        numberOfMarkedCells = 0;
        data = new long[numberOfRows];
        for (byte j = 0; j < numberOfRows ; j++)
            for(byte k = 0; k < numberOfColumns; k++){
                data[j] <<=1;
                if (board[j][k]){
                    data[j] |= 1;
                    numberOfMarkedCells++;
                }
            }
    }
    
    @Override
    public boolean equals(Object anObject){
        // Only the sizes and row bitmasks are compared; title, author and date are ignored.
        if (anObject == null || this.getClass() != anObject.getClass())
            return false;
        if (numberOfRows != ((Picto)anObject).numberOfRows || numberOfColumns != ((Picto)anObject).numberOfColumns)
            return false;
        for (byte i=0; i < numberOfRows; i ++)
            if (this.data[i] != (((Picto)anObject).getRow(i)))
                return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
            // Hashes the row bitmasks only, matching what equals compares.
            hash = 41 * hash + Arrays.hashCode(data);
        return hash;
    }
    
    public String toSavingString(){
        // Writes the layout that loadPattern reads. The hex rows have no leading zeros, which the
        // base-16 parse accepts.
        String s = "# Title: " + title + "\n"
            + "# Author: " + author + "\n"
            + "# Date: " + date + "\n"
            + "# X size: " + numberOfColumns + "\n"
            + "# Y size: " + numberOfRows + "\n"
            + "\n";
        if (data == null)
            loadData();
        for (byte n = 0; n < numberOfRows; n++)
            s += Long.toHexString(data[n]) + "\n";
        return s;
    }
    
    @Override
    public String toString(){
        // Draws board with '*' for marked cells and '_' for empty ones, one line per row. board
        // must be present.
        StringBuilder temp = new StringBuilder(numberOfRows* (numberOfColumns+1));
        for (boolean[] row : board){
            for (boolean cell : row)
                temp.append(cell ? "*" : "_");
            temp.append("\n");
        }
        return temp.toString();
    }
}
