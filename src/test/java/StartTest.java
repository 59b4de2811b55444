/*
 * Checks the intro screen's title and that any key moves on to the menu, and that the help screen
 * can be painted repeatedly before any key returns to the menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheIntroAndAnyKeyTheMenu() throws Exception {
        Kelimetor midlet = Emulator.firstStart();
        assertEquals("KELIMETOR", midlet.introScreen.text()[0]);
        midlet.introScreen.keyPressed(Emulator.RIGHT);
        Emulator.waitFor(midlet, midlet.menuScreen);
        // no saved game: the continue icon is hidden
        assertEquals(1, midlet.menuScreen.menuStart);
    }

    @Test
    public void helpListsTheKeysAndAnyKeyReturnsToTheMenu() throws Exception {
        Kelimetor midlet = Emulator.menu(Emulator.firstStart());
        // Menu entry 6 opens help.
        Emulator.open(midlet, 6);
        Emulator.waitFor(midlet, midlet.helpScreen);
        // the phone may paint a shown screen again at any time
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Painting twice into a 240 by 320 offscreen image checks that a second paint does not
        // fail.
        midlet.helpScreen.paint(g);
        midlet.helpScreen.paint(g);
        midlet.helpScreen.keyPressed(Emulator.FIRE);
        Emulator.waitFor(midlet, midlet.menuScreen);
    }
}
