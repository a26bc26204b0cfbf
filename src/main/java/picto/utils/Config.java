/*
 * Holds application settings in a static Properties table, next to a separate table of built-in
 * defaults. Class initialization builds the defaults, then reads ~/.dkt/pictogame/pictogame.conf
 * as XML. On first run it creates the folders, and it falls back to a copy of the defaults when
 * the file is missing. Typed getters and setters convert colors, fonts, the locale index and two
 * flags to and from string entries. Changes stay in memory until saveConfig writes the whole table
 * back to the same file.
 */
package picto.utils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static class to store the configuration of this application. It can be
 * editable via XML (with the Properties class) or using Config setters.
 */
public class Config {

    /** The properties to be used as configuration */
    private static Properties properties;
    /** Default configuration of properties */
    private static Properties defProperties;
    /** Current user configuration file */
    private static File file;
    /** Application folder path */
    private static final String dktpath = System.getProperty("user.home") + "/.dkt";
    /** App folder path in ~/.dkt/ */
    private static final String pictopath = "/pictogame";
    /** Cache boolean to omit config checking every time this object is used */
    private static boolean already_checked = false;

    // Load defaults first, then the user configuration (falls back to defaults)
    static {
        // Defaults must exist first because loadConfig clones them when the file is missing.
        loadDefaults();
        loadConfig();
        // The cache flag is cleared once initialization ends, whatever checkAndCreateDirectory
        // left in it.
        already_checked = false;
    }

    /*
     *  Keys for colors. Names are used for a "human-readable" foolproof business.
     *  This class uses Color class, and Color constructor uses RGB code.
     */
    private static final String COLOR_DEF = "color.";

    /*
     * Font keys are a mix between font name and font properties.
     * Font name, style and size is saved.
     */
    private static final String FONT_DEF = "font.";

    /**
     * These are full keys as stored, while colors and fonts get the COLOR_DEF or FONT_DEF prefix
     * plus the caller's key.
     */
    private static final String LOCALE = "locale";
    private static final String DRAG_POSS = "isDraggingEnabled";
    private static final String MOUSE_TRACKING = "isMouseTrackingEnabled";

    /*
    <--BEGIN-CONFIGURABLE-->
    */

    // Getters
    /** Get default color by key */
    public static Color getDefaultColor(String colorKey) {
        // The key is prefixed, so "backgroundColor" reads color.backgroundColor; an unknown key
        // yields null and Integer.valueOf throws NumberFormatException.
        return new Color(Integer.valueOf(defProperties.getProperty(COLOR_DEF + colorKey)));
    }

    /** Get current color by key */
    public static Color getColor(String colorKey) {
        // The live table has no defaults chained, so a key absent from a loaded file throws here;
        // Color(int) keeps only the low 24 bits as RGB.
        return new Color(Integer.valueOf(properties.getProperty(COLOR_DEF + colorKey)));
    }

    /** Set new color by key */
    public static void setColor(String colorKey, Color newColor) {
        // Stores getRGB as a decimal string; its top byte holds alpha, which getColor ignores on
        // the way back, so transparency is not kept.
        properties.setProperty(COLOR_DEF + colorKey, String.valueOf(newColor.getRGB()));
    }

    /** Get default font by key, used to restore a font to default state */
    public static Font getDefaultFont(String fontKey) {

        // A font is stored as three entries under font.<key>, for example font.headerFont.name,
        // .style and .size.
        String fontName = defProperties.getProperty(FONT_DEF + fontKey + ".name");
        int style = Integer.valueOf(defProperties.getProperty(FONT_DEF + fontKey + ".style"));
        int size = Integer.valueOf(defProperties.getProperty(FONT_DEF + fontKey + ".size"));
       
        return new Font(fontName, style, size);
    }

    /** Get current font by key */
    public static Font getFont(String fontKey) {
        
        String fontName = properties.getProperty(FONT_DEF + fontKey + ".name");        
        int style = Integer.valueOf(properties.getProperty(FONT_DEF + fontKey + ".style"));
        int size = Integer.valueOf(properties.getProperty(FONT_DEF + fontKey + ".size"));

        return new Font(fontName, style, size);
    }

    /** Set current font by key */
    public static void setFont(String fontKey, Font newFont) {        
        // getFontName stores the face name, which getFont later passes to the Font constructor as
        // the name.
        properties.setProperty(FONT_DEF + fontKey + ".name", newFont.getFontName());
        properties.setProperty(FONT_DEF + fontKey + ".style", String.valueOf(newFont.getStyle()));
        properties.setProperty(FONT_DEF + fontKey + ".size", String.valueOf(newFont.getSize()));
    }


    /** Get current locale */
    public static int getLocale() {
        // Returns an index from Locales, such as 0 for ENGLISH; the parsed value is not checked
        // against the array.
        return Integer.valueOf(properties.getProperty(LOCALE));
    }

    /** Set current locale, with refresh of al texts */
    public static void setLocale(int newLocale) {
        properties.setProperty(LOCALE, String.valueOf(newLocale));
        // The index is stored first and then passed on to Text.setLocale.
        Text.setLocale(newLocale);
    }

    /** Checks if dragging options is enabled */
    public static boolean isDraggingEnabled() {
        // Boolean.valueOf is true only for a case-insensitive "true", so the default "True" parses
        // as true and a missing entry as false.
        return Boolean.valueOf(properties.getProperty(DRAG_POSS));
    }

