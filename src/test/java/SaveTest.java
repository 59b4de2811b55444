/*
 * Checks the saved game across MIDlet restarts: exitAtLevel3 leaves a game at level 3 through the
 * menu's exit entry, and waitForExit polls the emulator's bridge until the running MIDlet is no
 * longer a Kelimetor. Each test then starts again with Emulator.start and checks what the menu and
 * the game bring back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SaveTest {

    static void waitForExit() throws Exception {
        // Polls at most 100 times 50 ms, five seconds, and the assertion below fails if the MIDlet
        // is still running.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Kelimetor; i++) {
            Thread.sleep(50);
        }
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof Kelimetor));
    }

    /** Leaves a new game at level 3 with 4520 points for the menu, and exits there. */
    static void exitAtLevel3() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        GameCanvas game = Emulator.newGame(midlet);
        // as after two stage clears
        game.level = 3;
        // The resumed game reports this value as its score, so the stage's starting score is what
        // the save keeps.
        game.stageStartScore = 4520;
        Emulator.press(game, Emulator.SOFT1);
        Emulator.waitFor(midlet, midlet.menuScreen);
        // Menu entry 5 exits the MIDlet.
        Emulator.open(midlet, 5);
        waitForExit();
    }

    @Test
    public void exitMidGameSavesItAndTheNextStartResumesIt() throws Exception {
        exitAtLevel3();
        Kelimetor midlet = Emulator.menu(Emulator.start());
        assertEquals(0, midlet.menuScreen.menuStart);
        Emulator.open(midlet, 0);
        Emulator.waitFor(midlet, midlet.gameScreen);
        // Level and score are read only once the board is ready.
        Emulator.waitForBoard(midlet.gameScreen);
        assertEquals(3, midlet.gameScreen.level);
        assertEquals(4520, midlet.gameScreen.score);
    }

    @Test
    public void newGameDropsTheSave() throws Exception {
        exitAtLevel3();

        GameCanvas game = Emulator.newGame(Emulator.menu(Emulator.start()));
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        // After the save is dropped, the next start hides the continue entry again.
        assertEquals(1, Emulator.menu(Emulator.start()).menuScreen.menuStart);
    }

    @Test
    public void poundOnTheMenuStopsTheMusicAndEndsTheMidlet() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        // Music is turned on first, so the check below shows that ending stops and releases the
        // player.
        midlet.muzikdurumu = true;
        Emulator.press(midlet.menuScreen, Emulator.POUND);
        waitForExit();
        assertNull(midlet.musicPlayer);
    }
}
