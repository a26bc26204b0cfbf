/*
 * A modal dialog lists the picture puzzles bundled as classpath resources, lets the user narrow
 * them by author, by a size condition and by title text, and passes the chosen puzzle to the
 * parent window through setGame. The constructor loads every bundled puzzle once into games. After
 * that, each filter change rebuilds the view from games in a fixed order: author
 * (generateDisplayedGameList), then size (filterBySize), then title text (filterByContent), then
 * updateList. updateList replaces displayedGames and the list model. Row i of gameList always
 * stands for displayedGames[i], which setDescription and the open button rely on. A .pattern or
 * .sgriddler file from disk can be opened instead.
 */
package picto.app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import picto.app.interfaces.Localizable;
import picto.utils.Picto;
import picto.utils.Text;

import static picto.utils.Text.__;

/**
 * Implements Localizable so that updateTexts can be called again to re-apply every translated
 * string after the language changes.
 */
public class GameLoader extends javax.swing.JDialog implements Localizable {

    private static final long serialVersionUID = -63765627876372891L;
    private MainWindow father;
    /**
     * Counts the non-blank, non-comment lines read by loadList, and is used only as the initial
     * capacity of the filter lists.
     */
    private int NUMBER_OF_PATTERNS = 0; // Auto-updated when the pattern list is loaded

    /**
     * HTML pieces for setDescription: b opens bold for the first label, br starts a new line and
     * opens bold for each later label, and _b closes bold after a trailing space.
     */
    private static String b = "<b>";
    private static String br = "<br><b>";
    private static String _b = " </b>";
    /**
     * The leading slash makes getResourceAsStream resolve this folder from the classpath root, not
     * relative to this package.
     */
    private static final String path = "/res/patterns/";
    /**
     * The puzzles currently shown, in list order, so a selected row index maps straight into this
     * array.
     */
    private static Picto[] displayedGames;
    /**
     * Every bundled puzzle, filled by loadList; filtering never changes it, it only builds new
     * views of it.
     */
    private static Picto[] games;

    /**
     * Creates new form GameLoader
     * @param father the parent window of this window
     */
    public GameLoader(MainWindow father) {
        // The constructor's order matters: components must exist before listeners attach, games
        // must be loaded before updateTexts builds the author list from it, and the author combo
        // must have its model before generateDisplayedGameList reads its selection.
        this.father = father;

        setModal(true);
        initComponents();
        descriptionTextPane.setEditable(false);
        descriptionTextPane.setContentType("text/html"); // NOI18N
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

        this.addActionListeners();
        this.loadList();
        this.updateTexts();
        this.addWeakReference();
        this.updateList(this.generateDisplayedGameList());

        // Both spinners start at 10 and allow 5 to 64 in steps of 1; initComponents gives
        // columnSpinner no model of its own, so this line is what bounds it.
        rowSpinner.setModel(new javax.swing.SpinnerNumberModel(10, 5, 64, 1));
        columnSpinner.setModel(new javax.swing.SpinnerNumberModel(10, 5, 64, 1));

        setSize(this.getSize().width + 1, this.getSize().height);
    }

    /**
     * Picks uniformly from all loaded puzzles and ignores the current filters; games must be
     * non-empty, because Random.nextInt(0) throws IllegalArgumentException.
     */
    public void getRandomGame() {
        father.setGame(games[new Random().nextInt(games.length)]);
    }

