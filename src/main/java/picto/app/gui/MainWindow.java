/*
 * Builds the application's main frame: a menu bar and a background panel that holds one board at a
 * time, either a PlayingBoard for solving or a CreatePatternBoard for editing a pattern. Menu
 * actions, file-chooser loads and dropped files all replace the board in the same order. They
 * remove the old board from backgroundPanel, flush the previous Picto, build the new board, copy
 * its grid size into xSize and ySize, add it, and call centerPanel, which also runs on every
 * resize. The fields board, pic, xSize and ySize are shared by all handlers, and setTitle and
 * updateMenues read board and pic to label the window and enable items. Saved games are
 * deserialized through the class filter in openSaveStream, while pattern files are parsed as text
 * by Picto.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import picto.app.interfaces.Localizable;
import picto.app.interfaces.Playable;
import picto.utils.ColoredButton;
import picto.utils.Config;
import picto.utils.FileDrop;
import picto.utils.PatternDataSetter;
import picto.utils.PhraseScrambler;
import picto.utils.Picto;
import picto.utils.Saver;
import picto.utils.SavingUtils;
import picto.utils.Text;

/**
 * The application's main window
 *
 */
public class MainWindow extends javax.swing.JFrame implements Localizable {

    private static final long serialVersionUID = -765348566788957685L;
    /**
     * Grid width of the current board in cells, copied from Playable.getXSize whenever a board is
     * installed; it stays 0 until the first board appears.
     */
    private int xSize;
    /**
     * Grid height in cells, set together with xSize; centerPanel uses both to size the cells.
     */
    private int ySize;
    /**
     * Holds the Picto behind the shown board. It is set to null whenever a phrase board replaces
     * the board, so setTitle then shows only the version. The old value is flushed before each
     * replacement.
     */
    private Picto pic; // Current pattern
    /**
     * The single board inside backgroundPanel. Handlers treat it as Playable and cast it to
     * PlayingBoard or CreatePatternBoard for mode-specific calls. It is null until the first game
     * is opened, and updateMenues uses that to disable board actions.
     */
    private JPanel board;  // Playing board
    //<editor-fold defaultstate="collapsed" desc=" Constants ">
    private static String INVALID_SAVE_MSG = __("File doesn't appear to be\na valid PictoSaveFile");
    //</editor-fold>
    private JPanel backgroundPanel;
    /**
     * Position reached in the hidden key sequence handled by ImagePanel: 0 to 9 while the keys are
     * typed, then -1 once it is complete, after which key presses are ignored.
     */
    private int cheatProgress = 0; // used when revealing hidden cheats easter egg...
    //<editor-fold defaultstate="collapsed" desc=" Menues ">
    private javax.swing.JMenuBar menuBar = new javax.swing.JMenuBar();
    private javax.swing.JMenu appMenu = new javax.swing.JMenu();
    private javax.swing.JMenuItem openRandomPhraseMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem openRandomGameMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem printPatternMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem openPatternMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem loadGameMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem saveGameMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem quitMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenu editMenu = new javax.swing.JMenu();
    private javax.swing.JMenu localeMenu = new javax.swing.JMenu();
    private javax.swing.JCheckBoxMenuItem enMenuItem = new javax.swing.JCheckBoxMenuItem();
    private javax.swing.JCheckBoxMenuItem esMenuItem = new javax.swing.JCheckBoxMenuItem();
    private javax.swing.JCheckBoxMenuItem trMenuItem = new javax.swing.JCheckBoxMenuItem();
    private javax.swing.JCheckBoxMenuItem zhMenuItem = new javax.swing.JCheckBoxMenuItem();
    /**
     * The group makes the four locale checkboxes mutually exclusive, so only the current locale
     * appears checked.
     */
    private javax.swing.ButtonGroup localeButtonGroup = new javax.swing.ButtonGroup();
    private javax.swing.JCheckBoxMenuItem dragMenuItem = new javax.swing.JCheckBoxMenuItem();
    private javax.swing.JCheckBoxMenuItem mouseTrackerMenuItem = new javax.swing.JCheckBoxMenuItem();
    private javax.swing.JMenuItem colorsMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenu patternMenu = new javax.swing.JMenu();
    private javax.swing.JMenuItem clearMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem checkMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem newPatternMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem newPhraseMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem solveMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem showPreviewMenuItem = new javax.swing.JMenuItem();
    /**
     * Holds checkAndResetMenuItem and solveMenuItem. generateMenues adds neither the menu nor
     * these items to the bar; only revealExtras does.
     */
    private javax.swing.JMenu extrasMenu = new javax.swing.JMenu();
    private javax.swing.JMenuItem checkAndResetMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem attemptSolvingMenuItem = new javax.swing.JMenuItem();
    /**
     * The "?" label is set here and is never translated; updateTexts only gives it a mnemonic.
     */
    private javax.swing.JMenu helpMenu = new javax.swing.JMenu("?");
    private javax.swing.JMenuItem helpMenuItem = new javax.swing.JMenuItem();
    private javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
    //</editor-fold>
    private GameLoader gameLoader = new GameLoader(this);
    /**
     * The about, help and color windows are created on first use and then reused, so each is built
     * at most once per main window.
     */
    private AboutWindow aboutWindow;
    private HelpWindow helpWindow;
    private ColorChooser colorChooserWindow;

