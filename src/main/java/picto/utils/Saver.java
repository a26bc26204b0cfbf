/*
 * Serializable holder for a saved game, holding the phrase scrambler, the stats bytes and the
 * puzzle; SavingUtils.saveGame writes it with object streams.
 */
package picto.utils;

import java.io.Serializable;

public class Saver implements Serializable {
    private static final long serialVersionUID = 765238948376589461L;

    private PhraseScrambler ps;
    private byte stats[];
    private Picto pic;

    public Saver() {
    }

    /**
     * Calls regenerate on a non-null puzzle before returning it, and returns null when none was
     * set.
     */
    public Picto getPic() {
        if (pic != null) {
            pic.regenerate();
        }
        return pic;
    }

    public void setPic(Picto pic) {
        this.pic = pic;
    }

    public byte[] getStats() {
        return stats;
    }

    public void setStats(byte[] stats) {
        this.stats = stats;
    }

    public PhraseScrambler getPs() {
        if (ps != null) {
            ps.getPic();
        }
        return ps;
    }

    public void setPs(PhraseScrambler ps) {
        this.ps = ps;
    }

}
