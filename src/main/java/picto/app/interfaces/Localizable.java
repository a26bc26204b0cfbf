/*
 * Combines the language indexes from Locales with hooks to register for and refresh translated
 * text.
 */
package picto.app.interfaces;

/**
 * Interface used for all components that can be localized (translated).
 */
public interface Localizable extends Locales{

    public void addWeakReference();

    public void updateTexts();
}
