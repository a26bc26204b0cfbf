/*
 * JUnit 5 tests that drive the application through its Swing windows. Each test opens a main
 * window, uses menus, cells, headers and dialogs, and checks titles, cell statuses, colors, saved
 * files and the message texts compared after each step. The statuses seen here are 0 for an
 * untouched cell, 1 for a cell marked empty and 2 for a filled one; a header goes from 3 to 4 when
 * struck. Config is static state shared by every test, so tests that toggle dragging, mouse
 * tracking, colors or the locale set them back before finishing.
 */
package picto.app.gui;

import static javax.swing.JOptionPane.NO_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picto.app.interfaces.Playable;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.Picto;
import picto.utils.TextButton;

class MainWindowTest {

    /**
     * This is the bundled bow tie solution, five rows of five, with '#' for a full cell and '.'
     * for an empty one. Cell index i maps to BOW[i / 5].charAt(i % 5).
     */
    private static final String[] BOW = {"#...#", "##.##", "#####", "##.##", "#...#"};

    /**
     * JUnit gives each test method a fresh temporary directory here, so files saved by one test
     * never reach another.
     */
    @TempDir
    Path dir;

    /** Picks a bundled pattern in the pattern list by its name and opens it */
    static Consumer<JDialog> pick(String title) {
        // The returned handler types the lowercased title into the filter field, then presses Open
        // in the pattern list dialog.
        return d -> {
            filter(d, title.toLowerCase());
            Ui.button(d, "Open").doClick();
        };
    }

    static void filter(JDialog d, String text) {
        for (JTextField f : Ui.all(d, JTextField.class)) {
            // Subclasses such as the JFormattedTextField inside a JSpinner editor are skipped, so
            // only the plain search field gets the text.
            if (f.getClass() == JTextField.class) {
                f.setText(text);
                Ui.key(f, KeyEvent.VK_A);
            }
        }
    }

    static Playable board(MainWindow w) {
        // This returns the first Playable in the content pane. openRefusesSaveFilesWithoutAGame
        // expects null here when no game was ever loaded.
        return Ui.find(w.getContentPane(), Playable.class);
    }

    static List<ColoredButton> cells(MainWindow w) {
        // The cast is needed because Playable is an interface. The board found is also a Swing
        // component, so it can be searched for cells.
        return Ui.all((java.awt.Component) board(w), ColoredButton.class);
    }

