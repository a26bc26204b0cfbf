/*
 * A disabled, unfocusable placeholder that satisfies Updatable without holding any state; its
 * status methods do nothing.
 */
package picto.utils;

import javax.swing.JButton;

import picto.app.interfaces.Updatable;

/**
 * Simple button class that doesn't do anything,
 * but looks good and nice too
 */
public class DoNothingButton extends JButton implements Updatable{

    private static final long serialVersionUID = -9568768565789601l;

    public DoNothingButton() {
        setFont(null);
        setEnabled(false);
        setFocusable(false);
        setContentAreaFilled(false);
    }

    public byte getStatus() {
        // -1 matches none of the Status codes.
        return -1;
    }

    public void setStatus(byte status) {}

    public void update() {}

    public void reset() {}    
}
