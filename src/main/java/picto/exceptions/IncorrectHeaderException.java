/*
 * Checked exception for invalid header input, so callers must catch or declare it; it can carry a
 * message.
 */
package picto.exceptions;

/**
 * Exception thrown when user incorrectly introduces header
 */
public class IncorrectHeaderException extends Exception{

    private static final long serialVersionUID = 5623479186723480211l;

    public IncorrectHeaderException(){
        super();
    }

    public IncorrectHeaderException(String message){
        super(message);
    }
}