    /**
     * Creates new form MainWindow
     */
    public MainWindow() {
        // Must run first, because it creates backgroundPanel, which updateColors and every board
        // operation use.
        initComponents();
        generateMenues();
        // Replaces the size that pack() derived from the 713x430 layout gaps in initComponents.
        setSize(600, 400);
        // Registers this window with Text through addWeakReference.
        addWeakReference();
        updateColors();
        updateTexts();
        // With board still null, this disables check, solve, save and clear until a game is
        // opened.
        updateMenues();
        addActionListeners();
        initFileDrop(); // prepares drop support
        // Overrides the EXIT_ON_CLOSE set in initComponents. Closing the window then reaches the
        // windowClosing listener and quit()'s confirmation instead of exiting at once.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // sets icon
        setIconImage(new javax.swing.ImageIcon(GameLoader.class.getResource("/res/images/icon.png")).getImage());
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents() {

        // The image argument is null; the panel paints only the configured background color.
        backgroundPanel = new ImagePanel(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // The background panel gets a gap with 0 minimum, 713x430 preferred and unlimited maximum
        // size, so it can stretch with the frame.
        javax.swing.GroupLayout backgroundPanelLayout = new javax.swing.GroupLayout(backgroundPanel);
        backgroundPanel.setLayout(backgroundPanelLayout);
        backgroundPanelLayout.setHorizontalGroup(
                backgroundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 713, Short.MAX_VALUE));
        backgroundPanelLayout.setVerticalGroup(
                backgroundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 430, Short.MAX_VALUE));

        // The content pane layout makes backgroundPanel fill the whole window in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(backgroundPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(backgroundPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        pack();
    }

    /**
     * Centers game panel in background panel
     */
    private void centerPanel() {
        // The bitwise OR is zero only when both sizes are zero, which is the state before any
        // board has been installed.
        if ((xSize | ySize) == 0) {
            return;
        }
        int panelWidth = backgroundPanel.getWidth();
        int panelHeight = backgroundPanel.getHeight();
        // Picks the largest square cell that fits both ways. For a 600x400 panel and a 10x5 grid,
        // 600/10 = 60 and 60*5 = 300 is not over 400, so size = 60. For a 5x10 grid, 600/5*10 =
        // 1200 is over 400, so size = 400/10 = 40.
        int size = panelWidth / xSize * ySize > panelHeight ? panelHeight / ySize : panelWidth / xSize;
        // Half of the spare space goes on each side. The 5x10 example gives a 200x400 board placed
        // at (200, 0); the 10x5 example gives 600x300 at (0, 50).
        board.setLocation((panelWidth - size * xSize) / 2, (panelHeight - size * ySize) / 2);
        board.setSize(size * xSize, size * ySize);
        board.validate();
    }

    /**
     * Prepares board for use, adds it to the background panel and centers it
     */
    private void addPanel() {
        // Grid dimensions are read before centerPanel, which divides by them.
        xSize = ((Playable) board).getXSize();
        ySize = ((Playable) board).getYSize();
        board.setVisible(true);
        backgroundPanel.add(board);
        centerPanel();
        // Refreshes the panel so the newly added board is shown.
        backgroundPanel.updateUI();
    }

