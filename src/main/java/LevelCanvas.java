import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Level screen. Kelimetor builds it, but nothing in this version shows it.
 */
public final class LevelCanvas extends Canvas {

    public LevelCanvas(Kelimetor midlet) {
    }

    public final void paint(Graphics g) {
    }
}
