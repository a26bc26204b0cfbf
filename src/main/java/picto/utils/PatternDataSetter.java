/*
 * Modal dialog that collects a new pattern's name, author, date and row and column counts, and
 * returns a Picto built from them. Callers get the one shared dialog through getInstance and call
 * showMessage. That call clears the form, clears the static pic field and blocks while the dialog
 * is shown. The Create handler stores a new Picto in pic and hides the dialog, and showMessage
 * then returns that field. Cancel, or closing the window, leaves pic null, so a null return means
 * nothing was created.
 */
package picto.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import picto.app.interfaces.Localizable;

public class PatternDataSetter extends JDialog implements Localizable {

    private static final long serialVersionUID = 673849098765346891L;
    /**
     * Created by the first getInstance call and reused afterwards, so the components are built and
     * registered with Text once.
     */
    private static PatternDataSetter instance;
    /**
     * Hands the result from the button handlers to showMessage; null means no pattern was created.
     */
    private static Picto pic = null;
    
    private JLabel authorLabel;
    private JTextField authorTextField;
    private JButton cancelButton;
    private JLabel columnsLabel;
    private JSpinner columnsSpinner;
    private JButton createButton;
    private JLabel dateLabel;
    private JTextField dateTextField;
    private JLabel rowsLabel;
    private JSpinner rowsSpinner;
    private JLabel titleLabel;
    private JTextField titleTextField;
    
    public static PatternDataSetter getInstance() {
        if (instance == null) {
            instance = new PatternDataSetter();
        }
        return instance;
    }

    /** Creates new form PatternDataSetter */
    private PatternDataSetter() {
        // initComponents must run first because updateTexts writes to the labels and buttons it
        // creates. The modal flag set last is what makes setVisible(true) block in showMessage.
        initComponents();
        updateTexts();
        addWeakReference();
        setModal(true);
    }

    @Override
    public final void updateTexts() {
        // Replaces the placeholder texts from initComponents with texts looked up through Text.__.
        // It is called from the constructor and is the dialog's Localizable update hook.
        setTitle(Text.__("Pattern info"));
        
        titleLabel.setText(Text.__("Name:"));
        authorLabel.setText(Text.__("Author:"));
        dateLabel.setText(Text.__("Date:"));
        
        rowsLabel.setText(Text.__("Rows:"));
        columnsLabel.setText(Text.__("Columns:"));
        
        createButton.setText(Text.__("Create"));
        cancelButton.setText(Text.__("Cancel"));
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    /**
     * Clears the three text fields and puts both spinners back to 5, the lowest value their models
     * allow, so each showing starts from the same blank form.
     */
    private void resetToDefaults() {
        titleTextField.setText("");
        authorTextField.setText("");
        dateTextField.setText("");
        rowsSpinner.setValue(5);
        columnsSpinner.setValue(5);
    }

    public Picto showMessage() {
        resetToDefaults();
        // Cleared before showing, so a Picto from an earlier Create is not returned if this round
        // is cancelled.
        pic = null;
        // The dialog is modal, so this blocks until a button handler or the window close hides it;
        // pic is read only after that.
        setVisible(true);
        return pic;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        titleTextField = new JTextField();
        authorTextField = new JTextField();
        dateTextField = new JTextField();
        titleLabel = new JLabel();
        authorLabel = new JLabel();
        dateLabel = new JLabel();
        columnsSpinner = new JSpinner();
        columnsLabel = new JLabel();
        rowsSpinner = new JSpinner();
        rowsLabel = new JLabel();
        cancelButton = new JButton();
        createButton = new JButton();

        // These placeholder texts are replaced by updateTexts, and the date text is cleared by
        // resetToDefaults in showMessage.
        dateTextField.setText("jTextField3");

        titleLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        titleLabel.setText("jLabel1");

        authorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        authorLabel.setText("jLabel2");

        dateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        dateLabel.setText("jLabel3");

        // Both spinners take whole values from 5 to 64 in steps of 1, starting at 5. The model is
        // built from int arguments, so the Integer casts in the Create handler hold.
        columnsSpinner.setModel(new SpinnerNumberModel(5, 5, 64, 1));

        columnsLabel.setText("Columns:");

        rowsSpinner.setModel(new SpinnerNumberModel(5, 5, 64, 1));

        rowsLabel.setText("Rows");

        cancelButton.setText("jButton1");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        createButton.setText("jButton2");
        createButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally there are three bands: the rows and columns spinners with their labels;
        // right-aligned labels beside text fields that stretch with the dialog; and the buttons
        // aligned to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(rowsLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(rowsSpinner, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(columnsLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(columnsSpinner, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(dateLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(authorLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(titleLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(dateTextField, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
                            .addComponent(authorTextField, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
                            .addComponent(titleTextField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(createButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );

        // Gives the two spinners the same width, taken from the wider one.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {columnsSpinner, rowsSpinner});

        // The gap above the buttons may grow to Short.MAX_VALUE, so any extra height goes there
        // and the buttons stay at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(titleTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(titleLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(authorTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(authorLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(dateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(columnsSpinner, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(columnsLabel)
                    .addComponent(rowsSpinner, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(rowsLabel))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(createButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // The form is reset and the dialog hidden. pic ends null, as showMessage already set it,
        // so the caller gets null.
        resetToDefaults();
        setVisible(false);
        pic = null;
    }

    private void createButtonActionPerformed(ActionEvent evt) {
        // Rows come first, then columns, read from the spinners. The three texts are copied as
        // typed, with no check on the date. Hiding the dialog afterwards lets showMessage return
        // this Picto.
        pic = new Picto((Integer)rowsSpinner.getValue(),
                        (Integer)columnsSpinner.getValue());
        pic.setTitle(titleTextField.getText());
        pic.setAuthor(authorTextField.getText());
        pic.setDate(dateTextField.getText());
        setVisible(false);
    }
    
}
