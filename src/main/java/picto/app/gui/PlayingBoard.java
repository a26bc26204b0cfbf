/*
 * Shows a puzzle from a Picto as a Swing grid of buttons. It can pair the Picto with a
 * PhraseScrambler, whose character for each cell becomes that cell's button text.
 * generateButtonGrid fills a GridLayout in row-major order: filler buttons in the top-left corner,
 * column header buttons, then each row's header buttons followed by its ColoredButton cells, which
 * are also kept in playingBoard for direct access. Mouse tracking, saving and restoring all rely
 * on that add order, either as flat component indices or as one status byte per component. The
 * game_over flag is mirrored into ColoredButton's static game-over state.
 */
package picto.app.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import picto.app.interfaces.Focusable;
import picto.app.interfaces.Playable;
import picto.app.interfaces.Status;
import picto.app.interfaces.Updatable;
import picto.exceptions.IncorrectHeaderException;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.DoNothingButton;
import picto.utils.PhraseScrambler;
import picto.utils.Picto;
import picto.utils.PictoSolver;
import picto.utils.Saver;
import picto.utils.Text;
import picto.utils.TextButton;

/**
 * Pannello di gioco che mostra l'oggetto Picto
 *
 * @see Picto
 * @see PhraseScrambler
 */
public class PlayingBoard extends JPanel implements Status, Playable {

    private static final long serialVersionUID = -968907045168963571L;
    /**
     * Starts from the configured default; setTrackingEnabled can change it later.
     */
    private boolean tracking_enabled = Config.isMouseTrackingEnabled();
    private boolean game_over = false;
    private ColoredButton[][] playingBoard;
    private PhraseScrambler ps;
    private Picto pic;
    /**
     * xSize and ySize count the header columns and rows as well as the cells; ch is the number of
     * column header rows and rh the number of row header columns; old_i_focus and old_j_focus hold
     * the cell row and column whose headers are currently highlighted.
     */
    private int xSize, ySize, ch, rh, c, r, old_i_focus = 0, old_j_focus = 0;

    /**
     * Genera un pannello vuoto
     */
    public PlayingBoard() {
    }

    /**
     * Genera un pannello utilizzando le informazioni contenute in un file di
     * salvataggio
     *
     * @param s file di salvataggio da cui si estrae la griglia
     */
    public PlayingBoard(Saver s) {
        // With a scrambler in the save, the Picto is taken from it so both refer to the same
        // puzzle; otherwise only the plain Picto is restored.
        if (s.getPs() != null) {
            ps = s.getPs();
            pic = ps.getPic();
        } else {
            pic = s.getPic();
        }
        setDoubleBuffered(true);
        setBackground(Config.getColor("backgroundColor"));
        // Rebuilds the grid and then reapplies the saved status of every component.
        regenerate(s.getStats());
    }

    /**
     * Genera un pannello senza l'ausilio di PhraseScrambler
     *
     * @param p oggetto Picto con cui generare la griglia di gioco
     */
    public PlayingBoard(Picto p) {
        pic = p;
        setDoubleBuffered(true);
        generateButtonGrid();
        setBackground(Config.getColor("backgroundColor"));
    }

    /**
     * Genera un pannello utilizzando PhraseScrambler
     *
     * @param p oggetto PhraseScrambler da cui si estrae la griglia di gioco
     */
    public PlayingBoard(PhraseScrambler p) {
        pic = p.getPic();
        ps = p;
        setDoubleBuffered(true);
        generateButtonGrid();
        setBackground(Config.getColor("backgroundColor"));
    }

