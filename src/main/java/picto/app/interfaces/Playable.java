/*
 * Declares the operations a playing board offers. These are its two dimensions, clearing and
 * solving the grid, and reapplying colors from Config. They also cover checking the board with an
 * optional game-over bypass, highlighting the row and column headers for a hovered cell, and
 * access to the board's Picto.
 */
package picto.app.interfaces;

import picto.utils.Picto;

public interface Playable {

    /**
     * Get x size of board
     * @return x size of board
     */
    public int getXSize();

    /**
     * Get y size of board
     * @return y size of board
     */
    public int getYSize();

    /**
     * Clean up dirty method. Should be called, and the
     * headboard flush must be called.
     */
    public void clean();

    /**
     * Solve the problem and paint playing board
     * with solution
     */
    public void solve();

    /**
     * Update colors (from config) of board
     */
    public void updateColors();

    /**
     * Check if the playing board is ok, resetting the wrongly marked cells if asked
     */
    public void checkBoard(boolean resetWrong);

    /**
     * Update row and column header focus 
     * @param i_pos i position of focused button
     * @param j_pos j position of focused button
     */
    public void updateHeaderFocus(int i_pos, int j_pos);

    /**
     * Get a read-only Picto class used by this board
     * (as a Playable object)
     * @return a read-only Picto
     */
    public Picto getPic();
}
