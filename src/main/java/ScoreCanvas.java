import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Score screen: the last finished round's score and the words it missed. Opening it keeps the
 * game's finalScore in the "EnYuksekSkor" store when it beats the one stored there.
 */
public final class ScoreCanvas extends PanelCanvas {

    public int wordCount;
    // endGame fills one entry for each unfound word; a board's dictionary stays under 250 words.
    public String[] words = new String[250];
    private int score;

    public ScoreCanvas(Kelimetor midlet) {
        super(midlet);
    }

    public final void activate() {
        int finalScore = midlet.gameScreen.finalScore;
        // finalScore stays 0 until a round of the current game has ended.
        if (finalScore > 0) {
            score = finalScore - 1000000;
            if (finalScore > HighScoreCanvas.enYuksekSkor()) {
                byte[] data = String.valueOf(finalScore).getBytes();
                try {
                    RecordStore store = RecordStore.openRecordStore("EnYuksekSkor", true);
                    if (store.getNumRecords() == 0) {
                        store.addRecord(data, 0, data.length);
                    } else {
                        store.setRecord(1, data, 0, data.length);
                    }
                    store.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        }
        super.activate();
    }

    /**
     * The missed words follow the score, as many to a line as the panel's width holds.
     */
    protected String[] text() {
        Vector lines = new Vector();
        lines.addElement("SCORE");
        lines.addElement("" + score);
        lines.addElement("Missed words:");
        String line = "";
        for (int i = 0; i < wordCount; i++) {
            String longer = line.length() == 0 ? words[i] : line + " " + words[i];
            if (FONT.stringWidth(longer) > getWidth() - 60) {
                lines.addElement(line);
                longer = words[i];
            }
            line = longer;
        }
        lines.addElement(line);
        String[] text = new String[lines.size()];
        lines.copyInto(text);
        return text;
    }
}
