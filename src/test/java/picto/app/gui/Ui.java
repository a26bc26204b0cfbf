package picto.app.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Drives the game as a user would: menu items, clicks, and answers to the modal dialogs they open.
 */
final class Ui {

    private Ui() {
    }

    /**
     * Runs the action on the event thread, answering each modal dialog it opens with the next answer:
     * an option (Integer) or text (String) for a JOptionPane, a File for a JFileChooser, a Consumer for
     * any other dialog (it must close it). Missing answers are OK. Returns the messages shown.
     */
    static List<String> run(Runnable action, Object... answers) throws Exception {
        List<String> shown = new ArrayList<>();
        Deque<Object> left = new ArrayDeque<>(Arrays.asList(answers));
        Timer timer = new Timer(40, e -> {
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) {
                if (windows[i] instanceof JDialog && windows[i].isShowing() && ((JDialog) windows[i]).isModal()) {
                    answer((JDialog) windows[i], left, shown);
                    return;
                }
            }
        });
        timer.setCoalesce(false); // an answer may itself wait in a modal dialog
        timer.start();
        try {
            SwingUtilities.invokeAndWait(action);
        } finally {
            timer.stop();
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static void answer(JDialog dialog, Deque<Object> left, List<String> shown) {
        JOptionPane pane = find(dialog, JOptionPane.class);
        JFileChooser chooser = find(dialog, JFileChooser.class);
        Object answer = left.isEmpty() && pane != null ? JOptionPane.OK_OPTION : left.peek();
        if (pane == null && chooser == null ? !(answer instanceof Consumer)
                : pane != null ? answer instanceof Consumer || answer instanceof File : !(answer instanceof File)) {
            return; // not this dialog's answer: it may be closing
        }
        left.poll();
        if (answer instanceof Consumer) {
            ((Consumer<JDialog>) answer).accept(dialog);
        } else if (pane != null) {
            shown.add(String.valueOf(pane.getMessage()));
            if (answer instanceof String) {
                pane.setInputValue(answer);
                answer = JOptionPane.OK_OPTION;
            }
            pane.setValue(answer);
        } else if (chooser != null) {
            chooser.setSelectedFile((File) answer);
            chooser.approveSelection();
        }
    }

    /** First component of the given type in the tree, depth first */
    static <T> T find(Component root, Class<T> type) {
        List<T> all = all(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            found.addAll(all(child, type));
        }
        return found;
    }

    /** The menu item or button with that text */
    static AbstractButton button(Component root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Clicks a menu item of the window and answers its dialogs */
    static List<String> menu(MainWindow w, String text, Object... answers) throws Exception {
        JMenuItem item = (JMenuItem) button(w.getJMenuBar(), text);
        return run(item::doClick, answers);
    }

    /** Sends a mouse event to the component */
    static void mouse(Component c, int id, int button) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false, button));
    }

    /** Presses and releases a key on the component, as its key listeners hear it when it has the focus */
    static void key(Component c, int code) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : c.getKeyListeners()) {
            l.keyPressed(e);
            l.keyReleased(e);
        }
    }

    /** Presses and releases a mouse button over the component */
    static void click(Component c, int button) {
        mouse(c, MouseEvent.MOUSE_PRESSED, button);
        mouse(c, MouseEvent.MOUSE_RELEASED, button);
        mouse(c, MouseEvent.MOUSE_CLICKED, button);
    }

    /** The showing window of that type */
    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    static MainWindow window() throws Exception {
        MainWindow[] w = new MainWindow[1];
        SwingUtilities.invokeAndWait(() -> w[0] = new MainWindow());
        return w[0];
    }
}
