/**
 * Options screen: music on or off. FIRE switches it; any other key returns to menuScreen.
 */
public final class OptionsCanvas extends PanelCanvas {

    public OptionsCanvas(Kelimetor midlet) {
        super(midlet);
    }

    protected String[] text() {
        return new String[] {"OPTIONS", midlet.muzikdurumu ? "Music: On" : "Music: Off", "OK: Change"};
    }

    public final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) != FIRE) {
            super.keyPressed(keyCode);
            return;
        }
        midlet.muzikdurumu = !midlet.muzikdurumu;
        try {
            // The player loops, as the menu starts it.
            if (midlet.muzikdurumu) {
                midlet.musicPlayer.setLoopCount(-1);
                midlet.musicPlayer.start();
            } else {
                midlet.musicPlayer.stop();
            }
        } catch (Exception e) {
        }
        repaint();
    }
}
