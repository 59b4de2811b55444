/**
 * The first screen: the game's name on the screens' background. Any key opens the menu.
 */
public final class IntroCanvas extends PanelCanvas {

    public IntroCanvas(Kelimetor midlet) {
        super(midlet);
    }

    protected String[] text() {
        return new String[] {"KELIMETOR", "Press any key"};
    }
}
