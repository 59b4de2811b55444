import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * High score screen: the best finished score, which ScoreCanvas keeps across starts.
 */
public final class HighScoreCanvas extends PanelCanvas {

    private int best;

    public HighScoreCanvas(Kelimetor midlet) {
        super(midlet);
    }

    /**
     * The stored best finalScore, seven digits (1000000 + score), or 0 when none is stored.
     */
    static int enYuksekSkor() {
        try {
            RecordStore store = RecordStore.openRecordStore("EnYuksekSkor", false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return Integer.parseInt(new String(data, 0, data.length));
        } catch (RecordStoreException ex) {
            return 0;
        }
    }

    public final void activate() {
        best = enYuksekSkor();
        super.activate();
    }

    protected String[] text() {
        return new String[] {"HIGH SCORE", "" + (best > 0 ? best - 1000000 : 0)};
    }
}
