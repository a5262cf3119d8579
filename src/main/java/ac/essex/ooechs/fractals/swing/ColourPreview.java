/*
 * Previews a colourer's whole ramp. main opens a 600 by 100 window whose panel draws one vertical
 * line per pixel column. Each line is coloured with its column index as the escape count and the
 * panel width as the limit.
 */
package ac.essex.ooechs.fractals.swing;

import ac.essex.ooechs.fractals.colouring.Colourer;
import ac.essex.ooechs.fractals.colouring.FlameColourer;

import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColourPreview extends JPanel {
    public static void main(String[] args) {
        Colourer c = new FlameColourer();

        final JFrame p = new JFrame("Colour Preview");
        p.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        p.getContentPane().add(new ColourPreview(c));
        p.setSize(600, 100);
        p.setVisible(true);
    }

    protected Colourer c;

    public ColourPreview(Colourer c) {
        this.c = c;
    }

    protected void paintComponent(Graphics g) {
        for (int i = 0; i < getWidth(); i++) {
            // The last column is width minus one, so the black colour for the limit never appears.
            g.setColor(c.getColor(i, getWidth()));
            g.drawLine(i, 0, i, getHeight());
        }
    }
}
