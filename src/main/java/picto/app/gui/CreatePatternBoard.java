/*
 * A drawing board for a new pattern: a grid of plain buttons that mirrors a boolean array, where a
 * click flips one cell. Every change goes through setCell, which keeps the array, the button color
 * and the shared preview panel in step. The Picto passed in is kept as the pattern as opened.
 * solve copies it back onto the grid, checkBoard compares the drawing against it, and getPic takes
 * its title, author and date. updateColors both draws the borders and repaints every cell from the
 * array.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import picto.app.interfaces.Playable;
import picto.utils.Config;
import picto.utils.Picto;

/**
 * Board where a new pattern is drawn: a click fills or empties a cell
 */
public class CreatePatternBoard extends JPanel implements Playable {

    private static final long serialVersionUID = -3847561029384756102L;
    private Picto pic; // the pattern as opened
    private int rows, columns;
    /**
     * This array holds the drawn state. The buttons only display it, and getPic and checkBoard
     * read it, not the button colors.
     */
    private boolean[][] drawing;
    private JButton[][] cells;

    public CreatePatternBoard(Picto pic) {
        this.pic = pic;
        pic.regenerate();
        rows = pic.getNumberOfRows();
        columns = pic.getNumberOfColumns();
        drawing = new boolean[rows][columns];
        cells = new JButton[rows][columns];
        // The preview is resized before updateColors runs below. updateColors calls setCell for
        // every cell, which writes into the preview panel at this size.
        PreviewWindow.getInstance().setNewSize(rows, columns);
        setLayout(new GridLayout(rows, columns, 0, 0));
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                final int ii = i, jj = j;
                drawing[i][j] = pic.getElement(i, j);
                cells[i][j] = new JButton();
                cells[i][j].setFocusable(false);
                // With content filling off and opaque on, the button paints its background as a
                // flat fill, so the cell color set in setCell shows.
                cells[i][j].setContentAreaFilled(false);
                cells[i][j].setOpaque(true);
                cells[i][j].addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        setCell(ii, jj, !drawing[ii][jj]);
                    }
                });
                add(cells[i][j]);
            }
        }
        updateColors();
    }

    /**
     * Every cell change goes through here, so the array, the button color and the preview panel
     * stay in step.
     */
    private void setCell(int i, int j, boolean full) {
        drawing[i][j] = full;
        cells[i][j].setBackground(Config.getColor(full ? "colorButtonBackgroundSomething" : "colorButtonBackgroundEmpty"));
        PreviewWindow.getInstance().pp.setElement(i, j, full);
    }

    @Override
    public int getXSize() {
        return columns;
    }

    @Override
    public int getYSize() {
        return rows;
    }

    @Override
    public void clean() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                setCell(i, j, false);
            }
        }
    }

    @Override
    public void solve() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                setCell(i, j, pic.getElement(i, j));
            }
        }
    }

    @Override
    public void updateColors() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Each cell draws only its own top and left lines, plus a bottom or right line
                // after every fifth row or column. For example, i = 4 gives (4 + 1) % 5 == 0, so a
                // line is drawn below the fifth row, marking off 5 by 5 blocks.
                cells[i][j].setBorder(BorderFactory.createMatteBorder(1, 1, (i + 1) % 5 == 0 ? 1 : 0,
                        (j + 1) % 5 == 0 ? 1 : 0, Config.getColor("colorButtonBorderColor")));
                setCell(i, j, drawing[i][j]);
            }
        }
        setBackground(Config.getColor("backgroundColor"));
    }

    /**
     * Reports the cells that differ from the pattern as opened
     *
     * @param resetWrong true to empty the wrong cells
     */
    @Override
    public void checkBoard(boolean resetWrong) {
        int fullWrong = 0, emptyWrong = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (drawing[i][j] != pic.getElement(i, j)) {
                    if (drawing[i][j]) {
                        fullWrong++;
                    } else {
                        emptyWrong++;
                    }
                    if (resetWrong) {
                        // Reset empties every mismatched cell. A wrongly full cell becomes
                        // correct, and a wrongly empty cell stays empty.
                        setCell(i, j, false);
                    }
                }
            }
        }
        // Both counts are never negative, so the OR of the two is zero only when both are zero.
        if ((fullWrong | emptyWrong) == 0) {
            JOptionPane.showMessageDialog(this, __("Congratulations!"), __("Cool!"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, fullWrong + " " + __("cells shouldn't be marked as full") + "\n" + emptyWrong + " " + __("cells shouldn't be marked as empty"),
                    __("Oops!"), JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void updateHeaderFocus(int i_pos, int j_pos) {
    }

    /**
     * @return a new Picto of the drawn cells, with the data of the pattern as opened
     */
    @Override
    public Picto getPic() {
        // A fresh Picto is built, so later drawing does not touch the pattern as opened. Only the
        // cells and three text fields are copied into it.
        Picto drawn = new Picto(rows, columns);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                drawn.setElement(i, j, drawing[i][j]);
            }
        }
        drawn.setTitle(pic.getTitle());
        drawn.setAuthor(pic.getAuthor());
        drawn.setDate(pic.getDate());
        return drawn;
    }
}