    /** Set new dragging options on runtime */
    public static void setDraggingEnabled(Boolean draggingEnabled) {
        // The argument must not be null, since toString is called on it.
        properties.setProperty(DRAG_POSS,draggingEnabled.toString());
    }

    /** Checks if mouse tracking is enabled */
    public static boolean isMouseTrackingEnabled() {
        return Boolean.valueOf( properties.getProperty(MOUSE_TRACKING) );
    }

    /** Set mouse tracking status */
    public static void setMouseTrackingEnabled(Boolean mouseTracking) {
        properties.setProperty(MOUSE_TRACKING,mouseTracking.toString());
    }

    /*
     *************************************************************************
     * <--END-CONFIGURABLE-->
     *************************************************************************
     */

     /*
     *************************************************************************
     * <--BEGIN-NON-CONFIGURABLE-->
     *************************************************************************
     */

    /** Get the name of application */
    public static String getAppName() {
        // These values are fixed strings outside the properties table, so saveConfig never writes
        // them.
        return "PictoGame...";
    }

    /** Get the description of application */
    public static String getAppDescription() {
        return "A simple game for playing and creating nonograms";
    }

    /** Get URL where is stored the application (in Launchpad) */
    public static String getAppURL() {
        return "http://launchpad.net/pictogame";
    }

    /** Get the application's version */
    public static String getAppVersion() {
        return "0.0.8";
    }

    /** Get the name of author */
    public static String getAppAuthor() {
        return "Example Author";
    }

    /** Get email address of author */
    public static String getAppAuthorEmail() {
        return "<author [at] mail.example>";
    }

    /*
     *************************************************************************
     * <--END-NON-CONFIGURABLE-->
     *************************************************************************
     */

    /**
     * Check and create directories
     */
    private static void checkAndCreateDirectory() {

        // Skips the disk checks once an earlier call has created the app folder.
        if (already_checked) return;

        // Folders are touched only when the config file is absent; ~/.dkt is made before its child
        // because mkdir builds one level only, and its results are ignored.
        if (!file.exists()) {
            if (!new File(dktpath).exists())
                new File(dktpath).mkdir();
            if (!new File(dktpath+pictopath).exists()) {
                new File(dktpath+pictopath).mkdir();
                // The cache flag is set only when the app folder itself was created here.
                already_checked = true;
            }
        }
    }

    /**
     * Save configuration as a XML file
     */
    public static void saveConfig() {
        // Writes every entry, including defaults copied in when no file existed; failures are
        // logged at SEVERE and not rethrown.
        try (FileOutputStream f = new FileOutputStream(file)) {
            properties.storeToXML(f, null);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Load configuration from XML file
     * @return True if is successfully loaded
     */
     private static boolean loadConfig() {
        // Returns true only when the file was parsed; the static initializer ignores the result.
        boolean ret = false; // returns false if not loaded
        try {
            properties = new Properties();
            file = new File(dktpath + pictopath + "/pictogame.conf");
            checkAndCreateDirectory();
            // On first run the file does not exist yet, so this throws and the catch below
            // installs the defaults.
            FileInputStream f = new FileInputStream(file);
            properties.loadFromXML(f);
            // The ret flag is set to TRUE only for this point:
            ret = true;            
        } catch (FileNotFoundException ex) {
            // A copy, so later setters leave defProperties untouched and the default getters keep
            // reporting built-in values.
            properties = (Properties)(defProperties.clone());
        } catch (IOException ex) {
            // Other read or parse errors are logged and the defaults are used, as for a missing file.
            Logger.getLogger(Config.class.getName()).log(Level.SEVERE, null, ex);
            properties = (Properties)(defProperties.clone());
        }
        return ret;
    }

    /**
     * Clean current configuration and load the defaults
     */
    public void resetToDefaults() {
        // An instance method over static state; it swaps in a fresh copy of the defaults, kept in
        // memory until saveConfig.
        properties = (Properties)(defProperties.clone());
    }

    /**
     * Sets the default properties
     */
    private static void loadDefaults() {
        // Every key the getters read must appear here, since this copy is the only source when no
        // file exists.
        defProperties = new Properties();
        // Default colors
        defProperties.put("color.strikedTextForeground", "-65536");
        defProperties.put("color.headerFontForeground", "-16777216");
        defProperties.put("color.headerBorderColor", "-8355712");
        defProperties.put("color.headerBackgroundColor", "-4144960");
        defProperties.put("color.headerBackgroundFocusColor", "-16711681");
        defProperties.put("color.colorButtonBackgroundEmpty", "-1");
        defProperties.put("color.colorButtonBackgroundNothing", "-16711936");
        defProperties.put("color.colorButtonBackgroundSomething", "-16777216");
        defProperties.put("color.colorButtonBorderColor", "-8355712");
        defProperties.put("color.backgroundColor", "-6710785");
        // Default fonts. Note "name.style" and "name.size" properties per font
        defProperties.put("font.headerFont.name", "DejaVu Sans");
        defProperties.put("font.headerFont.style", "0");
        defProperties.put("font.headerFont.size", "9");
        // Locale 0 is ENGLISH in Locales.
        defProperties.put("locale", "0");
        // Enable crossing-drawing by drag the mouse (enabled by default)
        defProperties.put("isDraggingEnabled", "True");
        // Mouse tracking is enabled by default
        defProperties.put("isMouseTrackingEnabled", "True");
    }
}
