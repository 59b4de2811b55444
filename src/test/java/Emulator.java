import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Kelimetor in MicroEmulator as the host starts it, presses its keys and reads its state.
 * Record stores are files under a temporary home, so they outlast a start as on a phone.
 */
public class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, STAR = 42, POUND = 35, KEY1 = 49, KEY3 = 51;
    static final File HOME = new File(System.getProperty("java.io.tmpdir"), "kelimetor-test-" + System.nanoTime());

    static {
        System.setProperty("user.home", HOME.getPath());
    }

    /** A start with no record stores left by earlier ones. */
    static Kelimetor firstStart() throws Exception {
        delete(HOME);
        return start();
    }

    static Kelimetor start() throws Exception {
        Headless.main(new String[] {"--rms", "file", "--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "Kelimetor"});
        Kelimetor midlet = (Kelimetor) MIDletBridge.getCurrentMIDlet();
        waitFor(midlet, midlet.introScreen);
        return midlet;
    }

    /** Any key on the intro. */
    static Kelimetor menu(Kelimetor midlet) throws Exception {
        midlet.introScreen.keyPressed(FIRE);
        waitFor(midlet, midlet.menuScreen);
        return midlet;
    }

    static void waitFor(Kelimetor midlet, Displayable screen) throws Exception {
        for (int i = 0; i < 300 && Display.getDisplay(midlet).getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, Display.getDisplay(midlet).getCurrent());
        Thread.sleep(200);
        // the menu reads the saved-game flag when it paints, as after a player's next key
        if (screen == midlet.menuScreen) {
            midlet.menuScreen.repaint();
            midlet.menuScreen.serviceRepaints();
        }
    }

    /** Moves the menu's highlight to the entry of that index and opens it with FIRE. */
    static void open(Kelimetor midlet, int index) {
        MenuCanvas menu = midlet.menuScreen;
        press(menu, UP, UP, LEFT, LEFT);
        for (int row = 0; row < index / 3; row++) {
            press(menu, DOWN);
        }
        int column = index < 3 ? index - menu.menuStart : index % 3;
        for (int i = 0; i < column; i++) {
            press(menu, RIGHT);
        }
        press(menu, FIRE);
    }

    /** Opens a new game and waits for its board. */
    static GameCanvas newGame(Kelimetor midlet) throws Exception {
        open(midlet, 1);
        waitFor(midlet, midlet.gameScreen);
        waitForBoard(midlet.gameScreen);
        return midlet.gameScreen;
    }

    static void waitForBoard(GameCanvas game) throws Exception {
        for (int i = 0; i < 300 && ((Boolean) get(game, "needsInit")).booleanValue(); i++) {
            Thread.sleep(50);
        }
    }

    /** Presses the keys one by one, each followed by the paint that a player waits for. */
    static void press(MenuCanvas screen, int... keys) {
        for (int key : keys) {
            screen.keyPressed(key);
            screen.serviceRepaints();
        }
    }

    static int[] board(GameCanvas game) throws Exception {
        return (int[]) ((int[]) get(game, "boardTiles")).clone();
    }

    static Vector dictionary(GameCanvas game) throws Exception {
        return (Vector) get(game, "dictionary");
    }

    /** Picks the word and submits it with UP. */
    static void submit(GameCanvas game, String word) throws Exception {
        pick(game, word);
        press(game, UP);
    }

    static void press(GameCanvas game, int... keys) {
        for (int key : keys) {
            game.keyPressed(key);
        }
    }

    /** Picks the word's letters from the board with RIGHT and FIRE. */
    static void pick(GameCanvas game, String word) throws Exception {
        for (int c = 0; c < word.length(); c++) {
            int[] tiles = (int[]) get(game, "boardTiles");
            int tile = 0;
            while (tiles[tile] != word.charAt(c) - 'a') {
                tile++;
            }
            while (((Integer) get(game, "cursorTile")).intValue() != tile) {
                press(game, RIGHT);
            }
            press(game, FIRE);
        }
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }
}
