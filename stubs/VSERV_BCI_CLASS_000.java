import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service that wraps Kelimetor's start and end. It shows no ad: showAtStart
 * runs the MIDlet's own start-up, and showAtEnd ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {

    private MIDlet midlet;

    public VSERV_BCI_CLASS_000(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        Kelimetor kelimetor = (Kelimetor) midlet;
        kelimetor.VSERV_BCI_orgApp_Start_000();
        kelimetor.VSERV_BCI_orgApp_Start_001();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