    private void generateButtonGrid() {
        // The container is static, so ColoredButton reports to whichever board was built most
        // recently.
        ColoredButton.setContainer(this);
        ColoredButton.setGameOver(false);
        game_over = false;
        ch = pic.getColumnHeaderNum();
        rh = pic.getRowHeaderNum();
        c = pic.getNumberOfColumns();
        r = pic.getNumberOfRows();
        // Example: 10 rows, 15 columns, 3 column header rows and 4 row header columns give xSize
        // 19 and ySize 13, so 247 components are added.
        xSize = c + rh;
        ySize = r + ch;
        playingBoard = new ColoredButton[r][c];
        PreviewWindow.getInstance().setNewSize(r, c);
        setLayout(new GridLayout(ySize, xSize, 0, 0));
        // Header rows: rh corner fillers, then one column header button per column, taking header
        // element i of column j.
        for (byte i = 0; i < ch; ++i) {
            for (byte j = 0; j < rh; ++j) {
                add(new DoNothingButton());
            }
            for (byte j = 0; j < c; ++j) {
                add(new TextButton(pic.getColumnHeadersElement(j, i), true, j));
            }
        }
        for (byte i = 0; i < r; ++i) {
            for (byte j = 0; j < rh; ++j) {
                add(new TextButton(pic.getRowHeadersElement(i, j), false, i));
            }
            // With a scrambler, each cell is labelled with the scrambler's character at that
            // position.
            if (ps != null) {
                for (byte j = 0; j < c; ++j) {
                    playingBoard[i][j] = new ColoredButton(i, j);
                    playingBoard[i][j].setText(String.valueOf(ps.getElement(i, j)));
                    add(playingBoard[i][j]);
                }
            } else {
                for (byte j = 0; j < c; ++j) {
                    playingBoard[i][j] = new ColoredButton(i, j);
                    add(playingBoard[i][j]);
                }
            }
        }
        updateUI();
    }

    /**
     * Abilita o disabilita il tracking del mouse
     * 
     * @param enabled true per abilitare il tracking
     */
    public void setTrackingEnabled(boolean enabled) {
        tracking_enabled = enabled;
        if (!tracking_enabled) {
            // A component at grid row y and column x has flat index y * xSize + x. The column
            // headers for cell column j sit in rows 0..ch-1 at column j + rh.
            int i, j = old_j_focus + rh;
            for (i = ch - 1; i >= 0; --i) {
                ((Focusable) getComponent(j + i * xSize)).removeFocus();
            }
            // The row headers for cell row i fill grid row ch + i, columns 0..rh-1. The index
            // starts just past the last of them, and the pre-decrement walks back. Example: ch 3,
            // xSize 19, rh 4 and row 2 give 99, so components 95..98 are cleared.
            i = (ch + old_i_focus) * xSize + rh;
            for (j = rh - 1; j >= 0; --j) {
                ((Focusable) getComponent(--i)).removeFocus();
            }
            // Resetting to the origin makes the next updateHeaderFocus compare against cell (0,0).
            old_i_focus = 0;
            old_j_focus = 0;
        }
    }

    /**
     * Funzione di tracking del mouse.
     * 
     * @param i riga del bottone attraversato
     * @param j colonna del bottone attraversato
     */
    @Override
    public void updateHeaderFocus(int i, int j) {
        if (!tracking_enabled) {
            return;
        }
        int n, m;
        if (old_j_focus != j) {
            // m is the new header column and n the old one; for each header row, focus moves from
            // the old column to the new one.
            m = j + rh;
            n = old_j_focus + rh;
            for (int k = ch - 1; k >= 0; --k) {
                ((Focusable) getComponent(k * xSize + n)).removeFocus();
                ((Focusable) getComponent(k * xSize + m)).giveFocus();
            }
            old_j_focus = j;
        }
        if (old_i_focus != i) {
            // Same flat-index arithmetic as in setTrackingEnabled: n and m start just past the old
            // and new row's headers and are pre-decremented through the rh header buttons.
            m = (ch + i) * xSize + rh;
            n = (ch + old_i_focus) * xSize + rh;
            for (int k = rh - 1; k >= 0; --k) {
                ((Focusable) getComponent(--n)).removeFocus();
                ((Focusable) getComponent(--m)).giveFocus();
            }
            old_i_focus = i;
        }
    }