    /**
     * Adds menues to the menu bar
     */
    private void generateMenues() {
        //<editor-fold defaultstate="collapsed" desc=" GenerateMenues ">
        menuBar.add(appMenu);
        // Items are appended in menu order, and separators split the game, file and quit groups.
        appMenu.add(openRandomPhraseMenuItem);
        appMenu.add(openRandomGameMenuItem);
        appMenu.add(openPatternMenuItem);
        appMenu.add(printPatternMenuItem);
        appMenu.addSeparator();
        appMenu.add(loadGameMenuItem);
        appMenu.add(saveGameMenuItem);
        appMenu.addSeparator();
        appMenu.add(quitMenuItem);
        menuBar.add(editMenu);
        editMenu.add(localeMenu);
        localeMenu.add(enMenuItem);
        localeMenu.add(esMenuItem); // add this locale line to add new locales
        localeMenu.add(trMenuItem); // idem
        localeMenu.add(zhMenuItem); // idem
        // Each locale item must be in both the menu and the button group to be shown and kept
        // exclusive.
        localeButtonGroup.add(enMenuItem);
        localeButtonGroup.add(esMenuItem);
        localeButtonGroup.add(trMenuItem);
        localeButtonGroup.add(zhMenuItem);
        editMenu.add(dragMenuItem);
        editMenu.add(mouseTrackerMenuItem);
        editMenu.add(colorsMenuItem);
        menuBar.add(patternMenu);
        patternMenu.add(clearMenuItem);
        patternMenu.add(checkMenuItem);
        patternMenu.add(newPhraseMenuItem);
        patternMenu.add(newPatternMenuItem);
        patternMenu.add(showPreviewMenuItem);
        patternMenu.add(attemptSolvingMenuItem);
        menuBar.add(helpMenu);
        helpMenu.add(helpMenuItem);
        helpMenu.add(aboutMenuItem);
        // The bar only goes on the frame after all menus are filled.
        setJMenuBar(menuBar);
        //</editor-fold>
    }

