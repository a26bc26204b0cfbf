package picto.app.interfaces;

/**
 * Main interface for all elements where statuses
 * are updated
 */
public interface Updatable extends Status {

    /**
     * Gets the status
     * @return the status
     */
    public byte getStatus();

    /**
     * Sets new status
     * @param status new status to be setted
     */
    public void setStatus(byte status);

    /**
     * Resets the element to its initial status
     */
    public void reset();

    /**
     * Updates element with the current status (refreshes it in a way)
     */
    public void update();

}
