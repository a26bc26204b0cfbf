/*
 * A dialog for changing the board colors, with one row per color: a label and a button whose
 * background shows the current value. Pressing a button opens a JColorChooser. A picked color goes
 * through setColor, which stores it in Config, sends the full-cell color to the preview panel, and
 * recolors and repaints the owning MainWindow. setColor then repaints every button. A last row
 * restores every key to Config's default the same way. updateTexts sets all visible strings and
 * the button colors.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Config;
import picto.utils.Text;

/**
 * Dialog to change the colors of the board, the headers and the background
 */
public class ColorChooser extends JDialog implements Localizable {

    private static final long serialVersionUID = 6019283746510293847L;
    /** Color keys of Config */
    private static final String[] keys = {"strikedTextForeground", "headerFontForeground", "headerBorderColor",
        "headerBackgroundColor", "headerBackgroundFocusColor", "colorButtonBackgroundEmpty",
        "colorButtonBackgroundNothing", "colorButtonBackgroundSomething", "colorButtonBorderColor", "backgroundColor"};
    /** Names shown for each key */
    private static final String[] names = {"Struck header number", "Header number", "Header border",
        "Header background", "Highlighted header background", "Unknown cell",
        "Empty cell", "Full cell", "Cell border", "Background"};
    private MainWindow father;
    /**
     * labels and buttons line up by index with the parallel keys and names arrays. Row i shows
     * names[i] and edits the Config color keys[i].
     */
    private JLabel[] labels = new JLabel[keys.length];
    private JButton[] buttons = new JButton[keys.length];
    private JButton defaultsButton = new JButton();

    public ColorChooser(MainWindow father, boolean modal) {
        super(father, modal);
        this.father = father;
        // There is one extra grid row for the defaults button. With the ten keys that gives an 11
        // by 2 grid.
        setLayout(new GridLayout(keys.length + 1, 2, 5, 5));
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            labels[i] = new JLabel();
            buttons[i] = new JButton();
            buttons[i].addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // showDialog returns null when the user cancels, so a cancelled pick leaves
                    // the stored color untouched.
                    Color color = JColorChooser.showDialog(ColorChooser.this, __("Colors"), Config.getColor(key));
                    if (color != null) {
                        setColor(key, color);
                    }
                }
            });
            add(labels[i]);
            add(buttons[i]);
        }
        defaultsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each default goes through setColor, so the main window is recolored and
                // repainted once per key, not once in total.
                for (String key : keys) {
                    setColor(key, Config.getDefaultColor(key));
                }
            }
        });
        // The empty label fills the left cell of the last row, so the defaults button lines up
        // under the other buttons.
        add(new JLabel());
        add(defaultsButton);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        updateTexts();
        addWeakReference();
    }

    /**
     * Stores a color and applies it at once
     */
    private void setColor(String key, Color color) {
        Config.setColor(key, color);
        // Only the full-cell color is passed to the preview panel. Every other key affects the
        // main window alone.
        if (key.equals("colorButtonBackgroundSomething")) {
            PreviewWindow.getInstance().pp.setColor(color);
        }
        // The new color must already be stored in Config before the main window recolors, because
        // the windows read their colors from there.
        father.updateColors();
        father.repaint();
        updateButtons();
    }

    private void updateButtons() {
        for (int i = 0; i < keys.length; i++) {
            buttons[i].setBackground(Config.getColor(keys[i]));
        }
    }

    @Override
    public final void updateTexts() {
        setTitle(__("Colors"));
        for (int i = 0; i < keys.length; i++) {
            labels[i].setText(__(names[i]));
            buttons[i].setText(__("Change..."));
        }
        defaultsButton.setText(__("Restore defaults"));
        updateButtons();
        pack();
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }
}
