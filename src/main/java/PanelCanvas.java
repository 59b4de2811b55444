/*
 * Draws one panel screen and routes its keys and music. paint loads the two images on first need,
 * tiles the background, stretches the bar to the canvas width and draws the lines that a
 * subclass's text() returns. keyPressed sets suppressPause before switching to menuScreen, so the
 * hideNotify that follows leaves the music playing. hideNotify then clears that flag and drops the
 * images, which the next paint reloads. activate also clears the flag and repaints.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The look and life cycle of HelpCanvas, shared by the intro, options, settings, score and high
 * score screens: tiled background, stretched bottom bar, a panel with a centred headline and lines
 * below it, the music handling in showNotify and hideNotify, and any key back to menuScreen.
 */
public abstract class PanelCanvas extends Canvas {

    protected static final Font FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    protected Kelimetor midlet;
    public int menuStart;
    private Image backgroundImage, bottomBarImage;
    private boolean suppressPause;

    public PanelCanvas(Kelimetor midlet) {
        this.midlet = midlet;
        // Taken from the menu at construction; keyPressed writes it back so the menu reopens at
        // this offset.
        menuStart = this.midlet.menuScreen.menuOffset;
    }

    public void activate() {
        suppressPause = false;
        repaint();
    }

    /** The headline, then the lines drawn below it. */
    protected abstract String[] text();

    public final void paint(Graphics g) {
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        if (backgroundImage == null) {
            try {
                backgroundImage = Image.createImage("/resimler/arkaplan.png");
                bottomBarImage = Image.createImage("/resimler/altcubuk2.png");
            } catch (IOException ex) {
                return;
            }
            // Scaled once per load, to the canvas width at that paint, with the image's own height
            // kept.
            bottomBarImage = MenuCanvas.scaleImage(bottomBarImage, canvasWidth, bottomBarImage.getHeight());
        }
        int w = backgroundImage.getWidth();
        int h = backgroundImage.getHeight();
        // One extra column and row cover the remainder: a 240-wide canvas with 64-wide tiles gets
        // 240/64+1 = 4 columns, ending at 256.
        for (int i = 0; i < (canvasWidth / w) + 1; i++) {
            for (int j = 0; j < (canvasHeight / h) + 1; j++) {
                g.drawImage(backgroundImage, i * w, j * h, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

        g.setColor(0x000000);
        // The panel keeps 20 px clear on the sides and top and 40 px at the bottom, above the bar.
        g.fillRect(20, 20, canvasWidth - 40, canvasHeight - 60);
        g.setColor(0x606060);
        g.drawRect(20, 20, canvasWidth - 40, canvasHeight - 60);
        g.setFont(FONT);
        g.setColor(0xC0C0C0);
        String[] text = text();
        g.drawString(text[0], (canvasWidth - FONT.stringWidth(text[0])) / 2, 25, Graphics.LEFT | Graphics.TOP);
        for (int i = 1; i < text.length; i++) {
            // The headline sits at y 25 and the other lines start at y 45, 15 px apart.
            g.drawString(text[i], 30, 45 + (i - 1) * 15, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void keyPressed(int keyCode) {
        suppressPause = true;
        midlet.menuScreen.activate();
        midlet.menuScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
        midlet.menuScreen.menuOffset = menuStart;
        midlet.menuScreen.menuStart = menuStart;
        midlet.menuScreen.entering = true;
    }

    public final void showNotify() {
        if (midlet.muzikdurumu) {
            try {
                // A loop count of -1 repeats without end; the empty catch also absorbs the error
                // MMAPI raises when setLoopCount is called on a player that is already started.
                midlet.musicPlayer.setLoopCount(-1);
                midlet.musicPlayer.start();
            } catch (Exception e) {
            }
        }
        repaint();
    }

    public final void hideNotify() {
        if (midlet.muzikdurumu && !suppressPause) {
            try {
                midlet.musicPlayer.stop();
            } catch (Exception e) {
            }
        }
        suppressPause = false;
        // Releasing the images while hidden is undone by the null check in paint.
        backgroundImage = null;
        bottomBarImage = null;
    }
}
