/*
 * Draws a fixed about panel over a tiled background and returns to midlet.menuScreen when any key
 * is pressed. showNotify and hideNotify start and stop midlet.musicPlayer when midlet.muzikdurumu
 * is set. keyPressed sets suppressPause so that the hide caused by its own return to the menu
 * leaves the music playing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * About screen. It has the same life cycle, music handling and return-on-any-key behaviour as
 * HelpCanvas.
 */
public final class AboutCanvas extends Canvas {

    private Display display;
    private int canvasWidth, canvasHeight;
    private Image backgroundImage, bottomBarImage;
    public Kelimetor midlet = null;
    /**
     * Copied back into menuScreen's menuOffset and menuStart when a key returns there.
     */
    public int menuStart;
    private boolean needsRedraw;
    /**
     * True only from keyPressed until the next hideNotify, so just that one hide is exempt from
     * stopping the music.
     */
    private boolean suppressPause;
    /**
     * While true, showNotify does nothing; the paint that clears needsRedraw also clears this.
     */
    public boolean openedFromMenu;

    public AboutCanvas(Kelimetor midlet) {
        this.midlet = midlet;
        // Read once at construction, so menuScreen must already exist.
        menuStart = this.midlet.menuScreen.menuOffset;
        openedFromMenu = false;
    }

    public final void activate() {
        suppressPause = false;
        needsRedraw = true;
        repaint();
    }

    public final void paint(Graphics g) {
        String line;
        Font font;

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        g.setColor(0x000000);

        // Images reload when needsRedraw is set or the last paint has freed them.
        if (backgroundImage == null) needsRedraw = true;
        if (needsRedraw) {
            try {
                backgroundImage = Image.createImage("/resimler/arkaplan.png");
                bottomBarImage = Image.createImage("/resimler/altcubuk2.png");
            } catch (IOException ex) {
                Alert alarm = new Alert("Hata:", "Resim dosyas\u0131 a\u00e7\u0131lam\u0131yor.(1)", null, null);
                alarm.setTimeout(Alert.FOREVER);
                display.setCurrent(alarm);
            }
        }
        // With a 176 by 208 canvas and a 64 by 64 tile, the loops draw 176/64+1 = 3 columns and
        // 208/64+1 = 4 rows, overlapping the edges rather than leaving a gap.
        int w = backgroundImage.getWidth();
        int h = backgroundImage.getHeight();
        for (int i = 0; i < (canvasWidth / w) + 1; i++) {
            for (int j = 0; j < (canvasHeight / h) + 1; j++) {
                g.drawImage(backgroundImage, i * w, j * h, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Dropping the reference makes the check above set needsRedraw again, so every paint
        // reloads and rescales both images.
        backgroundImage = null;

        if (needsRedraw) bottomBarImage = MenuCanvas.scaleImage(bottomBarImage, canvasWidth, bottomBarImage.getHeight());
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        bottomBarImage = null;

        // The panel keeps 15 pixels clear at each side and ends 40 pixels above the bottom, for
        // example 146 by 148 on a 176 by 208 screen.
        w = canvasWidth - 30;
        h = canvasHeight - 60;
        g.fillRect(15, 20, w, h);
        g.setColor(0x606060);
        g.drawRect(15, 20, w, h);

        font = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont (font);
        g.setColor(0xC0C0C0);
        line = "ABOUT";
        g.drawString(line, 25, 25, Graphics.LEFT | Graphics.TOP);
        String [] text = new String [7];
        text[0] = "Production";
        text[1] = "ProducerHouse.example";
        text[2] = " ";
        text[3] = "Development";
        text[4] = "DevStudio.example";
        text[5] = " ";
        text[6] = "Copyright \u00a9 2008";

        // Lines are 15 pixels apart from y 45, so the last of the seven starts at y 135.
        h = 45;
        for (int i = 0; i < 7; i++) {
            line = text[i];
            g.drawString(line, 25, h + (i * 15), Graphics.LEFT | Graphics.TOP);
        }

        if (needsRedraw) {
            openedFromMenu = false;
            needsRedraw = false;
        }
    }

    /**
     * suppressPause is set before the display switch so the resulting hideNotify keeps the music
     * running, and needsRedraw is left set for the next showing.
     */
    public final void keyPressed(int keyCode) {
        suppressPause = true;
        midlet.menuScreen.activate();
        midlet.menuScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
        midlet.menuScreen.menuOffset = menuStart;
        midlet.menuScreen.menuStart = menuStart;
        midlet.menuScreen.entering = true;
        needsRedraw = true;
    }

    /**
     * Unless openedFromMenu is set, this restarts musicPlayer with a loop count of -1, which the
     * Mobile Media API treats as endless looping; player exceptions are ignored.
     */
    public final void showNotify() {
        if (!openedFromMenu) {
            needsRedraw = true;
            if (midlet.muzikdurumu) {
                try {
                    midlet.musicPlayer.setLoopCount(-1);
                    midlet.musicPlayer.start();
                    midlet.muzikdurumu = true;
                } catch (Exception e) {
                }
            }
            repaint();
        }
    }

    /**
     * Clearing suppressPause after the check means any later hide stops the music again.
     */
    public final void hideNotify() {
        if (midlet.muzikdurumu && !suppressPause) {
            try {
                midlet.musicPlayer.stop();
            } catch (Exception ex) {
            }
        }
        suppressPause = false;
    }
}
