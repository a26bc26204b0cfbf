/*
 * Declares flush, which components implement to reset themselves for a new game.
 */
package picto.app.interfaces;

/**
 * Interface used for all components that can be
 * reseted at every new game
 */
public interface Flushable {
    public void flush();
}
