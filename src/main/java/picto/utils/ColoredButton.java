/*
 * A grid cell that cycles between unknown, filled and crossed states from mouse input and mirrors
 * each change to the preview window. Drag state lives in static fields shared by every cell. A
 * press records the starting cell's status in first_click and flags the held button. Entering other
 * cells then applies the same action to those whose status matches, and release clears the flags
 * and asks the container board to check itself; with dragging off, the click does that. setContainer
 * must have run before any mouse release or click, and setGameOver blocks new presses and clicks.
 */
package picto.utils;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import picto.app.gui.PlayingBoard;
import picto.app.gui.PreviewWindow;
import picto.app.interfaces.Updatable;

/**
 * The main (almost) playing button where the game is done.
 * Can be filled or emptied with left click, or -X'ed (with right click).
 */
public class ColoredButton extends JButton implements Updatable{

    private static final long serialVersionUID = 56456565765324256l;

    /* TODO: Process this sh!tty, gross, non elegant solution.
     * These static fields should be separated in other class or interface */

    /** Enable drag statement */
    private static boolean drag_enabled = Config.isDraggingEnabled();
    /** First click done */
    private static byte first_click;
    /** Left button is pressed */
    private static boolean left_pressed = false;
    /** Right button is pressed */
    private static boolean right_pressed = false;

    /** Container playing board */
    private static PlayingBoard container = null;

    /**
     * Current status 
     */
    private byte curr_stat = UNKNOWN;

    /** Position of this button in matrix */
    private final byte ii, jj;

    /**
     * Game is over, disable scape of buttons (that
     * are disposed)
     */
    private static boolean gameOver = false;

    /**
     * Construction of a simple button to play over.
     * @param ii i position
     * @param jj j position
     */
    public ColoredButton(byte ii, byte jj) {
        this.ii = ii;
        this.jj = jj;
        // Calls the private int overload below, not JComponent.setBorder(Border); the byte
        // arguments widen to int.
        setBorder(ii, jj);
        setFocusable(false);
        setDoubleBuffered(false);
        // With the content area unfilled and the component opaque, the plain background color is
        // what shows the cell state.
        setContentAreaFilled(false);
        setBackground(Config.getColor("colorButtonBackgroundEmpty"));
        setOpaque(true);
        addMouseListener(new MouseListener() { // Simple inner mouse listener just for playing button
            public void mouseEntered(MouseEvent evt) {
                // Header focus follows the pointer whether or not a button is held, once
                // setContainer has run.
                if (container != null) // Change header highlight with custom method 
                    container.updateHeaderFocus(ii,jj);

                // Example: press left on an UNKNOWN cell and sweep across UNKNOWN, FULL, UNKNOWN
                // cells; first_click is UNKNOWN, so only the two UNKNOWN cells turn FULL.
                if (drag_enabled)
                    if (left_pressed)
                        leftClickPressed();
                    else if (right_pressed)
                        rightClickPressed();
            }

            public void mousePressed(MouseEvent evt) {
                // Presses are ignored after game over or when dragging is off; in that mode
                // mouseClicked handles input instead.
                if (drag_enabled && !gameOver) {
                    if (evt.getButton() == MouseEvent.BUTTON1) {
                        // A press of one button is ignored while the other is held, so each drag
                        // carries a single action.
                        if (!right_pressed) {
                            // Records the starting status; later cells in the drag change only if
                            // they share it.
                            first_click = curr_stat;
                            left_pressed = true;
                            // The pressed cell gets no enter event, so calling mouseEntered
                            // applies the action to it directly.
                            mouseEntered(evt);
                        }
                    } else if (evt.getButton() == MouseEvent.BUTTON3) {
                        if (!left_pressed) {
                            first_click = curr_stat;
                            right_pressed = true;
                            mouseEntered(evt);
                        }
                    }
                }
            }

            public void mouseClicked(MouseEvent evt) {
                // Used only when dragging is off; buttons other than left and right are ignored.
                if (!drag_enabled && !gameOver) {
                    first_click = curr_stat;
                    if (evt.getButton() == MouseEvent.BUTTON1)
                        leftClickPressed();
                    else if (evt.getButton() == MouseEvent.BUTTON3)
                        rightClickPressed();
                    // The release came before this click, so the board is checked here.
                    container.checkBoard();
                }
            }

            public void mouseReleased(MouseEvent evt) {
                // Clearing both flags ends the drag, so entering cells afterwards only moves the
                // header highlight. The board check needs container to be set; with dragging off,
                // mouseClicked checks the board instead.
                if (drag_enabled) {
                    left_pressed = right_pressed = false;
                    container.checkBoard();
                }
            }

            public void mouseExited(MouseEvent evt) {}
        }); // End inner mouse listener
    }