    /**
     * @return la dimensione del pannello con l'aggiunta dei bordi
     */
    @Override
    public int getXSize() {
        return xSize;
    }

    /**
     * @return la dimensione del pannello con l'aggiunta dei bordi
     */
    @Override
    public int getYSize() {
        return ySize;
    }

    /**
     * Mostra la soluzione del rompicapo
     */
    @Override
    public void solve() {
        // Overwrites every cell with the solution: FULL where the Picto has an element, EMPTY
        // elsewhere.
        for (int i = 0; i < r; ++i) {
            for (int j = 0; j < c; ++j) {
                if (pic.getElement(i, j)) {
                    playingBoard[i][j].setStatus(FULL);
                } else {
                    playingBoard[i][j].setStatus(EMPTY);
                }
            }
        }
        if (ps != null) {
            String s = "";
            // The phrase is split on "--". The first piece is always shown; a second piece is
            // added on its own line only when the split gives exactly two pieces.
            String[] q = ps.getPhrase().split("--");
            s += q[0] + "\n";
            if (q.length == 2) {
                s += q[1];
            }
            JOptionPane.showMessageDialog(this, s, Text.__("Cheater!"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Pulisce la griglia,
     * impostando tutti i bottoni a RESET
     */
    @Override
    public void clean() {
        // Both game-over flags are cleared so the board can be played and won again; then every
        // Updatable component, headers included, is reset.
        ColoredButton.setGameOver(false);
        game_over = false;
        for (Component component : getComponents()) {
            if (component instanceof Updatable) {
                ((Updatable) component).reset();
            }
        }
    }

    /**
     * @return l'oggetto Picto associato al pannello
     */
    @Override
    public Picto getPic() {
        return pic;
    }

    /**
     * stats must hold at least one byte per component, in the order generateButtonGrid adds them,
     * and every component is cast to Updatable. The Picto is regenerated before the grid is
     * rebuilt from it.
     */
    private void regenerate(byte[] stats) {
        pic.regenerate();
        generateButtonGrid();
        int i = 0;
        for (Component component : getComponents()) {
            ((Updatable) component).setStatus(stats[i++]);
        }
    }

    /**
     * Aggiorna la griglia secondo lo schema dei colori
     */
    @Override
    public void updateColors() {
        // Every component, header or cell, is cast to Updatable and refreshed; then the background
        // is reread from the configuration.
        Component[] components = getComponents();
        for (Component c : components) {
            ((Updatable) c).update();
        }
        setBackground(Config.getColor("backgroundColor"));
    }

    /**
     * Aggiorna il font di tutti i bottoni dell'intestazione
     */
    public void updateHeaderFont() {
        for (Component c : getComponents()) {
            if (c instanceof TextButton) {
                ((TextButton) c).update();
            }
        }
    }

    /**
     * Controlla se la griglia è stata riempita correttamente
     */
    @Override
    public void checkBoard(boolean resetWrong) {
        // dirty starts at the number of cells the solution marks and drops by one for each
        // correctly FULL cell. fullWrong counts FULL cells that should be empty, and emptyWrong
        // counts cells marked EMPTY that should be full. Example: 5 solution cells, with 4 filled
        // correctly and 1 filled wrongly, gives dirty 1 and fullWrong 1, so the error dialog
        // appears.
        int fullWrong, emptyWrong, dirty;
        fullWrong = emptyWrong = 0;
        dirty = pic.getNumberOfMarkedCells();
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                if (playingBoard[i][j].getStatus() == FULL) {
                    if (!pic.getElement(i, j)) {
                        if (resetWrong) {
                            playingBoard[i][j].reset();
                        }
                        fullWrong++;
                    } else {
                        dirty--;
                    }
                } else if (playingBoard[i][j].getStatus() == EMPTY) {
                    if (pic.getElement(i, j)) {
                        if (resetWrong) {
                            playingBoard[i][j].reset();
                        }
                        emptyWrong++;
                    }
                }
            }
        }
        // None of the counters is negative, so the bitwise OR is zero only when all three are
        // zero, meaning the board is complete with no mistakes.
        if ((dirty | emptyWrong | fullWrong) == 0) {
            String s = "";
            if (ps != null) {
                String[] q = ps.getPhrase().split("--");
                s += q[0];
                if (q.length == 2) {
                    s += "\n" + q[1];
                }
            } else {
                s += Text.__("Congratulations!");
            }
            JOptionPane.showMessageDialog(this, s, Text.__("Cool!"),
                    JOptionPane.INFORMATION_MESSAGE);
        } else if ((fullWrong | emptyWrong) == 0) {
            JOptionPane.showMessageDialog(this, Text.__("The game is not finished yet.") + "\n" + Text.__("No elements where wrongly marked"),
                    Text.__("Cool!"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, fullWrong + " " + Text.__("cells shouldn't be marked as full") + "\n" + emptyWrong + " " + Text.__("cells shouldn't be marked as empty"),
                    Text.__("Oops!"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @return l'oggetto Saver utile per salvare la partita su file
     */
    public Saver getSaver() {
        // The Saver holds either the scrambler or the plain Picto, matching what the Saver
        // constructor reads back.
        Saver s = new Saver();
        if (ps != null) {
            s.setPs(ps);
        } else {
            s.setPic(pic);
        }
        // xSize * ySize equals the component count, so one status byte is stored per component in
        // add order.
        byte[] stats = new byte[xSize * ySize];
        int i = 0;
        Component[] components = getComponents();
        for (Component c : components) {
            stats[i++] = ((Updatable) c).getStatus();
        }
        s.setStats(stats);
        return s;
    }

    /**
     * Controlla se la griglia è stata completata correttamente
     */
    public void checkBoard() {
        // Quick win test that returns at the first mismatch. Cells that should be empty only need
        // to be something other than FULL, so unmarked cells count as correct. Once the game is
        // over, later calls do nothing, so the win dialog is not repeated.
        if (game_over) {
            return;
        }
        for (byte i = 0; i < r; ++i) {
            for (byte j = 0; j < c; ++j) {
                if (pic.getElement(i, j)) {
                    if (playingBoard[i][j].getStatus() != FULL) {
                        return;
                    }
                } else if (playingBoard[i][j].getStatus() == FULL) {
                    return;
                }
            }
        }
        youWon();
    }

    /**
     * Termina il rompicapo e visualizza un messaggio di completamento
     */
    public void youWon() {
        // Freezes the buttons through the static flag, shows the success dialog via
        // checkBoard(false) (the board is known to be correct, so nothing is reset), and then
        // marks this board as over.
        ColoredButton.setGameOver(true);
        checkBoard(false);
        game_over = true;
    }

    /**
     * Tenta di risolvere l'enigma
     */
    public void attemptSolving() {
        try {
            // The board is cleared first so the solver writes onto blank cells; the solver then
            // drives the same ColoredButton array that the player uses.
            clean();
            PictoSolver s = new PictoSolver(pic);
            s.setButtonBoard(playingBoard);
            s.solve();
            s.flush();
        } catch (IncorrectHeaderException ex) {
        }
    }

    /**
     * Stampa il pannello di gioco
     */
    public void printPanel() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(new Printable() {
            @Override
            public int print(Graphics pg, PageFormat pf, int pageNum) {
                // Only page 0 exists. Its origin is moved to the printable area of the page before
                // the panel is drawn.
                if (pageNum == 0) {
                    Graphics2D g2 = (Graphics2D) pg;
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    paint(g2);
                    printAll(g2);
                    return Printable.PAGE_EXISTS;
                }
                return Printable.NO_SUCH_PAGE;
            }
        });
        // Printing starts only if the user confirms the print dialog; a PrinterException is
        // reported in an error dialog.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (PrinterException pe) {
                JOptionPane.showMessageDialog(this, pe.getMessage(), Text.__("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Layout di base del pannello (non utilizzato)
     */
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 154, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 136, Short.MAX_VALUE)
        );
    }
}