    /** The letters of the cells that stay empty, in reading order: the hidden phrase */
    static String hidden(MainWindow w) {
        Picto pic = board(w).getPic();
        List<ColoredButton> cells = cells(w);
        StringBuilder hidden = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            // The flat cell index is split into row and column by the pattern's width. With 5
            // columns, i = 7 is row 1, column 2. Cells that are empty in the solution carry the
            // phrase letters.
            if (!pic.getElement(i / pic.getNumberOfColumns(), i % pic.getNumberOfColumns())) {
                hidden.append(cells.get(i).getText());
            }
        }
        return hidden.toString();
    }

    static MainWindow bow() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "Open pattern", pick("Bow tie"));
        return w;
    }

    /** Statuses of the bow's cells once solved */
    static String solved() {
        // Full cells become status 2 and empty ones status 1. For example, the first row "#...#"
        // becomes "21112".
        return String.join("", BOW).replace('#', '2').replace('.', '1');
    }

    static String statuses(List<ColoredButton> cells) {
        StringBuilder s = new StringBuilder();
        for (ColoredButton c : cells) {
            s.append(c.getStatus());
        }
        return s.toString();
    }

    static void fillBow(List<ColoredButton> cells) {
        // 25 is the 5 by 5 size of BOW. Only the full cells are clicked, and each is clicked once.
        for (int i = 0; i < 25; i++) {
            if (BOW[i / 5].charAt(i % 5) == '#') {
                Ui.click(cells.get(i), MouseEvent.BUTTON1);
            }
        }
    }

    @Test
    void startShowsTitleMenusIconAndBackground() throws Exception {
        MainWindow.main(new String[0]);
        // An empty task queued with invokeAndWait returns only after the event thread has run the
        // events queued before it, so the window built by main exists by the next line.
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow started = Ui.showing(MainWindow.class);
        assertEquals("PictoGame v0.0.8", started.getTitle());
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < started.getJMenuBar().getMenuCount(); i++) {
            menus.add(started.getJMenuBar().getMenu(i).getText());
        }
        assertEquals(Arrays.asList("Game", "Edit", "Pattern", "?"), menus);
        assertNotNull(started.getIconImage());
        assertEquals(Config.getColor("backgroundColor"), started.getContentPane().getComponent(0).getBackground());
        started.dispose();
    }

    @Test
    void randomPhraseHidesAPhraseThatSolvingShows() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "Open random phrase");
        Picto pic = board(w).getPic();
        List<ColoredButton> cells = cells(w);
        String hidden = hidden(w);
        String line = null;
        for (String l : Files.readAllLines(Path.of(getClass().getResource("/res/phrases/en").toURI()))) {
            // A phrase line keeps its text before "--". Spaces are removed and the text is
            // uppercased before comparing, so "Hello world--Me" gives "HELLOWORLD".
            if (l.split("--")[0].replace(" ", "").toUpperCase().equals(hidden)) {
                line = l;
            }
        }
        // If no line matches, the hidden string itself is the failure message.
        assertNotNull(line, hidden);
        List<String> shown = Ui.run(() -> {
            // Filling every full cell of the solution completes the phrase puzzle.
            for (int i = 0; i < cells.size(); i++) {
                if (pic.getElement(i / pic.getNumberOfColumns(), i % pic.getNumberOfColumns())) {
                    Ui.click(cells.get(i), MouseEvent.BUTTON1);
                }
            }
        });
        // The expected value is the whole phrase line, with its "--" separator turned into a line
        // break.
        assertEquals(Arrays.asList(line.replace("--", "\n")), shown);
    }

    @Test
    void randomPatternIsABundledOne() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "Open random pattern");
        String title = w.getTitle();
        // After the application name, the title must carry the pattern name in square brackets.
        assertTrue(title.matches("PictoGame v0\\.0\\.8 \\[.+\\]"), title);
        assertTrue(board(w) instanceof PlayingBoard);
        assertTrue(Ui.button(w.getJMenuBar(), "Save...").isEnabled());
    }

    @Test
    void patternListFiltersByAuthorSizeAndTitle() throws Exception {
        MainWindow w = Ui.window();
        List<Integer> sizes = new ArrayList<>();
        Consumer<JDialog> use = d -> {
            JList<?> list = Ui.find(d, JList.class);
            List<JComboBox> boxes = Ui.all(d, JComboBox.class);
            List<JSpinner> spinners = Ui.all(d, JSpinner.class);
            sizes.add(list.getModel().getSize());
            boxes.get(0).setSelectedItem("<html>Li Wei</html>");
            sizes.add(list.getModel().getSize());
            boxes.get(0).setSelectedItem("<html>Unknown</html>");
            sizes.add(list.getModel().getSize());
            boxes.get(0).setSelectedIndex(0);
            boxes.get(1).setSelectedIndex(3); // equal to
            spinners.get(0).setValue(5);
            spinners.get(1).setValue(5);
            sizes.add(list.getModel().getSize());
            boxes.get(1).setSelectedIndex(1); // bigger than 5x5
            sizes.add(list.getModel().getSize());
            spinners.get(0).setValue(25);
            spinners.get(1).setValue(25);
            boxes.get(1).setSelectedIndex(2); // smaller than 25x25
            sizes.add(list.getModel().getSize());
            boxes.get(1).setSelectedIndex(0);
            filter(d, "CASTLE");
            sizes.add(list.getModel().getSize());
            assertTrue(Ui.find(d, JEditorPane.class).getText().contains("Castle tower"));
            // The event is a double click (a click count of 2) at point (1, 1) on the list, which
            // opens the one pattern left after filtering.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
        };
        Ui.menu(w, "Open pattern", use);
        // The expected list counts the rows of the list after each step. The whole list has 15
        // rows, one author has 4 and "Unknown" has 3. Exactly 5 by 5 gives 1, bigger than 5 by 5
        // gives 14, smaller than 25 by 25 gives 12, and the CASTLE text filter gives 1.
        assertEquals(Arrays.asList(15, 4, 3, 1, 14, 12, 1), sizes);
        assertEquals("PictoGame v0.0.8 [Castle tower]", w.getTitle());
        // Castle tower is 14 columns wide.
        assertEquals(14, board(w).getPic().getNumberOfColumns());
    }

    @Test
    void patternFileOpensAndABrokenOneIsReported() throws Exception {
        MainWindow w = Ui.window();
        File good = dir.resolve("clubs.pattern").toFile();
        Files.copy(getClass().getResourceAsStream("/res/patterns/clubs.pattern"), good.toPath());
        File broken = dir.resolve("broken.pattern").toFile();
        // The X size line holds a word, not a number, so reading this pattern has to fail.
        Files.writeString(broken.toPath(), "# Title: x\n# Author: \n# Date: \n# X size: many\n");
        Consumer<JDialog> fromFile = d -> Ui.button(d, "Open from file").doClick();
        // The good file opens with no message at all, hence the empty expected list.
        assertEquals(List.of(), Ui.menu(w, "Open pattern", fromFile, good));
        assertEquals("PictoGame v0.0.8 [Clubs]", w.getTitle());
        // After the error, the still-open pattern list dialog is hidden by hand.
        assertEquals(List.of("Error opening file!"), Ui.menu(w, "Open pattern", fromFile, broken, YES_OPTION,
                (Consumer<JDialog>) d -> d.setVisible(false)));
    }

    @Test
    void clicksFillCrossDragAndStrikeUntilTheGameIsWon() throws Exception {
        MainWindow w = bow();
        List<ColoredButton> cells = cells(w);
        ColoredButton first = cells.get(0);
        Ui.click(first, MouseEvent.BUTTON1);
        assertEquals(2, first.getStatus());
        Ui.click(first, MouseEvent.BUTTON1);
        assertEquals(0, first.getStatus());
        Ui.click(first, MouseEvent.BUTTON3);
        assertEquals(1, first.getStatus());
        Ui.click(first, MouseEvent.BUTTON3);
        // a drag repeats the first action on cells in the same state only
        Ui.click(cells.get(2), MouseEvent.BUTTON3);
        Ui.mouse(cells.get(0), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        Ui.mouse(cells.get(1), MouseEvent.MOUSE_ENTERED, 0);
        Ui.mouse(cells.get(2), MouseEvent.MOUSE_ENTERED, 0);
        Ui.mouse(cells.get(2), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        assertEquals("221", statuses(cells.subList(0, 3)));
        TextButton header = Ui.find((java.awt.Component) board(w), TextButton.class);
        header.doClick();
        // A clicked header turns to status 4, and its number is shown struck through.
        assertEquals(4, header.getStatus());
        assertTrue(header.getText().contains("<strike>"));
        // These clicks put cells 0, 1 and 2 back to untouched. Filling the bow afterwards then
        // solves the board exactly.
        Ui.click(cells.get(0), MouseEvent.BUTTON1);
        Ui.click(cells.get(1), MouseEvent.BUTTON1);
        Ui.click(cells.get(2), MouseEvent.BUTTON3);
        assertEquals(List.of("Congratulations!"), Ui.run(() -> fillBow(cells)));
    }

    @Test
    void saveAskForAValidNameAndBeforeOverwriting() throws Exception {
        MainWindow w = bow();
        File bad = dir.resolve("game.txt").toFile();
        // A name without the save extension is refused, and no file is written.
        assertEquals(List.of("Invalid file name!"), Ui.menu(w, "Save...", bad));
        assertFalse(bad.exists());
        File save = dir.resolve("game.PictoSave").toFile();
        Ui.menu(w, "Save...", save);
        long size = save.length();
        assertTrue(size > 0);
        Ui.click(cells(w).get(0), MouseEvent.BUTTON1);
        // The board has changed since the save, but declining the overwrite must leave the file at
        // its earlier length.
        assertEquals(List.of("Overwrite existing file?"), Ui.menu(w, "Save...", save, NO_OPTION));
        assertEquals(size, save.length());
    }

    @Test
    void openRestoresSavedCellsHeadersAndPhrases() throws Exception {
        MainWindow w = bow();
        Ui.click(cells(w).get(0), MouseEvent.BUTTON1);
        Ui.click(cells(w).get(1), MouseEvent.BUTTON3);
        Ui.find((java.awt.Component) board(w), TextButton.class).doClick();
        File save = dir.resolve("bow.PictoSave").toFile();
        Ui.menu(w, "Save...", save);
        MainWindow other = Ui.window();
        // The second window already shows a random pattern, so opening the save has to replace it.
        Ui.menu(other, "Open random pattern");
        Ui.menu(other, "Open...", save);
        assertEquals("PictoGame v0.0.8 [Bow tie]", other.getTitle());
        // Only cell 0 (filled) and cell 1 (marked empty) come back. The other 23 cells are
        // untouched.
        assertEquals("21" + "0".repeat(23), statuses(cells(other)));
        // The struck header comes back struck from the save.
        assertEquals(4, Ui.find((java.awt.Component) board(other), TextButton.class).getStatus());

        // A phrase game is saved and opened the same way. Its letters must come back in the same
        // cells, and the title loses its bracketed part.
        Ui.menu(w, "Custom phrase", "Hello world--Me");
        String letters = texts(cells(w));
        File phrase = dir.resolve("phrase.PictoSave").toFile();
        Ui.menu(w, "Save...", phrase);
        Ui.menu(other, "Open...", phrase);
        assertEquals(letters, texts(cells(other)));
        assertEquals("PictoGame v0.0.8", other.getTitle());
    }

    static String texts(List<ColoredButton> cells) {
        StringBuilder s = new StringBuilder();
        for (ColoredButton c : cells) {
            s.append(c.getText());
        }
        return s.toString();
    }

    /**
     * The file holds one serialized object, whatever it is, so the open path can be fed content
     * that is not a game.
     */
    static File saved(File file, Object content) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(content);
        }
        return file;
    }

    @Test
    void openRefusesSaveFilesWithoutAGame() throws Exception {
        MainWindow w = Ui.window();
        // A String deserializes without error but is not a game, so it gets the invalid-file
        // message.
        File text = saved(dir.resolve("text.PictoSave").toFile(), "not a game");
        assertEquals(List.of("File doesn't appear to be\na valid PictoSaveFile"), Ui.menu(w, "Open...", text));
        // a class outside the application and the platform is not even read (no ClassCastException message)
        File foreign = saved(dir.resolve("foreign.PictoSave").toFile(), new javax.swing.text.SimpleAttributeSet());
        assertEquals(List.of(), Ui.menu(w, "Open...", foreign));
        // After both refused files, no board is open in the window.
        assertEquals(null, board(w));
    }

    /** Sends a file-list drop to the window as a drag and drop would */
    static List<String> drop(MainWindow w, File file) throws Exception {
        // A hand-made drop event stands in for a drag from outside. It overrides the four event
        // methods that FileDrop's handler calls, so it needs no real drag behind it.
        return Ui.run(() -> w.getDropTarget().drop(new DropTargetDropEvent(w.getDropTarget().getDropTargetContext(),
                new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return flavor.equals(DataFlavor.javaFileListFlavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        // The flavor asked for is ignored. The only flavor offered is the file
                        // list, and the list holds the one file.
                        return List.of(file);
                    }
                };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                // This goes to the fake Transferable, so only the file list flavor passes the
                // handler's check.
                return getTransferable().isDataFlavorSupported(flavor);
            }

            // acceptDrop and dropComplete do nothing here, so the handler's calls to them have no
            // effect on this detached event.
            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        }));
    }

    @Test
    void droppedFilesLoadAndOthersAreRefused() throws Exception {
        MainWindow w = Ui.window();
        File sgriddler = dir.resolve("arrow.sgriddler").toFile();
        // The dropped text holds a name line, a "3 2" size line and two rows of '#' and '.'. The
        // board built from it must be 3 columns wide and 2 rows tall.
        Files.writeString(sgriddler.toPath(), "arrow\n\n3 2\n\n# . #\n. # .\n");
        assertEquals(List.of(), drop(w, sgriddler));
        assertEquals(3, board(w).getPic().getNumberOfColumns());
        assertEquals(2, board(w).getPic().getNumberOfRows());
        assertTrue(Ui.button(w.getJMenuBar(), "Save...").isEnabled());
        assertTrue(Ui.button(w.getJMenuBar(), "Check board").isEnabled());
        File text = dir.resolve("notes.txt").toFile();
        Files.writeString(text.toPath(), "hello");
        // A dropped file of an unknown type is refused with its own message, which differs from
        // the one for a broken file.
        assertEquals(List.of("That's not a valid PictoGame File"), drop(w, text));
        File broken = dir.resolve("broken.sgriddler").toFile();
        Files.writeString(broken.toPath(), "x\n");
        // The right extension with unreadable content gives the error for opening a file.
        assertEquals(List.of("Error opening file!"), drop(w, broken));
    }

    /** Fills the PatternDataSetter and presses Create */
    static Consumer<JDialog> patternData(String title, String author, int rows, int columns) {
        return d -> {
            List<JTextField> fields = Ui.all(d, JTextField.class);
            // As in filter, spinner editor fields are left out, which leaves the three plain text
            // fields.
            fields.removeIf(f -> f.getClass() != JTextField.class);
            fields.sort(Comparator.comparing(f -> f.getY())); // title, author, date
            fields.get(0).setText(title);
            fields.get(1).setText(author);
            fields.get(2).setText("2026-12-18");
            List<JSpinner> spinners = Ui.all(d, JSpinner.class);
            spinners.sort(Comparator.comparing(f -> f.getX())); // rows, columns
            spinners.get(0).setValue(rows);
            spinners.get(1).setValue(columns);
            Ui.button(d, "Create").doClick();
        };
    }

    @Test
    void newPatternIsDrawnAndSavedSoItLoadsBack() throws Exception {
        MainWindow w = Ui.window();
        // The pattern has 5 rows and 6 columns, so getXSize, which returns columns, must give 6.
        Ui.menu(w, "New pattern", patternData("Stairs", "Me", 5, 6));
        assertEquals("PictoGame v0.0.8 [Stairs]", w.getTitle());
        CreatePatternBoard board = (CreatePatternBoard) board(w);
        assertEquals(6, board.getXSize());
        List<JButton> cells = Ui.all(board, JButton.class);
        // The clicks run on the event thread, like real ones. Cell 7 is row 1, column 1 when there
        // are 6 columns.
        SwingUtilities.invokeAndWait(() -> {
            cells.get(0).doClick();
            cells.get(7).doClick();
        });
        // A clicked cell takes the full-cell color at once.
        assertEquals(Config.getColor("colorButtonBackgroundSomething"), cells.get(0).getBackground());
        File file = dir.resolve("stairs.pattern").toFile();
        Ui.menu(w, "Save...", file);
        // Cell 29 is the last cell, at row 4, column 5. Saving again over the same file is
        // confirmed this time.
        SwingUtilities.invokeAndWait(() -> cells.get(29).doClick());
        Ui.menu(w, "Save...", file, YES_OPTION);
        Picto loaded = new Picto(file);
        assertEquals("Stairs", loaded.getTitle());
        assertEquals("Me", loaded.getAuthor());
        assertEquals(6, loaded.getNumberOfColumns());
        // Each row is read back as a number with column 0 in the highest bit. With 6 columns,
        // column 0 gives 0x20, column 1 gives 0x10 and column 5 gives 1.
        assertEquals(Arrays.asList(0x20L, 0x10L, 0L, 0L, 1L),
                Arrays.asList(loaded.getRow(0), loaded.getRow(1), loaded.getRow(2), loaded.getRow(3), loaded.getRow(4)));
    }

    @Test
    void patternOpenedInTheEditorIsCheckedSolvedAndCleaned() throws Exception {
        File file = dir.resolve("bow.pattern").toFile();
        Files.copy(getClass().getResourceAsStream("/res/patterns/bow.pattern"), file.toPath());
        MainWindow w = Ui.window();
        Ui.menu(w, "Open...", file);
        assertEquals("PictoGame v0.0.8 [Bow tie]", w.getTitle());
        CreatePatternBoard board = (CreatePatternBoard) board(w);
        List<JButton> cells = Ui.all(board, JButton.class);
        assertEquals(Config.getColor("colorButtonBackgroundSomething"), cells.get(0).getBackground());
        // getPic copies the cells, title, author and date, so the pattern saves back to exactly
        // the text it was read from.
        assertEquals(Files.readString(file.toPath()), board.getPic().toSavingString());
        SwingUtilities.invokeAndWait(() -> {
            cells.get(0).doClick();
            cells.get(1).doClick();
        });
        // In the bow, cell 0 should be full and cell 1 empty, so flipping both gives one wrong
        // cell of each kind.
        assertEquals(List.of("1 cells shouldn't be marked as full\n1 cells shouldn't be marked as empty"),
                Ui.menu(w, "Check board"));
        Ui.run(() -> board.checkBoard(true));
        // Checking with reset empties the wrongly full cell 1.
        assertEquals(Config.getColor("colorButtonBackgroundEmpty"), cells.get(1).getBackground());
        SwingUtilities.invokeAndWait(board::solve);
        assertEquals(List.of("Congratulations!"), Ui.menu(w, "Check board"));
        Ui.menu(w, "Clear board", YES_OPTION);
        // After clearing, every row saves as 0.
        assertTrue(board.getPic().toSavingString().endsWith("\n\n0\n0\n0\n0\n0\n"));
    }

    @Test
    void customPhraseBecomesAScrambledGrid() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "Custom phrase", "Hello world--Me");
        // The empty cells spell the phrase without its spaces, in upper case, and the part after
        // "--" is left out.
        assertEquals("HELLOWORLD", hidden(w));
    }

    @Test
    void clearBoardResetsCellsAndHeaderMarksAfterConfirming() throws Exception {
        MainWindow w = bow();
        Ui.click(cells(w).get(0), MouseEvent.BUTTON1);
        TextButton header = Ui.find((java.awt.Component) board(w), TextButton.class);
        header.doClick();
        // Declining the question leaves the board as it was, so cell 0 is still filled.
        assertEquals(List.of("Are you sure you want\nto clear the board?"), Ui.menu(w, "Clear board", NO_OPTION));
        assertEquals(2, cells(w).get(0).getStatus());
        Ui.menu(w, "Clear board", YES_OPTION);
        assertEquals("0".repeat(25), statuses(cells(w)));
        // Clearing also sets the struck header back to 3, with no strike.
        assertEquals(3, header.getStatus());
        assertFalse(header.getText().contains("<strike>"));
        header.doClick();
        assertEquals(4, header.getStatus());
        // A board that was solved and then cleared can be played again: a click fills cell 0 once
        // more.
        Ui.run(() -> fillBow(cells(w)));
        Ui.menu(w, "Clear board", YES_OPTION);
        Ui.click(cells(w).get(0), MouseEvent.BUTTON1);
        assertEquals(2, cells(w).get(0).getStatus());
    }

    @Test
    void checkBoardCountsWrongCellsOrSaysNotFinished() throws Exception {
        MainWindow w = bow();
        // An untouched board gets the not-finished message, not a count of wrong cells.
        assertEquals(List.of("The game is not finished yet.\nNo elements where wrongly marked"), Ui.menu(w, "Check board"));
        // Cell 1 is empty in the bow and cell 0 is full, so these two clicks make one wrongly full
        // and one wrongly empty cell.
        Ui.click(cells(w).get(1), MouseEvent.BUTTON1);
        Ui.click(cells(w).get(0), MouseEvent.BUTTON3);
        assertEquals(List.of("1 cells shouldn't be marked as full\n1 cells shouldn't be marked as empty"),
                Ui.menu(w, "Check board"));
        // Repeating the same clicks undoes both: a second left click empties cell 1 and a second
        // right click unmarks cell 0.
        Ui.click(cells(w).get(1), MouseEvent.BUTTON1);
        Ui.click(cells(w).get(0), MouseEvent.BUTTON3);
        assertEquals(List.of("Congratulations!"), Ui.run(() -> fillBow(cells(w))));
    }

    @Test
    void previewDrawsTheFilledCells() throws Exception {
        MainWindow w = bow();
        Ui.menu(w, "Show preview");
        PreviewWindow preview = PreviewWindow.getInstance();
        assertTrue(preview.isShowing());
        Ui.click(cells(w).get(0), MouseEvent.BUTTON1);
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            preview.pp.setSize(50, 50);
            preview.pp.paint(image.getGraphics());
        });
        // On a 50-pixel panel drawn for a 5-wide grid, pixel (5, 5) falls in filled cell 0 and
        // pixel (15, 5) in untouched cell 1, which stays white.
        assertEquals(Config.getColor("colorButtonBackgroundSomething").getRGB(), image.getRGB(5, 5));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(15, 5));
        preview.setVisible(false);
    }

    @Test
    void attemptToSolveFillsOnlyWhatTheSolverDeduces() throws Exception {
        File twoWays = dir.resolve("diagonal.pattern").toFile(); // the diagonal could be either one
        Files.writeString(twoWays.toPath(), "# Title: Diagonal\n# Author: \n# Date: \n# X size: 5\n# Y size: 5\n\n10\n8\n0\n0\n0\n");
        MainWindow w = Ui.window();
        Ui.menu(w, "Open pattern", (Consumer<JDialog>) d -> Ui.button(d, "Open from file").doClick(), twoWays);
        // Cell 12 is filled first, yet it ends as status 1. The expected result leaves only the
        // first two columns of the first two rows unknown, the two ways the diagonal can run, and
        // marks every other cell empty.
        Ui.click(cells(w).get(12), MouseEvent.BUTTON1);
        Ui.menu(w, "Attempt to solve", YES_OPTION);
        assertEquals("0011100111" + "1".repeat(15), statuses(cells(w)));
    }

    @Test
    void draggingCanBeTurnedOffAndIsKept() throws Exception {
        MainWindow w = bow();
        List<ColoredButton> cells = cells(w);
        // The menu item toggles dragging, so one use turns it off and the second use at the end
        // turns it back on.
        Ui.menu(w, "Enable dragging");
        assertFalse(Config.isDraggingEnabled());
        Ui.mouse(cells.get(0), MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        Ui.mouse(cells.get(1), MouseEvent.MOUSE_ENTERED, 0);
        // With dragging off, pressing the mouse and moving onto the next cell changes neither
        // cell.
        assertEquals("00", statuses(cells.subList(0, 2)));
        Ui.mouse(cells.get(0), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
        // With dragging off, a click event alone toggles the cell: first filled, then untouched.
        Ui.mouse(cells.get(0), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
        assertEquals(2, cells.get(0).getStatus());
        Ui.mouse(cells.get(0), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
        assertEquals(0, cells.get(0).getStatus());
        assertEquals(List.of("Congratulations!"), Ui.run(() -> fillBow(cells)));
        Ui.menu(w, "Enable dragging");
        assertTrue(Config.isDraggingEnabled());
    }

    @Test
    void mouseTrackingHighlightsHeadersUnlessTurnedOff() throws Exception {
        MainWindow w = bow();
        List<TextButton> headers = Ui.all((java.awt.Component) board(w), TextButton.class);
        TextButton lastColumn = headers.get(4);
        // Entering cell 4 of the first row highlights the header at index 4.
        Ui.mouse(cells(w).get(4), MouseEvent.MOUSE_ENTERED, 0);
        assertEquals(Config.getColor("headerBackgroundFocusColor"), lastColumn.getBackground());
        Ui.menu(w, "Enable mouse tracking");
        assertFalse(Config.isMouseTrackingEnabled());
        // Turning tracking off also clears the highlight already shown. Entering a cell afterwards
        // leaves the header unchanged.
        assertEquals(Config.getColor("headerBackgroundColor"), lastColumn.getBackground());
        Ui.mouse(cells(w).get(4), MouseEvent.MOUSE_ENTERED, 0);
        assertEquals(Config.getColor("headerBackgroundColor"), lastColumn.getBackground());
        Ui.menu(w, "Enable mouse tracking");
        assertTrue(Config.isMouseTrackingEnabled());
    }

    @Test
    void colorsChangeAtOnceAndDefaultsComeBack() throws Exception {
        MainWindow w = bow();
        Ui.menu(w, "Colors");
        JDialog chooser = Ui.showing(ColorChooser.class);
        List<JButton> change = new ArrayList<>();
        for (JButton b : Ui.all(chooser, JButton.class)) {
            if (b.getText().equals("Change...")) {
                change.add(b);
            }
        }
        Consumer<JDialog> pickRed = d -> {
            Ui.find(d, JColorChooser.class).setColor(Color.RED);
            Ui.button(d, "OK").doClick();
        };
        // Index 5 of the Change buttons is the unknown-cell color, stored under
        // colorButtonBackgroundEmpty, which is the color of untouched cell 0.
        Ui.run(change.get(5)::doClick, pickRed); // unknown cell
        assertEquals(Color.RED, Config.getColor("colorButtonBackgroundEmpty"));
        assertEquals(Color.RED, cells(w).get(0).getBackground());
        Ui.run(change.get(9)::doClick, pickRed); // background
        // Index 9 is the background color, shown on the first component of the content pane.
        assertEquals(Color.RED, w.getContentPane().getComponent(0).getBackground());
        // Restoring defaults resets both changed colors, so later tests see the default palette.
        Ui.run(Ui.button(chooser, "Restore defaults")::doClick);
        assertEquals(Config.getDefaultColor("colorButtonBackgroundEmpty"), cells(w).get(0).getBackground());
        assertEquals(Config.getDefaultColor("backgroundColor"), Config.getColor("backgroundColor"));
        chooser.setVisible(false);
    }

    @Test
    void helpShowsTheTextOfEachTopic() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "Help");
        HelpWindow help = Ui.showing(HelpWindow.class);
        JTree tree = Ui.find(help, JTree.class);
        javax.swing.text.Document text = Ui.find(help, JEditorPane.class).getDocument();
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        assertTrue(text.getText(0, text.getLength()).contains("nonogram game"));
        SwingUtilities.invokeAndWait(() -> {
            tree.expandRow(1);
            tree.expandRow(2);
            // Rows 1 and 2 are expanded first, so row 3 is a topic inside them.
            tree.setSelectionRow(3);
        });
        TreePath path = tree.getSelectionPath();
        assertEquals("Open random phrase", path.getLastPathComponent().toString());
        assertTrue(text.getText(0, text.getLength()).contains("random phrase of the current language"));
        help.dispose();
    }

    @Test
    void aboutShowsNameVersionAddressAndAuthor() throws Exception {
        MainWindow w = Ui.window();
        Ui.menu(w, "About...");
        AboutWindow about = Ui.showing(AboutWindow.class);
        String text = Ui.find(about, JLabel.class).getText();
        for (String part : new String[]{Config.getAppName(), Config.getAppVersion(), Config.getAppDescription(),
            Config.getAppURL(), Config.getAppAuthor()}) {
            assertTrue(text.contains(part), part);
        }
        about.dispose();
    }

    @Test
    void theCheatCodeRevealsExtras() throws Exception {
        MainWindow w = bow();
        java.awt.Component panel = w.getContentPane().getComponent(0);
        // The ten-key sequence up, up, down, down, left, right, left, right, B, A is sent to the
        // panel, key by key.
        int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT,
            KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_B, KeyEvent.VK_A};
        List<String> shown = Ui.run(() -> {
            for (int key : keys) {
                Ui.key(panel, key);
            }
        });
        assertEquals(List.of("Cheater!"), shown);
        // Cell 1 is empty in the bow. Checking with reset counts it as wrongly full and sets it
        // back to untouched.
        Ui.click(cells(w).get(1), MouseEvent.BUTTON1);
        assertEquals(List.of("1 cells shouldn't be marked as full\n0 cells shouldn't be marked as empty"),
                Ui.menu(w, "Check board and reset wrong"));
        assertEquals(0, cells(w).get(1).getStatus());
        Ui.menu(w, "Show solution");
        // Show solution sets every cell to its solved status, full or marked empty.
        assertEquals(solved(), statuses(cells(w)));
    }

    @Test
    void quitAsksAndKeepsTheConfig(@TempDir Path home) throws Exception {
        MainWindow w = Ui.window();
        assertEquals(List.of("Are you sure you want to quit PictoGame?"), Ui.menu(w, "Quit", NO_OPTION));
        // The quit runs in a separate JVM whose user.home points at a temporary directory, so the
        // config it writes lands there.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                QuitRun.class.getName()).inheritIO().start();
        // Exit code 0 shows that confirming Quit ended the JVM itself, before QuitRun could reach
        // its own exit.
        assertEquals(0, p.waitFor());
        String conf = Files.readString(home.resolve(".dkt/pictogame/pictogame.conf"));
        // The file written on quit keeps the dragging setting that was turned off just before.
        assertTrue(conf.contains("<entry key=\"isDraggingEnabled\">false</entry>"), conf);
    }

    /** Turns dragging off and quits, in a JVM of its own */
    public static class QuitRun {
        public static void main(String[] args) throws Exception {
            MainWindow w = Ui.window();
            Ui.menu(w, "Enable dragging");
            Ui.menu(w, "Quit", YES_OPTION);
            // This is reached only if Quit did not end the process. Code 1 then fails the test's
            // exit-code check.
            System.exit(1);
        }
    }

    @Test
    void localeMenuSwitchesEveryTextAtOnce() throws Exception {
        MainWindow w = bow();
        List<String> seen = new ArrayList<>();
        try {
            // each item is named in the language chosen before it
            for (String item : new String[]{"Spanish", "Turco", "\u00c7ince (Basitle\u015ftirilmi\u015f)", "\u82f1\u8bed"}) {
                Ui.menu(w, item);
                // Each entry joins the title of the first menu with the first line of the
                // check-board message, both in the language just chosen.
                seen.add(w.getJMenuBar().getMenu(0).getText() + "/" + Ui.run(() -> board(w).checkBoard(false)).get(0).split("\n")[0]);
            }
        } finally {
            // Locale 0 is set back even when an assertion inside the loop fails, so the tests that
            // follow compare against the same texts.
            Config.setLocale(0);
        }
        assertEquals(Arrays.asList("Juego/El juego a\u00fan no ha terminado.", "Oyun/Oyun hen\u00fcz bitmedi.",
                "\u6e38\u620f/\u6e38\u620f\u8fd8\u6ca1\u6709\u5b8c\u6210\u3002",
                "Game/The game is not finished yet."), seen);
    }
}
