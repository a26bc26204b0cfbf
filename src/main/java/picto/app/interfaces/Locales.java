/*
 * Maps each supported language to an integer index and holds the matching Locale objects, so an
 * index picks its Locale out of the array.
 */
package picto.app.interfaces;

import java.util.Locale;

/**
 * Locale strings of this program supported by the helper Text class.
 */
public interface Locales {
    /**
     * Each constant is a position in locales, so the order here and in the array must agree; 0
     * selects Locale.ENGLISH.
     */
    public final int ENGLISH                = 0;
    public final int SPANISH                = 1;
    public final int ITALIAN                = 2;
    public final int PORTUGUESE             = 3;
    public final int TURKISH                = 4;
    public final int SIMPLIFIED_CHINESE     = 5;
    public final int GALICIAN               = 6;

    public final Locale[] locales = {
                                        Locale.ENGLISH,
                                        new Locale("spa"),
                                        Locale.ITALIAN,
                                        new Locale("por"),
                                        new Locale("tur"),
                                        Locale.CHINESE,
                                        new Locale("glg")
                                        };
}
