/*
 * Two tests start Kelimetor in the emulator with no stored record stores, open a menu entry by its
 * index, wait for that screen, and press its keys directly. One switches the music on and then off
 * from options and checks the music player's state each time. The other checks that FIRE in a game
 * makes a sound player until settings turns sound effects off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void optionsTurnsTheMusicOnForTheMenuAndOff() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        Emulator.open(midlet, 3);
        Emulator.waitFor(midlet, midlet.optionsScreen);
        // After a first start the music is off, so this FIRE turns it on.
        midlet.optionsScreen.keyPressed(Emulator.FIRE);
        assertEquals("Music: On", midlet.optionsScreen.text()[1]);
        // Any key but FIRE goes back to the menu, and hideNotify then leaves the music playing.
        midlet.optionsScreen.keyPressed(Emulator.LEFT);
        Emulator.waitFor(midlet, midlet.menuScreen);
        assertEquals(Player.STARTED, midlet.musicPlayer.getState());

        Emulator.open(midlet, 3);
        Emulator.waitFor(midlet, midlet.optionsScreen);
        midlet.optionsScreen.keyPressed(Emulator.FIRE);
        assertFalse(midlet.muzikdurumu);
        // A stopped player is left PREFETCHED, not closed.
        assertEquals(Player.PREFETCHED, midlet.musicPlayer.getState());
    }

    @Test
    public void settingsTurnsTheGamesSoundEffectsOff() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        GameCanvas game = Emulator.newGame(midlet);
        Emulator.press(game, Emulator.FIRE);
        Player picked = (Player) Emulator.get(game, "player");
        assertNotNull(picked);
        // DOWN's sound frees the one before it
        Emulator.press(game, Emulator.DOWN);
        assertEquals(Player.CLOSED, picked.getState());
        Emulator.press(game, Emulator.SOFT1);
        Emulator.waitFor(midlet, midlet.menuScreen);

        Emulator.open(midlet, 7);
        Emulator.waitFor(midlet, midlet.settingsScreen);
        midlet.settingsScreen.keyPressed(Emulator.FIRE);
        midlet.settingsScreen.keyPressed(Emulator.LEFT);
        Emulator.waitFor(midlet, midlet.menuScreen);
        game = Emulator.newGame(midlet);
        Emulator.press(game, Emulator.FIRE);
        assertNull(Emulator.get(game, "player"));
    }
}
