/*
 * Byte codes for cell and header states, shared by every Updatable through inheritance.
 */
package picto.app.interfaces;

public interface Status {
    // Numbers of cell types
    public static final byte UNKNOWN        = 0;
    public static final byte EMPTY          = 1;
    public static final byte FULL           = 2;
    public static final byte TEXT_NORMAL    = 3;
    public static final byte TEXT_CROSSED   = 4;
}
