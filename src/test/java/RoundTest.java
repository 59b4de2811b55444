/*
 * Drives a new game through the Emulator helpers with key presses and word submissions, then
 * checks the score, level, timers and board, reading private fields through number and
 * Emulator.get. Each test goes from a first start to the menu and opens a new game, so every test
 * begins with a score of 0 at level 1. Later steps rely on earlier ones, such as the dictionary's
 * first word already being found. The scoring rule checked is ten times the square of a word's
 * length.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class RoundTest {

    /**
     * The named field must hold an Integer, since the cast and unboxing throw on any other value
     * or on null.
     */
    static int number(GameCanvas game, String field) throws Exception {
        return ((Integer) Emulator.get(game, field)).intValue();
    }

    @Test
    public void theKeysPickMoveReturnSubmitAndRepickLetters() throws Exception {
        GameCanvas game = Emulator.newGame(Emulator.menu(Emulator.firstStart()));
        // LEFT from tile 0 wraps round to 7 and RIGHT from 7 back to 0, so the cursor moves over
        // eight tiles.
        Emulator.press(game, Emulator.LEFT);
        assertEquals(7, number(game, "cursorTile"));
        Emulator.press(game, Emulator.RIGHT);
        assertEquals(0, number(game, "cursorTile"));

        int[] board = Emulator.board(game);
        String word = (String) Emulator.dictionary(game).elementAt(0);
        int length = word.length();
        Emulator.pick(game, word);
        // With every letter of the word picked, DOWN takes back only the last one, leaving length
        // - 1 picked.
        Emulator.press(game, Emulator.DOWN);
        assertEquals(length - 1, number(game, "pickedCount"));
        int[] buckets = (int[]) Emulator.get(game, "wordLenBucket");
        // The entry for this word's length is expected to drop by one once the word is found.
        int left = buckets[length];
        // Only the last letter is submitted because the rest are still picked; a four-letter word
        // then scores 4 * 4 * 10 = 160 from 0.
        Emulator.submit(game, word.substring(length - 1));
        assertEquals(length * length * 10, game.score);
        assertEquals(left - 1, buckets[length]);
        // A found word's letters stay on the board, so it must equal the board read before
        // picking.
        assertArrayEquals(board, Emulator.board(game));

        // KEY1 brings back the last word as the word in progress, and KEY3 drops every picked
        // letter.
        Emulator.press(game, Emulator.KEY1);
        assertEquals(word, Emulator.get(game, "wordInProgress"));
        Emulator.press(game, Emulator.KEY3);
        assertEquals(0, number(game, "pickedCount"));
        assertArrayEquals(board, Emulator.board(game));
    }

    @Test
    public void aWordFoundBeforeOrNotInTheDictionaryIsRefused() throws Exception {
        GameCanvas game = Emulator.newGame(Emulator.menu(Emulator.firstStart()));
        String word = (String) Emulator.dictionary(game).elementAt(0);
        Emulator.submit(game, word);
        int score = game.score;
        // The repeated word and the two-letter prefix are both expected to be refused, so the
        // score stays where the first submission left it.
        Emulator.press(game, Emulator.KEY1, Emulator.UP, Emulator.KEY3);
        Emulator.submit(game, word.substring(0, 2));
        assertEquals(score, game.score);
    }

    @Test
    public void downWithNothingPickedChangesNothing() throws Exception {
        GameCanvas game = Emulator.newGame(Emulator.menu(Emulator.firstStart()));
        int[] board = Emulator.board(game);
        Emulator.press(game, Emulator.DOWN);
        assertArrayEquals(board, Emulator.board(game));
        assertEquals(0, number(game, "pickedCount"));
    }

    @Test
    public void findingEveryWordClearsTheStageToTheNextLevelWith1000More() throws Exception {
        GameCanvas game = Emulator.newGame(Emulator.menu(Emulator.firstStart()));
        Vector dictionary = Emulator.dictionary(game);
        // The expected score starts from the stage-clear bonus; words of lengths 3 and 4 would
        // make it 1000 + 90 + 160 = 1250.
        int score = 1000;
        for (int i = 0; i < dictionary.size(); i++) {
            String word = (String) dictionary.elementAt(i);
            Emulator.submit(game, word);
            score += word.length() * word.length() * 10;
        }
        // 80 frames of stage clear and the next level's number
        for (int i = 0; i < 300 && game.level == 1; i++) {
            // Polls at most 300 times 50 ms, about 15 seconds, for the level to leave 1.
            Thread.sleep(50);
        }
        assertEquals(2, game.level);
        assertEquals(score, game.score);
        // The new stage is expected to start from the score with the bonus already added.
        assertEquals(score, game.stageStartScore);
    }

    @Test
    public void timeOutEndsTheRoundOnTheScoreScreenWithTheMissedWords() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        GameCanvas game = Emulator.newGame(midlet);
        Vector dictionary = Emulator.dictionary(game);
        Emulator.submit(game, (String) dictionary.elementAt(0));
        // Moving the start time back by 420 lets the round run out without waiting.
        Emulator.set(game, "stageStartTime", new Integer(number(game, "stageStartTime") - 420));
        Emulator.waitFor(midlet, midlet.scoreScreen);
        // The one found word is left out and the missed words keep dictionary order, so the second
        // entry comes first.
        assertEquals(dictionary.size() - 1, midlet.scoreScreen.wordCount);
        assertEquals(dictionary.elementAt(1), midlet.scoreScreen.words[0]);
    }

    @Test
    public void softOneOrStarLeavesForTheMenuAndContinueResumesTheSameBoard() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        GameCanvas game = Emulator.newGame(midlet);
        Emulator.submit(game, (String) Emulator.dictionary(game).elementAt(0));
        int score = game.score;
        int[] board = Emulator.board(game);
        Emulator.press(game, Emulator.SOFT1);
        Emulator.waitFor(midlet, midlet.menuScreen);
        // A menuStart of 0 means the continue entry is shown, because a game is in progress.
        assertEquals(0, midlet.menuScreen.menuStart);

        Emulator.open(midlet, 0);
        Emulator.waitFor(midlet, game);
        // Continue resumes the very same canvas, not a new game.
        assertSame(game, midlet.gameScreen);
        assertEquals(score, game.score);
        assertArrayEquals(board, Emulator.board(game));
        // STAR is the other key that leaves for the menu.
        Emulator.press(game, Emulator.STAR);
        Emulator.waitFor(midlet, midlet.menuScreen);
    }
}
