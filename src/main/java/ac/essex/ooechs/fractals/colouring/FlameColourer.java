/*
 * Maps the fraction of the limit reached to a red, orange and yellow ramp. Points that reach the
 * limit are black.
 */
package ac.essex.ooechs.fractals.colouring;

import java.awt.Color;

public class FlameColourer implements Colourer {
    public Color getColor(double iterations, int max_iterations) {
        if (iterations == max_iterations)
            return black;

        double perc = iterations / max_iterations;

        double r = Math.exp(perc * 2) * 255;
        double g = ((perc + 0.5) * 255);
        double b = ((perc - 0.3) * 255);
        r *= (perc * 2);
        g *= perc;
        b *= perc;
        // Clamping is needed because red overshoots 255 and blue goes negative below 0.3; at half
        // the limit this gives (255, 127, 25).
        r = Math.max(Math.min(r, 255), 0);
        g = Math.max(Math.min(g, 255), 0);
        b = Math.max(Math.min(b, 255), 0);
        return new Color((int) r, (int) g, (int) b);
    }

}
