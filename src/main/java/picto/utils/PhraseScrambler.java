package picto.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import picto.app.interfaces.Flushable;
import picto.app.interfaces.Locales;
import picto.app.interfaces.Localizable;

public class PhraseScrambler implements Serializable, Localizable, Flushable {

    private static final long serialVersionUID = -5670613584791023L;
    /**
     * Exists only to load the phrase list and register with Text; its phrase, pic and grid stay
     * null.
     */
    private static PhraseScrambler instance = new PhraseScrambler();
    private static Random rand = new Random(System.nanoTime());
    private static ArrayList<String> list;
    private char[][] obfuscator;
    private String phrase;
    private Picto pic;

    private PhraseScrambler(){
        updateTexts();
        addWeakReference();
    }
    
    public PhraseScrambler(String phrase) {
        this.phrase = phrase;
        scramble();
        obfuscate();
    }
    
    private void scramble() {
        // For 20 letters, baseRows = 3+20/13 = 4 and baseColumns = 5+20/14+20/4 = 11. A difference
        // of 2 gives 6 rows by 9 columns, which is 54 cells, so 34 cells are filled and 20 stay
        // empty for the letters.
        final int length = phrase.split("--")[0].replace(" ", "").length();
        final int baseRows = 3+length/13;
        final int baseColumns = 5+length/14+length/baseRows;
        final int difference = rand.nextInt(4);                     //[0,3]
        final int columns = baseColumns-difference;
        final int rows = baseRows+difference;
        int elements = columns*rows-length;

        pic = new Picto((byte) rows, (byte) columns);
        // Picks random cells and counts only ones not yet filled, so repeated picks are retried
        // until the count reaches zero.
        do {
            int x = rand.nextInt(rows);
            int y = rand.nextInt(columns);
            if (pic.getElement(x, y)==false) {
                pic.setElement(x, y, true);
                elements--;
            }
        } while (elements != 0);
        pic.regenerate();
    }

    private void obfuscate() {
        obfuscator = new char[pic.getNumberOfRows()][pic.getNumberOfColumns()];
        String s = phrase.split("--")[0].replace(" ", "").toUpperCase();
        int lastIndex = s.length();

        // Walking backwards from the last cell while taking letters from the string's end means
        // the empty cells, read in row order, spell the phrase forwards.
        for (int m=pic.getNumberOfRows()-1; m>=0; m--) {
            for (int n=pic.getNumberOfColumns()-1; n>=0; n--) {
                if (pic.getElement(m, n)) {
                    // filled cells get a random capital letter
                    obfuscator[m][n] = (char) (rand.nextInt(26)+65); // [65,90]
                } else {
                    obfuscator[m][n] = s.charAt(--lastIndex);
                }
            }
        }
    }

    @Override
    public String toString() {
        // After the Picto's own text come two grids, one row per line. The first shows every
        // cell's character; the second shows filled cells as "_", leaving only the phrase letters.
        String obfuscatedCodePadded = "";
        String obfuscatedPicSeed = "";
        final byte rows = pic.getNumberOfRows();
        final byte columns = pic.getNumberOfColumns();
        for (int m=0; m<rows; m++) {
            for (int n=0; n<columns; n++) {
                obfuscatedCodePadded += obfuscator[m][n];
                obfuscatedPicSeed += pic.getElement(m, n) ? "_":obfuscator[m][n];
            }
            obfuscatedCodePadded += "\n";
            obfuscatedPicSeed += "\n";
        }
        return pic+"\n"+obfuscatedCodePadded+"\n"+obfuscatedPicSeed;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public Picto getPic() {
        return pic;
    }

    public void setPic(Picto pic) {
        this.pic = pic;
    }

    public char getElement(int row, int column) {
        return obfuscator[row][column];
    }

    public static PhraseScrambler getRandomScrambler() {
        // Each call removes the phrase it picks, so no phrase repeats until the list is reloaded.
        if (list.isEmpty()) instance.updateTexts();
        return new PhraseScrambler(list.remove(rand.nextInt(list.size())));
    }

    public static boolean isEmpty() {
        // Reloads the list before checking, so the result reflects the locale's resource rather
        // than how many phrases were used.
        instance.updateTexts();
        return list.size()<=0;
    }

    @Override
    public final void updateTexts() {
        // Builds a new list on each call, one phrase per line of the resource named after the
        // current locale's language.
        list = new ArrayList<>(50);
        String lang = Locales.locales[Text.getLocale()].getLanguage();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                PhraseScrambler.class.getResourceAsStream("/res/phrases/"+lang)));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException ex) {
            Logger.getLogger(PhraseScrambler.class.getName()).log(
                    Level.SEVERE, null, ex);
        }
    }

    @Override
    public final void addWeakReference() {
        Text.addWeakReference(this);
    }

    @Override
    public void flush() {
        // Only the char grid is dropped; the phrase and the Picto are kept.
        obfuscator = null;
    }
}
