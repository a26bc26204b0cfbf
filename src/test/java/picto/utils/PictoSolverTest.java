/*
 * Checks both solvers against the bundled patterns, comparing the demos' printed output and direct
 * solve calls with each pattern as its own toString draws it, with underscores turned to spaces.
 * output swaps System.out for a UTF-8 buffer around a demo. The tests also check that a later
 * solver does not disturb an earlier one's board, and that Solution values compare by their bits
 * whichever constructor made them.
 */
package picto.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import picto.exceptions.IncorrectHeaderException;

class PictoSolverTest {

    /**
     * The demo test expects one "PictoSolver (" heading for each of these 15 names, plus one more
     * for the header puzzle.
     */
    static final List<String> NAMED = List.of("clubs", "bow", "gnome", "blender", "castle_tower", "yin_yang",
            "coat_of_arms", "floppy", "kde", "ubuntu", "daphne", "bridge", "bulldozer", "flowers", "chalice");

    interface Demo {
        void run() throws Exception;
    }

    static String output(Demo demo) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            demo.run();
        } finally {
            // Restoring in finally keeps the real console in place even when the demo throws.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    static Picto bundled(String name) {
        return new Picto(PictoSolverTest.class.getResourceAsStream("/res/patterns/" + name + ".pattern"), false);
    }

    /** The pattern as the solvers print it */
    static String drawn(Picto pic) {
        return pic.toString().replace('_', ' ');
    }

    @Test
    void solverDemoPrintsEveryNamedPatternSolvedAndTheHeaderPuzzle() throws Exception {
        String out = output(() -> PictoSolver.main());
        // Splitting on the heading yields one more piece than there are headings, hence the minus
        // one: 16 headings give 17 pieces.
        assertEquals(NAMED.size() + 1, out.split("PictoSolver \\(").length - 1);
        assertFalse(out.contains("?"));
        for (String name : NAMED) {
            assertTrue(out.contains(drawn(bundled(name))), name);
        }
    }

    @Test
    void newSolverDemoPrintsItsPatternsSolved() throws Exception {
        String out = output(() -> PictoSolverNew.main());
        assertEquals(3, out.split("PictoSolverNew \\(").length - 1);
        assertFalse(out.contains("?"));
        assertTrue(out.contains(drawn(bundled("clubs"))));
        assertTrue(out.contains(drawn(bundled("bulldozer"))));
    }

    /** Both solvers find every bundled pattern, square or not, from its headers alone */
    @Test
    void bothSolversSolveEveryBundledPattern() throws IncorrectHeaderException {
        for (String name : NAMED) {
            PictoSolver old = new PictoSolver(bundled(name));
            old.solve();
            PictoSolverNew next = new PictoSolverNew(bundled(name));
            next.solve();
            String expected = drawn(bundled(name));
            // Only the end must match, since the solver's text may start with other content before
            // the drawing.
            assertTrue(old.toString().endsWith(expected), name);
            assertTrue(next.toString().endsWith(expected), name);
        }
    }

    @Test
    void aSecondSolverLeavesTheFirstItsOwnBoard() throws IncorrectHeaderException {
        PictoSolver bow = new PictoSolver(bundled("bow"));
        // This second solver is built and dropped before bow solves; if both shared one board, bow
        // would end up drawing clubs.
        new PictoSolver(bundled("clubs"));
        bow.solve();
        assertTrue(bow.toString().endsWith(drawn(bundled("bow"))));
    }

    @Test
    void solutionsKeepTheirBitsAndEqualTheSameBitsHoweverBuilt() {
        Solution ones = new Solution();
        ones.generateOnesSegment(3);
        assertEquals(new Solution(7L), ones);
        ones.appendTrailingZero();
        assertEquals(new Solution(14), ones);
        // The expected value shows this replaces the earlier bits with 31 ones (2^31-1); the
        // trailing zero then doubles that to 2^32-2, which is beyond int range, so the bit above
        // bit 31 must survive in the long.
        ones.generateOnesSegment(31);
        ones.appendTrailingZero();
        assertEquals((1L << 32) - 2, ones.getSolution());
    }
}
