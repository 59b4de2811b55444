import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class ScoreTest {

    @Test
    public void poundEndsTheRoundAtOnceOnTheScoreScreenWithItsScoreAndMissedWords() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        GameCanvas game = Emulator.newGame(midlet);
        Vector dictionary = Emulator.dictionary(game);
        String found = (String) dictionary.elementAt(0);
        Emulator.submit(game, found);
        Emulator.press(game, Emulator.POUND);
        Emulator.waitFor(midlet, midlet.scoreScreen);

        String[] text = midlet.scoreScreen.text();
        assertEquals("" + game.score, text[1]);
        // Padding both ends with spaces lets indexOf match whole words only, so a word is not
        // found inside a longer one.
        String shown = " ";
        for (int i = 3; i < text.length; i++) {
            shown += text[i] + " ";
        }
        for (int i = 0; i < dictionary.size(); i++) {
            String word = (String) dictionary.elementAt(i);
            // Each dictionary word must be listed exactly when it is not the found one; the word
            // itself is the failure message.
            assertEquals(word, !word.equals(found), shown.indexOf(" " + word + " ") >= 0);
        }

        // the menu's score entry shows the same round again
        midlet.scoreScreen.keyPressed(Emulator.FIRE);
        Emulator.waitFor(midlet, midlet.menuScreen);
        // Menu entry 4 reopens the score screen, expected to show the same lines.
        Emulator.open(midlet, 4);
        Emulator.waitFor(midlet, midlet.scoreScreen);
        assertArrayEquals(text, midlet.scoreScreen.text());
    }

    /** Ends a new game's round with #, after submitting its first word when asked to. */
    static int round(Kelimetor midlet, boolean submit) throws Exception {
        GameCanvas game = Emulator.newGame(midlet);
        if (submit) {
            Emulator.submit(game, (String) Emulator.dictionary(game).elementAt(0));
        }
        Emulator.press(game, Emulator.POUND);
        Emulator.waitFor(midlet, midlet.scoreScreen);
        midlet.scoreScreen.keyPressed(Emulator.FIRE);
        Emulator.waitFor(midlet, midlet.menuScreen);
        return game.score;
    }

    @Test
    public void highScoreShowsTheBestFinishedScoreAcrossStarts() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        Emulator.open(midlet, 2);
        Emulator.waitFor(midlet, midlet.highScoreScreen);
        assertEquals("0", midlet.highScoreScreen.text()[1]);
        midlet.highScoreScreen.keyPressed(Emulator.FIRE);
        Emulator.waitFor(midlet, midlet.menuScreen);

        // The first round scores with one word and the second scores nothing, so the high score
        // must keep the larger and survive the restart.
        int best = round(midlet, true);
        round(midlet, false);
        midlet = Emulator.menu(Emulator.start());
        Emulator.open(midlet, 2);
        Emulator.waitFor(midlet, midlet.highScoreScreen);
        assertEquals("" + best, midlet.highScoreScreen.text()[1]);
    }
}
