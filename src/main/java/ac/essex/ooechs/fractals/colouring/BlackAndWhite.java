/*
 * Maps an escape count to a grey that lightens as it nears the limit. Points that reach the limit
 * are black.
 */
package ac.essex.ooechs.fractals.colouring;

import java.awt.Color;

public class BlackAndWhite implements Colourer {
    public Color getColor(double iterations, int max_iterations) {
        if (iterations == max_iterations)
            return black;

        int grey = (int) ((1 - iterations / max_iterations) * 255);
        return new Color(255 - grey, 255 - grey, 255 - grey);
    }

}
