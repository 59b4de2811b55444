/*
 * Draws the list of key bindings on a panel over a tiled background and hands control back to
 * midlet.menuScreen on any key press. Both images are fetched during paint and released at its
 * end, so every paint loads them again. activate, showNotify and keyPressed set needsRedraw, and
 * paint clears it together with openedFromMenu. suppressPause lasts from keyPressed until the next
 * hideNotify.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Help screen listing the key bindings. Any key returns to menuScreen in the state captured at
 * construction, or set by the menu when it opens this screen.
 */
public final class HelpCanvas extends Canvas {

    private Display display;
    private int canvasWidth, canvasHeight;
    private Image backgroundImage, bottomBarImage;
    public Kelimetor midlet = null;
    /**
     * Restored into menuScreen's menuOffset and menuStart by keyPressed, so the menu reopens at
     * this position.
     */
    public int menuStart;
    private boolean needsRedraw;
    private boolean suppressPause;
    /**
     * Public so the menu can set it; while true, showNotify skips the music restart and repaint.
     */
    public boolean openedFromMenu;

    public HelpCanvas(Kelimetor midlet) {
        this.midlet = midlet;
        // Captured once, after menuScreen is built. Later changes to its menuOffset are not seen
        // here.
        menuStart = this.midlet.menuScreen.menuOffset;
        openedFromMenu = false;
    }

    /**
     * Clears any leftover suppressPause so the next hide stops the music, and forces the next
     * paint to reload the images.
     */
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

        // Images are loaded when needsRedraw is set, that is after activate, showNotify or a key
        // press, and again when the last paint has freed them.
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
        int w = backgroundImage.getWidth();
        int h = backgroundImage.getHeight();
        // Each loop runs one step past the whole-tile count: a 240 wide canvas with an 80 pixel
        // tile gives 240/80+1 = 4 columns, one of them wholly off screen.
        for (int i = 0; i < (canvasWidth / w) + 1; i++) {
            for (int j = 0; j < (canvasHeight / h) + 1; j++) {
                g.drawImage(backgroundImage, i * w, j * h, Graphics.TOP | Graphics.LEFT);
            }
        }
        backgroundImage = null;

        // The bar is stretched to the canvas width at its own height, then anchored bottom-left so
        // it sits flush with the lower edge.
        if (needsRedraw) bottomBarImage = MenuCanvas.scaleImage(bottomBarImage, canvasWidth, bottomBarImage.getHeight());
        g.drawImage(bottomBarImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        bottomBarImage = null;

        // The panel leaves 20 pixels at each side, wider margins than the about screen, and ends
        // 40 pixels above the bottom.
        w = canvasWidth - 40;
        h = canvasHeight - 60;
        g.fillRect(20, 20, w, h);
        g.setColor(0x606060);
        g.drawRect(20, 20, w, h);

        font = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont (font);
        g.setColor(0xC0C0C0);
        line = "KEYS";
        // The title is centred by hand: on a 176 pixel canvas with a 40 pixel wide title it starts
        // at x (176-40)/2 = 68.
        g.drawString(line, (canvasWidth - font.stringWidth(line)) / 2, 25, Graphics.LEFT | Graphics.TOP);
        String [] text = new String [8];
        text[0] = "Left-Right: Browse letters";
        text[1] = "OK: Select letter";
        text[2] = "Up: Submit word";
        text[3] = "Down: Cancel letter";
        text[4] = "3: Cancel word";
        text[5] = "1: Repeat word";
        text[6] = "Soft1/* : Menu";
        text[7] = "Soft2/# : Exit";

        h = 45;
        for (int i = 0; i < 8; i++) {
            line = text[i];
            g.drawString(line, 30, h + (i * 15), Graphics.LEFT | Graphics.TOP);
        }

        if (needsRedraw) {
            openedFromMenu = false;
            needsRedraw = false;
        }
    }

    /**
     * The image references are dropped here as well as at the end of paint, so the next showing
     * reloads them.
     */
    public final void keyPressed(int keyCode) {
        suppressPause = true;
        midlet.menuScreen.activate();
        midlet.menuScreen.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(midlet.menuScreen);
        midlet.menuScreen.menuOffset = menuStart;
        midlet.menuScreen.menuStart = menuStart;
        midlet.menuScreen.entering = true;
        backgroundImage = null;
        bottomBarImage = null;
        needsRedraw = true;
    }

    /**
     * A loop count of -1 makes musicPlayer repeat indefinitely in the Mobile Media API; any
     * exception from starting it is swallowed and the screen still repaints.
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
     * The music keeps playing only for the hide that follows keyPressed; the flag is reset either
     * way.
     */
    public final void hideNotify() {
        if (midlet.muzikdurumu && !suppressPause) {
            try {
                midlet.musicPlayer.stop();
            } catch (Exception e) {
            }
        }
        suppressPause = false;
    }
}