    /**
     * Adds listeners to menu items
     */
    private void addActionListeners() {
        //<editor-fold desc=" addActionListeners ">
        openRandomPhraseMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The old board is removed before the field is reassigned; otherwise it would stay
                // inside the panel.
                if (board != null) {
                    backgroundPanel.remove(board);
                }
                // A phrase board has no Picto, so pic is flushed and cleared and the title shows
                // only the version.
                if (pic != null) {
                    pic.flush();
                    pic = null;
                }
                board = new PlayingBoard(PhraseScrambler.getRandomScrambler());
                addPanel();
                setTitle();
                updateMenues();
            }
        });
        openRandomGameMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Delegates to GameLoader, then refreshes the title and menus from whatever board
                // and pic hold afterwards.
                gameLoader.getRandomGame();
                setTitle();
                updateMenues();
            }
        });
        openPatternMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Title and menus are refreshed as soon as setVisible returns.
                gameLoader.setVisible(true);
                setTitle();
                updateMenues();
            }
        });
        printPatternMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ((PlayingBoard) board).printPanel();
            }
        });
        newPhraseMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel returns null and leaves the current board untouched; any non-null text,
                // even empty, builds a new phrase board.
                String phrase = JOptionPane.showInputDialog(MainWindow.this, __("Enter phrase"),
                        __("Custom phrase"), JOptionPane.WARNING_MESSAGE);
                if (phrase != null) {
                    if (board != null) {
                        backgroundPanel.remove(board);
                    }
                    if (pic != null) {
                        pic.flush();
                        pic = null;
                    }
                    board = new PlayingBoard(new PhraseScrambler(phrase));
                    addPanel();
                    setTitle();
                    updateMenues();
                }
            }
        });
        newPatternMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A null result leaves the current board in place, but updateMenues runs in either
                // case.
                Picto newPattern = PatternDataSetter.getInstance().showMessage();
                if (newPattern != null) {
                    if (board != null) {
                        backgroundPanel.remove(board);
                    }
                    if (pic != null) {
                        pic.flush();
                        pic = null;
                    }
                    // Keeping the pattern in pic lets setTitle show its title.
                    pic = newPattern;
                    // Installs the edit board with addPanel's steps, except that the title is set
                    // before the board is added and the method ends with repaint instead of
                    // updateUI.
                    board = new CreatePatternBoard(newPattern);
                    xSize = ((Playable) board).getXSize();
                    ySize = ((Playable) board).getYSize();
                    setTitle();
                    board.setVisible(true);
                    backgroundPanel.add(board);
                    centerPanel();
                    repaint();
                }
                updateMenues();
            }
        });
        loadGameMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                loadGame();
                updateMenues();
            }
        });
        saveGameMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveGame();
            }
        });
        quitMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                quit();
            }
        });
        // The locale listeners only store the chosen locale in Config; the button group handles
        // the check marks.
        esMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Config.setLocale(SPANISH);
            }
        });
        enMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Config.setLocale(ENGLISH);
            }
        });
        trMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Config.setLocale(TURKISH);
            }
        });
        zhMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Config.setLocale(SIMPLIFIED_CHINESE);
            }
        });
        clearMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The board is cleaned only on Yes; No or closing the dialog keeps every cell.
                if (JOptionPane.showConfirmDialog(backgroundPanel,
                        __("Are you sure you want\nto clear the board?"), __("Confirm"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    ((Playable) board).clean();
                }
            }
        });
        attemptSolvingMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both dimensions must be below 64. A 63x40 pattern passes, while 64x10 gets the
                // "maximum size" message.
                if (((Playable) board).getPic().getNumberOfRows() < 64
                        && ((Playable) board).getPic().getNumberOfColumns() < 64) {
                    // The confirmation text is the translation key EXPERIMENTAL_FEATURE, looked up
                    // through __.
                    if (JOptionPane.showConfirmDialog(backgroundPanel, __("EXPERIMENTAL_FEATURE"), __("Confirm"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        attemptSolving();
                    }
                } else {
                    JOptionPane.showMessageDialog(backgroundPanel,
                            __("Sorry but currently the maximum size supported is 63x63"),
                            __("Sorry..."), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        // Passes false, while the Extras item "Check board and reset wrong" makes the same call
        // with true.
        checkMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ((Playable) board).checkBoard(false);
            }
        });
        showPreviewMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Shows the shared PreviewWindow instance instead of creating a new one.
                PreviewWindow.getInstance().setVisible(true);
            }
        });
        checkAndResetMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ((Playable) board).checkBoard(true);
            }
        });
        // Reachable only after revealExtras has placed this item in the Extras menu.
        solveMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ((Playable) board).solve();
            }
        });
        helpMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The help window is created on the first click and only shown again after that.
                if (helpWindow == null) {
                    helpWindow = new HelpWindow();
                }
                helpWindow.setVisible(true);
            }
        });
        aboutMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (aboutWindow == null) {
                    aboutWindow = new AboutWindow();
                }
                aboutWindow.setVisible(true);
            }
        });
        colorsMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The color chooser is owned by this window and created once.
                if (colorChooserWindow == null) {
                    colorChooserWindow = new ColorChooser(MainWindow.this, false);
                }
                colorChooserWindow.setVisible(true);
            }
        });
        // The checkbox starts from the saved Config value.
        dragMenuItem.setSelected(Config.isDraggingEnabled());
        dragMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Updates both the persisted Config flag and ColoredButton's static flag, so the
                // change applies at once and survives a restart.
                Config.setDraggingEnabled(dragMenuItem.isSelected());
                ColoredButton.setDragEnabled(dragMenuItem.isSelected());
            }
        });
        mouseTrackerMenuItem.setSelected(Config.isMouseTrackingEnabled());
        mouseTrackerMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Config is updated before the cast. When the board is a CreatePatternBoard, the
                // ClassCastException is swallowed but the setting is still stored.
                try {
                    Config.setMouseTrackingEnabled(mouseTrackerMenuItem.isSelected());
                    if (board != null) {
                        ((PlayingBoard) board).setTrackingEnabled(mouseTrackerMenuItem.isSelected());
                    }
                } catch (ClassCastException ex) {
                }
            }
        });
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Runs because the close operation is DO_NOTHING_ON_CLOSE; quit decides whether
                // the application ends.
                quit();
            }
        });
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Re-centers the board on every resize; this does nothing while both sizes are 0.
                centerPanel();
            }
        });
        //</editor-fold>
    }

        /**
         * Saves a game when 'Save' option is clicked 
         */
        private void saveGame() {
            // A fresh chooser is built on each save, so the last folder is not kept between calls.
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(__("Select file to save"));
            fileChooser.setFileHidingEnabled(true);
            fileChooser.setMultiSelectionEnabled(false);
            // The board type picks the format: a PlayingBoard is saved through its Saver as
            // .PictoSave, a CreatePatternBoard through its Picto as .pattern. A null or other
            // board saves nothing.
            if (board instanceof PlayingBoard) {
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame save file"), "PictoSave"));
                // The suggested name is the current time in milliseconds plus the .PictoSave
                // extension.
                fileChooser.setSelectedFile(new File(Calendar.getInstance().getTime().getTime() + ".PictoSave"));
                if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    // 0 equals JOptionPane.YES_OPTION and OK_OPTION. A new file is therefore saved
                    // without asking, OK on the overwrite prompt also yields 0 and saves, and
                    // Cancel (2) or closing the prompt (-1) does not.
                    int confirmOverwrite = 0;
                    if (fileChooser.getSelectedFile().exists()) {
                        confirmOverwrite = JOptionPane.showConfirmDialog(
                                null,
                                __("Overwrite existing file?"),
                                __("Confirm overwrite"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                    }
                    if (confirmOverwrite == JOptionPane.YES_OPTION) {
                        SavingUtils.saveGame(
                                fileChooser.getSelectedFile(),
                                ((PlayingBoard) board).getSaver());
                    }
                }
            } else if (board instanceof CreatePatternBoard) {
                fileChooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame pattern file"), "pattern"));
                // The default pattern name is translated, then given the .pattern extension.
                fileChooser.setSelectedFile(new File(__("my_pattern") + ".pattern"));
                if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    // The same overwrite rule as the save-game branch applies here.
                    int confirmOverwrite = 0;
                    if (fileChooser.getSelectedFile().exists()) {
                        confirmOverwrite = JOptionPane.showConfirmDialog(
                                null,
                                __("Overwrite existing file?"),
                                __("Confirm overwrite"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                    }
                    if (confirmOverwrite == JOptionPane.YES_OPTION) {
                        SavingUtils.saveNewPattern(
                                fileChooser.getSelectedFile(),
                                ((CreatePatternBoard) board).getPic());
                    }
                }
            }
        }

        /**
         * Loads previously saved game when 'open..' is clicked
         */
        private void loadGame() {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle(__("Select file to load"));
            fileChooser.setFileHidingEnabled(true);
            fileChooser.setMultiSelectionEnabled(false);
            // The filter shows both extensions. The branch below is chosen by a case-sensitive
            // suffix of the canonical path, and any other suffix does nothing.
            fileChooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame save file"), "PictoSave", "pattern"));
            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                File selected = fileChooser.getSelectedFile();
                try {
                    if (selected.getCanonicalPath().endsWith(".PictoSave")) {
                        Saver saver;
                        // The stream only resolves allowed classes and is closed right after the
                        // single object is read.
                        try (ObjectInputStream stream = openSaveStream(selected)) {
                            // If the file holds some other object, the cast throws
                            // ClassCastException; the generic handler below reports it as an
                            // invalid save.
                            saver = (Saver) stream.readObject();
                        }
                        // Nothing on screen changes until the Saver has been read successfully.
                        if (board != null) {
                            backgroundPanel.remove(board);
                        }
                        board = new PlayingBoard(saver);
                        if (pic != null) {
                            pic.flush();
                            pic = null;
                        }
                        // When the saver's getPs() returns null, its Picto becomes the current
                        // pattern so the title names it; otherwise pic stays null.
                        if (saver.getPs()==null) {
                            pic = saver.getPic();
                        }
                        xSize = ((Playable) board).getXSize();
                        ySize = ((Playable) board).getYSize();
                        board.setVisible(true);
                        backgroundPanel.add(board);
                        centerPanel();
                        backgroundPanel.updateUI();
                        setTitle();
                    } else if (selected.getCanonicalPath().endsWith(".pattern")) {
                        Picto tempPic;
                        try (BufferedReader reader = new BufferedReader(new FileReader(selected))) {
                            // Picto parses the pattern text from the reader, and
                            // try-with-resources closes the file afterwards.
                            tempPic = new Picto(reader);
                        }
                        if (tempPic != null) {
                            if (board != null) {
                                backgroundPanel.remove(board);
                            }
                            if (pic != null) {
                                pic.flush();
                            }
                            pic = tempPic;
                            // A .pattern file opened here goes into the edit board, not a playing
                            // board.
                            board = new CreatePatternBoard(tempPic);
                            xSize = ((Playable) board).getXSize();
                            ySize = ((Playable) board).getYSize();
                            setTitle();
                            board.setVisible(true);
                            backgroundPanel.add(board);
                            centerPanel();
                            repaint();
                        }
                        updateMenues();
                    }
                } catch (IOException ex) {
                    // IOException is only logged, with no dialog. InvalidClassException from
                    // openSaveStream is an IOException, so a rejected class ends up here.
                    Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    // Other failures, such as ClassCastException or ClassNotFoundException, show
                    // the invalid-save dialog and are logged.
                    JOptionPane.showMessageDialog(null, __(INVALID_SAVE_MSG), __("Error"), JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    /**
     * Writes title
     */
    private void setTitle() {
        if (pic == null) {
            // The version comes from Config; a pattern's title is added in brackets only when pic
            // is set.
            setTitle("PictoGame v" + Config.getAppVersion());
        } else {
            setTitle("PictoGame v" + Config.getAppVersion() + " [" + pic.getTitle() + "]");
        }
        // Menus are refreshed on every title change, so both stay in step with board and pic.
        updateMenues();
    }

    /**
     * Updates menues availability according to current status
     */
    private void updateMenues() {
        // Check and solve need a Playable board.
        checkAndResetMenuItem.setEnabled(this.board != null && this.board instanceof Playable);
        checkMenuItem.setEnabled(this.board != null && this.board instanceof Playable);
        solveMenuItem.setEnabled(this.board != null && this.board instanceof Playable);
        // Attempt-to-solve needs a PlayingBoard, since attemptSolving casts to it.
        attemptSolvingMenuItem.setEnabled(this.board != null && this.board instanceof PlayingBoard);
        // Print is disabled in every state.
        printPatternMenuItem.setEnabled(false);
        // Save and clear only need some board to exist.
        saveGameMenuItem.setEnabled(this.board != null);
        clearMenuItem.setEnabled(this.board != null);
    }

    /**
     * Adds FileDrop to the drop target...
     */
    private void initFileDrop() {
        //<editor-fold defaultstate="collapsed" desc=" FileDrop ">
        new FileDrop(this, new FileDrop.Listener() {

            @Override
            public void filesDropped(File[] files) {
                try {
                    // Only the first dropped file is loaded. Errors inside loadDroppedGame are
                    // handled there, and anything that escapes, such as an empty array, is
                    // swallowed.
                    loadDroppedGame(files[0]);
                } catch (Exception e) {
                }
            }
        });
        //</editor-fold>
    }

    /**
     * Loads File object dropped over the window's surface
     *
     * @param file the dropped file
     *
     */
    private void loadDroppedGame(File file) {
        //<editor-fold defaultstate="collapsed" desc=" loadDroppedGame ">
        try {
            // The suffix is checked without a dot, so a file named "mypattern" also matches;
            // matching is case-sensitive.
            if (file.getCanonicalFile().toString().endsWith("pattern")) { // load custom pattern
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    // setGame builds a PlayingBoard, so a dropped pattern opens for play, while
                    // Open... puts a .pattern file into the edit board.
                    setGame(new Picto(reader));
                }
            } else if (file.getCanonicalFile().toString().endsWith("sgriddler")) { // load from SGriddler
                // SGriddler files are converted by Picto and then played like a pattern.
                setGame(Picto.loadBoardFromSGriddlerFile(file));
            } else if (file.getCanonicalFile().toString().endsWith("PictoSave")) { // load saved game
                // Same steps as the .PictoSave branch of loadGame; the title is set once after the
                // branches.
                Saver saver;
                try (ObjectInputStream stream = openSaveStream(file)) {
                    saver = (Saver) stream.readObject();
                }
                if (board != null) {
                    backgroundPanel.remove(board);
                }
                board = new PlayingBoard(saver);
                if (pic != null) {
                    pic.flush();
                    pic = null;
                }
                if (saver.getPs()==null) {
                    pic = saver.getPic();
                }
                xSize = ((Playable) board).getXSize();
                ySize = ((Playable) board).getYSize();
                board.setVisible(true);
                backgroundPanel.add(board);
                centerPanel();
                backgroundPanel.updateUI();
            } else {
                // For an unsupported suffix the current board stays as it was.
                JOptionPane.showMessageDialog(null, __("That's not a valid PictoGame File"), __("Oops..."), JOptionPane.ERROR_MESSAGE);
            }
            // Runs after every branch, including the unsupported one, and also refreshes the
            // menus.
            setTitle();
        } catch (Exception ex) {
            // Any failure, including a class rejected by openSaveStream, shows this single dialog
            // and nothing is logged.
            JOptionPane.showMessageDialog(null, __("Error opening file!"), __("Oops..."), JOptionPane.ERROR_MESSAGE);
        }
        //</editor-fold>
    }

    /**
     * Opens a save file stream that only resolves application and platform classes
     *
     * @param file the save file
     */
    private static ObjectInputStream openSaveStream(File file) throws IOException {
        // The anonymous subclass overrides resolveClass, which ObjectInputStream calls for each
        // class descriptor it reads.
        return new ObjectInputStream(new FileInputStream(file)) {

            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                int dims = 0;
                // Counts leading '[' characters, one for each array dimension in the descriptor
                // name.
                while (dims < name.length() && name.charAt(dims) == '[') {
                    dims++;
                }
                String element = name.substring(dims);
                if (dims > 0) {
                    // A single character after the brackets is a primitive type code, as in "[I"
                    // or "[[B", and is resolved directly.
                    if (element.length() == 1) {
                        return super.resolveClass(desc);
                    }
                    // Strips the leading 'L' and trailing ';' of an object array name, turning
                    // "[[Lpicto.utils.Saver;" into "picto.utils.Saver".
                    element = element.substring(1, element.length() - 1);
                }
                // Only names under "picto." or "java." resolve; "javax.swing.JPanel" fails because
                // it does not start with "java.". Throwing aborts readObject with
                // InvalidClassException.
                if (!element.startsWith("picto.") && !element.startsWith("java.")) {
                    throw new InvalidClassException(name, "Unexpected class in save file");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Quits application
     */
    private void quit() {
        if (JOptionPane.showConfirmDialog(this,
                __("Are you sure you want to quit PictoGame?"), __("Confirm"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                == JOptionPane.YES_OPTION) {
            // Config is written before the JVM exits; answering No keeps the application running.
            Config.saveConfig();
            System.exit(0);
        }
    }

    /**
     * Registers cheater and reveals extras in menu
     */
    private void revealExtras() {
        JOptionPane.showMessageDialog(this, __("Cheater!"), __("AHA!"), JOptionPane.INFORMATION_MESSAGE);
        // Inserted at Help's current index, so Extras appears just before Help.
        menuBar.add(extrasMenu, menuBar.getComponentIndex(helpMenu));
        extrasMenu.add(checkAndResetMenuItem);
        extrasMenu.add(solveMenuItem);
        // Revalidates the bar so the new menu is laid out right away.
        menuBar.validate();
    }

    /**
     * Background panel that paints the configured background color and
     * listens for the cheat key sequence
     */
    private class ImagePanel extends JPanel {
        
        private static final long serialVersionUID = 748356312457871L;

        //<editor-fold desc=" constructor ">
        private ImagePanel(Image image) {
            // Making the panel focusable lets it receive key events, which arrive only while it
            // holds focus.
            setFocusable(true);
            addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    // Key presses are ignored after the sequence is complete (-1) or while no
                    // board is shown.
                    if (cheatProgress != -1 && board != null) {
                        // The accepted order is Up, Up, Down, Down, Left, Right, Left, Right, B,
                        // A. Each key advances cheatProgress only from its expected states, and
                        // any other key resets it to 0.
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_LEFT:
                                // Left advances only from 4 or 6; from any other state it resets
                                // to 0.
                                cheatProgress = cheatProgress != 4 && cheatProgress != 6 ? 0 : cheatProgress + 1;
                                break;
                            case KeyEvent.VK_RIGHT:
                                // Right advances only from 5 or 7.
                                cheatProgress = cheatProgress != 5 && cheatProgress != 7 ? 0 : cheatProgress + 1;
                                break;
                            case KeyEvent.VK_UP:
                                // Up advances only from 0 or 1, so a third Up resets to 0 instead
                                // of restarting at 1.
                                cheatProgress = cheatProgress != 0 && cheatProgress != 1 ? 0 : cheatProgress + 1;
                                break;
                            case KeyEvent.VK_DOWN:
                                // Down advances only from 2 or 3.
                                cheatProgress = cheatProgress != 2 && cheatProgress != 3 ? 0 : cheatProgress + 1;
                                break;
                            case KeyEvent.VK_A:
                                // A at state 9 finishes the sequence by setting -1.
                                cheatProgress = cheatProgress == 9 ? -1 : 0;
                                break;
                            case KeyEvent.VK_B:
                                // B advances only from 8.
                                cheatProgress = cheatProgress == 8 ? cheatProgress + 1 : 0;
                                break;
                            default:
                                cheatProgress = 0;
                        }
                        if (cheatProgress == -1) {
                            // Runs once, because the -1 state blocks all further handling.
                            revealExtras();
                        }
                    }
                }
            });
        }
        //</editor-fold>

        @Override
        public void paintComponent(Graphics g) {
            // The color is read from Config on each paint, so a color change shows at the next
            // repaint.
            g.setColor(Config.getColor("backgroundColor"));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Sets a game to the window
     *
     * @param pic the pattern
     */
    public void setGame(Picto pic) {
        // pic must not be null, since regenerate is called on it.
        if (this.pic != null) {
            this.pic.flush();
        }
        this.pic = pic;
        // regenerate is called on the incoming pattern before the playing board is built from it.
        this.pic.regenerate();
        if (board != null) {
            backgroundPanel.remove(board);
        }
        // The title is not updated here; loadDroppedGame calls setTitle afterwards.
        board = new PlayingBoard(pic);
        addPanel();
    }

    /**
     * Attempts to solve the current board
     */
    private void attemptSolving() {
        ((PlayingBoard) board).attemptSolving();
    }

    /**
     * Updates board and background colors
     */
    public final void updateColors() {
        // Board colors are updated only when a board exists; the panel background is always set.
        if (board != null) {
            ((Playable) board).updateColors();
        }
        backgroundPanel.setBackground(Config.getColor("backgroundColor"));
    }

    /**
     * Re-reads every label through __. The mnemonics are fixed letters, not translated.
     */
    @Override
    public final void updateTexts() {
        //<editor-fold desc=" updateTexts ">
        appMenu.setText(__("Game"));
        appMenu.setMnemonic('G');
        openRandomPhraseMenuItem.setText(__("Open random phrase"));
        openRandomPhraseMenuItem.setMnemonic('s');
        openRandomGameMenuItem.setText(__("Open random pattern"));
        openPatternMenuItem.setText(__("Open pattern"));
        printPatternMenuItem.setText(__("Print pattern"));
        loadGameMenuItem.setText(__("Open..."));
        loadGameMenuItem.setToolTipText(__("Open saved game"));
        saveGameMenuItem.setText(__("Save..."));
        saveGameMenuItem.setToolTipText(__("Save current game"));
        quitMenuItem.setText(__("Quit"));
        editMenu.setText(__("Edit"));
        editMenu.setMnemonic('d');
        localeMenu.setText(__("Locale"));
        enMenuItem.setText(__("English"));
        esMenuItem.setText(__("Spanish"));
        trMenuItem.setText(__("Turkish"));
        zhMenuItem.setText(__("Chinese (Simplified)"));
        colorsMenuItem.setText(__("Colors"));
        dragMenuItem.setText(__("Enable dragging"));
        mouseTrackerMenuItem.setText(__("Enable mouse tracking"));
        patternMenu.setText(__("Pattern"));
        patternMenu.setMnemonic('t');
        clearMenuItem.setText(__("Clear board"));
        checkMenuItem.setText(__("Check board"));
        checkMenuItem.setToolTipText(__("Check if some cell is wrongly marked"));
        newPhraseMenuItem.setText(__("Custom phrase"));
        attemptSolvingMenuItem.setText(__("Attempt to solve"));
        attemptSolvingMenuItem.setToolTipText(__("Experimental"));
        // The experimental item is drawn in red in every locale.
        attemptSolvingMenuItem.setForeground(Color.RED);
        newPatternMenuItem.setText(__("New pattern"));
        showPreviewMenuItem.setText(__("Show preview"));
        extrasMenu.setText(__("Extras..."));
        extrasMenu.setMnemonic('x');
        checkAndResetMenuItem.setText(__("Check board and reset wrong"));
        checkAndResetMenuItem.setToolTipText(__("Check if some cell is wrongly marked, and resets it"));
        solveMenuItem.setText(__("Show solution"));
        helpMenu.setMnemonic('?');

        helpMenuItem.setText(__("Help"));
        aboutMenuItem.setText(__("About..."));
        // setTitle also refreshes the menu states.
        setTitle();
        // doClick selects the stored locale's item in the group and fires its listener, which
        // calls Config.setLocale with the locale already stored.
        switch (Config.getLocale()) {
            case ENGLISH:
                enMenuItem.doClick();
                break;
            case SPANISH:
                esMenuItem.doClick();
                break;
            case TURKISH:
                trMenuItem.doClick();
                break;
            case SIMPLIFIED_CHINESE:
                zhMenuItem.doClick();
                break;
            default:
                // This assertion fires only when assertions are enabled; otherwise no item is
                // clicked.
                assert false : "Unrecognized locale!";
        }
        // Random phrase is enabled only when PhraseScrambler has phrases.
        openRandomPhraseMenuItem.setEnabled(!PhraseScrambler.isEmpty());
        //</editor-fold>
    }

    @Override
    public final void addWeakReference() {
        // Registers this window with Text through its static addWeakReference.
        Text.addWeakReference(this);
    }

    public static void main(String[] args) {
        // The window is created and shown on the event dispatch thread.
        java.awt.EventQueue.invokeLater(() -> new MainWindow().setVisible(true));
    }
}
