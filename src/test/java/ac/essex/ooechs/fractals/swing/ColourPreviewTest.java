/*
 * Opens the colour preview through its main method and finds the window by title. The panel is
 * painted on the event thread into an offscreen image, and the pixels are compared with
 * FlameColourer computed per column. The window is disposed in a finally block, so a failed
 * assertion does not leave it open for later tests.
 */
package ac.essex.ooechs.fractals.swing;

import static ac.essex.ooechs.fractals.swing.FractalApplicationTest.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ac.essex.ooechs.fractals.colouring.FlameColourer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

public class ColourPreviewTest {
    @Test
    public void mainDrawsOneFlameLinePerColumnWithoutBlack() throws Exception {
        ColourPreview.main(new String[0]);
        final Frame frame = FractalApplicationTest.shown("Colour Preview");
        try {
            assertEquals(new Dimension(600, 100), frame.getSize());
            final ColourPreview preview = (ColourPreview) ((JFrame) frame).getContentPane().getComponent(0);
            int w = preview.getWidth();
            final BufferedImage screen = new BufferedImage(w, preview.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting goes through the event thread, as Swing would do it, into the offscreen
            // image.
            edt(() -> preview.paintComponent(screen.getGraphics()));
            for (int i = 0; i < w; i++)
                assertEquals(new FlameColourer().getColor(i, w).getRGB(), screen.getRGB(i, preview.getHeight() - 1));
            // The top pixel of the last column must not be black.
            assertNotEquals(Color.BLACK.getRGB(), screen.getRGB(w - 1, 0));
        } finally {
            edt(() -> frame.dispose());
        }
    }
}
