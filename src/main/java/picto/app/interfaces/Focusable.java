/*
 * Lets linked objects pass focus to each other through paired give and remove calls.
 */
package picto.app.interfaces;

/**
 * Interface used for focus events between linked objects.
 */
public interface Focusable {
    public void giveFocus();
    public void removeFocus();
}
