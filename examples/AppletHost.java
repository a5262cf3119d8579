import ac.essex.ooechs.fractals.swing.FractalApplet;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A stand-in for an applet host, which starts the applet in a plain window. Run it after the
 * build with: java -cp target/fractals.jar examples/AppletHost.java
 */
public class AppletHost {
    public static void main(String[] args) {
        FractalApplet applet = new FractalApplet();

        JFrame frame = new JFrame("FractalApplet");
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setSize(500, 500);
        frame.setVisible(true);
    }
}
