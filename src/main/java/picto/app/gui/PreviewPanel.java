package picto.app.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import picto.utils.Config;

/**
 * Anteprima del gioco di Picto
 */
public class PreviewPanel extends JPanel {

    private static final long serialVersionUID = 89680767896875541L;
    private boolean[][] drawing;
    int rows, columns;
    Color color;

    public PreviewPanel(int rows, int columns) {
        setDoubleBuffered(true);
        drawing = new boolean[rows][columns];
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Imposta la dimensione dell'area di disegno
     *
     * @param rows righe
     * @param columns colonne
     */
    public void setDrawingSize(int rows, int columns) {
        color = Config.getColor("colorButtonBackgroundSomething");
        drawing = new boolean[rows][columns];
        this.columns = columns;
        this.rows = rows;
        repaint();
    }

    /**
     * Imposta il colore dell'area di disegno
     *
     * @param c colore da impostare
     */
    public void setColor(Color c) {
        color = c;
        repaint();
    }

    /**
     * Imposta un elemento alla coordinata fornita
     *
     * @param row riga
     * @param column colonna
     * @param val valore da impostare
     */
    public void setElement(int row, int column, boolean val) {
        if (drawing[row][column] != val) {
            drawing[row][column] = val;
            repaint();
        }
    }

    @Override
    public void paint(Graphics g) {
        if (columns == 0 || !isVisible()) {
            return;
        }
        g.clearRect(0, 0, getWidth(), getHeight());
        Graphics2D g2d = (Graphics2D) g;
        final int size = Math.min(getHeight() / rows, getWidth() / columns);
        int col = (getWidth() - size * columns) / 2;
        int row = (getHeight() - size * rows) / 2;
        g2d.setColor(Color.WHITE);
        g2d.fillRect(col, row, size * columns, size * rows);
        g2d.setColor(color);
        g2d.drawRect(col, row, size * columns, size * rows);
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                if (drawing[i][j]) {
                    g2d.fillRect(col + j * size, row + i * size, size, size);
                }
            }
        }
    }
}