    /**
     * Private method to set a customized, nice border
     * with collections to play on
     * @param ii i position on my container
     * @param jj j position on my container
     */
    private void setBorder(int ii, int jj) {
        int a, b, c, d;
        a = b = 1;
        c = d = 0;
        // createMatteBorder takes top, left, bottom, right. Example: ii = 4 gives (4+1) % 5 == 0,
        // so c = 1 and row 4 gets a bottom edge closing a five-row block.
        if (((ii+1) % 5) == 0)  c = 1;
        if (((jj+1) % 5) == 0)  d = 1;
        setBorder(BorderFactory.createMatteBorder(a,b,c,d, Config.getColor("colorButtonBorderColor")));
    }

    /**
     * Sets a personalized color to this button,
     * although it should be a preview case.
     * This method shouldn't be used, except it is imported
     * by design from JButton class.
     * @param color Color want to be setted
     */
    public void setColor(Color color) {
        setBackground(color);
    }

    /**
     * Updates button with new color, depending of current status
     */
    public void update() {
        // Colors are read from Config on each call, so update repaints with any changed setting.
        switch (curr_stat) {
            case UNKNOWN:
                setBackground(Config.getColor("colorButtonBackgroundEmpty"));
                break;
            case EMPTY:
                setBackground(Config.getColor("colorButtonBackgroundNothing"));
                break;
            case FULL:
                setBackground(Config.getColor("colorButtonBackgroundSomething"));
                break;
            default:
                // TEXT_NORMAL and TEXT_CROSSED land here; with assertions off the background stays
                // as it was, but the preview and border are still updated.
                assert(false) : "Unknown type of cell";
        }
        // The preview marks a cell only when it is FULL; EMPTY and UNKNOWN both clear it.
        PreviewWindow.getInstance().pp.setElement(ii, jj, curr_stat == FULL);
        setBorder(ii,jj);
    }

    /**
     * Set who is container (playing board)
     * of all buttons
     * @param container container to be setted
     */
    public static void setContainer(PlayingBoard container) {
        // Static, so one board serves every cell; a later call replaces it for all of them.
        ColoredButton.container = container;
    }

    /*
     *  ----------       ----------
     *  | GETTERS |     | SETTERS  |
     *  -----------     -----------
     */

    public byte getStatus() {
        return curr_stat;
    }

    public void setStatus(byte stat) {
        // Status set from code goes through update, which also reapplies the border, unlike the
        // mouse handlers below.
        curr_stat = stat;
        update();
    }

    /*
     * ----------------------------------
     * User Input Event Methods
     * ----------------------------------
     */
    private void leftClickPressed() {
        // Shared guard for drags: a cell whose status differs from first_click is left alone.
        if (curr_stat != first_click) return; // Leave when this doesn't apply
        // Left click fills UNKNOWN and EMPTY cells and returns a FULL cell to UNKNOWN.
        if (curr_stat != FULL) {
            curr_stat = FULL;
            PreviewWindow.getInstance().pp.setElement(ii, jj, curr_stat == FULL);
            setBackground(Config.getColor("colorButtonBackgroundSomething"));
        } else {
            curr_stat = UNKNOWN;
            PreviewWindow.getInstance().pp.setElement(ii, jj, curr_stat == FULL);
            setBackground(Config.getColor("colorButtonBackgroundEmpty"));
        }
    }

    private void rightClickPressed() {
        if (curr_stat != first_click) return; // Leave when this doesn't apply
        // Right click crosses UNKNOWN and FULL cells and returns an EMPTY cell to UNKNOWN.
        if (curr_stat != EMPTY) {
            curr_stat = EMPTY;
            PreviewWindow.getInstance().pp.setElement(ii, jj, curr_stat == FULL);
            setBackground(Config.getColor("colorButtonBackgroundNothing"));
        } else {
            curr_stat = UNKNOWN;
            PreviewWindow.getInstance().pp.setElement(ii, jj, curr_stat == FULL);
            setBackground(Config.getColor("colorButtonBackgroundEmpty"));
        }
    }

    public void reset() {
        // Goes through setStatus, so the preview cell is cleared too.
        setStatus(UNKNOWN);
    }

    public static boolean isDragEnabled() {
        return drag_enabled;
    }

    public static void setDragEnabled(boolean drag_enabled) {
        // Replaces the value read from Config at class load; changing Config alone does not reach
        // this field.
        ColoredButton.drag_enabled = drag_enabled;
    }

    public static void setGameOver(boolean gameOver) {
        // Blocks new presses and clicks; hovering still moves the header highlight and releases
        // still check the board.
        ColoredButton.gameOver = gameOver;
    }
}
