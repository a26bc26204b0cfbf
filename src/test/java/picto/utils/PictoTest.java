/*
 * Checks that Picto reads cells from a .sgriddler file and that puzzles of different sizes are not
 * equal. pattern builds header text in memory from a column count and the row lines, taking the Y
 * size from the number of row lines.
 */
package picto.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PictoTest {

    static Picto pattern(int columns, String rows) {
        // For "3\n0\n" split drops the trailing empty string, so Y size is 2.
        String text = "# Title: t\n# Author: \n# Date: \n# X size: " + columns + "\n# Y size: "
                + rows.split("\n").length + "\n\n" + rows;
        return new Picto(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false);
    }

    @Test
    void fileConstructorKeepsTheCellsOfASgriddlerFile(@TempDir Path dir) throws Exception {
        File arrow = dir.resolve("arrow.sgriddler").toFile();
        Files.writeString(arrow.toPath(), "arrow\n\n3 2\n\n# . #\n. # .\n");
        Picto pic = new Picto(arrow);
        assertEquals(2, pic.getNumberOfRows());
        // The file's grid is expected back with filled cells as '*', empty ones as '_' and one row
        // per line.
        assertEquals("*_*\n_*_\n", pic.toString());
        assertEquals(2, pic.getRowHeaderNum());
    }

    @Test
    void puzzlesOfOtherSizesAreNotEqual() {
        Picto square = pattern(2, "3\n0\n");
        assertEquals(pattern(2, "3\n0\n"), square);
        // Same row lines but one more column, then one more row: either size change must break
        // equality.
        assertNotEquals(pattern(3, "3\n0\n"), square);
        assertNotEquals(pattern(2, "3\n0\n0\n"), square);
    }
}