    @Override
    public final void updateTexts() {
        setTitle(__("Load game"));
        authorsComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(getAuthorNameList()));
        conditionComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{
            __("Any size"),
            __("Bigger than"),
            __("Smaller than"),
            __("Equal to")}));

        authorsComboBox.setToolTipText(__("Author"));
        conditionComboBox.setToolTipText(__("Size condition"));
        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(__("Filter")));
        rowsLabel.setText(__("Rows"));
        columnsLabel.setText(__("Columns"));
        openFromFileButton.setText(__("Open from file"));
        openSelectedButton.setText(__("Open"));

        // The spinners only matter when a size condition is chosen; index 0 is "Any size".
        rowSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
        columnSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);

        setDescription();
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    private void setDescription() {
        // The selected row indexes displayedGames, so this must run only after updateList has
        // replaced that array.
        final int index = gameList.getSelectedIndex();
        if (index == -1) {
            descriptionTextPane.setText(__("No element selected"));
            return;
        }
        // For a 15-row, 20-column puzzle the text ends with "<b>Size: </b>15x20", rows first; the
        // author, unlike the title, goes through the translator __.
        String description = "<html>" + b + __("Name:") + _b + displayedGames[index].getTitle() + br
                + __("Author:") + _b + __(displayedGames[index].getAuthor()) + br
                + __("Date:") + _b + displayedGames[index].getDate() + br
                + __("Size:") + _b + displayedGames[index].getNumberOfRows()
                + "x" + displayedGames[index].getNumberOfColumns() + "</html>";
        descriptionTextPane.setText(description);
    }

    private void loadList() {
        // The list resource must exist: a null stream here would fail when the reader is built.
        final InputStream input = GameLoader.class.getResourceAsStream(path + "patterns.list");

        BufferedReader fileReader = new BufferedReader(new InputStreamReader(input));
        String line;

        ArrayList<String> list = new ArrayList<>(200);

        try {
            line = fileReader.readLine();
            while (line != null) {
                // Lines are trimmed first, so an indented "#" still marks a comment and a line of
                // spaces counts as blank.
                line = line.trim();

                // Prevent adding unnecessary lines
                if (!line.startsWith("#") && !line.isEmpty()) {
                    list.add(line);
                    NUMBER_OF_PATTERNS++;
                }
                line = fileReader.readLine();
            }
            fileReader.close();
        } catch (IOException ex) {
            // On a read error the lines read so far are kept and loaded below.
            Logger.getLogger(GameLoader.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Load patterns in memory
        games = new Picto[list.size()];
        // Each remaining name N loads /res/patterns/N.pattern; for example, a list holding "#
        // comment", "" and "  heart  " yields one puzzle read from heart.pattern.
        int i = 0;
        for (String string : list) {
            games[i++] = new Picto(GameLoader.class.getResourceAsStream(path + string + ".pattern"), true);
        }
    }

    /**
     * Entry 0 is the translated "All..." and the author filter treats index 0 as no filter. The
     * others are the distinct authors in order of first appearance, each wrapped in html tags. An
     * empty author becomes the translated "Unknown". The wrapped form must match the one built in
     * generateDisplayedGameList.
     */
    private String[] getAuthorNameList() {
        String author;
        ArrayList<String> list = new ArrayList<>(10); // Predict around 10 authors
        list.add(__("All..."));
        for (Picto game : games) {
            author = game.getAuthor();

            if (author.isEmpty()) {
                author = __("Unknown");
            }

            final String temp = "<html>" + author + "</html>";
            // Deduplicates on the wrapped string, so two puzzles by the same author add one entry.
            if (!list.contains(temp)) {
                list.add(temp);
            }
        }
        return list.toArray(new String[0]);
    }

    private void addActionListeners() {
        // openFromFileButton'sActionPerformed
        openFromFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A fresh chooser is made on each click, so it keeps no folder between openings.
                JFileChooser chooser = new JFileChooser();

                chooser.setDialogTitle(__("Open pattern"));
                chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileHidingEnabled(true);
                chooser.setFileFilter(new FileNameExtensionFilter(__("PictoGame Pattern file"), "pattern", "sgriddler"));


                // The chooser is parented to the main window rather than to this dialog.
                if (chooser.showOpenDialog(father) == JFileChooser.APPROVE_OPTION) {
                    Picto pat;

                    try {
                        // The branch is chosen by how the canonical path's text ends: a name
                        // ending in "pattern" is read as text through Picto's reader constructor,
                        // a name ending in "sgriddler" goes through loadBoardFromSGriddlerFile,
                        // and any other name leaves the dialog open with nothing loaded.
                        if (chooser.getSelectedFile().getCanonicalFile().toString().endsWith("pattern")) {
                            try (BufferedReader reader = new BufferedReader(new FileReader(chooser.getSelectedFile()))) {
                                pat = new Picto(reader);
                            }

                            father.setGame(pat);
                            // Hiding the modal dialog returns control to whoever showed it, with
                            // the new game already set on the parent.
                            GameLoader.this.setVisible(false);
                        } else if (chooser.getSelectedFile().getCanonicalFile().toString().endsWith("sgriddler")) {
                            pat = Picto.loadBoardFromSGriddlerFile(chooser.getSelectedFile());

                            father.setGame(pat);
                            GameLoader.this.setVisible(false);
                        }
                    } catch (Exception ex) {
                        // Any failure while reading or parsing shows this message and leaves the
                        // dialog open.
                        JOptionPane.showMessageDialog(null, __("Error opening file!"),
                                __("Oops..."), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        // authorsComboBox ItemListener
        authorsComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Item listeners fire for both the deselected and the selected item, so one change
                // recomputes the filters twice; the result is the same both times.
                filterBySize();
            }
        });

        // conditionComboBox ItemListener
        conditionComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The same enable rule as in updateTexts, applied again because the condition
                // changed.
                rowSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
                columnSpinner.setEnabled(conditionComboBox.getSelectedIndex() != 0);
                filterBySize();
            }
        });

        // openSelectedButton'sActionPerformed
        openSelectedButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The list is empty or has no selection, so there is nothing to open.
                if (gameList.getSelectedIndex() == -1) return;
                GameLoader.this.father.setGame(displayedGames[gameList.getSelectedIndex()]);
                GameLoader.this.setVisible(false);
            }
        });

        // gameList ListSelectionListener
        gameList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                setDescription();
            }
        });

        // gameList MouseListener
        gameList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click goes through the open button, so it shares that button's
                // empty-selection guard.
                if (e.getClickCount() == 2) {
                    // Double-click
                    openSelectedButton.doClick();
                }
            }
        });

        // rowSpinner MouseWheelListener
        rowSpinner.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // A negative rotation (wheel moved away from the user) steps up and a positive one
                // steps down; at the bounds getNextValue or getPreviousValue returns null, so at
                // 64 scrolling up does nothing.
                if (e.getWheelRotation() < 0) {
                    if (rowSpinner.getNextValue() == null) {
                        return;
                    }

                    // setValue fires the spinner's change listener, which refilters the list.
                    rowSpinner.setValue(rowSpinner.getNextValue());
                } else {
                    if (rowSpinner.getPreviousValue() == null) {
                        return;
                    }

                    rowSpinner.setValue(rowSpinner.getPreviousValue());
                }
            }
        });


        // columnSpinner MouseWheelListener
        columnSpinner.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Same wheel handling as for rows, applied to the column spinner.
                if (e.getWheelRotation() < 0) {
                    if (columnSpinner.getNextValue() == null) {
                        return;
                    }

                    columnSpinner.setValue(columnSpinner.getNextValue());
                } else {
                    if (columnSpinner.getPreviousValue() == null) {
                        return;
                    }

                    columnSpinner.setValue(columnSpinner.getPreviousValue());
                }
            }
        });

        // rowSpinner ChangeListener
        rowSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Each spinner change, whether typed, from the arrows or from the wheel, refilters
                // with the new value.
                filterBySize();
            }
        });

        // columnSpinner ChangeListener
        columnSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                filterBySize();
            }
        });
    }

    private ArrayList<Picto> generateDisplayedGameList() {
        final String selectedItem = (String) authorsComboBox.getSelectedItem();
        // Builds the author-filtered view from all games, wrapping each author exactly as
        // getAuthorNameList does so the strings can be compared.
        ArrayList<Picto> list = new ArrayList<>(NUMBER_OF_PATTERNS);

        String temp;
        for (Picto pattern : games) {
            temp = "<html>" + pattern.getAuthor() + "</html>";
            if (temp.equals("<html></html>")) {
                temp = "<html>" + __("Unknown") + "</html>";
            }

            // Index 0 is "All...", so every puzzle passes.
            if (authorsComboBox.getSelectedIndex() == 0) { // "All..."
                list.add(pattern);
            } else if (temp.startsWith(selectedItem)) {
                list.add(pattern);
            }
        }
        return list;
    }

    private void filterBySize() {
        int rows = (Integer) rowSpinner.getValue();
        int columns = (Integer) columnSpinner.getValue();

        // The three filters run in a chain: author first, then the size condition on that result,
        // and finally the title text before the list is rebuilt.
        final ArrayList<Picto> filteredByAuthor = generateDisplayedGameList();
        ArrayList<Picto> filteredBySize = new ArrayList<>(NUMBER_OF_PATTERNS);

        // The condition index follows the order of the entries set in updateTexts: 0 any, 1
        // bigger, 2 smaller, 3 equal.
        switch (conditionComboBox.getSelectedIndex()) {
            case 0: // any
                filteredBySize = filteredByAuthor;
                break;
            case 1: // bigger than
                for (Picto game : filteredByAuthor) {
                    // Both dimensions must be strictly larger: with rows 10 and columns 10, a
                    // 15x12 puzzle passes but a 15x10 one does not.
                    if (game.getNumberOfColumns() > columns && game.getNumberOfRows() > rows) {
                        filteredBySize.add(game);
                    }
                }
                break;
            case 2: // smaller than
                for (Picto game : filteredByAuthor) {
                    // Strict on both dimensions, as above: with rows 10 and columns 10, a 9x9
                    // puzzle passes and a 9x10 one does not.
                    if (game.getNumberOfColumns() < columns && game.getNumberOfRows() < rows) {
                        filteredBySize.add(game);
                    }
                }
                break;
            case 3: // equal to
                for (Picto game : filteredByAuthor) {
                    if (game.getNumberOfColumns() == columns && game.getNumberOfRows() == rows) {
                        filteredBySize.add(game);
                    }
                }
                break;
            default:
                assert false : "Filter list found unknown operator";
        }

        // Finally, displays only patterns that match
        updateList(filterByContent(filteredBySize, filterTextField.getText().toLowerCase()));
    }

    private void updateList(ArrayList<Picto> patterns) {
        // displayedGames must be replaced before the model swap below, because the swap clears the
        // selection and fires setDescription, which indexes this array.
        displayedGames = patterns.toArray(new Picto[0]);
        // With no rows there is nothing to open, and the double-click handler reaches the same
        // button.
        openSelectedButton.setEnabled(!patterns.isEmpty());

        String[] elements = new String[displayedGames.length];
        for (int i = 0; i < displayedGames.length; i++) {
            elements[i] = "";
            // Zero-pads the row numbers by list length. With 12 rows the labels run "01." to
            // "12.". With 150 rows they run "001.", "010." up to "150.". At 10000 rows or more no
            // padding is added.
            if (displayedGames.length >= 9) {           // Should show 01...9 patterns
                if (displayedGames.length < 99) {       // ..09...99 patterns
                    if (i < 9) {
                        elements[i] += "0";
                    }
                } else if (displayedGames.length < 999) {  // ..009...999 patterns
                    if (i < 9) {
                        elements[i] += "00";
                    } else if (i < 99) {
                        elements[i] += "0";
                    }
                } else if (displayedGames.length < 9999) { // ..0009...9999 patterns
                    if (i < 9) {
                        elements[i] += "000";
                    } else if (i < 99) {
                        elements[i] += "00";
                    } else if (i < 999) {
                        elements[i] += "0";
                    }
                }
            }
            // Numbers are 1-based, while the row index and the displayedGames index stay 0-based.
            elements[i] += (i + 1) + ". " + displayedGames[i].getTitle();
        }

        // The model keeps its own reference to the label array, so the list shows exactly what was
        // built above.
        gameList.setModel(new javax.swing.AbstractListModel() {
            private static final long serialVersionUID = 19415617846756343L;
            String[] strings = elements;

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });

        // Selects the first row, which shows its description; on an empty list JList ignores an
        // out-of-range index, so nothing is selected and the description says so.
        gameList.setSelectedIndex(0);
    }

    /**
     * The filter arrives already lowercased and titles are lowercased here, so the match is a
     * case-insensitive substring test. An empty filter returns the same list object.
     */
    private ArrayList<Picto> filterByContent(ArrayList<Picto> filteredList, String filter) {
        if (filter.isEmpty()) {
            return filteredList;
        }

        ArrayList<Picto> result = new ArrayList<>(filteredList.size());

        for (Picto game : filteredList) {
            if (game.getTitle().toLowerCase().indexOf(filter) != -1) {
                result.add(game);
            }
        }
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Builds the widgets and their GroupLayout. The puzzles sit in a list on the left with the
        // text filter below it. The description and filter panel sit on the right, with both open
        // buttons at the bottom. The placeholder texts and combo items set here are replaced by
        // updateTexts.
        gameListScrollPane = new javax.swing.JScrollPane();
        gameList = new javax.swing.JList<>();
        openSelectedButton = new javax.swing.JButton();
        openFromFileButton = new javax.swing.JButton();
        descriptionScrollPane = new javax.swing.JScrollPane();
        descriptionTextPane = new javax.swing.JTextPane();
        filterPanel = new javax.swing.JPanel();
        authorsComboBox = new javax.swing.JComboBox<String>();
        columnSpinner = new javax.swing.JSpinner();
        rowSpinner = new javax.swing.JSpinner();
        columnsLabel = new javax.swing.JLabel();
        rowsLabel = new javax.swing.JLabel();
        conditionComboBox = new javax.swing.JComboBox<>();
        filterTextField = new javax.swing.JTextField();

        gameList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        gameListScrollPane.setViewportView(gameList);

        openSelectedButton.setText("Open");

        openFromFileButton.setText("Open from file");

        descriptionTextPane.setFont(new java.awt.Font("DejaVu Sans", 0, 14)); // NOI18N
        descriptionScrollPane.setViewportView(descriptionTextPane);

        filterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter"));

        // These "Item" entries are placeholders; updateTexts installs the real author and
        // condition models.
        authorsComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        rowSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(5), Integer.valueOf(64), Integer.valueOf(1)));

        columnsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        columnsLabel.setText("Columns:");

        rowsLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        rowsLabel.setText("Rows:");

        conditionComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        javax.swing.GroupLayout filterPanelLayout = new javax.swing.GroupLayout(filterPanel);
        filterPanel.setLayout(filterPanelLayout);
        filterPanelLayout.setHorizontalGroup(
                filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(filterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(filterPanelLayout.createSequentialGroup()
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(rowsLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                .addComponent(columnsLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(rowSpinner, javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(columnSpinner, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)))
                .addComponent(authorsComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, 243, Short.MAX_VALUE)
                .addComponent(conditionComboBox, 0, 243, Short.MAX_VALUE))
                .addContainerGap())
                );
        filterPanelLayout.setVerticalGroup(
                filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, filterPanelLayout.createSequentialGroup()
                .addComponent(authorsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conditionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(columnSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(columnsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(filterPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(rowSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(rowsLabel))
                .addContainerGap())
                );

        // Each key release refilters, so the list follows the text field as the user types.
        filterTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                filterTextFieldKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(filterTextField, javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(gameListScrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(descriptionScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                .addComponent(filterPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(68, 68, 68)
                .addComponent(openFromFileButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(openSelectedButton)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(gameListScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(descriptionScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(openSelectedButton)
                .addComponent(openFromFileButton)
                .addComponent(filterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        // pack sizes the dialog to the preferred sizes of its layout before the constructor sets
        // the final size.
        pack();
    }

    /**
     * Text changes go through the whole filter chain, so author and size filters stay applied.
     */
    private void filterTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
        this.filterBySize();
    }
// Variables declaration
    private javax.swing.JComboBox authorsComboBox;
    private javax.swing.JSpinner columnSpinner;
    private javax.swing.JLabel columnsLabel;
    private javax.swing.JComboBox conditionComboBox;
    private javax.swing.JTextPane descriptionTextPane;
    private javax.swing.JPanel filterPanel;
    private javax.swing.JTextField filterTextField;
    /**
     * Its rows mirror displayedGames one to one; updateList replaces its model on every filter
     * change.
     */
    private javax.swing.JList gameList;
    private javax.swing.JScrollPane gameListScrollPane;
    private javax.swing.JScrollPane descriptionScrollPane;
    private javax.swing.JButton openFromFileButton;
    private javax.swing.JButton openSelectedButton;
    private javax.swing.JSpinner rowSpinner;
    private javax.swing.JLabel rowsLabel;
    // End of variables declaration
}
