/*
 * Writes a game or a pattern to a chosen file. saveGame serializes a Saver with Java object
 * streams, and saveNewPattern writes the puzzle's saving string as text. Both refuse a path
 * without the expected suffix, and on an I/O error they show a localized dialog and log the
 * exception. A single instance created at class load fills the shared write-error message and
 * registers itself with Text for language updates.
 */
package picto.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import picto.app.interfaces.Localizable;

/**
 * This class provides utility to save games and patterns
 *
 */
public class SavingUtils implements Localizable {

    /**
     * Created during class initialization, so WRITE_ERROR_MSG is set before either static method
     * runs.
     */
    private static SavingUtils instance = new SavingUtils(); //for multilanguage
    private static String WRITE_ERROR_MSG;

    public static void saveGame(File f, Saver saver) {
        // The suffix check is case-sensitive; a wrong name shows a dialog and nothing is written.
        if (!f.getPath().endsWith(".PictoSave")) {
            JOptionPane.showMessageDialog(null,
                    Text.__("Invalid file name!"),
                    Text.__("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // try-with-resources closes the stream even on failure, and an existing file is
        // overwritten.
        try (ObjectOutputStream fout = new ObjectOutputStream(new FileOutputStream(f))) {
            fout.writeObject(saver);
            fout.flush();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null,
                    Text.__(WRITE_ERROR_MSG),
                    Text.__("Error"),
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(SavingUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void saveNewPattern(File f, Picto pic) {
        if (!f.getPath().endsWith(".pattern")) {
            JOptionPane.showMessageDialog(null,
                    Text.__("Invalid file name!"),
                    Text.__("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // FileWriter uses the platform default charset and overwrites any existing file.
        try (FileWriter fout = new FileWriter(f)) {
            fout.write(pic.toSavingString());
            fout.flush();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null,
                    Text.__(WRITE_ERROR_MSG),
                    Text.__("Error"),
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(SavingUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Private, so the static instance is the only one.
     */
    private SavingUtils() {
        updateTexts();
        addWeakReference();
    }

    @Override
    public final void updateTexts() {
        WRITE_ERROR_MSG = Text.__("Error while writing the file!\nCheck if you have writing access to the medium");
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

}
