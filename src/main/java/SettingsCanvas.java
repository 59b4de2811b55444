/**
 * Settings screen: sound effects on or off. FIRE switches them; any other key returns to
 * menuScreen.
 */
public final class SettingsCanvas extends PanelCanvas {

    public SettingsCanvas(Kelimetor midlet) {
        super(midlet);
    }

    protected String[] text() {
        return new String[] {"SETTINGS", midlet.efektdurumu ? "Sound effects: On" : "Sound effects: Off", "OK: Change"};
    }

    public final void keyPressed(int keyCode) {
        if (getGameAction(keyCode) != FIRE) {
            super.keyPressed(keyCode);
            return;
        }
        midlet.efektdurumu = !midlet.efektdurumu;
        repaint();
    }
}
