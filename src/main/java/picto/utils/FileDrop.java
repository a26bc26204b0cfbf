/*
 * Attaches an AWT DropTarget to the given component. Its drop handler accepts only drags that
 * carry a list of files, reads that list and hands it to the listener as an array. Drags of any
 * other kind are rejected before anything is read.
 */
package picto.utils;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Makes a component accept files dropped on it and hands them to a listener
 */
public class FileDrop {

    /**
     * Receives the dropped files
     */
    public interface Listener {
        void filesDropped(File[] files);
    }

    public FileDrop(Component component, final Listener listener) {
        new DropTarget(component, new DropTargetAdapter() {

            @Override
            public void drop(DropTargetDropEvent event) {
                // A drag of text or any other flavor is refused here, and the listener is not
                // called.
                if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.rejectDrop();
                    return;
                }
                event.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    // The drop is reported as complete before the listener runs, so a slow or
                    // throwing listener does not leave the drag unfinished.
                    event.dropComplete(true);
                    listener.filesDropped(files.toArray(new File[0]));
                } catch (UnsupportedFlavorException | IOException ex) {
                    // If the data cannot be read, the drop is reported as failed and the listener
                    // is never called.
                    event.dropComplete(false);
                }
            }
        });
    }
}
