/*
 * For each offered locale, sets it in Config and checks that "Game" is translated differently in
 * each one. It also checks that random phrases come from that language's phrase file, and that
 * every translated table holds all base keys and the same key set as the other translations. The
 * finally block puts English back even when an assertion fails.
 */
package picto.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import picto.app.interfaces.Locales;

class TextTest {

    static Properties table(String name) throws IOException {
        Properties p = new Properties();
        // Properties files are read as ISO-8859-1, the encoding Properties.load uses for byte
        // streams.
        p.load(new InputStreamReader(TextTest.class.getResourceAsStream("/res/i18n/" + name), StandardCharsets.ISO_8859_1));
        return p;
    }

    @Test
    void everyOfferedLocaleTranslatesTextsAndServesItsOwnPhrases() throws Exception {
        Set<String> games = new HashSet<>();
        Set<Object> baseKeys = table("strings.properties").keySet();
        Set<Object> translatedKeys = null;
        try {
            for (int locale : new int[]{Locales.ENGLISH, Locales.SPANISH, Locales.TURKISH, Locales.SIMPLIFIED_CHINESE}) {
                Config.setLocale(locale);
                // Set.add returns false on a duplicate, so two locales with the same translation
                // fail, and the message shows the word.
                assertTrue(games.add(Text.__("Game")), Text.__("Game"));
                String language = Locales.locales[locale].getLanguage();
                List<String> phrases = Files.readAllLines(Path.of(TextTest.class.getResource("/res/phrases/" + language).toURI()));
                // Three draws because the scrambler is picked at random; each phrase must be a
                // whole line of the language's file.
                for (int i = 0; i < 3; i++) {
                    assertTrue(phrases.contains(PhraseScrambler.getRandomScrambler().getPhrase()), language);
                }
                if (locale != Locales.ENGLISH) {
                    Set<Object> keys = table("strings_" + language + ".properties").keySet();
                    assertTrue(keys.containsAll(baseKeys), language);
                    // The first translated table becomes the reference; each later one must have
                    // exactly its keys, so a key in only one translation fails.
                    assertEquals(translatedKeys == null ? keys : translatedKeys, keys, language);
                    translatedKeys = keys;
                    // "\\n" is a literal backslash followed by n, so the text must hold that
                    // escape rather than a real newline.
                    assertTrue(Text.__("INTRO").contains("\\n"), language);
                }
            }
        } finally {
            // Later tests then run under English again.
            Config.setLocale(Locales.ENGLISH);
        }
    }
}
