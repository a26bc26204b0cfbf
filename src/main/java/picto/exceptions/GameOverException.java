/*
 * Unchecked exception used to halt a game action once the game is over; extending RuntimeException
 * lets it cross methods without throws clauses.
 */
package picto.exceptions;

/**
 * Exception thrown when a -dirty- game over must be triggered
 * out of normal conditions.
 *
 * As a dirty solution, this Exception is considered as a stop point
 * for any advance play game action on -playing- window.
 */
public class GameOverException extends RuntimeException{

    private static final long serialVersionUID = 98765788957846351l;

    public GameOverException() {
        super();
    }

    public GameOverException(String message) {
        super(message);
    }
}
