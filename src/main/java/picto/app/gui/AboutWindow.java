/*
 * A window with one HTML label that shows the application name, version, description, address and
 * author, all read from Config. updateTexts builds the label text and resizes the window to fit
 * it. The constructor runs it once and then calls addWeakReference, which passes the window to
 * Text.addWeakReference.
 */
package picto.app.gui;

import static picto.utils.Text.__;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import picto.app.interfaces.Localizable;
import picto.utils.Config;
import picto.utils.Text;

/**
 * Window showing the name, version, description, address and author of the application
 */
public class AboutWindow extends JFrame implements Localizable {

    private static final long serialVersionUID = -2918374650192837465L;
    private JLabel infoLabel = new JLabel();

    public AboutWindow() {
        infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(infoLabel);
        // Closing only hides the window, so the same instance can be shown again later without
        // being rebuilt.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        updateTexts();
        addWeakReference();
    }

    @Override
    public final void updateTexts() {
        setTitle(__("About..."));
        // The label is rendered as HTML, so the angle brackets around the e-mail address are
        // escaped; otherwise they would be read as a tag and the address would not show.
        infoLabel.setText("<html><h2>" + Config.getAppName() + "</h2>"
                + __("Version") + ": " + Config.getAppVersion() + "<br><br>"
                + __(Config.getAppDescription()) + "<br><br>"
                + Config.getAppURL() + "<br>"
                + __("Author") + ": " + Config.getAppAuthor() + " " + Config.getAppAuthorEmail().replace("<", "&lt;").replace(">", "&gt;")
                + "</html>");
        pack();
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }
}
