package picto.app.gui;

import static picto.utils.Text.__;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Text;

/**
 * Window showing a live preview of the filled cells of the current board
 */
public class PreviewWindow extends JFrame implements Localizable {

    private static final long serialVersionUID = 4387561298374650193L;
    private static PreviewWindow instance;
    /** The panel where the filled cells are drawn */
    public PreviewPanel pp = new PreviewPanel(0, 0);

    public static PreviewWindow getInstance() {
        if (instance == null) {
            instance = new PreviewWindow();
        }
        return instance;
    }

    private PreviewWindow() {
        add(pp);
        setSize(200, 200);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        updateTexts();
        addWeakReference();
    }

    /**
     * Prepares the preview for a new grid
     *
     * @param rows rows of the grid
     * @param columns columns of the grid
     */
    public void setNewSize(int rows, int columns) {
        pp.setDrawingSize(rows, columns);
    }

    @Override
    public final void updateTexts() {
        setTitle(__("Preview"));
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }
}
